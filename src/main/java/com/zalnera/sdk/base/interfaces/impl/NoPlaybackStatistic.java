package com.zalnera.sdk.base.interfaces.impl;

import com.zalnera.sdk.base.interfaces.IPlaybackStatistics;

/**
 * Used when the IPlaybackStatistics module is absent: does nothing.
 */
public class NoPlaybackStatistic implements IPlaybackStatistics {
}
