/*
 * Holds one int play status, given to the constructor and read back by getPlayStatus(); the static
 * fields name codes 0 to 3, and no other value is rejected.
 */
package com.mivaro.oneplayer.utils.unionsdk.sdk;

public class PpboxPlayStatus {
    public static int PPBOX_CLOSED = 0;//关闭状态
    public static int PPBOX_PLAYING = 1;//播放状态
    public static int PPBOX_BUFFERING = 2;//缓冲状态
    public static int PPBOX_PAUSED = 3;//暂停状态

    public int getPlayStatus() {
        return playStatus;
    }

    public int playStatus;

    public PpboxPlayStatus(int status) {
        playStatus = status;
    }

}
