/*
 * NativeCrashHandler calls this with the crash message while it is registered.
 */
package android.slkmedia.mediaplayer.nativehandler;

/**
 * Told when the native player libraries crash.
 */
public interface OnNativeCrashListener {
    void onNativeCrash(String message);
}
