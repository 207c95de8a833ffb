package com.zalnera.sdk.base.interfaces;

/**
 * Ad monitoring module loaded by ModuleLoader.loadAdMonitor; its members are not called in the SDK.
 */
public interface IAdMonitor {
}
