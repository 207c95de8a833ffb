package com.zalnera.sdk.base.interfaces;

/**
 * Playback statistics module loaded by ModuleLoader.loadStatistics; its members are not called in the SDK.
 */
public interface IPlaybackStatistics {
}
