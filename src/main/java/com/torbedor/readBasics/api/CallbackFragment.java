/*
 * Passes activity results to a callback set on it through setCallback, and asks to be retained so
 * that the callback survives the activity being recreated.
 */
package com.torbedor.readBasics.api;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import callback.ActivityResultCallback;

public class CallbackFragment extends Fragment {
    public ActivityResultCallback callback;

    public CallbackFragment() {
    }

    /**
     * Returns this, so creating the fragment and setting its callback can be chained.
     */
    public CallbackFragment setCallback(ActivityResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before setCallback has been called is dropped.
        if (callback != null)
            callback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
