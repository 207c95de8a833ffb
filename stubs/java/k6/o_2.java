// Stand-in for the ZY ad SDK's (obfuscated) host bridge (ad SDK; not served): the SDK asks the host
// for ids, user, signing and reports through it.
package k6;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is abstract, so all behaviour comes from the host's subclass.
 */
public abstract class o_2 {
    /** WeChat app id. */
    public abstract String f();

    /** The url with the host's common parameters appended. */
    public abstract String a(String url);

    /** Current user. */
    public abstract String b();

    /** Adds the host's signature parameters. */
    public abstract void c(Map<String, String> params);

    public abstract void captureMessage(String message);

    public abstract void d(String eventName, String eventType, HashMap<String, String> params);

    /** Today's read time. */
    public abstract int e();

    /** App id. */
    public abstract String g();

    public abstract String getOaid();

    public abstract String getPackageName();

    public abstract int getSDKVersionCode();

    /** BI event. */
    public abstract void h(String event);

    /** Current mode. */
    public abstract int i();

    public abstract boolean isAgreePrivacy();

    /** DG value. */
    public abstract int j();

    /** Host version. */
    public abstract String k();
}
