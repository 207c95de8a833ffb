package webclient;

import android.webkit.WebChromeClient;

/**
 * Common WebChromeClient of the web pages (BaseWebActivity, BaseWebFragment).
 */
public class BaseWebChromeClient extends WebChromeClient {
}
