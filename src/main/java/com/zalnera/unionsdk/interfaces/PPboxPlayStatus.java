/*
 * Player states with fixed integer codes 0 to 3; P2PSDKImpl passes getValue's code, not the enum,
 * to MediaSDK.setPlayerStatus.
 */
package com.zalnera.unionsdk.interfaces;

public enum PPboxPlayStatus {
    PPBOX_CLOSED(0), /**< 播放已经关闭-如：未开始播放、结束播放、播放出错 **/
    PPBOX_PLAYING(1), /**< 正在播放-播放未卡顿**/
    PPBOX_BUFFERING(2), /**< 正在缓冲-播放卡顿**/
    PPBOX_PAUSED(3); /**< 暂停播放 **/

    public int value;
    private PPboxPlayStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
