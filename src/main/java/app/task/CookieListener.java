/*
 * HttpTask forwards this to requestWithListener to receive the cookie.
 */
package app.task;

/**
 * Told the response cookie (null when the server set none) of a successful request.
 */
public interface CookieListener {

    void onSuccess(String cookie);
}
