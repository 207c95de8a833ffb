package com.zalnera.sdk.base.interfaces.impl;

import com.zalnera.sdk.base.interfaces.IADView;

/**
 * Used when the IADView module is absent: does nothing.
 */
public class NoAdView implements IADView {
}
