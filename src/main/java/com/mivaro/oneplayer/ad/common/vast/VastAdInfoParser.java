/*
 * Turns the VAST XML text held in adContent into a list of VastAdInfo objects, or null when the
 * text can't be parsed or holds no Ad elements. parse reads the text into a dom4j tree and passes
 * the root to parseAdList, which walks each Ad, takes its InLine or else its Wrapper branch, and
 * hands the Creatives element to doCreatives. doCreatives builds each creative from the
 * per-element helpers for creative extensions, tracking events, click URLs, media files,
 * non-linear ads and companions. A BackupAdList inside an Extension goes back through parseAdList,
 * so backup ads are parsed with the same rules to any depth.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import java.io.StringReader;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.DocumentException;

public class VastAdInfoParser {

    /**
     * Raw response text that parse reads; it is set once by the constructor and never changed
     * here, so parse can be called again on the same text.
     */
    public String adContent;

    public VastAdInfoParser(String responseContent) {
        this.adContent = responseContent;
    }

    /**
     * 解析广告数据
     */
    public ArrayList<VastAdInfo> parse() {
        // Stays null on any exception, so callers get null both for malformed XML and, through
        // parseAdList, for a document without Ad elements.
        ArrayList<VastAdInfo> ads = null;
        try {
            SAXReader reader = new SAXReader();
            // Every external entity or DTD reference resolves to empty text, so parsing never
            // loads content from outside the response string.
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // The root is expected to be the VAST element; parseAdList only looks at its direct Ad
            // children, whatever the root's own name is.
            Element vast = reader.read(new StringReader(adContent)).getRootElement();
            ads = parseAdList(vast);
        } catch (DocumentException e) {
            // Both failures are only logged; the method still returns normally with ads left null.
            LogUtils.error(e.toString());
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return ads;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<VastAdInfo> parseAdList(Element vast) {
        // Only direct children named Ad are read; the same method is reused for BackupAdList,
        // whose children are matched by the same name.
        Iterator<Element> eleIt = vast.elementIterator("Ad");
        // Returns null rather than an empty list when there is no Ad child, so a BackupAdList
        // without ads also yields null.
        if (!eleIt.hasNext()) {
            return null;
        }
        ArrayList<VastAdInfo> ads = new ArrayList<VastAdInfo>();
        while (eleIt.hasNext()) {
            Element adElement = eleIt.next();
            // Each Ad gets an entry in the list even if it has neither InLine nor Wrapper; such an
            // entry carries only its id and sequence.
            VastAdInfo.Builder adBuilder = new VastAdInfo.Builder();
            // The ad object is taken from the builder and listed before any field is set; the
            // setters below all go through this same builder.
            final VastAdInfo info = adBuilder.getAd();
            ads.add(info);
            adBuilder.setId(adElement.attributeValue("id"));
            adBuilder.setSequence(adElement.attributeValue("sequence"));
            // The else-if means InLine wins when an Ad holds both InLine and Wrapper, and the
            // Wrapper is then ignored.
            if (adElement.element("InLine") != null) { // inline优先
                adBuilder.setOrder(VastAdInfo.AdOrder.INLINE_FIRST);
                Element ele = adElement.element("InLine");
                VastAdInfo.InLine.Builder inlineBuilder = new VastAdInfo.InLine.Builder();
                VastAdInfo.InLine inline = inlineBuilder.getInLine();
                // The InLine object is attached before its fields are filled, following the same
                // builder pattern as the ad itself.
                adBuilder.setInLine(inline);
                // ad system
                Element systemEle = ele.element("AdSystem");
                if (systemEle != null) {
                    inlineBuilder.setAdSystem(systemEle.getText());
                }
                // ad title
                Element titleEle = ele.element("AdTitle");
                if (titleEle != null) {
                    inlineBuilder.setAdTitle(titleEle.getText());
                }
                // impression
                ArrayList<String> impressions = new ArrayList<String>();
                // Impression elements with empty text are dropped, so the list holds only
                // non-empty URLs and may itself be empty.
                Iterator<Element> subElementIt = ele.elementIterator("Impression");
                while (subElementIt.hasNext()) {
                    Element subElement = subElementIt.next();
                    String url = subElement.getText();
                    if (!TextUtils.isEmpty(url)) {
                        impressions.add(url);
                    }
                }
                inlineBuilder.setImpressions(impressions);
                // creatives
                Element creativesEle = ele.element("Creatives");
                // doCreatives returns an empty list when the Creatives element is missing, so the
                // inline creatives are never null.
                ArrayList<VastAdInfo.InLine.Creative> creatives = doCreatives(creativesEle,
                        VastAdInfo.AdOrder.INLINE_FIRST);
                inlineBuilder.setCreatives(creatives);
                // inline Extensions
                Element extensionsEle = ele.element("Extensions");
                // Without an Extensions element, setExtensions is never called for this InLine.
                if (extensionsEle != null) {
                    ArrayList<VastAdInfo.InLine.Creative.Linear.Extension> extensionList = new ArrayList<VastAdInfo.InLine.Creative.Linear.Extension>();
                    inlineBuilder.setExtensions(extensionList);
                    // Exactly one Extension object is always added once Extensions exists, even if
                    // no Extension child is present or it has no BackupAdList.
                    VastAdInfo.InLine.Creative.Linear.Extension.Builder extensionBuilder = new VastAdInfo.InLine.Creative.Linear.Extension.Builder();
                    VastAdInfo.InLine.Creative.Linear.Extension curExtension = extensionBuilder.getExtension();
                    extensionList.add(curExtension);

                    // Only the first Extension child is examined; any later Extension siblings are
                    // ignored.
                    Element extensionEle = extensionsEle.element("Extension");
                    if (extensionEle != null) {
                        Element backupEle = extensionEle.element("BackupAdList");
                        if (backupEle != null) {
                            // Recursive call: backup ads are parsed as full Ad elements, and the
                            // result is null when BackupAdList holds no Ad children.
                            ArrayList<VastAdInfo> backupList = parseAdList(backupEle);
                            extensionBuilder.setBackupAdList(backupList);
                        }
                    }
                }

            } else if (adElement.element("Wrapper") != null) { // wrapper
                // Wrapper ads mirror the InLine branch, with VASTAdTagURI in place of AdTitle and
                // without null checks on the text children.
                adBuilder.setOrder(VastAdInfo.AdOrder.WRAPPER_FIRST);
                Element ele = adElement.element("Wrapper");
                VastAdInfo.InLine.Creative.Linear.Wrapper.Builder wrapperBuilder = new VastAdInfo.InLine.Creative.Linear.Wrapper.Builder();
                VastAdInfo.InLine.Creative.Linear.Wrapper wrapper = wrapperBuilder.getWrapper();
                adBuilder.setWrapper(wrapper);
                // ad system
                String systemStr = ele.elementText("AdSystem");
                wrapperBuilder.setAdSystem(systemStr);
                // ad tag uri
                String vastUriStr = ele.elementText("VASTAdTagURI");
                wrapperBuilder.setVastAdTagUri(vastUriStr);
                // impression
                ArrayList<String> impressions = new ArrayList<String>();
                Iterator<Element> subElementIt = ele.elementIterator("Impression");
                while (subElementIt.hasNext()) {
                    Element subElement = subElementIt.next();
                    String url = subElement.getText();
                    if (!TextUtils.isEmpty(url)) {
                        impressions.add(url);
                    }
                }
                wrapperBuilder.setImpressions(impressions);
                // creatives
                Element creativesEle = ele.element("Creatives");
                // The Wrapper's creatives go through the same doCreatives path as inline
                // creatives.
                ArrayList<VastAdInfo.InLine.Creative> creatives = doCreatives(creativesEle,
                        VastAdInfo.AdOrder.WRAPPER_FIRST);
                wrapperBuilder.setCreatives(creatives);
                // wrapper Extensions
                Element extensionsEle = ele.element("Extensions");
                // Same single-extension rule as the InLine branch: one Extension object is added,
                // and only the first Extension child can supply a BackupAdList.
                if (extensionsEle != null) {
                    ArrayList<VastAdInfo.InLine.Creative.Linear.Extension> extensionList = new ArrayList<VastAdInfo.InLine.Creative.Linear.Extension>();
                    wrapperBuilder.setExtensions(extensionList);
                    VastAdInfo.InLine.Creative.Linear.Extension.Builder extensionBuilder = new VastAdInfo.InLine.Creative.Linear.Extension.Builder();
                    VastAdInfo.InLine.Creative.Linear.Extension curExtension = extensionBuilder.getExtension();
                    extensionList.add(curExtension);

                    Element extensionEle = extensionsEle.element("Extension");
                    if (extensionEle != null) {
                        Element backupEle = extensionEle.element("BackupAdList");
                        if (backupEle != null) {
                            // Backup ads under a Wrapper are parsed recursively, so a backup can
                            // itself be a Wrapper or InLine with its own backups.
                            ArrayList<VastAdInfo> backupList = parseAdList(backupEle);
                            extensionBuilder.setBackupAdList(backupList);
                        }
                    }
                }
            }
        }
        return ads;
    }

    /**
     * 解析creative
     */
    @SuppressWarnings("unchecked")
    public ArrayList<VastAdInfo.InLine.Creative> doCreatives(Element creativesEle,
            int creativeOrder) {
        // Never returns null; a missing Creatives element gives an empty list.
        ArrayList<VastAdInfo.InLine.Creative> creatives = new ArrayList<VastAdInfo.InLine.Creative>();
        if (creativesEle != null) {
            Iterator<Element> creativeIterator = creativesEle.elementIterator("Creative");
            while (creativeIterator.hasNext()) {
                Element creativeElement = creativeIterator.next();
                // Each Creative is listed first and then filled through its builder; a Creative
                // with no Linear, NonLinearAds or CompanionAds stays in the list with only its
                // sequence.
                VastAdInfo.InLine.Creative.Builder creativeBuilder = new VastAdInfo.InLine.Creative.Builder();
                VastAdInfo.InLine.Creative curCreative = creativeBuilder.getCreative();
                creatives.add(curCreative);
                // sequence
                String sequenceStr = creativeElement.attributeValue("sequence");
                creativeBuilder.setSequence(sequenceStr);
                // Linear data is built from CreativeExtensions, Duration, skipoffset,
                // TrackingEvents, VideoClicks and MediaFiles inside the Linear element.
                Element linearElement = creativeElement.element("Linear");
                if (linearElement != null) {
                    VastAdInfo.InLine.Creative.Linear.Builder linearBuilder = new VastAdInfo.InLine.Creative.Linear.Builder();
                    VastAdInfo.InLine.Creative.Linear curLinear = linearBuilder.getLinear();
                    creativeBuilder.setLinear(curLinear);
                    // linear extensions
                    parseCreativeExtensions(linearElement, linearBuilder);
                    // linear duration
                    String durationStr = linearElement.elementText("Duration");
                    // Duration is kept as the raw element text, or null when the element is
                    // missing; no time conversion happens here.
                    linearBuilder.setDuration(durationStr);
                    if (curLinear != null) {
                        String skipStr = linearElement.attributeValue("skipoffset");
                        linearBuilder.setSkipOffset(skipStr);
                    }
                    // tracking events
                    linearBuilder.setTrackingEvents(parseTrackingEvent(linearElement));
                    // video clicks
                    Element clickEle = linearElement.element("VideoClicks");
                    // ClickThrough and ClickTracking children are read from the same VideoClicks
                    // element by tag name.
                    if (clickEle != null) {
                        ArrayList<VastAdInfo.InLine.Creative.Linear.ClickThrough> clickThroughs =
                                parseClickThrough(clickEle, "ClickThrough");
                        linearBuilder.setVideoClicks(clickThroughs);
                        ArrayList<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTrackings =
                                parseClickTracking(clickEle, "ClickTracking");
                        linearBuilder.setClickTrackings(clickTrackings);
                    } else {
                        // Without VideoClicks both click lists are still set to empty lists, so
                        // consumers of a Linear built here can iterate them without a null check.
                        linearBuilder.setVideoClicks(new ArrayList<VastAdInfo.InLine.Creative.Linear.ClickThrough>());
                        linearBuilder
                                .setClickTrackings(new ArrayList<VastAdInfo.InLine.Creative.Linear.ClickTracking>());
                    }
                    // media files
                    Element mediaFilesEle = linearElement.element("MediaFiles");
                    // Without a MediaFiles element setMediaFiles is never called here.
                    if (mediaFilesEle != null) {
                        ArrayList<VastAdInfo.InLine.Creative.Linear.MediaFile> mediaFiles = new ArrayList<VastAdInfo.InLine.Creative.Linear.MediaFile>();
                        // Each MediaFile child becomes one media file built from its attributes,
                        // with the element text as its URL.
                        Iterator mediaFileItr = mediaFilesEle.elementIterator("MediaFile");
                        while (mediaFileItr.hasNext()) {
                            Element mediaFileEle = (Element) mediaFileItr.next();
                            VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mediaBuilder = new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
                            // delivery
                            String deliveryStr = mediaFileEle.attributeValue("delivery");
                            mediaBuilder.setDelivery(deliveryStr);
                            // height
                            String heightStr = mediaFileEle.attributeValue("height");
                            // Height, width and bitrate come from ParseUtil.parseInt, so a missing
                            // or non-numeric attribute follows that helper's fallback.
                            int height = ParseUtil.parseInt(heightStr);
                            mediaBuilder.setHeight(height);
                            // width
                            String widthStr = mediaFileEle.attributeValue("width");
                            int width = ParseUtil.parseInt(widthStr);
                            mediaBuilder.setWidth(width);
                            // id
                            String idStr = mediaFileEle.attributeValue("id");
                            mediaBuilder.setId(idStr);
                            // ratio
                            String ratioStr = mediaFileEle.attributeValue("maintainAspectRatio");
                            boolean ratio = ParseUtil.parseBoolean(ratioStr);
                            mediaBuilder.setMaintainAspectRatio(ratio);
                            // bitrate
                            String bitrateStr = mediaFileEle.attributeValue("bitrate");
                            int bitrate = ParseUtil.parseInt(bitrateStr);
                            mediaBuilder.setBitrate(bitrate);
                            // type
                            String typeStr = mediaFileEle.attributeValue("type");
                            mediaBuilder.setType(typeStr);
                            // getText returns the element's text content as is, not trimmed, so
                            // whitespace around the URL inside the tag stays part of the value.
                            String urlStr = mediaFileEle.getText();
                            mediaBuilder.setUrl(urlStr);
                            mediaFiles.add(mediaBuilder.getMediaFile());
                        }
                        linearBuilder.setMediaFiles(mediaFiles);
                    }
                }
                // NonLinearAds is handled after Linear and also calls setLinear, so when a
                // Creative holds both, the non-linear data is what the creative ends up holding.
                Element nonLinearEle = creativeElement.element("NonLinearAds");
                if (nonLinearEle != null) {
                    // Non-linear ads reuse the Linear builder so they share its fields: tracking,
                    // duration, media files, extensions and click lists.
                    VastAdInfo.InLine.Creative.Linear.Builder nonLinearBuilder = new VastAdInfo.InLine.Creative.Linear.Builder();
                    parseNonLinearAds(nonLinearEle, nonLinearBuilder);
                    creativeBuilder.setLinear(nonLinearBuilder.getLinear());
                }
                // CompanionAds yields null from parseCompanionAds when it has no Companion child,
                // and that null is passed to setCompanion.
                Element companionEle = creativeElement.element("CompanionAds");
                if (companionEle != null) {
                    VastAdInfo.InLine.Creative.Companion curCompanion = parseCompanionAds(companionEle);
                    creativeBuilder.setCompanion(curCompanion);
                }
            }
        }
        return creatives;
    }

    /**
     * 解析CreativeExtension
     *
     * @param ele - 包含CreativeExtensions的元素
     */
    @SuppressWarnings("unchecked")
    public void parseCreativeExtensions(
            Element ele, VastAdInfo.InLine.Creative.Linear.Builder linearBuilder) {
        // Does nothing when either argument is null; when CreativeExtensions is missing,
        // setCreativeExtensions is never called.
        if (linearBuilder != null && ele != null) {
            Element extensionsEle = ele.element("CreativeExtensions");
            if (extensionsEle != null) {
                // Every CreativeExtension child is parsed into its own object, in document order.
                ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension> creativeExtensions = new ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension>();
                Iterator<Element> eleIt = extensionsEle.elementIterator("CreativeExtension");
                while (eleIt.hasNext()) {
                    Element curEle = eleIt.next();
                    final VastAdInfo.InLine.Creative.Linear.CreativeExtension.Builder extensionBuilder = new VastAdInfo.InLine.Creative.Linear.CreativeExtension.Builder();
                    // PositionId, WebViewType, EndDate and MiddleAdStyle are set only when their
                    // element exists, so a missing element leaves the builder's default.
                    if (curEle.element("PositionId") != null) {
                        extensionBuilder.setPositionId(curEle.element("PositionId").getText());
                    }
                    Element webViewTypeEle = curEle.element("WebViewType");
                    if (webViewTypeEle != null) {
                        extensionBuilder.setWebViewType(webViewTypeEle.getText());
                    }
                    Element endDateEle = curEle.element("EndDate");
                    if (endDateEle != null) {
                        extensionBuilder.setEndDate(endDateEle.getText());
                    }
                    // Only the exact text "true" sets Mute; a missing element gives null and text
                    // such as "TRUE" or "1" gives false.
                    String mute = curEle.elementText("Mute");
                    if ("true".equals(mute)) {
                        extensionBuilder.setMute(true);
                    } else {
                        extensionBuilder.setMute(false);
                    }
                    // Same exact-"true" rule as Mute applies to ThirdPartyCreative.
                    boolean thirdPartyCreative = "true".equals(curEle.elementText("ThirdPartyCreative"));
                    if (thirdPartyCreative) {
                        extensionBuilder.setThirdPartyCreative(true);
                    } else {
                        extensionBuilder.setThirdPartyCreative(false);
                    }
                    Element middleAdStyleEle = curEle.element("MiddleAdStyle");
                    if (middleAdStyleEle != null) {
                        extensionBuilder.setMiddleAdStyle(middleAdStyleEle.getText());
                    }

                    // IsTencent and IsOralAd use the text "1" instead of "true"; anything else,
                    // including a missing element, gives false.
                    if ("1".equals(curEle.elementText("IsTencent"))) {
                        extensionBuilder.setIsTencent(true);
                    } else {
                        extensionBuilder.setIsTencent(false);
                    }

                    // SDKextension, SDKmonitor and DeepLink are stored as raw text and are null
                    // when the element is missing.
                    String sdkExtension = curEle.elementText("SDKextension");
                    extensionBuilder.setSdkExtension(sdkExtension);

                    // Owner, Ui and IgnoreAdvert go through ParseUtil.parseInt, so missing
                    // elements follow that helper's fallback.
                    String ownerStr = curEle.elementText("Owner");
                    int ownerInt = ParseUtil.parseInt(ownerStr);
                    extensionBuilder.setOwner(ownerInt);

                    String uiStr = curEle.elementText("Ui");
                    int uiInt = ParseUtil.parseInt(uiStr);
                    extensionBuilder.setUi(uiInt);

                    String ignoreAdvertStr = curEle.elementText("IgnoreAdvert");
                    int ignoreAdvertInt = ParseUtil.parseInt(ignoreAdvertStr);
                    extensionBuilder.setIgnoreAdvert(ignoreAdvertInt);

                    // IgnoreDuration also uses the exact-"true" rule.
                    String ignoreDurationStr = curEle.elementText("IgnoreDuration");
                    boolean ignoreDurationBoolean = "true".equals(ignoreDurationStr);
                    extensionBuilder.setIgnoreDuration(ignoreDurationBoolean);

                    String sdkMonitorStr = curEle.elementText("SDKmonitor");
                    extensionBuilder.setSdkMonitor(sdkMonitorStr);

                    String historyPathStr = curEle.elementText("DeepLink");
                    extensionBuilder.setDeepLink(historyPathStr);

                    String isoraadStr = curEle.elementText("IsOralAd");
                    if ("1".equals(isoraadStr)) {
                        extensionBuilder.setIsOraAd(true);
                    } else {
                        extensionBuilder.setIsOraAd(false);
                    }

                    // The three notice URLs are set only when non-empty, so an empty or missing
                    // element leaves the builder's default.
                    String niUrl = curEle.elementText("NoAdReturnNoticeUrl");
                    if (!TextUtils.isEmpty(niUrl))
                        extensionBuilder.setNoAdReturnNoticeUrl(niUrl);
                    String wfUrl = curEle.elementText("WrapperFillNoticeUrl");
                    if (!TextUtils.isEmpty(wfUrl))
                        extensionBuilder.setWrapperFillNoticeUrl(wfUrl);
                    String wbUrl = curEle.elementText("WrapperBackupNoticeUrl");
                    if (!TextUtils.isEmpty(wbUrl))
                        extensionBuilder.setWrapperBackupNoticeUrl(wbUrl);

                    // The ThirdPartySdk object is created only when thirdPartySdk exists; its
                    // sdkName and sdkPositionId are null when those children are missing.
                    Element adSdkELe = curEle.element("thirdPartySdk");
                    if (adSdkELe != null) {
                        VastAdInfo.InLine.Creative.Linear.CreativeExtension.ThirdPartySdk thirdPartySdk = new VastAdInfo.InLine.Creative.Linear.CreativeExtension.ThirdPartySdk();
                        thirdPartySdk.sdkName = adSdkELe.elementText("sdkName");
                        thirdPartySdk.sdkPositionId = adSdkELe.elementText("sdkPositionId");
                        extensionBuilder.setThirdPartySdk(thirdPartySdk);
                    }

                    // The macros list is always set, even with no Macros element, and is filled
                    // after being attached to the builder.
                    final ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro> macros = new ArrayList<VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro>();
                    extensionBuilder.setMacros(macros);
                    Element macrosEle = curEle.element("Macros");
                    if (macrosEle != null) {
                        Iterator<Element> macroIt = macrosEle.elementIterator("Macro");
                        // Each Macro child yields a name and value from its Name and Value
                        // children.
                        if (macroIt != null) {
                            while (macroIt.hasNext()) {
                                Element macro = macroIt.next();
                                if (macro != null) {
                                    VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro macroIn = new VastAdInfo.InLine.Creative.Linear.CreativeExtension.Macro();
                                    macroIn.name = macro.elementText("Name");
                                    macroIn.value = macro.elementText("Value");
                                    // 转义
                                    String[] SpecialChar = {"\\", "$", "(", ")", "*", "+", ".", "[", "]",
                                            "?", "^", "{", "}", "|",};
                                    // Backslash is escaped first, so the backslashes added for
                                    // later characters aren't escaped again: a name of a(b becomes
                                    // a\(b, and a\(b becomes a\\\(b. The escaped name matches
                                    // literally when used inside a regular expression.
                                    for (int k = 0; k < SpecialChar.length; k++) {
                                        String w = SpecialChar[k];
                                        if (macroIn.name != null && macroIn.name.contains(w)) {
                                            macroIn.name = macroIn.name.replace(w, "\\" + w);
                                        }
                                    }
                                    // Macros whose name is null or empty are dropped; the value is
                                    // kept unescaped and may be null.
                                    if (!TextUtils.isEmpty(macroIn.name))
                                        macros.add(macroIn);
                                }
                            }
                        }
                    }

                    // The finished extension is taken from the builder after all setters ran, then
                    // listed.
                    VastAdInfo.InLine.Creative.Linear.CreativeExtension creativeExtension = extensionBuilder
                            .getCreativeExtension();
                    // After the loop the whole list is set on the Linear, so an empty
                    // CreativeExtensions element gives an empty list.
                    creativeExtensions.add(creativeExtension);

                }
                // 添加到linear字段
                linearBuilder.setCreativeExtensions(creativeExtensions);
            }
        }
    }

    /**
     * 解析VideoClicks-ClickTracking标签 标签
     *
     * @param videoclicksEle - videoClicks标签
     */
    @SuppressWarnings("unchecked")
    public ArrayList<VastAdInfo.InLine.Creative.Linear.ClickTracking> parseClickTracking(
            Element videoclicksEle, String className) {
        // className picks the tag to read, so this serves ClickTracking, CompanionClickTracking
        // and NonLinearClickTracking.
        ArrayList<VastAdInfo.InLine.Creative.Linear.ClickTracking> clickTrackings = new ArrayList<VastAdInfo.InLine.Creative.Linear.ClickTracking>();
        // videoclicksEle is not null-checked here; every caller in this class passes an element it
        // has already found.
        Iterator<Element> clickTrackingItr = videoclicksEle.elementIterator(className);
        while (clickTrackingItr.hasNext()) {
            Element clickTrackingEle = clickTrackingItr.next();
            VastAdInfo.InLine.Creative.Linear.ClickTracking.Builder clickTrackingBuilder = new VastAdInfo.InLine.Creative.Linear.ClickTracking.Builder();
            String urlStr = clickTrackingEle.getText();
            clickTrackingBuilder.setClickTrackingUrl(urlStr);
            clickTrackings.add(clickTrackingBuilder.getClickTracking());
        }
        return clickTrackings;
    }

    /**
     * 解析VideoClicks-ClickThrough标签
     *
     * @param videoclicksEle - videoClicks标签
     */
    @SuppressWarnings("unchecked")
    private ArrayList<VastAdInfo.InLine.Creative.Linear.ClickThrough> parseClickThrough(
            Element videoclicksEle, String className) {
        // Never returns null; a null element or no matching children gives an empty list.
        ArrayList<VastAdInfo.InLine.Creative.Linear.ClickThrough> clickThroughs = new ArrayList<VastAdInfo.InLine.Creative.Linear.ClickThrough>();
        if (videoclicksEle != null) {
            // The tag name is passed in, so the same method reads ClickThrough,
            // CompanionClickThrough and NonLinearClickThrough.
            Iterator<Element> clickThroughItr = videoclicksEle.elementIterator(className);
            while (clickThroughItr.hasNext()) {
                Element clickThroughEle = clickThroughItr.next();
                VastAdInfo.InLine.Creative.Linear.ClickThrough.Builder clickThroughBuilder = new VastAdInfo.InLine.Creative.Linear.ClickThrough.Builder();
                String urlStr = clickThroughEle.getText();
                clickThroughBuilder.setClickThroughUrl(urlStr);
                clickThroughs.add(clickThroughBuilder.getClickThrough());
            }
        }
        return clickThroughs;
    }

    /**
     * 解析tracking event标签
     */
    public ArrayList<VastAdInfo.InLine.Creative.Linear.TrackingEvent> parseTrackingEvent(
            Element adElement) {
        // Returns an empty list instead of null in every missing case, so callers can set the
        // result directly.
        if (adElement == null) {
            return new ArrayList<VastAdInfo.InLine.Creative.Linear.TrackingEvent>();
        }
        // TrackingEvents must be a direct child of the given element; Linear, Companion and
        // NonLinearAds are each passed here as that parent.
        Element trackingEventsElement = adElement.element("TrackingEvents");
        if (trackingEventsElement != null) {
            ArrayList<VastAdInfo.InLine.Creative.Linear.TrackingEvent> trackingEvents = new ArrayList<VastAdInfo.InLine.Creative.Linear.TrackingEvent>();
            Iterator eleIts = trackingEventsElement.elementIterator("Tracking");
            while (eleIts.hasNext()) {
                Element ele = (Element) eleIts.next();
                VastAdInfo.InLine.Creative.Linear.TrackingEvent.Builder eventBuilder = new VastAdInfo.InLine.Creative.Linear.TrackingEvent.Builder();
                // event
                String eventStr = ele.attributeValue("event");
                // The event name is stored as given in the attribute; no check against known event
                // names happens here.
                eventBuilder.setEvent(eventStr);
                // offset
                String offsetStr = ele.attributeValue("offset");
                // The offset attribute is kept as raw text, or null when absent.
                eventBuilder.setProgressOffset(offsetStr);
                // The element text is the tracking URL for this event.
                String urlStr = ele.getText();
                eventBuilder.setTracking(urlStr);
                trackingEvents.add(eventBuilder.getTrackingEvent());
            }
            return trackingEvents;
        }
        return new ArrayList<VastAdInfo.InLine.Creative.Linear.TrackingEvent>();
    }

    /**
     * 解析companion标签
     */
    private VastAdInfo.InLine.Creative.Companion parseCompanionAds(Element companionEle) {
        // Only the first Companion child is used; later Companion siblings are ignored.
        Element sub = companionEle.element("Companion");
        if (sub != null) {
            VastAdInfo.InLine.Creative.Companion companionAds = new VastAdInfo.InLine.Creative.Companion();
            VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mediaFileBuilder = new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
            // The media file is taken from the builder and attached before its fields are set; the
            // setters below go through the same builder.
            companionAds.mediaFile = mediaFileBuilder.getMediaFile();

            String heightStr = sub.attributeValue("height");
            int height = ParseUtil.parseInt(heightStr);
            mediaFileBuilder.setHeight(height);

            String widthStr = sub.attributeValue("width");
            int width = ParseUtil.parseInt(widthStr);
            mediaFileBuilder.setWidth(width);

            // Without StaticResource the media file gets only height and width, with no type or
            // URL.
            Element innerSub = sub.element("StaticResource");
            if (innerSub != null) {
                String creativeTypeStr = innerSub.attributeValue("creativeType");
                mediaFileBuilder.setType(creativeTypeStr);

                String content = innerSub.getText();
                mediaFileBuilder.setUrl(content);
            }
            // tracking events
            companionAds.trackingEvents = parseTrackingEvent(sub);
            // click tracking events
            companionAds.clickThroughs = parseClickThrough(sub, "CompanionClickThrough");
            // Companion clicks are read from the Companion element with Companion-prefixed tag
            // names; the lists are empty when none exist.
            companionAds.clickTrackings = parseClickTracking(sub, "CompanionClickTracking");
            return companionAds;
        }
        // Null when CompanionAds has no Companion child.
        return null;
    }

    /**
     * 解析nonLinear相关属性
     */
    @SuppressWarnings("unchecked")
    private void parseNonLinearAds(
            Element nonLinearEle, VastAdInfo.InLine.Creative.Linear.Builder linearBuilder) {
        // Does nothing when either argument is null.
        if (linearBuilder != null && nonLinearEle != null) {
            // Tracking events are read from the NonLinearAds element itself, not from the
            // NonLinear child, and are set even when no NonLinear follows.
            linearBuilder.setTrackingEvents(parseTrackingEvent(nonLinearEle));

            // nonlinear
            Element nonLinearsubele = nonLinearEle.element("NonLinear");
            // Without a NonLinear child, only the tracking events are set on the builder.
            if (nonLinearsubele == null) {
                return;
            }
            // The minSuggestedDuration attribute fills the same duration field that Duration fills
            // for linear ads.
            String durationStr = nonLinearsubele.attributeValue("minSuggestedDuration");
            linearBuilder.setDuration(durationStr);

            // build mediafile
            VastAdInfo.InLine.Creative.Linear.MediaFile.Builder mediaFileBuilder = new VastAdInfo.InLine.Creative.Linear.MediaFile.Builder();
            // The single NonLinear's size, id and static resource are mapped onto one MediaFile,
            // since the non-linear ad shares the Linear structure.
            String heightStr = nonLinearsubele.attributeValue("height");
            mediaFileBuilder.setHeight(ParseUtil.parseInt(heightStr));
            String widthStr = nonLinearsubele.attributeValue("width");
            mediaFileBuilder.setWidth(ParseUtil.parseInt(widthStr));
            String id = nonLinearsubele.attributeValue("id");
            mediaFileBuilder.setId(id);
            // Without StaticResource the media file keeps only size and id, with no type or URL.
            Element staticResourceele = nonLinearsubele.element("StaticResource");
            if (staticResourceele != null) {
                String creativeType = staticResourceele.attributeValue("creativeType");
                mediaFileBuilder.setType(creativeType);
                String url = staticResourceele.getText();
                mediaFileBuilder.setUrl(url);
            }
            VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = mediaFileBuilder.getMediaFile();
            ArrayList<VastAdInfo.InLine.Creative.Linear.MediaFile> mediaFiles = new ArrayList<VastAdInfo.InLine.Creative.Linear.MediaFile>();
            mediaFiles.add(mediaFile);
            // The media file list always holds exactly one entry for a non-linear ad.
            linearBuilder.setMediaFiles(mediaFiles);
            // linear extensions
            parseCreativeExtensions(nonLinearsubele, linearBuilder);
            // 解析VideoClicks-ClickTracking标签
            linearBuilder
                    .setClickTrackings(parseClickTracking(nonLinearsubele, "NonLinearClickTracking"));
            // videoClicks-ClickThrough
            linearBuilder
                    .setVideoClicks(parseClickThrough(nonLinearsubele, "NonLinearClickThrough"));
        }
    }

}
