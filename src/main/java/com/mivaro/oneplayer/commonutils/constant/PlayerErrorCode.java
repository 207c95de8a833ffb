package com.mivaro.oneplayer.commonutils.constant;

/**
 * 播放器框架常用错误码
 */
public class PlayerErrorCode {

    /**
     * 播放器启动超时
     */
    public static final int PLAYER_START_TIME_OUT = 90002;
    /**
     * 播放器停滞超时
     */
    public static final int PLAYER_STUCK_TIME_OUT = 90109;
    /**
     * 请求参数无效
     */
    public static final int REQUEST_PARAM_INVALID = 91021;
    /**
     * StreamSDKManager还未初始化和配置
     */
    public static final int STREAM_SDK_MANAGER_UNCONFIGED = 91022;
    /**
     * 请求盒子播放接口失败
     */
    public static final int REQUEST_BOX_PLAY_FAILED = 91023;
    /**
     * DRM处理播放地址失败
     */
    public static final int PROCESS_DRM_ERROR = 91024;
    /**
     * vodinfo 播放接口返回的url为空
     */
    public static final int VODINFO_PLAY_URL_IS_NULL = 91025;
    /**
     * 获取UnionSdkWrapper类失败
     */
    public static final int GET_UNION_SDK_WRAPPER_FAILED = 91026;
    /**
     * 播放deepGlint视频错误
     */
    public static final int DEEP_GLINT_ERROR = 91028;
    /**
     * 设备Root异常
     */
    public static final int DEVICE_ROOTED = 91029;
    /**
     * 互动视频拼接地址为空
     */
    public static final int INTERACTIVE_VIDEO_URL_IS_NULL = 91030;
    /**
     * 播放接口返回pullUrl为null
     */
    public static final int PULL_URL_IS_NULL = 91031;

}
