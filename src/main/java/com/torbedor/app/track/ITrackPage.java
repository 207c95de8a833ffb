/*
 * Describes a tracked page by name and type, both possibly null, and always gives its activity.
 */
package com.torbedor.app.track;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A tracked page: its name and type go into the events raised on it.
 */
public interface ITrackPage {
    @Nullable
    String getPageName();

    @Nullable
    String getPageType();

    @NonNull
    Activity requireActivity();
}
