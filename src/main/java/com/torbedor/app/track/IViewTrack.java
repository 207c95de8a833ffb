/*
 * Ties a track node to a view, so parents can be found by walking the view tree.
 */
package com.torbedor.app.track;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Track node bound to a view; its parent is the nearest node bound to an ancestor view.
 */
public interface IViewTrack extends ITrackNode {
    @NonNull
    View getView();
}
