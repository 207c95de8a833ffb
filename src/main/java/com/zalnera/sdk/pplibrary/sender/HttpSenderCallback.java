/*
 * Base callback whose defaults only log; subclasses override what they need.
 */
package com.zalnera.sdk.pplibrary.sender;

import com.zalnera.sdk.pplibrary.utils.TLog;

/**
 * Result of a sender request, delivered on the main thread. onSuccess gets the reply parsed into
 * the command's responseBean (the raw text for String) and returns whether it handled it.
 */
public abstract class HttpSenderCallback<T> {

    public void onFail(ErrorResponseModel error) {
        // The default only logs, so a caller that ignores failures still leaves a trace in the
        // log.
        TLog.e("HttpSenderCallback", "request failed: " + error);
    }

    public boolean onSuccess(T result) {
        // Returns false by default. SenderManager does not use the returned value.
        return false;
    }
}
