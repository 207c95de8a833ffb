/*
 * Collects permission names without duplicates, then on the main thread checks which are not held.
 * If none are missing, the callback gets all of them as granted at once. Otherwise a retained
 * headless fragment is added to the activity. The fragment gets the callback, the full request and
 * the missing names through its fields before the transaction commits, and it asks for the missing
 * names in onCreate. When the answer arrives it merges that answer with a fresh check of every
 * requested name, removes itself, and reports the granted and denied sets.
 */
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request on Android's own API:
 * PermissionRequest.with(activity).permission(p1).permission(p2).request(callback).
 * Permissions not yet held are asked through a headless fragment that receives the result.
 */
public final class PermissionRequest {

    /**
     * The fragment is added under this tag, so it can be found again with findFragmentByTag after
     * the activity is recreated.
     */
    public static final String FRAGMENT_TAG = "permission.PermissionRequest";
    /**
     * The fragment passes this code to requestPermissions and ignores any result that carries a
     * different code.
     */
    public static final int REQUEST_CODE = 0x5045;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    /**
     * A repeated name is dropped, so each permission is asked once. Insertion order is kept, and
     * the callbacks report names in that order.
     */
    public PermissionRequest permission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    /**
     * Below API 23 (M), permissions are granted at install time, so this returns true without
     * checking. With no names given, the loop never runs and the result is also true.
     */
    public static boolean isGranted(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * May be called from any thread; the callback runs on the main thread.
     */
    public void request(final PermissionCallback callback) {
        // Because the work is posted, a call made on the main thread gets its callback in a later
        // message, never during request() itself.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A missing or finishing activity cannot host the fragment, so every requested name is
            // reported denied, with the second argument false.
            if (activity == null || activity.isFinishing()) {
                callback.onDenied(new ArrayList<>(permissions), false);
                return;
            }
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(activity, permission)) {
                    missing.add(permission);
                }
            }
            // For example, permission(CAMERA).permission(CAMERA) with CAMERA already held ends
            // here as onGranted([CAMERA], true), and no fragment is created.
            if (missing.isEmpty()) {
                callback.onGranted(new ArrayList<>(permissions), true);
                return;
            }
            // The fields are filled before the add because onCreate runs only after the
            // transaction executes, and it reads missing there.
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            // This is a copy, so later permission() calls on the builder do not change what the
            // fragment reports.
            fragment.requested = new ArrayList<>(permissions);
            fragment.missing = missing;
            FragmentManager fm = activity.getFragmentManager();
            // commitAllowingStateLoss does not throw if the activity has already saved its state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        });
    }

    /**
     * Asks for the missing permissions once it is attached and reports the result.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Cleared after the first result is handled, so a second delivery is ignored.
         */
        PermissionCallback callback;
        List<String> requested;
        List<String> missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept with its callback while the activity is recreated (e.g. rotated) under the dialog.
            setRetainInstance(true);
            // An instance created without request() has missing null and asks for nothing.
            if (missing != null) {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> answered = new ArrayList<>();
            // Bounded by both arrays. If the system returns empty arrays, as it does when the
            // dialog is cancelled, nothing is counted as granted here.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    answered.add(permissions[i]);
                }
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : requested) {
                // The fresh isGranted check also counts names that were already held and so were
                // never asked. For example, with [A, B] where A was held and B was denied: granted
                // is [A] and denied is [B].
                if (answered.contains(permission) || isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // Becomes true if at least one denied name returns false from
                    // shouldShowRequestPermissionRationale.
                    never |= !shouldShowRequestPermissionRationale(permission);
                }
            }
            // The callback is taken out and the field cleared before anything is reported, so the
            // same answer cannot report twice.
            PermissionCallback cb = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Both callbacks can fire. In the [A, B] example this gives onGranted([A], false) and
            // then onDenied([B], never). When every name is granted, only onGranted(..., true)
            // runs.
            if (!granted.isEmpty()) {
                cb.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                cb.onDenied(denied, never);
            }
        }
    }
}
