/*
 * Adds a full-size white overlay over a view and switches it between a spinner, a message and
 * hidden. k inserts the overlay next to or around the target view. D, E and C go through show,
 * which sets the spinner and message, tags the message and raises the overlay; B only hides it.
 * The message tag carries the state, so only the retry state set by E lets a tap on the message
 * reload.
 */
package com.torbedor.tv.sdk.stateview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Overlay on a content view that shows loading, retry (failed request), empty or the content
 * itself. Member names are the short ones the callers use: k inject, w retry listener, D loading,
 * E retry, C empty, B content.
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private final ProgressBar mLoading;
    private final TextView mMessage;
    private OnRetryClickListener mRetryListener;

    public StateView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the overlay are consumed and do not reach the content underneath.
        setClickable(true);
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setGravity(Gravity.CENTER);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage.setOnClickListener(v -> {
            // This is an identity check against STATE_RETRY. After C the tag is null, so tapping
            // the empty message does nothing. After E a tap switches to loading first, then calls
            // the listener.
            if (mRetryListener != null && mMessage.getTag() == STATE_RETRY) {
                D();
                mRetryListener.onRetryClick();
            }
        });
        // Starts hidden; only show makes it visible.
        setVisibility(GONE);
    }

    private static final Object STATE_RETRY = new Object();

    /**
     * Puts a state view over the given view: as a sibling on top when the parent is a
     * FrameLayout or RelativeLayout, otherwise the view is wrapped in a FrameLayout in its place.
     */
    public static StateView k(View view) {
        StateView stateView = new StateView(view.getContext());
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        // Without a parent, the overlay can only go inside the view itself when that view is a
        // ViewGroup; for a plain view it is returned unattached.
        if (parent == null) {
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(stateView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return stateView;
        }
        if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
            // Index plus one puts the overlay directly above the view in drawing order. Reusing
            // the view's layout params makes it cover the same area.
            parent.addView(stateView, parent.indexOfChild(view) + 1, view.getLayoutParams());
        } else {
            // Index and layout params are read before removal so the wrapper can take the view's
            // exact slot and size in the parent.
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            FrameLayout wrapper = new FrameLayout(view.getContext());
            wrapper.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            wrapper.addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parent.addView(wrapper, index, lp);
        }
        return stateView;
    }

    /** Sets the retry listener, called when the retry text is tapped. */
    public void w(OnRetryClickListener listener) {
        mRetryListener = listener;
    }

    /** Loading. */
    public void D() {
        show(true, null, null);
    }

    /** Request failed: tap to retry. */
    public void E() {
        show(false, "加载失败，点击重试", STATE_RETRY);
    }

    /** No data. */
    public void C() {
        show(false, "暂无数据", null);
    }

    /** The content: the state view hides. */
    public void B() {
        setVisibility(GONE);
    }

    private void show(boolean loading, String message, Object tag) {
        mLoading.setVisibility(loading ? VISIBLE : GONE);
        mMessage.setVisibility(message == null ? GONE : VISIBLE);
        mMessage.setText(message);
        mMessage.setTag(tag);
        setVisibility(VISIBLE);
        // Raises the overlay above siblings that were added after it.
        bringToFront();
    }
}
