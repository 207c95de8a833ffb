package com.zalnera.sdk.base.interfaces.impl;

import com.zalnera.sdk.base.interfaces.IAdMonitor;

/**
 * Used when the IAdMonitor module is absent: does nothing.
 */
public class NoAdMonitor implements IAdMonitor {
}
