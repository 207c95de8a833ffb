/*
 * Applies brightness to one activity's window and volume to the device-wide music stream, clamping
 * each input into its valid range first; both do nothing on a null activity or context.
 */
package com.mivaro.oneplayer.commonutils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen brightness and system volume for the player.
 */
public class PlayerUtil {

    /** Sets the window brightness, 0..1; a negative value returns to the system setting. */
    public static void setPlayerBrightness(Activity activity, float brightness) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (brightness < 0) {
            // A negative argument hands brightness back to the system instead of fixing a value.
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // Clamped into 0.01..1: a request of 0 becomes 0.01 and 1.5 becomes 1.
            params.screenBrightness = Math.min(1f, Math.max(0.01f, brightness));
        }
        window.setAttributes(params);
    }

    /** Sets the music stream volume as a fraction 0..1 of its maximum. */
    public static void setSystemVolume(Context context, float volume) {
        if (context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float v = Math.min(1f, Math.max(0f, volume));
        // Scales the fraction to the stream's steps and rounds it: with a maximum of 15, a value
        // of 0.5 gives 7.5 and sets step 8, and flags 0 shows no system volume UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(v * max), 0);
    }
}
