// Stand-in for the ZY ad SDK's (obfuscated) logger (ad SDK; not served): debug switch and the log
// sink the host hands over.
package k6;

/**
 * Only d forwards to the sink; no other log level is offered here.
 */
public class m_2 {

    /** Log sink supplied by the host. */
    public interface b {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);
    }

    private static boolean sDebug;
    private static b sLog;

    public static void n(boolean debug) {
        sDebug = debug;
    }

    public static void r(b log) {
        sLog = log;
    }

    /** Debug output goes to the host's sink only while debugging is on. */
    public static void d(String tag, String msg) {
        if (sDebug && sLog != null) {
            sLog.d(tag, msg);
        }
    }
}
