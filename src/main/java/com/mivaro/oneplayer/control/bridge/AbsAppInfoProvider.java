/*
 * Partial IAppInfoProvider that leaves end-roll enabling abstract for each host and defaults
 * getMidAdParent to null.
 */
package com.mivaro.oneplayer.control.bridge;

import android.view.ViewGroup;

/**
 * IAppInfoProvider with the end-roll switch and the mid-roll parent view.
 */
public abstract class AbsAppInfoProvider implements IAppInfoProvider {
    public abstract boolean endAdEnable();

    /** The view the mid-roll ad is shown in; null for the player's own view. */
    public ViewGroup getMidAdParent() {
        return null;
    }
}
