// Stand-in for RePlugin's configuration object (RePluginConfig; not served).
package pluginconfig;

/**
 * Only the debug flag is kept here.
 */
public class Preferences {

    private boolean debugMode;

    public Preferences setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
