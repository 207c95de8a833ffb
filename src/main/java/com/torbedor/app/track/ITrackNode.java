/*
 * Gives a trackable a parent, so defaultBubbleStrategy can walk upward; a null parent ends the
 * walk.
 */
package com.torbedor.app.track;

import androidx.annotation.Nullable;

/**
 * A trackable inside a tree of trackables (a view inside its page, a page inside its activity):
 * events bubble to the parent node.
 */
public interface ITrackNode extends ITrackable {
    @Nullable
    ITrackNode getParentNode();
}
