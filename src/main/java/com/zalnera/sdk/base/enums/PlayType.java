/*
 * Maps each play type to the number sent as playType: VOD is 1 and LIVE is 2.
 */
package com.zalnera.sdk.base.enums;

/**
 * Play type of a session; getValue is the number of the playType parameter (as
 * StreamSdkManager.PLAY_TYPE_VOD / PLAY_TYPE_LIVE).
 */
public enum PlayType {
    VOD(1),
    LIVE(2);

    public final int value;

    PlayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
