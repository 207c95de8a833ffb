/*
 * Reads player, ad, playback and polling settings from a preferences file chosen by scene and app
 * id, and returns compiled-in defaults whenever a value is missing or cannot be read. Every getter
 * builds the file name through Constant.getConfigFileName, which uses the mutable static sceneId,
 * so changing sceneId sends all later reads to another file. getAllDefaultConfig asks SettingBase
 * to fetch settings for each configured scene, with the default scene last. The shared
 * time_get_setting stamp and the configured minimum interval throttle that fetch. It then
 * reschedules itself by posting WHAT_GET_SETTING to a lazily created settingHandler after a
 * randomly jittered polling interval, and removeLoopConfig relies on that handler already
 * existing.
 */
package com.mivaro.oneplayer.commonutils.setting;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SettingConfig {
    /**
     * Prefix of every preferences file name; the scene id and app id are appended straight after
     * it with no separator.
     */
    public static final String SETTING_CONFIG_NAME = "one_player_setting_config";
    /**
     * Scene whose settings getAllDefaultConfig fetches on every fetch round, after all other
     * scenes. It is also the file-name part used when sceneId is empty.
     */
    public static final String defaultSceneId = "default.oneplayer";
    /**
     * Mutable and shared by all getters through getConfigFileName. An empty value falls back to
     * defaultSceneId, and reassigning it switches which preferences file every later read uses.
     */
    public static String sceneId = defaultSceneId;
    /**
     * Message code posted to settingHandler with a delay; removeLoopConfig clears queued messages
     * of this code before a new one is posted.
     */
    public static final int WHAT_GET_SETTING = 1;
    /**
     * Wall-clock milliseconds at the end of the last fetch round in getAllDefaultConfig. 0 means
     * no round has run yet in this process, which forces the next call to fetch whatever the
     * minimum interval is.
     */
    public static long time_get_setting = 0;
    /**
     * Created on the first getAllDefaultConfig call, using that call's context, and reused
     * afterwards; it stays null until then, and removeLoopConfig dereferences it.
     */
    public static SettingHandler settingHandler;

    /**
     * Fallback values that the getters pass as the preference default and also return from their
     * catch blocks; durations are in milliseconds.
     */
    public static class Constant {
        /**
         * Not final, unlike most defaults here, so a runtime reassignment changes what
         * getEnableCarrierSdk returns both as the preference default and after a failed read.
         */
        public static boolean DEFAULT_ENABLECARRIERSDK = true;

        /**
         * 15000 ms, declared as a long and not final, so getheartbeatinterval's long cast matches
         * its type and code elsewhere can reassign it.
         */
        public static long DEFAULT_HEARTBEATINTERVAL = 1000 * 15;

        /**
         * 180000 ms, that is three minutes, used by getVideoStuckTimeout.
         */
        public static final long DEFAULT_VIDEOSTUCKTIMEOUT = 180000;

        /**
         * 是否使用新的播放请求接口
         */
        public static final boolean DEFAULT_USENEWPLAY = true;

        /**
         * 是否使用播放该内核
         */
        public static final boolean DEFAULT_USEONEPLAYER = true;

        /**
         * 视频起播超时
         */
        public static final int DEFAULT_VIDEOLOADTIMEOUT = 60 * 1000;

        /**
         * 播放请求超时
         */
        public static final int DEFAULT_PLAYREQTIMEOUT = 5 * 1000;
        /*
            播放请求重试时间(毫秒)
        */
        public static final int DEFAULT_PLAYRETRYTOTALTIMEOUT = 10 * 1000;

        /*
            播放请求重试时间(次)
        */
        public static final int DEFAULT_PLAY_REQ_RETRY_TIMES = 2;

        /**
         * 播放流畅类型
         */
        public static final int DEFAULT_DEFAULTBITSTREAM = 2;

        /**
         * 点播内核缓冲最大时长
         */
        public static final int DEFAULT_VODBUFFERDURATIONMAX = 20 * 1000;

        /**
         * 点播内核缓冲多少就开始播放
         */
        public static final int DEFAULT_VODBUFFERDURATIONSTARTPLAY = 3 * 1000;

        /**
         * 直播内核缓冲最大时长
         */
        public static final int DEFAULT_LIVEBUFFERDURATIONMAX = 3100;

        /**
         * 直播内核缓冲多少就开始播放
         */
        public static final int DEFAULT_LIVEBUFFERDURATIONSTARTPLAY = 3000;

        //设置默认开启
        public static final boolean DEFAULT_WATERMARKENABLE = true;

        /**
         * 默认播放器类型（本地配置下发数据时的索引ID）
         */
        public static final int BASEPLAYERTYPE_OWN_PALYER = 0;
        /**
         * Index values stored under PlayerInfo.SETTING_BASEPLAYERTYPE; getBasePlayerType falls
         * back to 0.
         */
        public static final int BASEPLAYERTYPE_SYSTEM_PALYER = 1;

        /**
         * 解码类型（本地配置下发数据时的索引ID）
         */
        public static final int VIDEODECODETYPE_HARDWARE_DECODE = 0;
        /**
         * getVideoDecodeType falls back to 1, this software value, not to the hardware value 0.
         */
        public static final int VIDEODECODETYPE_SOFTWARE_DECODE = 1;

        /**
         * 支持的码率
         */
        public static final String DEFAULT_ALLOWFT = "0,1,2,3,4";

        /**
         * 是否强制使用http协议连接
         */
        public static final boolean DEFAULT_FORCEHTTPURL = true;

        /**
         * 是否启动广告加载
         */
        public static final boolean DEFAULT_ADENABLED = true;

        /**
         * 广告超时时间
         */
        public static final int DEFAULT_ADLOADTIMEOUT = 6 * 1000;

        /**
         * 是否强制无缝码率切换
         */
        public static final boolean DEFAULT_FORCESEAMLESSBITSTREAMCHANGE = false;

        /**
         * 使用无缝码率切换
         */
        public static final boolean DEFAULT_USESEAMLESSBITSTREAMCHANGE = false;
        /**
         * 无缝码率切换 切换码率超时时间
         */
        public static final int DEFAULT_SEAMLESSBITSTREAMCHANGETIMEOUT = 30 * 1000;

        /**
         * Empty, so getNewPlayHosts returns an empty string when no hosts are stored.
         */
        public static final String DEFAULT_NEWPLAYHOSTS = "";
        /**
         * A JSON array kept as text; getOldPlayHosts returns it as a raw string and does no
         * parsing.
         */
        public static final String DEFAULT_OLDPLAYHOSTS = "[\"play.api.video.example\", \"play.api.webcdn.video.example\"]";

        //是否启用playapi 获取播放链接
        public static final boolean DEFAULT_APIMODEENABLED = false;

        public static final boolean DEFAULT_HTTPSPLAY = false;

        /**
         * 广告最大缓冲量
         */
        public static final int DEFAULT_ADPRELOAD_MAXCACHESIZE = 100;
        /**
         * 应用启动第一次预加载广告的时间间隔
         */
        public static final int DEFAULT_ADPRELOAD_TIMEINTERVALAFTERLAUNCH = 30 * 1000;
        /**
         * 前广告完成后，剩余播放日志上报的超时时间
         */
        public static final int DEFAULT_PARALLELIZEDADTIMEOUTAFTERPLAY = 2500;
        /**
         * 广告并行播放请求接口
         */
        public static final boolean DEFAULT_PARALLELIZEDPLAYADREQ = false;

        /**
         * 最大卡顿次数
         */
        public static final int DEFAULT_MAXSTUCKTIMES = 3;
        /**
         * 最大连续卡顿时长
         */
        public static final int DEFAULT_STUCKLONGESTTIME = 5 * 1000;
        /**
         * 最大多于内容播放时长
         */
        public static final int DEFAULT_MAXSINGLEPIECEADDITIONALPLAYTIME = 5 * 1000;
        /**
         * xkx请求超时时间
         */
        public static final int DEFAULT_XKXREQUESTTIMEOUT = 500;
        /**
         * 默认配置拉取频率
         */
        public static long DEFAULT_CONFIGUREREQUESTPOLLINGINTERVAL = 300000;
        /**
         * 默认配置拉点最短时长
         */
        public static long DEFAULT_CONFIGUREREQUESTMINIMUMINTERVAL = 60000;
        /**
         * 本地配置轮询过程中发起播放，超过该时间还未获取到配置，则播停
         */
        public static long DEFAULT_CONFIGUREREQUESTSTARTPLAYTIMEOUT = 20000;

        /**
         * Builds the file name by plain concatenation: with sceneId "default.oneplayer" and app id
         * A, the result is "one_player_setting_config" followed directly by "default.oneplayer"
         * and then A. It runs on every read, so the name always reflects the current sceneId and
         * app id.
         */
        public static String getConfigFileName() {
            return SETTING_CONFIG_NAME
                    + (TextUtils.isEmpty(SettingConfig.sceneId)?defaultSceneId:SettingConfig.sceneId)
                    + GlobalConfig.getAppid();
        }
    }

    /**
     * 功能具体的键名。视频云可以根据播放的过程先后关系简单地进行分类
     */
    public static class PlayProcess {

        /**
         * Key names in these nested classes are public and not final, so they are shared mutable
         * strings; each getter reads the field at call time.
         */
        public static String SETTING__PLAYPROCESS_ENABLECARRIERSDK = "setting_enablecarriersdk";
        public static String SETTING_PLAYPROCESS_PARALLELIZEDADTIMEOUTAFTERPLAY = "setting_parallelizedadtimeoutafterplay";
        public static String SETTING_PLAYPROCESS_PARALLELIZEDPLAYADREQ = "setting_parallelizedplayadreq";


        /**
         * 获取是否允许调用运营商sdk
         *
         * @param context
         * @return
         */
        public static boolean getEnableCarrierSdk(Context context) {
            // Same pattern as every getter here: read the key from the current scene file with the
            // constant as default, cast the result, and return the constant if the read throws. A
            // null stored value or one of another type fails the cast or unboxing, which also
            // lands in the catch.
            try {
                return (boolean) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING__PLAYPROCESS_ENABLECARRIERSDK, Constant.DEFAULT_ENABLECARRIERSDK));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_ENABLECARRIERSDK;
        }

        /**
         * 获取前广告播放完成后，播放日志上报的等待时长
         *
         * @param context
         * @return
         */
        public static int getParallelizedAdTimeoutAfterPlay(Context context) {
            // The int cast needs an Integer to be stored; a value saved as a Long or a String
            // triggers the catch and yields the 2500 ms default.
            try {
                return (int) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_PLAYPROCESS_PARALLELIZEDADTIMEOUTAFTERPLAY, Constant.DEFAULT_PARALLELIZEDADTIMEOUTAFTERPLAY);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_PARALLELIZEDADTIMEOUTAFTERPLAY;
        }

        /**
         * 获取是否前广告 正片点播 并行
         */
        public static boolean getParallelizedPlayAdReq(Context context) {
            // Returns false, the constant default, when nothing usable is stored under the key.
            try {
                return (boolean) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_PLAYPROCESS_PARALLELIZEDPLAYADREQ, Constant.DEFAULT_PARALLELIZEDPLAYADREQ);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_PARALLELIZEDPLAYADREQ;
        }
    }

    /**
     * Holds only the heartbeat interval setting.
     */
    public static class Static {
        public static String SETTING_HEARTBEATINTERVAL = "setting_heartbeatinterval";

        /**
         * 获取心跳上报间隔
         *
         * @param context
         * @return
         */
        public static long getheartbeatinterval(Context context) {
            try {
                // The long cast needs a Long to be stored; an Integer stored under this key throws
                // on the cast, and the method then returns the 15000 ms default.
                return (long) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_HEARTBEATINTERVAL, Constant.DEFAULT_HEARTBEATINTERVAL));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_HEARTBEATINTERVAL;
        }
    }

    /**
     * 播放视频相关
     */
    public static class PlayInfo {
        // 播放流畅类型
        public static String SETTING_DEFAULTBITSTREAM = "setting_defaultbitstream";
        // 使用新的播放请求接口
        public static String SETTING_USENEWPLAY = "setting_usenewplay";
        // 播放请求超时
        public static String SETTING_PLAYREQTIMEOUT = "setting_playreqtimeout";
        // 播放请求重试时间(毫秒)
        public static String SETTING_PLAYRETRYTOTALTIMEOUT = "setting_playretrytotaltimeout";
        // 播放请求重试次数
        public static String SETTING_PLAY_REQ_RETRY_TIMES = "setting_playreqretrytimes";

        /**
         * Holds a comma-separated string that getAllowFt returns unparsed.
         */
        public static String SETTING_ALLOWFT = "setting_allowft";

        /**
         * Has no entry in Constant; getAllowRtmp hard-codes true as its default.
         */
        public static String SETTING_ALLOWRTMP = "setting_allowrtmp";

        public static String SETTING_NEWPLAYHOSTS = "setting_newplayhosts";

        public static String SETTING_OLDPLAYHOSTS = "setting_oldplayhosts";

        /**
         * Read by getHttpsPlay, whose default is DEFAULT_HTTPSPLAY, false.
         */
        public static String SETTING_HTTPSPLAY = "setting_httpsplay";

        public static boolean getUseNewPlay(Context context) {
            try {
                return (boolean) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_USENEWPLAY, Constant.DEFAULT_USENEWPLAY);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_USENEWPLAY;
        }

        public static int getPlayReqTimeout(Context context) {
            try {
                // Milliseconds; the default is 5000.
                return (int) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_PLAYREQTIMEOUT, Constant.DEFAULT_PLAYREQTIMEOUT);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_PLAYREQTIMEOUT;
        }

        public static int getPlayRetryTotalTimeout(Context context) {
            try {
                // Total retry window in milliseconds, 10000 by default, kept separate from the
                // per-request timeout above.
                return (int) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_PLAYRETRYTOTALTIMEOUT, Constant.DEFAULT_PLAYRETRYTOTALTIMEOUT);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_PLAYRETRYTOTALTIMEOUT;
        }

        public static int getPlayReqRetryTimes(Context context) {
            try {
                // A count, not a duration; the default is 2.
                return (int) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_PLAY_REQ_RETRY_TIMES, Constant.DEFAULT_PLAY_REQ_RETRY_TIMES);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_PLAY_REQ_RETRY_TIMES;
        }

        /**
         * 获取默认流畅类型
         *
         * @param context
         * @return
         */
        public static int getDefaultBitStream(Context context) {
            try {
                // Falls back to 2 when the key is missing or unreadable.
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_DEFAULTBITSTREAM, Constant.DEFAULT_DEFAULTBITSTREAM));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_DEFAULTBITSTREAM;
        }

        /**
         *
         * @param context
         * @return 支持的码率，默认为"0,1,2,3,4"
         */
        public static String getAllowFt(Context context) {
            try {
                // Returns the stored string unchanged, for example "0,1,2,3,4" by default; a
                // stored value that is not a String fails the cast and yields that default.
                return (String) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_ALLOWFT, Constant.DEFAULT_ALLOWFT);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_ALLOWFT;
        }

        /**
         * get allow rtmp 协议配置
         *
         * @param context
         * @return
         */
        public static boolean getAllowRtmp(Context context) {
            try {
                // Uses the literal true both as the preference default and after a failed read,
                // since Constant holds no entry for this setting.
                return (boolean) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_ALLOWRTMP, true));
            } catch (Exception e) {
            }
            return true;
        }

        /**
         * 获取默认配置的播放请求host
         */
        public static String getNewPlayHosts(Context context) {
            // Starts as the empty default, so a failed read also returns an empty string. Callers
            // get "" both when nothing is configured and when the read fails.
            String config = "";
            try {
                config = (String) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_NEWPLAYHOSTS, Constant.DEFAULT_NEWPLAYHOSTS);
            } catch (Exception e) {
            }
            return config;
        }

        // 获取旧版播放请求host
        public static String getOldPlayHosts(Context context) {
            // Initialised to the default so that a thrown read leaves it intact. The value read,
            // or the exception, is logged through LogUtils.error on both paths.
            String host = Constant.DEFAULT_OLDPLAYHOSTS;
            try {
                host = (String) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_OLDPLAYHOSTS, Constant.DEFAULT_OLDPLAYHOSTS);
                LogUtils.error("setting getOldPlayHosts host:" + host);
            } catch (Exception e) {
                LogUtils.error("setting getOldPlayHosts Exception:" + e);
            }
            return host;
        }

        /**
         * 获取是否使用https
         */
        public static boolean getHttpsPlay(Context context) {
            try {
                // Returns false unless a Boolean true is stored.
                return (boolean) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_HTTPSPLAY, Constant.DEFAULT_HTTPSPLAY);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_HTTPSPLAY;
        }
    }


    /**
     * 播放器相关
     */
    public static class PlayerInfo {
        // 水印
        public static String SETTING_WATERMARKENABLE = "watermarkenabled";
        // 视频起播超时
        public static String SETTING_VIDEOLOADTIMEOUT = "setting_videoloadtimeout";
        // 视频播放器类型
        public static String SETTING_BASEPLAYERTYPE = "setting_baseplayertype";
        // 视频播放器解码类型
        public static String SETTING_VIDEODECODETYPE = "setting_videodecodetype";
        // 内核播放类型
        public static String SETTING_USEONEPLAYER = "setting_useoneplayer";

        /**
         * Key read by forceHttpUrl, whose default is true.
         */
        public static String SETTING_FORCEHTTPURL = "setting_forcehttpurl";

        // 视频播放过程卡顿超时
        public static String SETTING_VIDEOSTUCKTIMEOUT = "setting_videostucktimeout";


        /**
         * Separate key from SETTING_USESEAMLESSBITSTREAMCHANGE below; each has its own getter, and
         * both default to false.
         */
        public static String SETTING_FORCESEAMLESSBITSTREAMCHANGE = "setting_forceseamlessbitstreamchange";

        public static String SETTING_USESEAMLESSBITSTREAMCHANGE = "setting_useseamlessbitstreamchange";

        /**
         * Read by getSeamlessBitStreamchangetimeout; the default is 30000 ms.
         */
        public static String SETTING_SEAMLESSBITSTREAMCHANGETIMEOUT = "setting_seamlessbitstreamchangetimeout";

        //点播内核缓冲最大时长
        public static String SETTING_VODBUFFERDURATIONMAX = "setting_vodbufferdurationmax";

        //点播内核缓冲多少就开始播放
        public static String SETTING_VODBUFFERDURATIONSTARTPLAY = "setting_vodbufferdurationstartplay";

        //直播内核缓冲最大时长
        public static String SETTING_LIVEBUFFERDURATIONMAX = "setting_livebufferdurationmax";

        //直播内核缓冲多少就开始播放
        public static String SETTING_LIVEBUFFERDURATIONSTARTPLAY = "setting_livebufferdurationstartplay";

        /**
         * Key read by getApiModeEnable, whose default is false.
         */
        public static String SETTING_APIMODEENABLED = "setting_apimodeenabled";

        /**
         * 是否启用playapi 获取播放链接
         */
        public static boolean getApiModeEnable(Context context) {
            try {
                return (boolean) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_APIMODEENABLED, Constant.DEFAULT_APIMODEENABLED);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_APIMODEENABLED;
        }

        /**
         * 是否打开水印
         */
        public static boolean getWaterMarkEnable(Context context) {
            try {
                // The key string here, "watermarkenabled", has no "setting_" prefix, unlike the
                // other keys; stored data must use that exact string.
                return (boolean) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_WATERMARKENABLE, Constant.DEFAULT_WATERMARKENABLE));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_WATERMARKENABLE;
        }

        /**
         * 获取视频loading 起播时间
         *
         * @param context
         * @return
         */
        public static int getVideoloadtimeout(Context context) {
            try {
                // Milliseconds; the default is 60000.
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_VIDEOLOADTIMEOUT, Constant.DEFAULT_VIDEOLOADTIMEOUT));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_VIDEOLOADTIMEOUT;
        }

        /**
         * 获取直播内核缓冲多少就开始播放 默认为3000ms
         */
        public static int getLiveBufferDurationStartPlay(Context context) {
            try {
                // The live start threshold and the live maximum are read independently; their
                // defaults are 3000 ms and 3100 ms.
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_LIVEBUFFERDURATIONSTARTPLAY, Constant.DEFAULT_LIVEBUFFERDURATIONSTARTPLAY));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_LIVEBUFFERDURATIONSTARTPLAY;
        }

        /**
         * 获取直播内核缓冲最大时长 默认为3100ms
         */
        public static int getLiveBufferDurationMax(Context context) {
            try {
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_LIVEBUFFERDURATIONMAX, Constant.DEFAULT_LIVEBUFFERDURATIONMAX));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_LIVEBUFFERDURATIONMAX;
        }

        /**
         * 获取点播内核缓冲多少就开始播放 默认为3000ms
         */
        public static int getVodBufferDurationStartPlay(Context context) {
            try {
                // The VOD defaults are a 3000 ms start threshold and a 20000 ms maximum, each read
                // on its own.
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_VODBUFFERDURATIONSTARTPLAY, Constant.DEFAULT_VODBUFFERDURATIONSTARTPLAY));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_VODBUFFERDURATIONSTARTPLAY;
        }

        /**
         * 获取点播内核缓冲最大时长 默认为20000ms
         */
        public static int getVodBufferDurationMax(Context context) {
            try {
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_VODBUFFERDURATIONMAX, Constant.DEFAULT_VODBUFFERDURATIONMAX));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_VODBUFFERDURATIONMAX;
        }

        /**
         * 获取播放器类型 自有播放器 or MediaPlayer 默认为自有播放器
         */
        public static int getBasePlayerType(Context context) {
            try {
                // Returns 0, the own-player index, unless another int is stored; any stored int,
                // including values other than 0 and 1, is returned unchanged.
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_BASEPLAYERTYPE, Constant.BASEPLAYERTYPE_OWN_PALYER));
            } catch (Exception e) {
            }
            return Constant.BASEPLAYERTYPE_OWN_PALYER;
        }

        /**
         * 取出播放器类型
         *
         * @param context
         */
        public static boolean getDefaultPlayersdk(Context context) {
            try {
                // Reads a boolean under SETTING_USEONEPLAYER, a separate key from the int under
                // SETTING_BASEPLAYERTYPE; it defaults to true.
                return (boolean) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_USEONEPLAYER, Constant.DEFAULT_USEONEPLAYER));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_USEONEPLAYER;
        }

        /**
         * 获取解码类型 硬解 or 软解 默认为软解
         */
        public static int getVideoDecodeType(Context context) {
            try {
                // Falls back to 1, the software decode index, both as the preference default and
                // after a failed read.
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_VIDEODECODETYPE, Constant.VIDEODECODETYPE_SOFTWARE_DECODE));
            } catch (Exception e) {

            }
            return Constant.VIDEODECODETYPE_SOFTWARE_DECODE;
        }

        public static long getVideoStuckTimeout(Context context) {
            try {
                // DEFAULT_VIDEOSTUCKTIMEOUT is a long, so the default handed to the read has the
                // type the long cast expects.
                return (long)PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_VIDEOSTUCKTIMEOUT, Constant.DEFAULT_VIDEOSTUCKTIMEOUT);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_VIDEOSTUCKTIMEOUT;
        }

        /**
         * 获取是否允许强制使用http 请求播放
         *
         * @param context
         * @return
         */
        public static boolean forceHttpUrl(Context context) {
            try {
                // Defaults to true, so this flag is on unless the stored config turns it off.
                return (boolean) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_FORCEHTTPURL, Constant.DEFAULT_FORCEHTTPURL));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_FORCEHTTPURL;
        }

        /**
         * 是否强制使用无缝码率切换
         */
        public static boolean getForceSeamlessBitStreamChange(Context context) {
            try {
                // Defaults to false; it is read independently of the "use" flag below.
                return (boolean) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_FORCESEAMLESSBITSTREAMCHANGE, Constant.DEFAULT_FORCESEAMLESSBITSTREAMCHANGE));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_FORCESEAMLESSBITSTREAMCHANGE;
        }

        /**
         * 是否使用无缝码率切换
         */
        public static boolean getSettingUseseamlessbitstreamchange(Context context) {
            try {
                return (boolean) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_USESEAMLESSBITSTREAMCHANGE, Constant.DEFAULT_USESEAMLESSBITSTREAMCHANGE));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_USESEAMLESSBITSTREAMCHANGE;
        }

        /**
         * 获取无缝码率切换超时时间
         */
        public static int getSeamlessBitStreamchangetimeout(Context context) {
            try {
                // Milliseconds; the default is 30000.
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_SEAMLESSBITSTREAMCHANGETIMEOUT, Constant.DEFAULT_SEAMLESSBITSTREAMCHANGETIMEOUT));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_SEAMLESSBITSTREAMCHANGETIMEOUT;
        }
    }

    /**
     * 广告相关
     */
    public static class AdInfo {
        //广告多流
        public static String SETTING_AD_MULTI_STREAM = "setting_ad_multi_stream";
        //广告最大缓冲量的名字
        public static String SETTING_ADPRELOAD_MAXCACHESIZE = "setting_maxpreloadcachesize";
        //预加载时机
        public static String SETTING_ADPRELOAD_TIMEINTERVALAFTERLAUNCH = "setting_preloadtimeintervalafterlaunch";

        public static String SETTING_ADLOADTIMEOUT = "setting_adloadtimeout";

        public static String SETTING_ADENABLED = "setting_adenabled";

        /**
         * The exact key strings, including their mixed case, must match how the values were
         * stored.
         */
        public static String SETTING_MAXSTUCKTIMES = "setting_maxStuckTimes";
        public static String SETTING_STUCKLONGESTTIME = "setting_stucklongesttime";
        public static String SETTING_MAXSINGLEPIECEADDITIONALPLAYTIME = "setting_maxSinglePieceAdditionalPlayTime";
        public static String SETTING_XKXREQUESTTIMEOUT = "setting_xkxrequesttimeout";

        /**
         * 获取相关的ft 所对应的码率
         * @param context
         * @param ft
         * @return
         */
        public static int  getADBitrateByFt(Context context, int ft){
            // Returned when the setting is absent, empty or unparsable, or lacks an entry for ft.
            int tempBitrate = 360;
            String admultistream = "";
            try {
                // The empty-string default makes a missing key skip parsing entirely.
                admultistream = (String) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_AD_MULTI_STREAM, ""));
            } catch (Exception e) { }
            if (!TextUtils.isEmpty(admultistream)) {
                try {
                    JSONObject jsonObjectAdmultistream = new JSONObject(admultistream);
                    // Accepts two layouts: a wrapped {"admultistream":{"2":800}} or a flat
                    // {"2":800}. For ft 2, both return 800.
                    if(jsonObjectAdmultistream.has("admultistream")){
                        // If the "admultistream" value is not an object, getJSONObject throws and
                        // the catch keeps 360.
                        JSONObject jsonObjectMultistream = jsonObjectAdmultistream.getJSONObject("admultistream");
                        String keyString = Integer.toString(ft);
                        if(jsonObjectMultistream.has(keyString)){
                            // org.json getInt also converts a numeric string such as "800"; a
                            // non-numeric value throws and keeps 360.
                            tempBitrate = jsonObjectMultistream.getInt(keyString);
                        }
                    }else {
                        String keyString = Integer.toString(ft);
                        if(jsonObjectAdmultistream.has(keyString)){
                            tempBitrate = jsonObjectAdmultistream.getInt(keyString);
                        }
                    }
                } catch (Exception e) { }
            }
            return tempBitrate;
        }


        /**
         * 读取广告缓存的最大大小
         */
        public static int getAdPreloadMaxCacheSize(Context context) {
            try {
                // The default is 100.
                return (int) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_ADPRELOAD_MAXCACHESIZE, Constant.DEFAULT_ADPRELOAD_MAXCACHESIZE);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_ADPRELOAD_MAXCACHESIZE;
        }

        /**
         * 读取应用启动后，第一次开始预加载广告的时间间隔配置值
         */
        public static int getAdPreloadTimeIntervalAfterLaunch(Context context) {
            try {
                // Milliseconds; the default is 30000.
                return (int) PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_ADPRELOAD_TIMEINTERVALAFTERLAUNCH, Constant.DEFAULT_ADPRELOAD_TIMEINTERVALAFTERLAUNCH);
            } catch (Exception e) {
            }
            return Constant.DEFAULT_ADPRELOAD_TIMEINTERVALAFTERLAUNCH;
        }

        /**
         * 获取广告是否启用
         *
         * @param context
         * @return
         */
        public static boolean isAdEnabled(Context context) {
            try {
                // Defaults to true when nothing usable is stored.
                return (boolean) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_ADENABLED, Constant.DEFAULT_ADENABLED));
            } catch (Exception e) {
            }
            return Constant.DEFAULT_ADENABLED;
        }

        /**
         * 获取广告的超时时间
         *
         * @param context
         * @return
         */
        public static int getAdLoadTimeout(Context context) {
            try {
                // Milliseconds; the default is 6000.
                return (int) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_ADLOADTIMEOUT, Constant.DEFAULT_ADLOADTIMEOUT));
            } catch (Exception e) {

            }
            return Constant.DEFAULT_ADLOADTIMEOUT;
        }

        /**
         * 获取卡顿的最大次数
         */
        public static int getMaxStuckTimes(Context context){
            try{
                // A count; the default is 3.
                return (int)PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_MAXSTUCKTIMES, Constant.DEFAULT_MAXSTUCKTIMES);
            } catch (Exception e){}
            return Constant.DEFAULT_MAXSTUCKTIMES;
        }
        /**
         * 获取最长连续卡顿时长
         */
        public static int getStuckLongestTime(Context context){
            try{
                // Milliseconds; the default is 5000.
                return (int)PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_STUCKLONGESTTIME, Constant.DEFAULT_STUCKLONGESTTIME);
            } catch (Exception e){}
            return Constant.DEFAULT_STUCKLONGESTTIME;
        }
        /**
         * 获取可多于内容播放时间
         */
        public static int getMaxSinglePieceAdditionalPlayTime(Context context){
            try{
                // Milliseconds; the default is 5000.
                return (int)PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_MAXSINGLEPIECEADDITIONALPLAYTIME, Constant.DEFAULT_MAXSINGLEPIECEADDITIONALPLAYTIME);
            } catch (Exception e){}
            return Constant.DEFAULT_MAXSINGLEPIECEADDITIONALPLAYTIME;
        }

        /**
         * 获取 xkx request timeout.
         */
        public static int getXKXRequestTimeout(Context context){
            try{
                // Builds the same file name as Constant.getConfigFileName, written inline, so it
                // follows sceneId and the app id the same way; the default is 500.
                return (int)PreferencesUtils.getPreference(context, SETTING_CONFIG_NAME + (TextUtils.isEmpty(SettingConfig.sceneId)?defaultSceneId:SettingConfig.sceneId) + GlobalConfig.getAppid(), SETTING_XKXREQUESTTIMEOUT, Constant.DEFAULT_XKXREQUESTTIMEOUT);
            } catch (Exception e){}
            return Constant.DEFAULT_XKXREQUESTTIMEOUT;
        }
    }

    public static class ConfigLoop {
        /**
         * Polling keys whose values are stored as Longs; the long casts in the getters below need
         * that type.
         */
        public static String SETTING_CONFIGUREREQUESTPOLLINGINTERVAL = "setting_configureRequestPollingInterval";
        public static String SETTING_CONFIGUREREQUESTMINIMUMINTERVAL = "setting_configureRequestMinimumInterval";
        public static String SETTING_CONFIGUREREQUESTSTARTPLAYTIMEOUT = "setting_configureRequestStartPlayTimeout";

        /**
         * 获取多少时间拉取一次配置
         */
        public static long getConfigInterval(Context context) {
            // Adds a random offset so that repeated polls do not land at fixed times.
            long suijishu;
            // (int)(Math.random()*10) yields 0 to 9, and only 6 to 9 pass, so the offset is added
            // in 4 of 10 cases and subtracted otherwise.
            if (((int) (Math.random() * 10)) > 5) {
                // The magnitude runs from 0 to 59999 ms after truncation. With the 300000 ms
                // default, the result lies between 240001 and 359999 ms.
                suijishu = (int) ((Math.random() * 60) * 1000);
            } else {
                suijishu = 0 - (int) ((Math.random() * 60) * 1000);
            }
            try {
                long interval = (long) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_CONFIGUREREQUESTPOLLINGINTERVAL, Constant.DEFAULT_CONFIGUREREQUESTPOLLINGINTERVAL));
                // A stored interval gets the same jitter; if the stored value is under 60000 ms,
                // the sum can be zero or negative.
                return interval + suijishu;
            } catch (Exception e) { }
            // The fallback path is jittered as well, so both paths vary by up to about a minute
            // either way.
            return Constant.DEFAULT_CONFIGUREREQUESTPOLLINGINTERVAL + suijishu;
        }

        /**
         * 获取配置拉取最短时长
         */
        public static long getConfigMiniInterval(Context context) {
            try {
                // getAllDefaultConfig uses this value to decide whether enough time has passed to
                // fetch again; the default is 60000 ms.
                return (long) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_CONFIGUREREQUESTMINIMUMINTERVAL, Constant.DEFAULT_CONFIGUREREQUESTMINIMUMINTERVAL));
            } catch (Exception e) { }
            return Constant.DEFAULT_CONFIGUREREQUESTMINIMUMINTERVAL;
        }

        /**
         * 获取多少时间没有返回配置播停
         */
        public static long getConfigStartPlayTimeout(Context context) {
            try {
                // Milliseconds; the default is 20000.
                return (long) (PreferencesUtils.getPreference(context, Constant.getConfigFileName(), SETTING_CONFIGUREREQUESTSTARTPLAYTIMEOUT, Constant.DEFAULT_CONFIGUREREQUESTSTARTPLAYTIMEOUT));
            } catch (Exception e) { }
            return Constant.DEFAULT_CONFIGUREREQUESTSTARTPLAYTIMEOUT;
        }
    }

    /**
     * Runs one fetch round when the throttle allows it, then always reschedules the next poll. The
     * handler is therefore created, and a WHAT_GET_SETTING message queued, even when the fetch
     * itself is skipped.
     */
    public static void getAllDefaultConfig(Context context) {
        // Reads the minimum interval once for this log line; the check below reads it again from
        // the current scene file.
        LogUtils.debug((new StringBuilder()).append("setting getAllDefaultConfig start-------------------->>>>>> time_get_setting:").append(time_get_setting).append(",MiniInterval:").append(ConfigLoop.getConfigMiniInterval(context)).toString());
        // Example: minimum 60000 ms and the last round at time T. A call at T+30000 skips fetching
        // but still reschedules; a call at T+70000 fetches.
        if (time_get_setting == 0 || (System.currentTimeMillis() - time_get_setting) > ConfigLoop.getConfigMiniInterval(context)) {
            // The scene list comes from GlobalConfig; it may be null or empty, in which case only
            // the default scene is fetched.
            ArrayList<String> sceneIds = GlobalConfig.getScenes();
            LogUtils.error(new StringBuilder().append("setting getAllDefaultConfig").append(sceneIds == null ? "" : sceneIds.toString()).toString());
            // One SettingBase instance serves every scene fetched in this round.
            SettingBase settingBase = new SettingBase();
            if (sceneIds != null && sceneIds.size() > 0) {
                for (String sid : sceneIds) {
                    // Empty scene ids are logged and skipped so that no fetch runs with an empty
                    // id.
                    if (TextUtils.isEmpty(sid)) {
                        LogUtils.error((new StringBuilder()).append("setting getAllDefaultConfig sid == null:").append(sid).toString());
                        continue;
                    }
                    // The default scene is skipped here because it is fetched unconditionally
                    // after the loop; fetching it here too would run it twice.
                    if (sid.equals(defaultSceneId)) {
                        LogUtils.error("setting getAllDefaultConfig sid ==default.oneplayer");
                        continue;
                    }
                    settingBase.getSettingData(context, sid);
                }
            }
            // Runs after all other scenes, on every fetch round.
            settingBase.getSettingData(context, defaultSceneId);
            // Stamped after the fetch calls return, whatever their outcome, which restarts the
            // minimum-interval window.
            time_get_setting = System.currentTimeMillis();
        }
        // Lazy creation uses the context of the first call; later calls reuse that handler.
        if (settingHandler == null) {
            LogUtils.error("setting getAllDefaultConfig SettingConfig new settingHandler");
            settingHandler = new SettingHandler(context);
        }
        // Clears any queued poll first so that repeated calls do not stack up WHAT_GET_SETTING
        // messages; this must come after the handler exists.
        removeLoopConfig();
        // Drawn fresh on each call, so every reschedule gets a new random offset.
        long interval = ConfigLoop.getConfigInterval(context);
        LogUtils.debug((new StringBuilder()).append("setting getAllDefaultConfig sendEmptyMessageDelayed:").append(interval).toString());
        // Posts the next poll; what the handler does with WHAT_GET_SETTING is defined in
        // SettingHandler.
        settingHandler.sendEmptyMessageDelayed(WHAT_GET_SETTING, interval);
    }

    /**
     * Needs settingHandler to be non-null; getAllDefaultConfig creates it before calling here.
     */
    public static void removeLoopConfig() {
        // removeMessages removes every queued message with this code, not just one.
        if (settingHandler.hasMessages(WHAT_GET_SETTING)) {
            LogUtils.debug("setting getAllDefaultConfig removeLoopConfig  removeMessages");
            settingHandler.removeMessages(WHAT_GET_SETTING);
        }
    }

    /**
     * Creates a new SettingBase on each call and passes requestType through unchanged. It does not
     * touch time_get_setting or the polling schedule.
     */
    public static void updateConfig(Context context, String requestType) {
        SettingBase settingBase = new SettingBase();
        settingBase.updateData(context, requestType);
    }
}
