/*
 * Receives the outcome of a play request: the playable URL and session on success, or a code and
 * message on error, each with any streaming answer.
 */
package com.zalnera.unionsdk;

import com.zalnera.unionsdk.streaming.Response;

/**
 * Result of PlaybackManager.requestUri / changeFt. For a directly playable URL, response and
 * session are null.
 */
public interface OnPlayInfoListener {
    void onSuccess(String url, Response response, PlaybackSession session);

    void onError(int code, String message, Response response);
}
