/*
 * Wraps one int error-source code in the public field et, set by the constructor and read by
 * getSource(); the constants name codes 0 to 6, but any int is accepted.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

public class ErrorSource {
    public static final int UNKNOWN = 0;
    public static final int STREAMSDK_ERROR = 1;
    public static final int PLAYER_ERROR = 2;
    public static final int P2P_ERROR = 3;
    public static final int DLNA_ERROR = 4;
    public static final int PEER_ERROR = 5;
    public static final int SDK_ERROR = 6;

    public int getSource() {
        return this.et;
    }

    public int et;

    public ErrorSource(int source) {
        super();
        this.et = source;
    }
}
