/*
 * Opens the agreed main screen with SDK_INT forced to P and taps the first bottom tab. It confirms
 * the explanation dialog, then checks that only READ_PHONE_STATE reaches the system and that the
 * privacy tip is shown. It then recreates the activity, finds the retained PermissionRequest
 * fragment by its tag, and delivers a denial to it directly. The test finishes by checking that
 * the tip is gone and that a second tap shows no new dialog. SDK_INT is restored in the finally
 * block because it is a static field shared by the other tests.
 */
package com.torbedor.tv.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torbedor.base.permission.PermissionHead;
import com.torbedor.tv.MainActivity;
import com.torbedor.tv.MainScreen;
import com.torbedor.tv.R;
import com.torbedor.tv.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import permission.PermissionRequest;

/** The phone-state permission asked on the first tap of the store tab (a pre-Q device). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhonePermissionTest {

    @Test
    public void storeTabAsksOnceAndADenialRemovesTheTip() throws Exception {
        ActivityController<MainActivity> controller = MainScreen.startAgreed();
        MainFragment main = MainScreen.main(controller);
        // Saved so the finally block can put the real value back.
        int sdk = Build.VERSION.SDK_INT;
        // Forcing P makes version checks such as PermissionRequest.isGranted take the
        // runtime-permission path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // Dialogs are compared by identity, so the latest one before the tap is kept to tell a
            // new dialog apart.
            Dialog before = ShadowDialog.getLatestDialog();
            main.mBottomTabView.getChildAt(0).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue("the explanation dialog is shown", ask != before && ask.isShowing());
            ask.findViewById(R.id.tv_sure).performClick();
            // Lets the posted request() work and the fragment transaction run, so the fragment's
            // onCreate can issue the request.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

            // a fragment's permission request reaches the system as the permission activity
            String[] asked = shadowOf(controller.get()).getNextStartedActivityForResult().intent
                    .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
            assertNotNull("the tip is shown over the screen", PermissionHead.mPrivacyTip.getParent());

            // the screen is rotated under the system dialog; the answer still reaches the request
            controller.recreate();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The fragment is found in the recreated activity because it is retained. Its callback
            // field still points at the original request.
            PermissionRequest.RequestFragment fragment = (PermissionRequest.RequestFragment)
                    controller.get().getFragmentManager().findFragmentByTag(PermissionRequest.FRAGMENT_TAG);
            // The code must be REQUEST_CODE, or the fragment ignores the result.
            fragment.onRequestPermissionsResult(PermissionRequest.REQUEST_CODE, asked,
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertNull("a denial removes the tip", PermissionHead.mPrivacyTip.getParent());

            // If the second tap showed a new explanation dialog, the latest dialog would be a
            // different instance.
            Dialog shown = ShadowDialog.getLatestDialog();
            MainScreen.main(controller).mBottomTabView.getChildAt(0).performClick();
            assertSame("asked once", shown, ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
