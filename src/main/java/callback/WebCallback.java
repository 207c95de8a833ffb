/*
 * Reports a named web action's outcome as a state code plus a string map.
 */
package callback;

import java.util.Map;

/**
 * Result of a web action (e.g. "weiXinAuthor"): state 1 success, 2 cancelled, 3 failure.
 */
public interface WebCallback {

    void onResult(String name, int state, Map<String, String> data);
}
