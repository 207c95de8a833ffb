/*
 * Every node on a bubble path receives the original trackable, not itself, along with the event
 * name and the possibly null params.
 */
package com.torbedor.app.track;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Something that reports tracking events. onTrackEvent lets it add its own fields to an event
 * that bubbles through it; true stops the bubbling.
 */
public interface ITrackable {
    boolean onTrackEvent(@NonNull ITrackable trackable, @NonNull String event, @Nullable JSONObject params);
}
