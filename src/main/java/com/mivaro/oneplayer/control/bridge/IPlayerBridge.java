package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc   :
 * 控制层对外提供的接口，用于视频
 *          1、业务层：由业务层直接调用
 *          2、plugin层，由plugin生成实例，主要用来控制player内部状态的改变，并控制一些界面的改变，具体有control类完成
 * </pre>
 */

public interface IPlayerBridge {
    //##########start 基本操作，对于播放器来说，start和pause这个两个理解为一体的
    /**
     * <pre> 播放器准备播放所需的初始化资源，视频的相关参数，播放参数配置接口</pre>
     *
     * @param baseRequest 请求参数对象
     */
    void play(BaseRequest baseRequest);

    /**
     * 预加载播放器资源
     */
    void preLoadStart();

    /**
     * 前后台切换请求新播放信息
     */
    void requestPlayInfo(BaseRequest baseRequest);

    /**
     * 启动播放器准备就绪，其中包括对广告开启的处理，i如果未开启广告，直接进入播放器展示阶段
     */
    void startPlay();

    /**
     * 暂停视频播放，暂停资源的加载和数据的获取，底层的播放器的数据读取线程会在这个接口被调用之后进入wait状态
     * ，（internal_operation: 无法通过音视频同步策略来判断视频在暂停的时候是否还会继续下载数据，需要播放器内核提供自检，底层是否还会从源获取数据）
     * 另，不能在退后台，进入线下视频，进入视频播放页预加载，切换线程，切换清晰度等的场景调用暂停接口，避免对插件工作流程混乱
     */
    void pause();

    /**
     * 暂停视频播放，暂停资源的加载和数据的获取，底层的播放器的数据读取线程会在这个接口被调用之后进入wait状态
     *
     * @param isSystemOp 控制暂停是那种模式，暂停广告用(true) or保存页面生命周期使用(false)
     * @internal_operation: 无法通过音视频同步策略来判断视频在暂停的时候是否还会继续下载数据，需要播放器内核提供自检，底层是否还会从源获取数据
     */
    void pause(boolean isSystemOp);

    /**
     * @deprecated 无使用此方法的必要，是否退出流量余额校验应该由业务封装，逻辑应该在业务层判断，插件主要负责按照业务输出的结果来执行对应的行为
     * <br><br>
     * 执行运营商鉴权方法
     * 用于退后台的时候调用{@link #pause()}
     */
    @Deprecated
    void carrierPause();

    /**
     * 恢复播放器的资源的加载和数据的获取，底层的播放器的数据读取线程被重新唤醒，该接口适用于暂停之后的场景
     * 在使用这两个接口的时候需要及时和播放状态进行映射，避免重复操作或状态错乱，音视频同步业务层现阶段需要保证这一点
     */
    void resume();

    /**
     * @deprecated 无使用此方法的必要
     * <br><br>
     * 执行运营商鉴权方法
     * 用于回前后台的时候调用{@link #resume()}
     */
    @Deprecated
    void carrierResume();

    /**
     * 停止播放器，非ui线程
     */
    void stop();

    /**
     * 停止播放器，非ui线程
     */
    void stop(int playStatus);

    /**
     * 停止播放器，同时调用auto.destroy接口，销毁当前视频的资源,ui线程操作（多次点击，违规操作）
     */
    void reset();

    /**
     * 停止播放器，同时调用auto.destroy接口，销毁当前视频的资源,ui线程操作（多次点击，违规操作）
     *
     * @param triggerSource 启动reset的触发行为
     */
    void destroy(int triggerSource);

    /**
     * <pre>
     *     desc   :
     *
     * 具体操作依赖外部调用
     *             IPlayerView#addPlayerView
     *             IPlayerView#removePlayerView
     *             IMediaPlayer#setDisplay
     *             </pre>
     *
     * @param surfaceChangeType {@link android.view.View} 的visibility属性
     * @see android.view.View.VISIBLE
     * @see android.view.View.GONE
     * @see android.view.View.INVISIBLE
     */
    void setPlayerViewVisibility(int surfaceChangeType);

    /**
     * 彻底停止播放器，并且释放所有资源，不仅仅包括view，释放拉流信息
     * <pre> 以下两种场景必买调用该接口：</pre>
     * <pre> 1，最后一个界面时，退出时设置，以节省流量。</pre>
     * <pre> 2，退后台时，对于pg5操作，退后台由于资源释放问题，仍然需要调用。</pre>
     */
    void destroy();

    /**
     * 播放器音量，在播放前调用有参考意义
     */
    void setVideoVolume(float volume);

    /**
     * 设置播放器的音量长度
     */
    void setVolume(float volume);

    /**
     * 设置视频播放率
     *
     * @param videoScaleRate
     */
    void setVideoScaleRate(float videoScaleRate);

    /**
     * 设置倍速播放 kk内核
     *
     * @param speed 默认为1.0
     */
    void setPlayRate(float speed);

    /**
     * 是否处于播放状态,这并不是一个绝对准确的播放状态，因为需要依靠底层sdk提供准确的返回值.推荐使用播放器信息接口中的getStatus
     * <p>
     * 主要作用：用于责任链中具体某个责任节点的初始化，或者在进入video页面时，判断该这是否启动播放，当前播放器的状态与{@link #getCurrentPosition()}
     * 等参数共同决定了框是否要启动播放的流程
     * </p>
     *
     * @return 是否播放的标志位
     */
    boolean isPlaying();

    /**
     * 设置是否循环播放
     */
    void setLooping(boolean looping);

    /**
     * 是否静音,其本质是设置播放器音量大小
     * <br/>该方式与暂停区别：
     * <br/>通过设置videomute等同于设置视频播放音量大小，只改变了音量，在视频播放的时机时对于操作层面，其暂停与正常播放无区别
     * <br/>否则在暂停状态下设置该标志位，播放开始之后不会撤消暂停状态（视屏播放器内核逻辑），需要设置resume标志位为true
     * 所以暂停调用{@link #pause()} or {@link #pause(boolean)}}，可以固定调用{@link #reset()}
     */
    void setVideoMute(boolean videoMute);

    /**
     * <pre>表示当前VOD点播是否播放到指定片段
     *
     * 1，当前视频片头，走这步的时候一般表明该视频广告播放完毕，广告正常结束
     *</pre>
     *
     * @param isStartFrame
     */
    void keepLastFrame(boolean isStartFrame);

    /**
     * 获取当前播放位置, 在播放状态为ERROR或PREPARE状态时，其值由type的决定
     *
     * @return 播放的当前位置
     */
    int getCurrentPosition();

    /**
     * 获取当前的视频的展示时长，这里有几种类型，依据视频上新的类型来区分：
     * <pre>1:在直播时，值为0
     *
     */
    int getDuration();

    /**
     * 技术中台vod提供seek操作，支持时移seek
     */
    void vodSeek(int time);

    /**
     * 技术中台live提供seek操作，支持时移seek
     */
    void liveSeek(int time);

    /**
     * 切换内核，切换默认previousOffset 0
     *
     * @param previousOffset
     * @param urls
     * @param playerType
     */
    void changeFt(int previousOffset, String urls, int playerType);

    /**
     * 切换内核，切换默认previousOffset 0
     *
     * @param previousOffset
     */
    void changeFt(int previousOffset);

    /**
     * @param offset          需要切换的视频位置
     * @param duration        切换片段时长
     */
    void setConcatClip(int offset, int duration);

    /**
     * @param offset          需要切换的视频位置
     * @param duration        切换片段时长
     * @param type 轻点播无缝切集
     */
    void setConcatClip(int offset, int duration, boolean type);

    /**
     * 缓存播放策略
     */
    void setDataCacheTimeMs(int dataCacheTimeMs);

    /**
     * 播放器截图表示接口
     *
     * @param filePath 截图输出文件地址
     */
    void screenShot(String filePath);
    /**
     * 设置ssa上报
     */
    void setSsaBeanInfo(SNStatsInfoBean snstatsinfobean);

    /**
     * 初始化录制参数配置，仅在微视频业务场景使用，普通播放模式不使用
     */
    void startRecord(AccurateRecorderOptions accurateRecorderOptions);
    /**
     * Overload of startRecord that takes only an output path instead of a full
     * AccurateRecorderOptions, so callers with no custom recorder settings can start recording
     * without building an options object.
     */
    void startRecord(String path);
    /**
     * 停止录制，仅在微视频业务场景使用，普通播放模式不使用
     */
    void stopRecord(boolean isSave);

    /**
     * 播放器切换填充模式，当前实现二种，全屏，或是原始填充
     *
     * @param fitType 填充的类型
     */
    void changeFitType(int fitType);

    /**
     * 切换自定义渲染类型
     *
     * @param needinvoke_4kswithc_default  需要调用设置默认清晰度-4k切换
     */
    void changeFitType(int fitType, int needinvoke_4kswithc_default);

    /**
     * 设置运营商回调
     *
     * @param carrierCallBack carrier SDK 回调接口
     */
    void setCarrierCallBack(ICarrierSdkCallBack carrierCallBack);

    /**
     * 清理carriercallBack
     *
     * @param carrierCallBack carrierSdk对外回调接口
     */
    void cleanCarrierCallBack(ICarrierSdkCallBack carrierCallBack);

    /**
     * 设置播放器结果状态回调
     *
     * @param playingCallback 播放器结果状态回调
     */
    void setPlayingCallBack(IPlayingCallback playingCallback);

    /**
     * 清理播放器结果状态回调
     *
     * @param playingCallback 播放器结果状态回调
     */
    void clearPlayingCallBack(IPlayingCallback playingCallback);

    /**
     * 请求获取盒子信息
     *
     * @param baseRequest
     */
    void requestBoxplay(BaseRequest baseRequest);

    /**
     * 清除前贴广告播放结束对外接口回调
     *
     * @param adStatusCallback
     */
    void clearPreAdCallBack(IAdStatusCallback adStatusCallback);

    /**
     * 清除片尾广告播放结束对外接口回调
     *
     * @param adStatusCallback
     */
    void cleanEndAdCallBack(IAdStatusCallback adStatusCallback);

    /**
     * 清除暂停广告播放结束对外接口回调
     *
     * @param adStatusCallback
     */
    void clearPauseAdCallBack(IAdStatusCallback adStatusCallback);

    /**
     * 清除中插广告播放结束对外接口回调
     *
     * @param adStatusCallback
     */
    void clearMidAdCallBack(IAdStatusCallback adStatusCallback);

    /**
     * 无缝切换模式
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Seamless {
        /**
         * SEAMLESS and UNSEAMLESS are the explicit choices for a seamless switch; keep these two
         * values distinct from DEFAULT so an unset mode can always be told apart from a deliberate
         * one.
         */
        int SEAMLESS = 1;
        /**
         * UNSEAMLESS is a separate value rather than the negation of SEAMLESS, because 0 is
         * already taken by DEFAULT and means that no mode was chosen.
         */
        int UNSEAMLESS = 2;
        /**
         * DEFAULT is 0, the value an int field holds before anything is assigned, so a mode that
         * was never set reads as DEFAULT; do not give 0 to any other mode.
         */
        int DEFAULT = 0;
    }
}
