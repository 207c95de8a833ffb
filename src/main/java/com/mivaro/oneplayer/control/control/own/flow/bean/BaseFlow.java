/*
 * Carries one playback stage as an integer flow code plus a readable message. The constants below
 * are the codes: each subclass passes one of them to this constructor and adds its own state
 * flags. Both fields are public and have setters, so a flow's code and message can still change
 * after construction.
 */
package com.mivaro.oneplayer.control.control.own.flow.bean;

/**
 * 播放流程基类，记录流程码与流程描述
 */

public class BaseFlow {

    public static final int EMPTY = 0; //播放状态默认值

    public static final int INITIALIZE = 1; //异步播放流程，初始化

    public static final int PRE_START = 2; //2：获取playstr流程，前置ad、主流程还没有开始

    public static final int PLAY_PRE_AD = 3; //3：正在播放播放广告。可以表示当前正在播放播放广告

    public static final int PLAY_MAIN_VIDEO = 4; //4：正在播放主视频。可以表示当前正在播放主视频

    public static final int PLAY_MID_AD = 5; //5：正在播放中插广告。可以表示当前正在播放中插广告

    public static final int PLAY_END_AD = 6; //6：播放后贴广告

    public static final int PAUSED = 6; //6：暂停

    public static final int STOPED = 7; //7：播放停止

    public static final int DESTROY = 8; //8：播放器release

    public static final int COMPLETE = 9; //9：主视频播放完毕

    public static final int SWITCH_FT = 10; //切换码流

    public static final int SEEK = 11; //SEEK操作,记录seek的类型，点播/直播

    public static final int ERROR = -1; // 异常状态

    /**
     * No range check is made here or in setFlowCode, so any int is accepted, including ERROR (-1).
     */
    public int flowCode;
    public String flowMsg;

    public BaseFlow(int flowCode, String flowMsg) {
        this.flowCode = flowCode;
        this.flowMsg = flowMsg;
    }

    public int getFlowCode() {
        return flowCode;
    }

    public String getFlowMsg() {
        return flowMsg;
    }

    public void setFlowCode(int flowCode) {
        this.flowCode = flowCode;
    }

    public void setFlowMsg(String flowMsg) {
        this.flowMsg = flowMsg;
    }

    @Override
    public String toString() {
        // Subclasses that do not override this, such as StopFlow, print only code and message
        // under this "BaseFlow{" prefix.
        return "BaseFlow{" +
                "flowCode=" + flowCode +
                ", flowMsg='" + flowMsg + '\'' +
                '}';
    }
}
