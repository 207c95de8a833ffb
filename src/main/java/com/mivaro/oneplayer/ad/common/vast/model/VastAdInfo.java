/*
 * Models one parsed video ad as a tree of serializable objects. A top-level VastAdInfo points to
 * an InLine and/or a Wrapper, and each of those holds Creatives. A Creative's Linear lists media
 * files, tracking events, click-through and click-tracking URLs, and creative extensions. Most
 * nodes have private constructors and are assembled by a nested Builder, which creates its target
 * once and writes each setter's argument straight into it, so all setter calls must finish before
 * the result is handed on. Backup and third-party ads are themselves VastAdInfo objects, reached
 * through backupAd, thirdAdInfo and Extension.backupAdList, so the tree can nest ads inside ads.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

import android.text.TextUtils;

import com.mivaro.oneplayer.utils.DateUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level ad record. Its fields are public and have no checks, so any code holding a reference
 * can read or overwrite them directly. Many of its fields, such as mute, owner, macros, deepLink,
 * endDate and webViewType, have a same-named counterpart in CreativeExtension, but nothing in this
 * class copies values from one to the other.
 */
public class VastAdInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances be read back after compatible class
     * changes. Changing this number makes previously serialized ads fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 2536029832140939021L;
    /**
     * This string is exactly the name of the noAdReturnNoticeUrl field declared below. Nothing in
     * this class reads the constant itself.
     */
    public static final String AD_NO_RETURN_EVENT = "noAdReturnNoticeUrl";
    public static final String HUYU = "vas";

    public String id;
    public String webViewType;
    /**
     * Held as an int, while Linear.skipOffset is a String. Nothing in this class converts between
     * the two, so whoever builds the ad must fill each one separately.
     */
    public int skipOffset;

    /**
     * Builder.setOrder stores any int without checking it against the AdOrder values 1 and 2.
     * Until it is set, the value is 0, which matches neither.
     */
    public int order;

    public String sequence;
    //wrapper（第三方）
    public InLine.Creative.Linear.Wrapper wrapper;
    //inLine (策略)
    public InLine inLine;
    //广告时长
    public int duration;
    /**
     * A single MediaFile reference kept apart from the mediaFiles lists inside the creatives.
     * Nothing in this class chooses it or keeps it in step with those lists.
     */
    public InLine.Creative.Linear.MediaFile currentMediaFile;
    // UI隐藏标志
    public int adUi;
    //是否静音
    public boolean mute;
    public InLine.Creative.Companion companion;
    // 天气 新闻返回次数
    public int ignoreAdvert;
    // 帖片广告类型 静帖 动帖
    public String middleAdStyle;
    // 是否是第三方广告创意；
    public boolean isTencent;
    //是否是oral广告
    public boolean isOral;
    //是否是内嵌广告
    public boolean isXKX;
    //是否是指定打开的游戏DeepLink广告
    public String deepLink;
    // 广告投放平台（取自CreativeExtension）
    public int owner;

    /**
     * Declared as the concrete ArrayList type, the same as CreativeExtension.macros, so a list can
     * be assigned from one to the other without conversion. It stays null until assigned.
     */
    public ArrayList<InLine.Creative.Linear.CreativeExtension.Macro> macros;

    public String noAdReturnNoticeUrl;
    /**
     * Kept as raw text. No parsing or date comparison happens in this class.
     */
    public String endDate;
//    5第三方sdk的id(handparam)
//    6第三方sdk类型(自定义type字段）
//    8第三方sdk返回素材内容(extension）
//    7暂无(middleAstyle字段)-->7是广告类型;
    public static final String PP_AD_PLATFORM = "32";
    public String sdkName;//  pp架构第三方广告解析用
    public String sdkPositionId;//  pp架构第三方广告解析用(handParam)
    public String sdkMonitor;//  pp架构第三方广告解析用(CreativeExtension标签属性)

    // 备用的广告
    public VastAdInfo backupAd;
    // 第三方广告信息
    public VastAdInfo thirdAdInfo;

    /**
     * Unlike the list fields of the nested nodes, these four lists start out as empty ArrayLists.
     * Callers can therefore add to them without a null check, unless some code assigns null. They
     * are independent of the tracking, click and impression lists inside inLine or wrapper.
     */
    public List<InLine.Creative.Linear.TrackingEvent> trackingEvents = new ArrayList<>();
    public List<InLine.Creative.Linear.ClickThrough> videoClicks = new ArrayList<>();
    public List<InLine.Creative.Linear.ClickTracking> clickTrackings = new ArrayList<>();
    public List<String> impressions = new ArrayList<>();

    /**
     * volatile makes each write to these flags visible to other threads at once. A read followed
     * by a write on the same flag is still two separate steps, not one atomic step.
     */
    public volatile boolean isShow = false; //跟飘窗视屏是否正常展现展示
    public volatile boolean isShowSuccess = false;//跟飘窗视屏是否展现成功
    public volatile boolean isFileDownSuc = false;//是否本地文件存储好
    public volatile boolean isSendStartMonitor = false;//是否start逻辑已经执行
    /**
     * Stays null until a path is assigned. In this class it is set independently of isFileDownSuc,
     * so a reader should check both before using the file.
     */
    public volatile String localPath = null;//本地文件存储的路径
    /**
     * Defaults to 0, which equals PlayMode.UNKNOW. PlayMode's other values are IMAGE = 1 and VIDEO
     * = 2.
     */
    public int playMode;
    /**
     * Starts at -1 so it can be told apart from index 0. Nothing in this class changes it
     * afterwards.
     */
    public int playIndex = -1;
    // 是否是备用广告
    public boolean isbackup = false;

    /**
     * Private, so the only way to create an instance is Builder, whose field initializer can call
     * this constructor because both belong to the same top-level class.
     */
    private VastAdInfo() {
    }

    /**
     * Returns the single backupAd reference. This is separate from the list of backup ads an
     * Extension may carry in backupAdList.
     */
    public VastAdInfo getBackupAd() {
        return backupAd;
    }

    public InLine.Creative.Companion getCompanion() {
        return companion;
    }

    public String getId() {
        return this.id;
    }

    public InLine getInLine() {
        return this.inLine;
    }

    public String getNoAdReturnNoticeUrl() {
        return noAdReturnNoticeUrl;
    }

    public int getOrder() {
        return this.order;
    }

    public String getSequence() {
        return sequence;
    }

    public int getSkipOffset() {
        return this.skipOffset;
    }

    public VastAdInfo getThirdAdInfo() {
        return this.thirdAdInfo;
    }

    /**
     * Returns null unless Builder.setWrapper was called with a non-null value. The same holds for
     * getInLine, so callers must null-check whichever branch they read.
     */
    public InLine.Creative.Linear.Wrapper getWrapper() {
        return this.wrapper;
    }

    /**
     * @return 广告是否有带素材地址的伴随素材
     */
    public boolean hasCompanion() {
        // All three checks must pass, and the && chain stops at the first null, so no
        // NullPointerException is thrown. For example: companion null gives false; a mediaFile
        // whose url is "" gives false, because TextUtils.isEmpty is true for both null and
        // zero-length strings; a non-empty url gives true.
        if (companion != null &&
                companion.mediaFile != null &&
                !TextUtils.isEmpty(companion.mediaFile.getUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Like the other setters on this class, it stores the argument as given, null included, with
     * no copy and no check.
     */
    public void setBackupAd(final VastAdInfo backupAd) {
        this.backupAd = backupAd;
    }

    public void setCompanion(final InLine.Creative.Companion companion) {
        this.companion = companion;
    }

    public void setNoAdReturnNoticeUrl( final String noAdReturnNoticeUrl) {
        this.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
    }

    public void setSkipOffset(final int skipOffset) {
        this.skipOffset = skipOffset;
    }

    public void setThirdAdInfo(final VastAdInfo thirdAdInfo) {
        this.thirdAdInfo = thirdAdInfo;
    }

    /**
     * VastAdInfo的建制工具。
     *
     * <pre>
     *   VastAdInfo vastAdInfo = new VastAdInfo.Builder()
     *       .setId(...)
     *       .setOrder(...)
     *       .setSequence(...)
     *       .setWrapper(...)
     *       .setInLine(...)
     *       .getAd();
     * </pre>
     */
    public static class Builder implements Serializable {
        /**
         * Fixed serialization id for the builder. The builder itself is Serializable, so a
         * half-built ad can be serialized together with it.
         */
        public static final long serialVersionUID = -905726772460791580L;
        /**
         * One ad is created when the builder is constructed. Every setter and every getAd call
         * acts on that same instance, so calling a setter after getAd still changes the ad already
         * handed out.
         */
        public VastAdInfo ad = new VastAdInfo();

        /**
         * Does no validation. Fields that were never set stay at their Java defaults: null for
         * references, 0 for ints, false for booleans.
         */
        public VastAdInfo getAd() {
            return this.ad;
        }

        /**
         * Each setter overwrites whatever an earlier call stored and returns this, so calls can be
         * chained. Calling the same setter twice keeps only the last value.
         */
        public Builder setId(final String id) {
            this.ad.id = id;
            return this;
        }

        public Builder setInLine(final InLine inLine) {
            this.ad.inLine = inLine;
            return this;
        }

        public Builder setOrder(final int order) {
            this.ad.order = order;
            return this;
        }

        public Builder setSequence(final String sequence) {
            this.ad.sequence = sequence;
            return this;
        }

        public Builder setWrapper(final InLine.Creative.Linear.Wrapper wrapper) {
            this.ad.wrapper = wrapper;
            return this;
        }

    }

    /**
     * Inline。
     *
     * <pre>
     *   InLine inLine = new InLine.Builder()
     *         .setAdSystem(...)
     *         .setAdTitle(...)
     *         .setCreatives(...)
     *         .setExtensions(...)
     *         .setImpression(...)
     *         .setImpressions(...)
     *         .getInLine();
     * </pre>
     */
    public static class InLine implements Serializable {
        /**
         * Fixed serialization id. Changing it breaks deserialization of stored InLine objects.
         */
        public static final long serialVersionUID = 4150294746571996661L;

        public String adSystem;
        public String adTitle;
        public List<Creative> creatives;
        public List<Creative.Linear.Extension> extensions;
        /**
         * impression and impressions are held separately and set through separate builder methods.
         * Nothing here keeps the single string in step with the list, so a reader may need to
         * check both.
         */
        public String impression;
        public List<String> impressions;

        /**
         * Private, so InLine objects come only from InLine.Builder, or from other code inside
         * VastAdInfo.
         */
        private InLine() {
        }

        public String getAdSystem() {
            return this.adSystem;
        }

        public String getAdTitle() {
            return this.adTitle;
        }

        public List<Creative> getCreatives() {
            return this.creatives;
        }

        public List<Creative.Linear.Extension> getExtensions() {
            return this.extensions;
        }

        public String getImpression() {
            return this.impression;
        }

        public List<String> getImpressions() {
            return this.impressions;
        }

        /**
         * InLine的建制工具。
         *
         * <pre>
         *   InLine line = new InLine.Builder()
         *     .setAdSystem(...)
         *     .setAdTitle(...)
         *     .getInLine();
         * </pre>
         */
        public static class Builder implements Serializable {
            public static final long serialVersionUID = 8344672176382397085L;

            /**
             * Created together with the builder. getInLine returns this same object every time, so
             * later setter calls still change it.
             */
            public InLine inLine = new InLine();

            public InLine getInLine() {
                return this.inLine;
            }

            public Builder setAdSystem(final String adSystem) {
                this.inLine.adSystem = adSystem;
                return this;
            }

            public Builder setAdTitle(final String adTitle) {
                this.inLine.adTitle = adTitle;
                return this;
            }

            /**
             * Stores the caller's list reference itself, not a copy. Changes the caller later
             * makes to that list show up in this InLine.
             */
            public Builder setCreatives(final List<Creative> creatives) {
                this.inLine.creatives = creatives;
                return this;
            }

            public Builder setExtensions(final List<Creative.Linear.Extension> extensions) {
                this.inLine.extensions = extensions;
                return this;
            }

            public Builder setImpression(final String impression) {
                this.inLine.impression = impression;
                return this;
            }

            public Builder setImpressions(final List<String> impressions) {
                this.inLine.impressions = impressions;
                return this;
            }
        }

        /**
         * Creative。
         */
        public static class Creative implements Serializable {
            /**
             * A Creative may carry a linear part, a companion part, both or neither. Nothing here
             * requires either one to be set.
             */
            public static final long serialVersionUID = -8821953544591712120L;

            public String sequence;
            public Linear linear;
            public Companion companion;

            /**
             * Creative.Companion，伴随素材。
             */
            public static class Companion implements Serializable {
                /**
                 * The id 1L is fixed by hand. Any change to it makes earlier serialized companions
                 * unreadable.
                 */
                public static final long serialVersionUID = 1L;
                /**
                 * Reuses the Linear node types for its media file and its tracking, click-through
                 * and click-tracking lists. VastAdInfo.hasCompanion reads this mediaFile's url to
                 * decide whether the companion is usable.
                 */
                public Linear.MediaFile mediaFile;
                public List<Linear.TrackingEvent> trackingEvents;
                public List<Linear.ClickThrough> clickThroughs;
                public List<Linear.ClickTracking> clickTrackings;
            }

            /**
             * Private, so only Creative.Builder inside this class tree can make one.
             */
            private Creative() {
            }

            public Companion getCompanion() {
                return companion;
            }

            public Linear getLinear() {
                return this.linear;
            }

            public String getSequence() {
                return this.sequence;
            }

            /**
             * Creative的建制工具。
             *
             * <pre>
             *   Creative creative = new Creative.Builder()
             *     .setCompanion(...)
             *     .setLinear(...)
             *     .setSequence(...)
             *     .getCreative();
             * </pre>
             */
            public static class Builder implements Serializable {
                public static final long serialVersionUID = 5242180540824418131L;

                public Creative creative;

                {
                    // An instance initializer rather than a field initializer, but the effect is
                    // the same: one Creative per builder, created before any setter runs.
                    this.creative = new Creative();
                }

                public Creative getCreative() {
                    return this.creative;
                }

                public Builder setCompanion(final Companion companion) {
                    this.creative.companion = companion;
                    return this;
                }

                public Builder setLinear(final Linear linear) {
                    this.creative.linear = linear;
                    return this;
                }

                public Builder setSequence(final String sequence) {
                    this.creative.sequence = sequence;
                    return this;
                }
            }

            /**
             * Creative.Linear。
             *
             * <pre>
             *   Linear linear = new Linear.Builder()
             *     .setSkipOffset(...)
             *     .setDuration(...)
             *     .setClickTrackings(...)
             *     .setMediaFiles(...)
             *     .setCreativeExtensions(...)
             *     .setTrackingEvents(...)
             *     .setVideoClicks(...)
             *     .getLinear();
             * </pre>
             */
            public static class Linear implements Serializable {
                public static final long serialVersionUID = -835577398496565760L;

                /**
                 * The explicit null matches the Java default. It is written out so a Linear built
                 * without setSkipOffset reports null from getSkipOffset.
                 */
                public String skipOffset = null;
                /**
                 * Kept as a String. Converting it to the int VastAdInfo.duration happens outside
                 * this class, if at all.
                 */
                public String duration;
                public List<ClickTracking> clickTrackings;
                public List<MediaFile> mediaFiles;
                public List<CreativeExtension> creativeExtensions;
                public List<ClickThrough> videoClicks;
                public List<TrackingEvent> trackingEvents;

                /**
                 * Private, so Linear objects are created only through Linear.Builder.
                 */
                private Linear() {
                }

                public List<InLine.Creative.Linear.ClickTracking> getClickTrackings() {
                    return this.clickTrackings;
                }

                public List<CreativeExtension> getCreativeExtensions() {
                    return creativeExtensions;
                }

                public String getDuration() {
                    return this.duration;
                }

                public List<MediaFile> getMediaFiles() {
                    return mediaFiles;
                }

                public String getSkipOffset() {
                    return skipOffset;
                }

                /**
                 * 获得事件跟踪信息。
                 */
                public List<TrackingEvent> getTrackingEvents() {
                    return this.trackingEvents;
                }

                public List<ClickThrough> getVideoClicks() {
                    return videoClicks;
                }

                /**
                 * The only public mutator on Linear. Linear.Builder.setSkipOffset goes through it,
                 * while every other Linear field is written directly by the builder.
                 */
                public void setSkipOffset(final String skipOffset) {
                    this.skipOffset = skipOffset;
                }

                /**
                 * Builds a Linear. The setters store list references as given, so the builder's
                 * caller and the Linear share those lists.
                 */
                public static class Builder implements Serializable {
                    public static final long serialVersionUID = 6347180024470497864L;

                    public Linear linear;

                    {
                        this.linear = new Linear();
                    }

                    public Linear getLinear() {
                        return this.linear;
                    }

                    public Builder setClickTrackings(final List<ClickTracking> clickTrackings) {
                        this.linear.clickTrackings = clickTrackings;
                        return this;
                    }

                    public Builder setCreativeExtensions(final List<CreativeExtension> creativeExtensions) {
                        this.linear.creativeExtensions = creativeExtensions;
                        return this;
                    }

                    public Builder setDuration(final String duration) {
                        this.linear.duration = duration;
                        return this;
                    }

                    public Builder setMediaFiles(final List<MediaFile> mediaFiles) {
                        this.linear.mediaFiles = mediaFiles;
                        return this;
                    }

                    public Builder setSkipOffset(final String skipOffset) {
                        // Goes through Linear.setSkipOffset rather than assigning the field
                        // directly. The result is identical to a direct assignment.
                        this.linear.setSkipOffset(skipOffset);
                        return this;
                    }

                    public Builder setTrackingEvents(final List<TrackingEvent> trackingEvents) {
                        this.linear.trackingEvents = trackingEvents;
                        return this;
                    }

                    public Builder setVideoClicks(final List<ClickThrough> videoClicks) {
                        this.linear.videoClicks = videoClicks;
                        return this;
                    }

                }

                /**
                 * Declared inside Linear, so other code refers to it as
                 * InLine.Creative.Linear.Wrapper, as VastAdInfo.wrapper does. It mirrors InLine's
                 * adSystem, impression, impressions, extensions and creatives, and adds
                 * vastAdTagUri.
                 */
                public static class Wrapper implements Serializable {
                    public static final long serialVersionUID = 6724061023671257688L;

                    public String adSystem;
                    /**
                     * Stored as raw text. Nothing in this class fetches or checks the URI.
                     */
                    public String vastAdTagUri;
                    public String impression;
                    public List<String> impressions;
                    public List<Extension> extensions;
                    /**
                     * Uses the same InLine.Creative type as InLine.creatives, so code that walks
                     * creatives can handle both the wrapper and the inline branch.
                     */
                    public List<InLine.Creative> creatives;

                    /**
                     * Private, so a Wrapper exists only through Wrapper.Builder.
                     */
                    private Wrapper() {
                    }

                    public String getAdSystem() {
                        return this.adSystem;
                    }

                    public List<InLine.Creative> getCreatives() {
                        return this.creatives;
                    }

                    /**
                     * 获得扩展信息
                     */
                    public List<Extension> getExtensions() {
                        return this.extensions;
                    }

                    public String getImpression() {
                        return this.impression;
                    }

                    public List<String> getImpressions() {
                        return this.impressions;
                    }

                    public String getVastAdTagUri() {
                        return this.vastAdTagUri;
                    }

                    /**
                     *
                     * <pre>
                     *  Wrapper wrapper = new Wrapper.Builder()
                     *   .setAdSystem(...)
                     *   .setVastAdTagUri(...)
                     *   .setImpressions(...)
                     *   .setCreatives(...)
                     *   .setExtensions(...)
                     *   .getWrapper();
                     * </pre>
                     */
                    public static class Builder implements Serializable {
                        public static final long serialVersionUID = -5473357271493713657L;

                        public Wrapper wrapper;

                        {
                            // One Wrapper per builder, created before any setter runs. getWrapper
                            // returns that same object every time.
                            this.wrapper = new Wrapper();
                        }

                        public Wrapper getWrapper() {
                            return this.wrapper;
                        }

                        public Builder setAdSystem(final String adSystem) {
                            this.wrapper.adSystem = adSystem;
                            return this;
                        }

                        public Builder setCreatives(final List<InLine.Creative> creatives) {
                            this.wrapper.creatives = creatives;
                            return this;
                        }

                        public Builder setExtensions(final List<Extension> extensions) {
                            this.wrapper.extensions = extensions;
                            return this;
                        }

                        public Builder setImpression(final String impression) {
                            this.wrapper.impression = impression;
                            return this;
                        }

                        public Builder setImpressions(final List<String> impressions) {
                            this.wrapper.impressions = impressions;
                            return this;
                        }

                        public Builder setVastAdTagUri(final String vastAdTagUri) {
                            this.wrapper.vastAdTagUri = vastAdTagUri;
                            return this;
                        }

                    }
                }

                /**
                 * Creative.Linear.MediaFile。
                 *
                 * <pre>
                 *   MediaFile mediaFile = new MediaFile.Builder()
                 *     .setBitrate(...)
                 *     .setDelivery(...)
                 *     .setHeight(...)
                 *     .setMaintainAspectRatio(...)
                 *     .setWidth(...)
                 *     .setType(...)
                 *     .setUrl(...)
                 *     .getMediaFile();
                 * </pre>
                 */
                public static class MediaFile implements Serializable {
                    /**
                     * Describes one media file of a creative. The int and boolean fields default
                     * to 0 and false when their builder setters are never called.
                     */
                    public static final long serialVersionUID = -5364141951329799370L;

                    public String id;
                    public String delivery;
                    /**
                     * A height or width of 0 means the value was never set through the builder.
                     * Nothing here tells that apart from a real 0.
                     */
                    public int height;
                    public int width;
                    public String type;
                    public String url;
                    /**
                     * Defaults to false when setMaintainAspectRatio is never called.
                     */
                    public boolean maintainAspectRatio;
                    public int bitrate;

                    /**
                     * Private, so MediaFile objects are created only through MediaFile.Builder.
                     */
                    private MediaFile() {
                    }

                    public int getBitrate() {
                        return bitrate;
                    }

                    public String getDelivery() {
                        return this.delivery;
                    }

                    public int getHeight() {
                        return this.height;
                    }

                    public String getId() {
                        return this.id;
                    }

                    public boolean getMaintainAspectRatio() {
                        return maintainAspectRatio;
                    }

                    public String getType() {
                        return this.type;
                    }

                    /**
                     * Can return null. hasCompanion passes the result to TextUtils.isEmpty, which
                     * treats null and "" the same.
                     */
                    public String getUrl() {
                        return this.url;
                    }

                    public int getWidth() {
                        return this.width;
                    }

                    public static class Builder implements Serializable {
                        public static final long serialVersionUID = 5399793826181093909L;
                        public MediaFile mediaFile;

                        {
                            // One MediaFile per builder, created before any setter runs.
                            this.mediaFile = new MediaFile();
                        }

                        public MediaFile getMediaFile() {
                            return this.mediaFile;
                        }

                        public Builder setBitrate(final int bitrate) {

                            // Stored as given. Nothing here checks it for zero or negative values.
                            this.mediaFile.bitrate = bitrate;
                            return this;
                        }

                        public Builder setDelivery(final String delivery) {
                            this.mediaFile.delivery = delivery;
                            return this;
                        }

                        public Builder setHeight(final int height) {
                            this.mediaFile.height = height;
                            return this;
                        }

                        public Builder setId(final String id) {
                            this.mediaFile.id = id;
                            return this;
                        }

                        public Builder setMaintainAspectRatio(final boolean maintainAspectRatio) {
                            this.mediaFile.maintainAspectRatio = maintainAspectRatio;
                            return this;
                        }

                        public Builder setType(final String type) {
                            this.mediaFile.type = type;
                            return this;
                        }

                        public Builder setUrl(final String url) {
                            this.mediaFile.url = url;
                            return this;
                        }

                        public Builder setWidth(final int width) {
                            this.mediaFile.width = width;
                            return this;
                        }

                    }
                }

                /***
                 * 跟踪点击
                 *
                 */
                public static class ClickTracking implements Serializable {

                    /**
                     * This id equals the one on ClickThrough.Builder. Since they are different
                     * classes, the shared value does not make their serialized forms
                     * interchangeable.
                     */
                    public static final long serialVersionUID = -6483546863296923727L;
                    public String clickTrackingUrl;

                    public String getClickTrackingUrl() {
                        return clickTrackingUrl;
                    }

                    /**
                     * A public setter next to the builder, so a ClickTracking's URL can be
                     * replaced after it is built.
                     */
                    public void setClickTrackingUrl( final String clickTrackingUrl) {
                        this.clickTrackingUrl = clickTrackingUrl;
                    }

                    /**
                     * Private, so the only way to create a ClickTracking is through
                     * ClickTracking.Builder.
                     */
                    private ClickTracking() {
                    }

                    /**
                     * 创建跟踪点击类
                     *
                     * <pre>
                     *   ClickTracking clickTracking = new ClickTracking.Builder()
                     *     .setClickTrackingUrl(...)
                     *     .getClickTracking();
                     * </pre>
                     */
                    public static class Builder implements Serializable {
                        public static final long serialVersionUID = 1201274972810305909L;
                        public ClickTracking clickTracking;

                        {
                            // One ClickTracking per builder. getClickTracking returns that same
                            // object every time.
                            this.clickTracking = new ClickTracking();
                        }

                        public ClickTracking getClickTracking() {
                            return this.clickTracking;
                        }

                        public Builder setClickTrackingUrl(String clickTrackingUrl) {
                            this.clickTracking.clickTrackingUrl = clickTrackingUrl;
                            return this;
                        }
                    }
                }

                /***
                 * 点击跳转
                 *
                 */
                public static class ClickThrough implements Serializable {

                    public static final long serialVersionUID = -564346368391647543L;
                    /**
                     * Unlike ClickTracking, this class has no setter, so after building, the URL
                     * can change only by assigning the public field directly.
                     */
                    public String clickThroughUrl;

                    public String getClickThroughUrl() {
                        return clickThroughUrl;
                    }

                    /**
                     * Private, so ClickThrough objects come only from ClickThrough.Builder.
                     */
                    private ClickThrough() {
                    }

                    /**
                     * 创建点击跳转类
                     *
                     * <pre>
                     *   ClickThrough clickThrough = new ClickThrough.Builder()
                     *     .setClickThroughUrl(...)
                     *     .getClickThrough();
                     * </pre>
                     */
                    public static class Builder implements Serializable {
                        public static final long serialVersionUID = 1201274972810305909L;
                        public ClickThrough clickThrough;

                        {
                            // One ClickThrough per builder, created before any setter runs.
                            this.clickThrough = new ClickThrough();
                        }

                        public ClickThrough getClickThrough() {
                            return this.clickThrough;
                        }

                        public Builder setClickThroughUrl(String clickThroughUrl) {
                            this.clickThrough.clickThroughUrl = clickThroughUrl;
                            return this;
                        }
                    }

                }

                /**
                 * Creative.Linear.TrackingEvent。
                 *
                 * <pre>
                 *   TrackingEvent event = new TrackingEvent.Builder()
                 *     .setEvent(...)
                 *     .setProgressOffset(...)
                 *     .setTracking(...)
                 *     .getTrackingEvent();
                 * </pre>
                 */
                public static class TrackingEvent implements Serializable {
                    /**
                     * Fixed serialization id. Unlike most nodes here, TrackingEvent declares no
                     * constructor, so Java's public no-argument constructor lets code create it
                     * without the builder.
                     */
                    public static final long serialVersionUID = 1564442104637279051L;

                    /**
                     * These are fixed event names. The event field below may hold one of them or
                     * any other string, because nothing here restricts it.
                     */
                    public static final String START = "start";
                    public static final String FIRST_QUARTILE = "firstQuartile";
                    public static final String MID_POINT = "midpoint";
                    public static final String THIRD_QUARTILE = "thirdQuartile";
                    public static final String COMPLETE = "complete";
                    public static final String CLICK = "click";
                    public static final String PROGRESS = "progress";

                    public String event;
                    /**
                     * Defaults to 0 when no offset is given. A value of 0 cannot be told apart
                     * from an explicit offset of zero.
                     */
                    public int progressOffset = 0;
                    public String tracking;

                    public String getEvent() {
                        return event;
                    }

                    public void setEvent(final String event) {
                        this.event = event;
                    }

                    public int getProgressOffset() {
                        return progressOffset;
                    }

                    /**
                     * Takes a ready int. The builder's setProgressOffset instead takes a String
                     * and converts it, so the two setters accept different inputs.
                     */
                    public void setProgressOffset(final int progressOffset) {
                        this.progressOffset = progressOffset;
                    }

                    public String getTracking() {
                        return tracking;
                    }

                    public void setTracking(final String tracking) {
                        this.tracking = tracking;
                    }

                    public static class Builder implements Serializable {
                        public static final long serialVersionUID = 7028826735682707802L;
                        public TrackingEvent trackingEvent;

                        {
                            this.trackingEvent = new TrackingEvent();
                        }

                        public TrackingEvent getTrackingEvent() {
                            return this.trackingEvent;
                        }

                        public Builder setEvent(final String event) {
                            this.trackingEvent.event = event;
                            return this;
                        }

                        public Builder setProgressOffset(final String progressOffset) {
                            // The text is turned into an int by DateUtil.getSeconds, and whatever
                            // that returns is stored. How that method treats null or malformed
                            // text is decided there, not here.
                            this.trackingEvent.progressOffset = DateUtil.getSeconds(progressOffset);
                            return this;
                        }

                        public Builder setTracking(final String tracking) {
                            this.trackingEvent.tracking = tracking;
                            return this;
                        }

                    }
                }

                /**
                 * Extension。
                 */
                public static class Extension implements Serializable {
                    /**
                     * Carries a list of backup ads, and each of those is a full VastAdInfo. An
                     * ad's inline extensions can therefore contain whole ads, each with its own
                     * inline and extensions.
                     */
                    public static final long serialVersionUID = -7771833349946586705L;

                    /**
                     * Stays null unless Builder.setBackupAdList is called. When it is set, the
                     * list is the caller's own list, not a copy.
                     */
                    public List<VastAdInfo> backupAdList;

                    private Extension() {
                    }

                    public List<VastAdInfo> getBackupAdList() {
                        return backupAdList;
                    }

                    /**
                     *
                     * <pre>
                     *  Extension extension = new Extension.Builder()
                     *   .setBackupAdList(...)
                     *   .getExtension();
                     * </pre>
                     */
                    public static class Builder implements Serializable {

                        public static final long serialVersionUID = -6235725237512459217L;

                        public Extension extension;

                        {
                            // One Extension per builder, created before any setter runs.
                            this.extension = new Extension();
                        }

                        public Extension getExtension() {
                            return this.extension;
                        }

                        /**
                         * Stores the given list reference directly. Passing null clears any
                         * earlier list.
                         */
                        public Builder setBackupAdList(final List<VastAdInfo> backupAd) {
                            this.extension.backupAdList = backupAd;
                            return this;
                        }
                    }

                }

                /**
                 * Creative.Linear.CreativeExtension。
                 */
                public static class CreativeExtension implements Serializable {

                    /**
                     * Holds per-creative settings as fields. Booleans default to false, ints to 0
                     * and references to null for anything the builder never sets.
                     */
                    public static final long serialVersionUID = -6384924597850108830L;
                    public String type;

                    public String sdkExtension;//第三方adloader的sdk返回素材内容的透传

                    public ThirdPartySdk thirdPartySdk; //第三方adloader返回数据的透传

                    public String sdkMonitor;//  pp架构第三方广告解析用(CreativeExtension标签属性)

                    /**
                     * Defaults to 0 when setUi is never called.
                     */
                    public int ui;

                    public boolean isOraAd;
                    public String wrapperFillNoticeUrl;
                    public String wrapperBackupNoticeUrl;
                    public boolean thirdPartyCreative;
                    public boolean isTencent;
                    public boolean ignoreDuration; //true, 替换片子的时长的片源时长

                    /**
                     * Defaults to 0 when setOwner is never called. It is an int, unlike the String
                     * values used elsewhere in this class.
                     */
                    public int owner; // 广告投放平台

                    public String positionId; // 广告位

                    public boolean mute;

                    public String middleAdStyle;// 帖片广告类型 静帖 动帖

                    public int ignoreAdvert;

                    /**
                     * Declared as ArrayList, like VastAdInfo.macros, so the same list object can
                     * be assigned to either field.
                     */
                    public ArrayList<Macro> macros;

                    public String noAdReturnNoticeUrl;

                    public String endDate;

                    public String webViewType;

                    public String deepLink;
                    /**
                     * This nested class declares no serialVersionUID, so the JVM computes one from
                     * the class's shape. Adding or removing a field changes that id and breaks
                     * reading previously serialized objects. The same applies to Macro.
                     */
                    public static class ThirdPartySdk implements Serializable{
                        public  String sdkName;
                        public  String sdkPositionId;
                    }

                    /**
                     * A plain name/value pair with public fields and Java's public default
                     * constructor. It has no builder, so callers fill it by assigning the fields.
                     */
                    public static class Macro implements Serializable{
                        public  String name;
                        public  String value;
                    }

                    /**
                     * Private, so CreativeExtension objects are created only through
                     * CreativeExtension.Builder.
                     */
                    private CreativeExtension() {
                    }

                    public String getDeepLink() {
                        return deepLink;
                    }

                    public String getEndDate() {
                        return endDate;
                    }

                    public int getIgnoreAdvert() {
                        return ignoreAdvert;
                    }

                    public boolean getIgnoreDuration() {
                        return ignoreDuration;
                    }

                    public ArrayList<Macro> getMacros() {
                        return macros;
                    }

                    public String getMiddleAdStyle() {
                        return middleAdStyle;
                    }

                    public boolean getMute() {
                        return mute;
                    }

                    public String getNoAdReturnNoticeUrl() {
                        // Logs at error level on every call, including when the value is null. In
                        // that case string concatenation writes "ad log: noAdReturnNoticeUrl --
                        // null" before returning null.
                        LogUtils.error("ad log: noAdReturnNoticeUrl -- " + noAdReturnNoticeUrl);
                        return noAdReturnNoticeUrl;
                    }

                    public int getOwner() {
                        return owner;
                    }

                    public String getPositionId() {
                        return positionId;
                    }

                    public String getSdkExtension() {
                        return sdkExtension;
                    }

                    public String getSdkMonitor() {
                        return sdkMonitor;
                    }

                    public boolean getThirdPartyCreative() {
                        return thirdPartyCreative;
                    }

                    public ThirdPartySdk getThirdPartySdk() {
                        return thirdPartySdk;
                    }

                    public String getType() {
                        return type;
                    }

                    public int getUi() {
                        return ui;
                    }

                    public String getWebViewType() {
                        return webViewType;
                    }

                    public String getWrapperBackupNoticeUrl() {
                        return wrapperBackupNoticeUrl;
                    }

                    public String getWrapperFillNoticeUrl() {
                        return wrapperFillNoticeUrl;
                    }

                    /**
                     * The getter has the same name as its boolean field, which Java allows because
                     * methods and fields live in separate namespaces.
                     */
                    public boolean isOraAd() {
                        return isOraAd;
                    }

                    public boolean isTencent() {
                        return isTencent;
                    }

                    /**
                     * Only deepLink, endDate, macros and webViewType have setters on the built
                     * object. Every other field can change after building only by direct
                     * assignment.
                     */
                    public void setDeepLink( String deepLink) {
                        this.deepLink = deepLink;
                    }

                    public void setEndDate( String endDate) {
                        this.endDate = endDate;
                    }

                    public void setMacros( ArrayList<Macro> macros) {
                        this.macros = macros;
                    }

                    public void setWebViewType( String webViewType) {
                        this.webViewType = webViewType;
                    }

                    public static class Builder implements Serializable {

                        public static final long serialVersionUID = -6708252744141940700L;
                        public CreativeExtension creativeExtension;

                        {
                            // One CreativeExtension per builder, created before any setter runs.
                            // getCreativeExtension returns that same object every time.
                            this.creativeExtension = new CreativeExtension();
                        }

                        public CreativeExtension getCreativeExtension() {
                            return this.creativeExtension;
                        }

                        public Builder setDeepLink( final String deepLink) {
                            this.creativeExtension.deepLink = deepLink;
                            return this;
                        }

                        public Builder setEndDate( final String endDate) {
                            this.creativeExtension.endDate = endDate;
                            return this;
                        }

                        public Builder setIgnoreAdvert( final int ignoreAdvert) {
                            this.creativeExtension.ignoreAdvert = ignoreAdvert;
                            return this;
                        }

                        /**
                         * Stores the flag given as the ignore argument into ignoreDuration.
                         */
                        public Builder setIgnoreDuration( final boolean ignore) {
                            this.creativeExtension.ignoreDuration = ignore;
                            return this;
                        }

                        public Builder setIsOraAd(final boolean isOraAd) {
                            this.creativeExtension.isOraAd = isOraAd;
                            return this;
                        }

                        public Builder setIsTencent(final boolean value) {
                            this.creativeExtension.isTencent = value;
                            return this;
                        }

                        /**
                         * Stores the caller's ArrayList itself. Later changes the caller makes to
                         * that list are visible through getMacros.
                         */
                        public Builder setMacros( final ArrayList<Macro> macros) {
                            this.creativeExtension.macros = macros;
                            return this;
                        }

                        public Builder setMiddleAdStyle( final String middleAdStyle) {
                            this.creativeExtension.middleAdStyle = middleAdStyle;
                            return this;
                        }

                        public Builder setMute( final boolean mute) {
                            this.creativeExtension.mute = mute;
                            return this;
                        }

                        public Builder setNoAdReturnNoticeUrl( final String noAdReturnNoticeUrl) {
                            this.creativeExtension.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
                            return this;
                        }

                        public Builder setOwner( final int owner) {
                            this.creativeExtension.owner = owner;
                            return this;
                        }

                        public Builder setPositionId(final String positionId) {
                            this.creativeExtension.positionId = positionId;
                            return this;
                        }

                        public Builder setSdkExtension(final String sdkExtension) {
                            this.creativeExtension.sdkExtension = sdkExtension;
                            return this;
                        }

                        public Builder setSdkMonitor(final String sdkMonitor) {
                            // Leaves off the this. qualifier, unlike most setters here, but still
                            // writes the builder's own creativeExtension field.
                            creativeExtension.sdkMonitor = sdkMonitor;
                            return this;
                        }

                        public Builder setThirdPartyCreative(final boolean thirdPartyCreative) {
                            creativeExtension.thirdPartyCreative = thirdPartyCreative;
                            return this;
                        }

                        public Builder setThirdPartySdk(final ThirdPartySdk thirdPartySdk) {
                            this.creativeExtension.thirdPartySdk = thirdPartySdk;
                            return this;
                        }

                        public Builder setType(final String type) {
                            creativeExtension.type = type;
                            return this;
                        }

                        public Builder setUi(final int ui) {
                            this.creativeExtension.ui = ui;
                            return this;
                        }

                        public Builder setWebViewType(String webViewType) {
                            creativeExtension.webViewType = webViewType;
                            return this;
                        }

                        public Builder setWrapperBackupNoticeUrl(
                                final String wrapperBackupNoticeUrl) {
                            this.creativeExtension.wrapperBackupNoticeUrl = wrapperBackupNoticeUrl;
                            return this;
                        }

                        public Builder setWrapperFillNoticeUrl(final String wrapperFillNoticeUrl) {
                            this.creativeExtension.wrapperFillNoticeUrl = wrapperFillNoticeUrl;
                            return this;
                        }

                    }
                }

            }
        }

    }

    /**
     * 广告的显示顺序
     */
    public static class AdOrder {
        /**
         * These constants are static but not final. INLINE_FIRST is 1 and WRAPPER_FIRST is 2, so
         * neither matches the 0 that VastAdInfo.order holds before setOrder is called.
         */
        public static int INLINE_FIRST = 1;        // 策略优先
        public static int WRAPPER_FIRST = 2;       // 第三方优先,如DSP优先
    }

    /**
     * 播放模式
     */
    public static class PlayMode {
        /**
         * UNKNOW is 0, which is also the default of VastAdInfo.playMode, so an ad whose mode was
         * never set reads as UNKNOW.
         */
        public static int UNKNOW = 0;
        public static int IMAGE = 1;
        public static int VIDEO = 2;
    }

    /**
     * 广告UI的显示模式
     */
    public static class AdUIMode {
        /**
         * The three values are 1, 2 and the default of the last field. This class itself does not
         * tie them to VastAdInfo.adUi.
         */
        public static int SHOWAll = 1;        // 显示所有ui
        public static int HIDEALL = 2;       // 隐藏所有ui , 含关闭按钮，进度，音量静音，广告倒计时
        /**
         * Has no initializer, so its value is Java's default 0. That keeps it distinct from
         * SHOWAll (1) and HIDEALL (2), and makes it equal to adUi's own default.
         */
        public static int SHOWCloseBtn; // 仅显示关闭按钮
    }

    /**
     * AdType广告素材文件类型。
     */
    public static class AdType {
        /**
         * These are bare file extensions without a dot. AdFormat below holds the matching MIME
         * types, and nothing in this file maps one to the other.
         */
        public static final String TYPE_VIDEO_MP4 = "mp4";
        public static final String TYPE_VIDEO_FLV = "flv";
        public static final String TYPE_VIDEO_3GP = "3gp";
        public static final String TYPE_IMG_PNG = "png";
        public static final String TYPE_IMG_JPEG = "jpeg";
        public static final String TYPE_IMG_JPG = "jpg";
    }

    /**
     * MIME type strings for media formats. There is no separate jpg entry, because .jpg and .jpeg
     * files share the image/jpeg type.
     */
    public static class AdFormat {
        public static final String VIDEO_MP4 = "video/mp4";
        public static final String VIDEO_FLV = "video/x-flv";
        public static final String VIDEO_3GP = "video/3gpp";
        public static final String IMG_PNG = "image/png";
        public static final String IMG_JPEG = "image/jpeg";
    }
}
