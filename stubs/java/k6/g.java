// Stand-in for the ZY ad SDK's (obfuscated) entry (ad SDK; not served). It keeps the host bridge;
// with no ad network here the SDK serves no ads.
package k6;

import android.content.Context;

public class g {

    private static o_2 sHost;

    /**
     * Only the context is kept and one debug line logged; no ad network is contacted.
     */
    public static void d(Context context, o_2 host) {
        j_2.c(context);
        sHost = host;
        m_2.d("ZYAdSdk", "init: app " + host.g() + ", package " + host.getPackageName()
                + ", privacy " + host.isAgreePrivacy());
    }
}
