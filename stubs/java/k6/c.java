// Stand-in for the ZY ad SDK's (obfuscated) debug switch (ad SDK; not served).
package k6;

/**
 * b only stores the flag; nothing in this stub reads sDebug.
 */
public class c {

    private static boolean sDebug;

    public static void b(boolean debug) {
        sDebug = debug;
    }
}
