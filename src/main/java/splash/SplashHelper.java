/*
 * Drives the launcher splash on a main-thread handler: createSplashView gets the plugin view, init
 * starts loading the ad, startCountdown waits for it, and jump leaves for the main screen through
 * Callback. A jump that comes while the activity is paused is deferred until onResume. init does
 * nothing until createSplashView has found a view, and release stops all pending work and drops
 * the view and callback. onAppForeground reuses this flow to show a splash over the current page.
 */
package splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.base.AdProxy;
import com.torbedor.base.listener.ISplashView;
import com.torbedor.utils.LOG;

/**
 * Splash ad of the launcher page. The splash view comes from the ad plugin (AdProxy); without the
 * plugin there is no splash view and the page goes straight to the main screen.
 */
public class SplashHelper {

    private static final String TAG = "SplashHelper";

    public interface Callback {
        /** Leave the splash for the main screen. */
        void jumpToMain();

        void removeSplashAdView();

        boolean isActivityPause();
    }

    /**
     * Countdown steps run on the main looper, so Callback methods are called on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;
    private ISplashView mSplashView;
    /**
     * Set only by init from loadAd's result; the countdown stops without jumping once it is true.
     */
    private boolean mAdLoaded;
    /**
     * Marks a jump that came while the activity was paused; onResume carries it out.
     */
    private boolean mPendingJump;
    private Runnable mCountdown;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * The ad plugin's splash view when it is installed and is a view, else null.
     */
    public View createSplashView(Activity activity) {
        try {
            mSplashView = AdProxy.INSTANCE.getSplashView(activity, mHandler);
        } catch (Throwable e) {
            LOG.D(TAG, "no splash ad provider: " + e);
            mSplashView = null;
        }
        // A provider object that is not a View is discarded as well, so later calls see no splash
        // view.
        if (mSplashView instanceof View) {
            return (View) mSplashView;
        }
        mSplashView = null;
        return null;
    }

    /** Starts loading the ad of the splash view, if there is one. */
    public void init() {
        if (mSplashView != null) {
            mSplashView.initAdManager();
            // A false result leaves it to the countdown to move on.
            mAdLoaded = mSplashView.loadAd();
        }
    }

    public boolean isAdLoaded() {
        return mAdLoaded;
    }

    /**
     * Waits at most maxWaitMs for the ad, checking it steps times; when it is not loaded by then
     * the page goes on to the main screen (once the activity is no longer paused).
     */
    public void startCountdown(final int steps, final int maxWaitMs) {
        // Cancels any earlier countdown, so only one runs at a time.
        cancelCountdown();
        // E.g. startCountdown(15, 3000): 200 ms apart, checks at 200, 400 up to 3000 ms, and the
        // fifteenth check jumps; steps 0 jumps at the first check after maxWaitMs, and maxWaitMs
        // below steps gives 1 ms.
        final long interval = Math.max(1, maxWaitMs / Math.max(1, steps));
        mCountdown = new Runnable() {
            int left = steps;

            @Override
            public void run() {
                if (mAdLoaded) {
                    return;
                }
                // left counts the remaining checks; reaching zero ends the wait.
                if (--left > 0) {
                    mHandler.postDelayed(this, interval);
                } else {
                    jump();
                }
            }
        };
        mHandler.postDelayed(mCountdown, interval);
    }

    private void jump() {
        if (mCallback == null) {
            return;
        }
        // Deferred rather than dropped, so the jump happens later in onResume.
        if (mCallback.isActivityPause()) {
            mPendingJump = true;
            return;
        }
        mPendingJump = false;
        // The view is removed before jumpToMain, because a jumpToMain that calls release clears
        // mCallback.
        mCallback.removeSplashAdView();
        mCallback.jumpToMain();
    }

    private void cancelCountdown() {
        if (mCountdown != null) {
            mHandler.removeCallbacks(mCountdown);
            mCountdown = null;
        }
    }

    public void onResume() {
        // a jump that came while the page was paused (e.g. after an ad click) happens now
        if (mPendingJump || (mSplashView != null && mSplashView.isDismiss())) {
            jump();
        }
    }

    public void onRestart() {
        // An ad click is seen here after the activity restarts, and the jump is queued for
        // onResume.
        if (mSplashView != null && mSplashView.isClickedAdv()) {
            mPendingJump = true;
        }
    }

    public void onStop() {
        if (mSplashView != null) {
            // Stops the ad listener once the page is no longer visible.
            mSplashView.cancelAdlistener();
        }
    }

    public void release() {
        cancelCountdown();
        // Clears every pending runnable and message on this handler, including countdown reposts
        // and anything posted to the handler given to the plugin.
        mHandler.removeCallbacksAndMessages(null);
        // Afterwards jump returns early and onResume, onRestart and onStop do nothing.
        mSplashView = null;
        mCallback = null;
    }

    /** A splash is shown when the page is opened from the launcher. */
    public static boolean isSplashIntent(Intent intent) {
        // Only a MAIN action with the LAUNCHER category counts, and a null intent gives false.
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Back from the background: shows the ad plugin's splash over the current page, if there is
     * one, and removes it when it is done.
     */
    public static void onAppForeground(final Activity activity) {
        // A new helper for each foreground event, reached only through the callback and handler
        // posts below.
        final SplashHelper helper = new SplashHelper();
        final View view = helper.createSplashView(activity);
        // With no plugin view nothing is added to the page.
        if (view == null) {
            return;
        }
        helper.setCallback(new Callback() {
            @Override
            public void jumpToMain() {
                helper.release();
            }

            @Override
            public void removeSplashAdView() {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }

            @Override
            public boolean isActivityPause() {
                // Here "paused" means finishing: a finishing activity defers the jump instead of
                // removing the view.
                return activity.isFinishing();
            }
        });
        // Added over the existing content at full size, so it covers the current page.
        activity.addContentView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        helper.init();
        if (!helper.isAdLoaded()) {
            // Waits up to 3000 ms in 15 checks 200 ms apart; an ad reported loaded skips the
            // countdown.
            helper.startCountdown(15, 3000);
        }
    }
}
