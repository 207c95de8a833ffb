package com.mivaro.oneplayer.control.control;

import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;

import java.util.Map;

/**
 * ClassName: IControl <br/>
 * Description: 上层控制引起类<br/>
 */
public interface IControl {


    /**
     * 该方法用来请求播放
     * @param playInfo 播放请求的数据实体
     */
    void play(PlayInfo playInfo);

    /**
     * 该方法用来请求播放信息，只查询信息不进行播放
     * @param playInfo 播放请求的数据实体
     */
    void requestPlayInfo(PlayInfo playInfo);

    /**
     * 该方法用来请求boxplay接口
     * @param playInfo 播放请求的数据实体
     */
    void requestBoxplay(PlayInfo playInfo);

    /**
     * 该方法用来开始播放
     */
    void startPlay();

    /**
     * 该方法用来请求片后广告
     */
    void requestEndAd();

    /**
     * 该方法用来开启片后广告
     */
    void startEndAd();

    /**
     * 暂停播放
     * @param triggerByAd 是否是因为广告暂停
     */
    void pause(boolean triggerByAd);

    /**
     * 恢复播放
     */
    void resume();

    /**
     * 停止播放
     * @param playerEndState 播放结束状态
     */
    void stop(int playerEndState);

    /**
     * 销毁播放
     * @param playerEndState 播放结束状态
     */
    void destroy(int playerEndState);


    /**
     * 设置静音播放
     * @param mute true为静音，false关闭静音
     */
    void setVideoMute(boolean mute);

    /**
     * 设置播放倍速
     * @param rate 倍数
     */
    void setPlayRate(float rate);

    /**
     * 设置播放器音量
     * @param volume 音量值
     */
    void setVolume(float volume);

    /**
     * 设置广告音量
     * @param volume 音量值
     */
    void setADVolume(float volume);

    /**
     * 设置当前主画面音量大小
     * @param volume 音量值
     */
    void setVideoVolume(float volume);

    /**
     * 设置是否循环播放
     * @param isLoop true 允许循环，false不允许循环播放
     */
    void setLooping(boolean isLoop);

    /**
     * 获取当前播放进度位置
     * @return 当前进度（毫秒）
     */
    int getCurrentPosition();

    /**
     * 获取缓存进度
     * @return 缓存进度百分比
     */
    long getBufferPercentage();

    /**
     * 获取下载速度
     * @return 下载速度
     */
    int getDownloadSpeed();

    /**
     * 获取播放视频时长 不区分清晰度
     * @return 视频时长（毫秒）
     */
    int getDuration();

    /**
     * 获取当前播放码率
     * @return 码率id
     */
    int getCurrentFt();

    /**
     * 是否播放
     * @return true 播放，false 未播放
     */
    boolean isPlaying();

    /**
     * 直播时，获取当前前端播放的真实时间点
     * @return 时间（秒）
     */
    long getLiveCurrentPosition();

    /**
     * 直播时，设置清晰度
     * @param ft 码率id
     * @param rid 码率的短域名
     * @param definitionPt 码率的pullid
     */
    void switchQuality(int ft, String rid, int definitionPt);

    /**
     * 获取直播时，前端返回的延时
     * @return 延时（秒）
     */
    long getLiveDelay();

    /**
     * 设置截图
     * @param screenPath 截图所在路径
     */
    void screenShot(String screenPath);

    /**
     * 设置屏幕亮度
     * @param brightness 亮度
     */
    void setPlayerBrightness(float brightness);

    /**
     * 设置是否保留最后一帧
     * @param keepTime 是否保留
     */
    void keepLastFrame(boolean keepTime);

    /**
     * 直播时寻址
     * @param seekSecond 时间（秒）
     */
    void liveSeek(int seekSecond);

    /**
     * vod 点播寻址
     * @param seekSecond 时间（秒）
     */
    void vodSeek(int seekSecond);

    /**
     * 设置视频缩放
     * @param scaleRate 缩放倍数
     */
    void setVideoScaleRate(float scaleRate);

    /**
     * 获取当前播放器状态
     * @return 播放器状态
     */
    int getCurrentState();

    /**
     * 获取屏幕拉伸类型
     * @return 拉伸类型
     */
    int getScreenFitType();

    /**
     * 设置播放器视图的可见性
     * @param visibility 可见性
     */
    void setPlayerViewVisibility(int visibility);

    /**
     * 设置画面缩放模式
     * @param mode 模式
     * @param flipMode 水平翻转或镜像
     */
    void setVideoScalingMode(int mode, int flipMode);

    /**
     * 获取播放器的描述信息
     * @return 播放器描述
     */
    String getPlayerStr();

    /**
     * 设置 缓冲的时长
     * @param bufferDuration 单位毫秒
     */
    void setDataCacheTimeMs(int bufferDuration);

    /**
     * 用来设置设置强制拉片或者截取油动
     * @param startPositionMs 开始时间，单位毫秒，为0不生效，小于0强制拉片，大于等于0强制截取油动
     * @param endPositionMs 结束事件，单位毫秒，为0不生效
     */
    void setConcatClip(int startPositionMs, int endPositionMs);

    /**
     * 用来设置设置强制拉片或者截取油动，重载方法
     * @param startPositionMs 开始时间，单位毫秒，为0不生效，小于0强制拉片，大于等于0强制截取油动
     * @param endPositionMs 结束事件，单位毫秒，为0不生效
     * @param forceConcurrently 是否强制转单并发拉片
     */
    void setConcatClip(int startPositionMs, int endPositionMs, boolean forceConcurrently);

    /**
     * 获取第一部分统计对象
     * @return 第一部分统计参数
     */
    SNStatsPlayParams getPlayStats();

    /**
     * 获取第二部分统计对象
     * @return 第二部分统计参数
     */
    SNStatsStartPlayParams getStartPlayStats();

    /**
     * 获取多流对象
     * @return 多流统计参数
     */
    SNStatsPlayParams getSSAInfo();

    /**
     * vvid
     * @return vvid
     */
    String getVvid();

    /**
     * 设置统计所需的媒资信息
     * @param ssaInfo SNStatsInfoBean
     */
    void setSsaBeanInfo(SNStatsInfoBean ssaInfo);

    /**
     * 设置静态参数信息（来自业务侧）
     * @param info 静态参数
     */
    void setStaticInfo(Map<String, String> info);

    /**
     * 开启精准录制
     * @param url 录制地址
     */
    void accurateRecordStart(String url);

    /**
     * 开启精准录制
     * @param options AccurateRecorderOptions
     */
    void accurateRecordStart(AccurateRecorderOptions options);

    /**
     * 关闭精准录制
     * @param isFinish true为强制结束进度条到末尾
     */
    void accurateRecordStop(boolean isFinish);

    /*********************广告方法********************************************************/

    /**
     * 该方法用来获取当前广告播放阶段
     * @param adType 广告类型
     * @return 某阶段的广告是否正在播放
     */
    boolean isAdPlaying(int adType);


    /**
     * 该方法用来销毁不需要播放的广告
     * 另外注意当因为演唱会等需要清晰度切换的时候需要该接口清除掉中间的中间的广告
     * @param adId 广告id
     * @param adType 广告类型
     */
    void destroyAd(int adId, int adType);

    /**
     * 该方法用来点击广告
     * @param adId 广告id
     */
    void performClickAd(int adId);

    /**
     * 该方法用来停止广告播放
     * @param adId 广告id
     * @param adType 广告类型
     */
    void stopAd(int adId, int adType);

    /**
     * 该方法用来通知广告已点击
     * @param openOrClose 打开或关闭
     * @param reason 原因
     */
    void onClickAdResult(boolean openOrClose, int reason);

    /**
     * 该方法用来处理广告寻址
     * @param seekSecond 秒
     */
    void seekAd(int seekSecond);

    /**
     * 开始预加载
     */
    void preLoadStart();


}
