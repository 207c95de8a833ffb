// Stand-in for the vendor ad SDK's console listener (not served).
package app.adcore;

import adcore.ConsoleMessage;

public interface SdkContext {
    void onConsoleMessage(ConsoleMessage message);
}
