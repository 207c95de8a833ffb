// Stand-in for DSBridge's DWebView (wendu.dsbridge, not served): a WebView that keeps the objects
// registered with addJavascriptObject and dispatches a page's call to them by method name. Here the
// asynchronous handler type is app.callback.Observer2.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.callback.Observer2;

public class DWebView extends WebView {

    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Registers object under namespace ("" is the default namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * Calls a registered action as the page does: method is "name" (default namespace) or
     * "namespace.name", argJson the argument's JSON text (objects arrive as JSONObject, text that is
     * not JSON as a String). An (Object, Observer2) method answers through handler; an (Object)
     * method's return value is returned.
     */
    public Object callJavascriptObject(String method, String argJson, Observer2<Object> handler) {
        int dot = method.lastIndexOf('.');
        String namespace = dot < 0 ? "" : method.substring(0, dot);
        String name = dot < 0 ? method : method.substring(dot + 1);
        Object target = javascriptObjects.get(namespace);
        // In this stub a missing namespace or method throws, and a method's exception is rethrown.
        // DSBridge instead answers the page with an error result whose code is -1.
        if (target == null) {
            throw new IllegalArgumentException("no JavaScript object in namespace \"" + namespace + "\"");
        }
        // Here argJson is the argument value itself. DSBridge receives a JSON object and takes the
        // argument from its "data" member. It also wraps a synchronous result as {code, data} JSON
        // text, where this stub returns the value raw.
        Object arg = parseArg(argJson);
        Method async = find(target, name, Object.class, Observer2.class);
        try {
            if (async != null) {
                return async.invoke(target, arg, handler);
            }
            Method sync = find(target, name, Object.class);
            if (sync == null) {
                throw new IllegalArgumentException("no JavaScript method " + method);
            }
            return sync.invoke(target, arg);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object parseArg(String argJson) {
        if (argJson == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(argJson).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return argJson;
        }
    }

    // only methods the page may see: public and annotated @JavascriptInterface
    private static Method find(Object target, String name, Class<?>... types) {
        try {
            Method m = target.getClass().getMethod(name, types);
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                return null;
            }
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
