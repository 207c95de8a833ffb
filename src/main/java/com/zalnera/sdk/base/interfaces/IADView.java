package com.zalnera.sdk.base.interfaces;

/**
 * Ad view module loaded by ModuleLoader.loadAd; its members are not called in the SDK.
 */
public interface IADView {
}
