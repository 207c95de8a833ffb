/*
 * Player lifecycle events with fixed integer codes 0 to 9, listed in code order.
 */
package com.zalnera.unionsdk.interfaces;

public enum UnionPlayStatus {
    PLAYER_SETURL(0),      /*!< 点播同时设置视频播放源类型 */
    PLAYER_PREPARED(1),    /*!< 准备播放，在播放器设置新的播放资源时调用 */
    PLAYER_START(2),        /*!< 开始播放，表示资源加载完成 */
    PLAYER_BUFFERSTART(3), /*!< 正在缓冲，表示资源正在加载中 */
    PLAYER_BUFFEREND(4),   /*!< 结束缓冲，表示资源已开始播放 */
    PLAYER_PAUSE(5),       /*!< 暂停播放 */
    PLAYER_RESUME(6),      /*!< 继续播放 */
    PLAYER_STOP(7),        /*!< 返回上一层，停止播放 */
    PLAYER_ERROR(8),       /*!< 播放出错 */
    PLAYER_GETURL(9);      /*!< 获取播放Url */
    /**
     * The codes match the ordinals, but they are stored explicitly, so reordering the constants
     * would not change what getValue returns.
     */
    public int value;
    private UnionPlayStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
