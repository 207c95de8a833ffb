/*
 * Called with the request code, result code and data intent of a finished activity.
 */
package callback;

import android.content.Intent;

/**
 * Receives the onActivityResult forwarded by CallbackFragment.
 */
public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
