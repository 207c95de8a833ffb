/*
 * Describes a stream quality switch. flowCode is fixed to SWITCH_FT and the switch kind is fixed
 * at construction, while the previous and new quality values are filled in afterwards through
 * setters.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 切换码率流程，控制信息描述
 */

public class SwitchFtFlow extends BaseFlow {
    public static final int SWITCH_QUALITY=1; // 切换码率

    public static final int SEAMLESS_SWITCH_QUALITY = 2; //无间断切换码率

    public final int mSwitchFtType;

    public SwitchFtFlow(final int switchFtType) {
        super(SWITCH_FT, "切换码流");
        // Stored unchecked, so values other than SWITCH_QUALITY or SEAMLESS_SWITCH_QUALITY are
        // kept as they are.
        this.mSwitchFtType = switchFtType;
    }

    public int getLastFt() {
        return lastFt;
    }

    public int getNewFt() {
        return newFt;
    }

    public int getSwitchFtType() {
        return mSwitchFtType;
    }

    public void setLastFt(int lastFt) {
        this.lastFt = lastFt;
    }

    public void setNewFt(int newFt) {
        this.newFt = newFt;
    }

    /**
     * Both stay 0 until their setters run, and toString prints them either way.
     */
    public int lastFt;
    public int newFt;

    @Override
    public String toString() {
        return "SwitchFtFlow{" +
                "mSwitchFtType=" + mSwitchFtType +
                ", lastFt=" + lastFt +
                ", newFt=" + newFt +
                ", flowCode=" + flowCode +
                ", flowMsg='" + flowMsg + '\'' +
                '}';
    }
}
