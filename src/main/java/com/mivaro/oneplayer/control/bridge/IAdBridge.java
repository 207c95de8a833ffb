package com.mivaro.oneplayer.control.bridge;

/**
 * <pre>
 *
 * 对外暴露的广告操作接口，播放器内部通过该接口sdk，实现对广告的操作
 *
 *     before   对外接口：ITenopPlayer#setPreAdcallback
 *
 *     end      对外接口：ITenopPlayer#stop,reset,destroy
 *              对外接口：ITenopPlayer#setEndAdStatusCallback
 *
 *     pause    对外接口：ITenopPlayer# pause,resume
 *              对外接口：ITenopPlayer#setPauseAdStatusCallback
 *
 * </pre>
 */
public interface IAdBridge {

    /**
     * 视频短暂停止播放，并没有彻底回收视频相关资源，该视频暂停的接口区分于暂停接口，主要用于清晰度切换时，是一个业务性质的暂停。
     *
     * @param adType
     * @see AdConstants.StopMode
     * 
     */
    void stopAd(int adType, int playStatus);

    /**
     * 当前视频终止播放，回收相应的资源
     *
     * @param adType
     * @see AdConstants.DestroyMode
     * 
     */
    void stopAd(int adType);

    /**
     * 取消广告请求
     *
     * @param adType
     * @param mode
     * @see AdConstants.DestroyMode
     * 
     */
    void destroyAd(int adType, int mode);

    /**
     * 结束广告
     *
     * @param adType
     * @see AdConstants.StopMode
     * 
     */
    void destroyAd(int adType);

    /**
     * 代理广告播放请求的返回处理，在广告sdk中实现，代理请求结果回调。
     *
     * @param success 广告播放结果
     * @param adType 广告类型
     *               
     */
    void onClickAdResult(boolean success, int adType);

    /**
     * 代理广告的点击逻辑，由视频包主动触发
     *
     * @param category
     * @see com.mivaro.oneplayer.commonutils.utils.Utils.AdClickType
     * 
     */
    void performClickAd(int category);

    /**
     * 配置广告播放状态回调，由广告包触发，视频包响应
     *
     * @param adType
     * @param adStatusCallback
     * @see AdConstants.AdType
     * 
     */
    void setAdCallBack(int adType, IAdStatusCallback adStatusCallback);

    /**
     * 广告是否处于播放状态，状态由广告包主动通知
     *
     * @param adType
     * @return true，播放状态，false非播放状态
     * 
     */
    boolean isAdPlaying(int adType);

    /**
     * 廣告seek至后台配置时长
     *
     * @param time
     * 
     */
    void seekAd(int time);

    /**
     * 视频处于丢失按钮焦点状态，焦点停留在主屏达到一定时长后，释放视频页面，需要将视频释放的消息传递给广告sdk清除残留的业务逻辑
     *
     * 
     */
    void startEndAd();

    /**
     * 提前加载片尾广告视频
     *
     * 
     */
    void requestEndAd();

    /**
     * 设置广告音量
     *
     * @param volume
     * 
     */
    void setAdVolume(float volume);
}
