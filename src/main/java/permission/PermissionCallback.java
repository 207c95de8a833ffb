/*
 * Both methods may be called for one request, onGranted first, when some permissions are granted
 * and others refused.
 */
package permission;

import java.util.List;

/**
 * Outcome of a PermissionRequest, on the main thread. onGranted gets the granted permissions (all:
 * every requested one was granted); onDenied the refused ones (never: the user chose not to be
 * asked again).
 */
public interface PermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
