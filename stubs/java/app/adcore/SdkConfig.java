// Stand-in for the vendor ad SDK's configuration (not served): the values PpSdkConfig sets.
package app.adcore;

public class SdkConfig {
    public SdkContext consoleListener;
    public boolean openLog;
    public boolean secure;
    public int maxCount;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder setConsoleListener(SdkContext listener) {
            config.consoleListener = listener;
            return this;
        }

        public Builder setOpenLog(boolean openLog) {
            config.openLog = openLog;
            return this;
        }

        public Builder setSecure(boolean secure) {
            config.secure = secure;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            config.maxCount = maxCount;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
