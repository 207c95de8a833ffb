/*
 * Shared base client whose only behaviour is to claim every WebView renderer crash or kill as
 * handled, leaving subclasses to tear down the dead view.
 */
package webclient;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Common WebViewClient of the web pages (BaseWebActivity, BaseWebFragment).
 */
public class BaseWebViewClient extends WebViewClient {

    /**
     * Subclasses close their page first; reporting the crash as handled keeps the app process alive.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        return true;
    }
}
