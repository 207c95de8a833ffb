package com.mivaro.oneplayer.commonutils.constant;

/**
 * 播放器状态码集合
 */
public class PlayerInfoCode {
    /**
     * 速度刷新通知
     */
    public static final int INFO_UPDATE_PLAY_SPEED = 1000;
    /*===========================音视频流状态信息===========================*/
    /**
     * 无音频流
     */
    public static final int INFO_NO_AUDIO_STREAM = 201;
    /**
     * 无视频流
     */
    public static final int INFO_NO_VIDEO_STREAM = 202;
    /**
     * 音视频流数据不同步
     */
    public static final int INFO_AV_STREAM_OUT_OF_SYNC = 203;
    /*===========================缓冲与渲染状态===========================*/
    /**
     * 进入buffering状态
     */
    public static final int INFO_BUFFERING_START = 401;
    /**
     * 结束buffering状态。在INFO_BUFFERING_START后调用。
     */
    public static final int INFO_BUFFERING_END = 402;
    /**
     * 视频画面开始渲染。
     */
    public static final int INFO_VIDEO_RENDERING_START = 403;
    /**
     * 不可自由seek
     */
    public static final int INFO_NOT_SEEKABLE = 404;
    /*===========================播放状态===========================*/
    /**
     * 播放状态
     */
    public static final int INFO_PLAYBACK_STATE = 301;
    /*===========================实际码率帧率===========================*/
    /**
     * 实际码率
     */
    public static final int INFO_REAL_BITRATE = 501;
    /**
     * 实际帧率
     */
    public static final int INFO_REAL_FPS = 502;
    /**
     * 实际buffer时长大小
     */
    public static final int INFO_REAL_BUFFER_DURATION = 503;
    /**
     * 实际buffer空间大小
     */
    public static final int INFO_REAL_BUFFER_SIZE = 504;
    /*===========================service状态===========================*/
    /**
     * 请求服务器
     */
    public static final int INFO_REQUEST_SERVER = 600;
    /**
     * 已经连接服务器
     */
    public static final int INFO_CONNECTED_SERVER = 601;
    /**
     * 开始下载
     */
    public static final int INFO_DOWNLOAD_STARTED = 602;
    /**
     * 已经获取第一个关键帧
     */
    public static final int INFO_GOT_FIRST_KEY_FRAME = 603;
    /**
     * 已经获取第一个数据包
     */
    public static final int INFO_GOT_FIRST_PACKET = 604;
    /**
     * DNS地址解析完成
     */
    public static final int INFO_DNS_RESOLVED_COMPLETED = 605;
    /**
     * 分析流成功
     */
    public static final int INFO_ANALYZED_STREAMER_INFO = 606;
    /*===========================剪辑===========================*/
    /**
     * 剪辑要进行流切换
     */
    public static final int INFO_CLIP_SWITCH = 20000;
    /**
     * 剪辑进行流切换成功
     */
    public static final int INFO_CLIP_SUCCESS = 20001;
    /**
     * 剪辑进行流切换失败
     */
    public static final int INFO_CLIP_FAILED = 20002;
    /**
     * 剪辑进行流切换取消
     */
    public static final int INFO_CLIP_CANCEL = 20003;
    /*===========================精准报点===========================*/
    /**
     * 连接精准报点服务器
     */
    public static final int INFO_ACCURATE_RECORDER_CONNECTED = 5001;
    /**
     * 精准报点异常
     */
    public static final int INFO_ACCURATE_RECORDER_ERROR = 5003;
    /**
     * 断开精准报点
     */
    public static final int INFO_ACCURATE_RECORDER_END = 5005;
    /**
     * 精准报点直播中情况下对应的的直播点的点播时间
     */
    public static final int INFO_ACCURATE_RECORDER_INFO_PUBLISH_TIME = 5100;

    /*===========================播放结束后抓取显示帧===========================*/
    /**
     * 抓取视频帧成功
     */
    public static final int INFO_GRAB_DISPLAY_SHOT_SUCCESS = 6000;
    /**
     * 抓取视频帧失败
     */
    public static final int INFO_GRAB_DISPLAY_SHOT_FAIL = 6001;
    /*===========================预加载===========================*/
    /**
     * 预加载结束
     */
    public static final int INFO_PRELOAD_SUCCESS = 8000;
    /**
     * 预加载失败
     */
    public static final int INFO_PRELOAD_FAIL = 8001;
    /*===========================短视频===========================*/
    /**
     * 短视频EOF. 自动循环播放
     */
    public static final int INFO_SHORTVIDEO_EOF_LOOP = 9000;

}
