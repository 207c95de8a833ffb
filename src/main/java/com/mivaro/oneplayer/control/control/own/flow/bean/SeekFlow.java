/*
 * Marks a seek, with flowCode fixed to SEEK and a final seek type that separates on-demand seeks
 * from live ones.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

public class SeekFlow extends BaseFlow {
    /**
     * 点播
     */
    public static final int VOD_SEEK=1;
    /**
     * 直播
     */
    public static final int LIVE_SEEK=2;

    public final int mSeekType;

    public SeekFlow(final int seekType) {
        super(SEEK, "seek操作");
        // The type is stored as given, and values other than VOD_SEEK or LIVE_SEEK are not
        // rejected.
        this.mSeekType = seekType;
    }

    public int getSeekType() {
        return this.mSeekType;
    }


    @Override
    public String toString() {
        return "SeekFlow{" +
                "mSeekType=" + mSeekType +
                ", flowCode=" + flowCode +
                ", flowMsg='" + flowMsg + '\'' +
                '}';
    }
}
