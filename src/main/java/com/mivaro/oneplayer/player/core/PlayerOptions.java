/*
 * Collects the player's construction settings through the nested Builder and turns them into a
 * PlayerOptions whose MediaPlayerOptionsBean carries the values for the player kernel. Builder
 * setters store values and turn -1 into either a fixed default or the saved player setting, which
 * they read through the builder's Context. build() then runs the private constructor. The
 * constructor copies the fields, derives the decode and render modes, and logs the chosen player
 * kind, decoder, renderer and container.
 */
package com.mivaro.oneplayer.player.core;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.player.utils.PlayerLogUtils;
import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaPlayerOptionsBean;

/**
 * 功能：用于参数化播放器(播放器的一些构造参数)
 *
 * @see #mPlayerContainer #接口方式 0:SurfaceView / 1:TextureView
 * @see #mMediaPlayerOptionsBean #mediaPlayerMode{ 1:系统播放器，2：私有播放器 } <br>
 * #videoDecodeMode{ 0:自动解码，1：软解，2：硬解 } <br>
 * #externalRenderMode{ 0:软件渲染，1：硬件渲染 }
 */
public class PlayerOptions {
    /**
     * 播放器名称
     */
    public String mPlayerName;
    /**
     * 播放器实际容器 SurfaceView / TextureView
     */
    public int mPlayerContainer;
    /**
     * 播放器的fitType类型
     */
    public int mFitType;

    /**
     * 私有播放器初始配置项
     */
    public MediaPlayerOptionsBean mMediaPlayerOptionsBean = new MediaPlayerOptionsBean();

    /**
     * 是否控制AudioManager
     */
    public boolean isControlAudioManager;

    /**
     * Only Builder.build() reaches this constructor, so each call fills a fresh bean and writes
     * the mode log lines again.
     */
    private PlayerOptions(Builder builder) {
        this.mPlayerName = builder.mPlayerName;
        this.mPlayerContainer = builder.mPlayerContainer;
        this.mFitType = builder.mFitType;

        this.mMediaPlayerOptionsBean.mediaPlayerMode = builder.mMediaPlayerMode;
        // 系统播放器固定使用硬解
        this.mMediaPlayerOptionsBean.videoDecodeMode = builder.mMediaPlayerMode == 1 ? 2 : builder.mVideoDecodeMode;
        // The render mode comes from the builder's requested decode mode, not the adjusted value
        // above: soft decode 1 gives render mode 0 and any other value gives 1. For example,
        // mediaPlayerMode 1 with decode 1 stores videoDecodeMode 2 but externalRenderMode 0.
        this.mMediaPlayerOptionsBean.externalRenderMode = builder.mVideoDecodeMode == 1 ? 0
                : 1;
        // Recording is always set to 0 here, and the builder has no setter for it.
        this.mMediaPlayerOptionsBean.recordMode = 0;
        // The backup dir and proxy are passed as given, so they stay null when their setters were
        // never called.
        this.mMediaPlayerOptionsBean.backupDir = builder.mBackupDir;
        this.mMediaPlayerOptionsBean.http_proxy = builder.mHttpProxy;
        this.mMediaPlayerOptionsBean.isAccurateSeek = builder.isAccurateSeek;
        this.mMediaPlayerOptionsBean.isLoadMediaStreamer  = builder.isLoadMediaStreamer  ;
        this.mMediaPlayerOptionsBean.enableAsyncDNSResolver  = builder.mEnableAsyncDNSResolver  ;

        // This flag stays on PlayerOptions itself and is not copied into the bean.
        this.isControlAudioManager = builder.isControlAudioManager;

        //log
        judgeMediaPlayerMode(mMediaPlayerOptionsBean.mediaPlayerMode);
        // The log calls read the final bean values, so a system player is logged with decode mode
        // 2 whatever the builder held.
        judgeVideoDecodeMode(mMediaPlayerOptionsBean.videoDecodeMode);
        judgeExternalRender(mMediaPlayerOptionsBean.externalRenderMode);
        // The container is logged from the value the builder kept, which may be outside 0 and 1
        // and then logs nothing.
        judgePlayerInterface(mPlayerContainer);
    }

    /**
     * Logs at error level; values other than 0 and 1 produce no line.
     */
    private void judgeExternalRender(final int externalRenderMode) {
        switch (externalRenderMode) {
            case 0:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::使用系统(软件)方式渲染!");
                break;
            case 1:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::使用GPU(硬件)方式渲染!");
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same pattern for the player kind: 1 is the system player, 2 is the private player,
     * and other values are not logged.
     */
    private void judgeMediaPlayerMode(final int mediaPlayerMode) {
        switch (mediaPlayerMode) {
            case 1:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::使用系统播放器!");
                break;
            case 2:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::使用私有播放器!");
                break;
            default:
                break;
        }
    }

    /**
     * Decode values 0, 1 and 2 each get a line, and any other value is skipped.
     */
    private void judgeVideoDecodeMode(final int videoDecodeMode) {
        switch (videoDecodeMode) {
            case 0:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::解码方式:自动解码!");
                break;
            case 1:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::解码方式:软解!");
                break;
            case 2:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::解码方式:硬解!");
                break;
            default:
                break;
        }
    }

    /**
     * 0 maps to SurfaceView and 1 to TextureView, matching the class comment; other values log
     * nothing.
     */
    private void judgePlayerInterface(final int playerContainer) {
        switch (playerContainer) {
            case 0:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::播放器:SurfaceView!");
                break;
            case 1:
                PlayerLogUtils.error("播放器::" + mPlayerName + "::播放器:TextureView!");
                break;
            default:
                break;
        }
    }

    /**
     * A fluent builder in which each setter returns this so calls can chain. Field defaults apply
     * to any setter that is not called: TextureView container, private player, soft decode,
     * accurate seek on, AudioManager control on, MediaStreamer off and async DNS off.
     */
    public static class Builder {
        /**
         * 用于读取播放器设置
         */
        public Context mContext;
        /**
         * 播放器名称
         */
        public String mPlayerName;
        /**
         * 播放器实际容器 SurfaceView / TextureView
         */
        public int mPlayerContainer = 1;

        /**
         * 播放器的fitType类型
         */
        public int mFitType;
        /**
         * MediaPlayerOptionsBean的mediaPlayerMode参数<br>
         */
        public int mMediaPlayerMode = 2;
        /**
         * MediaPlayerOptionsBean的videoDecodeMode参数<br>
         */
        public int mVideoDecodeMode = 1;
        /**
         * 备份目录
         */
        public String mBackupDir;
        /**
         * HTTP请求代理
         */
        public String mHttpProxy;
        /**
         * 是否加载MediaStreamer，默认关<br>
         */
        public boolean isLoadMediaStreamer = false;
        /**
         * 是否精准seek<br>
         */
        public boolean isAccurateSeek = true;

        /**
         * 是否控制AudioManager<br>
         */
        public boolean isControlAudioManager = true;

        /**
         * 是否启用异步域名解析
         */
        public boolean mEnableAsyncDNSResolver = false;

        /**
         * The context is read only when mediaPlayerMode or videoDecodeMode receives -1, to look up
         * the saved settings.
         */
        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * @see #mPlayerContainer
         */
        public Builder playerContainer(int playerContainer) {
            // -1 falls back to TextureView (1); any other value is kept as given, even one the
            // container log does not recognise.
            if (playerContainer == -1) {
                this.mPlayerContainer = 1;
            } else {
                this.mPlayerContainer = playerContainer;
            }
            return this;
        }

        /**
         * @see #mPlayerName
         */
        public Builder playerName(String playerName) {
            this.mPlayerName = playerName;
            return this;
        }


        /**
         * @see #mFitType
         */
        public Builder fitType(int fitType) {
            // -1 maps to 1, while leaving fitType unset keeps the int default of 0.
            if (fitType == -1) {
                this.mFitType = 1;
            } else {
                this.mFitType = fitType;
            }
            return this;
        }


        /**
         * @see #mMediaPlayerMode
         */
        public Builder mediaPlayerMode(int mediaPlayerMode) {
            if (mediaPlayerMode == -1) {
                // -1 defers to the saved base player type: a saved 1 selects the system player 1,
                // and any other saved value selects the private player 2.
                this.mMediaPlayerMode = SettingConfig.PlayerInfo.getBasePlayerType(mContext) == 1 ? 1
                        : 2;
            } else {
                this.mMediaPlayerMode = mediaPlayerMode;
            }
            return this;
        }

        /**
         * @see #mVideoDecodeMode
         */
        public Builder videoDecodeMode(int videoDecodeMode) {
            if (videoDecodeMode == -1) {
                // -1 reads the saved decode type: a saved 0 becomes hard decode 2 and any other
                // saved value becomes soft decode 1, so a saved 0 never maps to the bean's auto
                // value 0.
                this.mVideoDecodeMode = SettingConfig.PlayerInfo.getVideoDecodeType(mContext) == 0 ? 2
                        : 1;
            } else {
                this.mVideoDecodeMode = videoDecodeMode;
            }
            return this;
        }

        /**
         * @see #mBackupDir
         */
        public Builder backupDir(String backupDir) {
            this.mBackupDir = backupDir;
            return this;
        }

        /**
         * @see #mHttpProxy
         */
        public Builder httpProxy(String httpProxy) {
            this.mHttpProxy = httpProxy;
            return this;
        }

        /**
         * @see #isLoadMediaStreamer
         */
        public Builder loadMediaStreamer(boolean loadMediaStreamer) {
            this.isLoadMediaStreamer = loadMediaStreamer;
            return this;
        }

        /**
         * @see #isAccurateSeek
         */
        public Builder accurateSeek(boolean accurateSeek) {
            this.isAccurateSeek = accurateSeek;
            return this;
        }

        public Builder controlAudioManager(boolean isControlAudio) {
            this.isControlAudioManager = isControlAudio;
            return this;
        }

        public Builder enableAsyncDNSResolver(boolean enableAsyncDNSResolver) {
            this.mEnableAsyncDNSResolver = enableAsyncDNSResolver;
            return this;
        }

        /**
         * 创建PlayerOptions对象
         * @return PlayerOptions对象
         */
        public PlayerOptions build() {
            // Each call builds a new options object with its own bean from the builder's current
            // fields, so one builder can produce several.
            return new PlayerOptions(this);
        }
    }

}
