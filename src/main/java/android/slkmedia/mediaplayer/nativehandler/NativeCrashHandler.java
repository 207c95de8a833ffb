/*
 * Provides a process-wide singleton that passes native crash messages to one listener, but only
 * between registerForNativeCrash and unregisterForNativeCrash. The listener and the flag are
 * guarded by the instance lock.
 */
package android.slkmedia.mediaplayer.nativehandler;

/**
 * Holds the listener that native crash reports go to. The native libraries call
 * {@link #onNativeCrash(String)} while registered.
 */
public class NativeCrashHandler {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * instance.
     */
    private static volatile NativeCrashHandler sInstance;

    private OnNativeCrashListener mListener;
    private boolean mRegistered;

    public static NativeCrashHandler getInstance() {
        if (sInstance == null) {
            synchronized (NativeCrashHandler.class) {
                if (sInstance == null) {
                    sInstance = new NativeCrashHandler();
                }
            }
        }
        return sInstance;
    }

    public synchronized void setOnNativeCrashListener(OnNativeCrashListener listener) {
        mListener = listener;
    }

    public synchronized void registerForNativeCrash() {
        mRegistered = true;
    }

    public synchronized void unregisterForNativeCrash() {
        mRegistered = false;
    }

    public void onNativeCrash(String message) {
        OnNativeCrashListener listener;
        synchronized (this) {
            // Read under the lock but called outside it, so a slow listener does not hold up
            // register, unregister or setter calls from other threads.
            listener = mRegistered ? mListener : null;
        }
        if (listener != null) {
            listener.onNativeCrash(message);
        }
    }
}
