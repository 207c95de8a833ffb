package com.torbedor.app.track;

import androidx.annotation.Nullable;

/**
 * A track node that belongs to a page.
 */
public interface IPageTrack {
    /** The page, or null when the owner is not a tracked page. */
    @Nullable
    ITrackPage getTrackPage();
}
