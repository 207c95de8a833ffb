/*
 * Decides ad limits for one ad slot by walking a policy XML parsed with dom4j, and returns them in
 * a VastAdPolicy. Callers construct it with the video length, the time played since the last
 * pre/mid ad, a slot code and the XML text, then call parsePolicy, which picks a rule section by
 * slot code and passes it to matchStrategy. matchStrategy and throughThenElseXML either take an Ad
 * element's text as the result or load If/Then/Else into shared fields. parseIfBlock then
 * evaluates the If through logicCondition and ifCondition and recurses into Then or Else. The last
 * leaf reached sets policystr, or NO_STRATEGY when a branch has no usable content.
 */
package com.mivaro.oneplayer.ad.common.vast;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdPolicy;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.Iterator;

import org.dom4j.DocumentException;

public class VastAdPolicyParser {
    public long vlen;
    public long slen;

    public String pos;

    public Document xml;
    /**
     * Working slots for the If block being evaluated and its two branches; every nested If that is
     * reached overwrites all three.
     */
    public Element blockIf;
    public Element blockElse;
    public Element blockThen;

    public String xmlContent;
    public String policystr; //最终形成的策略字符串，如"maxl=60&maxc=2"
    /**
     * Result parsePolicy falls back to for slot codes that have no rule section.
     */
    public String defaultstr = "maxl=60&maxc=1";
    /**
     * Marker that noPolicySetting stores in policystr when a branch is missing or empty, or has
     * neither an Ad nor an If.
     */
    public  static String NO_STRATEGY = "NO_STRATEGY";
    public static String PAUSE_AD_POLICY = "maxc=1&maxl=60";
    public VastAdPolicy vastAdPolicy;
    public boolean isLocalPlay = false;

    /*
     @param vlen 视频时长
     @param slen 距离上次贴片（前/中）广告所播放的长度
     @param pos 广告位置
     @param xml 策略xml
     */
    public VastAdPolicyParser(long vlen, long slen, String pos, String xml,boolean isLocalPlay) {
        this.vlen = vlen;
        this.slen = slen;
        this.pos = pos;
        vastAdPolicy = new VastAdPolicy();
        this.xmlContent = xml;
        this.isLocalPlay = isLocalPlay;
    }

    public String getPolicystr() {
        return this.policystr;
    }

    public void setPolicystr(String policystr) {
        this.policystr = policystr;
    }

    public long getVlen() {
        return this.vlen;
    }

    public void setVlen(int vlen) {
        this.vlen = vlen;
    }

    public String getPos() {
        return this.pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public long getSlen() {
        return this.slen;
    }

    public void setSlen(int slen) {
        this.slen = slen;
    }

    /**
     * Tests v against the threshold r with the operator named by rule, matched case-insensitively:
     * rule LessThanOrEqualTo with r 50 and v 30 gives true. Any other operator name, including an
     * empty string, gives true, and a null rule throws NullPointerException.
     */
    public boolean valueCompare(String rule, long r, long v) {
        //rule compare r & v
        rule = rule.toLowerCase();
        //深广条件
        if (rule.equals("greaterthanorequalto")) {
            if ((v >= r)) {
                return true;
            } else {
                return false;
            }
        }
        //深条件
        else if (rule.equals("lessthanorequalto")) {
            if (v <= r) {
                return true;
            } else {
                return false;
            }
        }
        //广条件
        else if (rule.equals("greaterthan")) {
            if (v > r) {
                return true;
            } else {
                return false;
            }
        }
        //准深条件
        else if (rule.equals("lessthan")) {
            if (v < r) {
                return true;
            } else {
                return false;
            }
        }
        //准广条件
        else if (rule.equals("equalto")) {
            if (v == r) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /*
     切换 决策参数
     @param ifcondition 原子条件
     设置 决策结果
     */
    public boolean ifCondition(Element ifcondition) {
        // The element name selects the input, and its first child element names the operator and
        // holds the threshold text. A missing child leaves both empty, and a missing or
        // non-numeric threshold makes Integer.parseInt throw NumberFormatException to the caller.
        String judgevalue = "";
        String judgename = "";
        String parametername = ifcondition.getName(); //参数名称
        //遍历ifcondation 节点下的儿子节点
        Iterator itfc = ifcondition.elementIterator();

        if (itfc.hasNext()) {
            Element fcson = (Element) itfc.next();
            judgename = fcson.getName();
            judgevalue = fcson.getTextTrim();
        }
        //范围条件
        if (parametername.equals("ProgramVideoLength")) {
            return valueCompare(judgename, Integer.parseInt(judgevalue), vlen);
        }
        //判断时间条件
        else if (parametername.equals("WatchTimeSinceLastAd")) {
            return valueCompare(judgename, Integer.parseInt(judgevalue), slen);
        }
        //随机数条件（集约）
        else if (parametername.equals("DecisionRatio")) {
            // Draws a whole number from 0 to 99 and passes when it is at most the ratio in this
            // element's own text, so a ratio of 30 passes for 31 of the 100 possible draws.
            long randomnum = (long) (Math.random() * 100);
            return valueCompare("LessThanOrEqualTo", Integer.parseInt(ifcondition.getTextTrim()), randomnum);
        }
        //上次广告距本次skip超时，
        else if (parametername.equals("TimeSinceLastAd")) {
            // These parameters, and any unrecognised name, always count as satisfied.
            return true;
        }
        //连续出现广告的判断
        else if (parametername.equals("IsSerial")) {
            return true;
        }
        //判断广告播放时长
        else if (parametername.equals("AdPlayedTime")) {
            return true;
        }
        //广告个数
        else if (parametername.equals("AdPlayedCount")) {
            return true;
        }
        //当前播放贴片不满足条件
        else if (parametername.equals("PreRollAdPlayedTime")) {
            return true;
        }
        //当前播放贴片不满足条件
        else if (parametername.equals("MidRollAdPlayedTime")) {
            return true;
        } else {
            return true;
        }

    }

    /**
     * And stops at its first false child and Or at its first true one, while Not negates only its
     * first child. With no children, or under an element with another name, the result stays
     * false, though every child is still evaluated.
     */
    public boolean logicCondition(Element cfcondition) {
        //logicCondition 包含And/or_condiation/atom_condition
        /*a结点下面包含x,y结点或者a结点下面包含atom_condiation
         *条件，求x,y按照atom_condition的判定或者 atom_condiation
         *的判定
         */

        String conname = cfcondition.getName();
        Iterator cfc = cfcondition.elementIterator();

        Element fcson = null;
        boolean ifres = false;
        boolean pre = false;
        while (cfc.hasNext()) {
            //&&条件内部结点遍历
            fcson = (Element) cfc.next();

            //判断是condition 还是 单个atom_condition
            String fsname = fcson.getName();
            if (fsname.equals("And") || fsname.equals("Or") || fsname.equals("Not")) {

                pre = logicCondition(fcson);
            } else {
                pre = ifCondition(fcson);
            }

            if (conname.equals("And")) {
                if (pre == false) {
                    ifres = false;
                    break;
                } else {
                    ifres = true;
                }
            } else if (conname.equals("Or")) {
                if (pre == true) {
                    ifres = true;
                    break;
                } else {
                    ifres = false;
                }
            }
            else if(conname.equals("Not")){
                 // Not 只取第一个子条件的取反结果
                 ifres = !pre;
                 break;
            }
        }
        return ifres;

    }

    //xml 结点遍历并对节点相应操作
    public void throughThenElseXML(Element ReturnValue) {
        //判断结点是否存在
        if (ReturnValue == null) {
            // A missing Then or Else branch ends the decision with NO_STRATEGY.
            noPolicySetting();
            return;
        }
        /*
         * 当前结点下是否包含if结点 
         * 包含时则遍历if结点下的结点条件
         * 不包含时取当前结点下的节点值
         */
        else if (ReturnValue.element("If") != null) {
            //初始化blockIf等模块
            Element son = ReturnValue;
            // A nested If takes precedence over an Ad sibling; it replaces the current blocks and
            // evaluation recurses.
            blockIf = son.element("If");
            blockElse = son.element("Else");
            blockThen = son.element("Then");
            parseIfBlock();
        } else if (ReturnValue.element("Ad") != null) {

            // getText keeps surrounding whitespace, so the Ad text becomes the policy string
            // exactly as written.
            policystr = ReturnValue.element("Ad").getText();
        } else {
            //不包含Ad节点，按照无策略处理
            noPolicySetting();
        }

    }

    /**
     * A null or childless section means no strategy, and a direct Ad child is taken ahead of any
     * If. Otherwise an If must be present to start the decision tree.
     */
    public void matchStrategy(Element rule) {
        if (rule == null) {
            noPolicySetting();
            return;
        }
        if (!rule.elementIterator().hasNext()) {
            noPolicySetting();
            return;
        }

        Element xe0 = rule.element("Ad");
        if (xe0 != null) {
            policystr = xe0.getText();
            return;
        }

        xe0 = rule.element("If");
        if (xe0 == null) {
            noPolicySetting();
            return;
        }

        blockIf = rule.element("If");
        blockElse = rule.element("Else");
        blockThen = rule.element("Then");
        parseIfBlock();

    }

    /**
     * Callers set blockIf only after finding an If, so it is non-null here. The first child kind
     * found wins, in the order And, Or, Not, and then the first child as an atomic condition; an
     * If with no children counts as false and selects Else.
     */
    public void parseIfBlock() {
        boolean ifcondition = false;
        //判断if下是And,or, not还是atom_condition
        if (blockIf.element("And") != null) {

            ifcondition = logicCondition(blockIf.element("And"));
        } else if (blockIf.element("Or") != null) {
            ifcondition = logicCondition(blockIf.element("Or"));
        }else if(blockIf.element("Not") != null){
        	ifcondition = logicCondition(blockIf.element("Not"));
        }
        else {
            Iterator itf = blockIf.elementIterator();
            if (itf.hasNext()) {
                ifcondition = ifCondition((Element) itf.next());
            } else {
                ifcondition = false;
            }

        }
        // Evaluating conditions does not touch the block fields, so blockThen and blockElse still
        // belong to this If when they are read here.
        if (ifcondition) {
            //判断真假分支
            throughThenElseXML(blockThen);
        } else {
            throughThenElseXML(blockElse);
        }
    }

    public void noPolicySetting() {
        policystr = NO_STRATEGY;
    }

    public VastAdPolicy parsePolicy() {
        // Negative lengths become 180000 before any rule is applied, so comparisons see that
        // value.
        if (vlen < 0) {
            vlen = 180000;
        }
        if (slen < 0) {
            slen = 180000;
        }

        try {
            // Malformed XML throws DocumentException, which is caught below and leaves
            // NO_STRATEGY.
            xml = DocumentHelper.parseText(xmlContent);
            if (xml == null) {
                // Slot 300001 with vlen of at least 300 gets maxl=48&maxc=2; all other cases get
                // defaultstr.
                if (pos.equals("300001")) {//pre
                    if (vlen >= 300) {
                        policystr = "maxl=48&maxc=2";
                    } else {
                        policystr = defaultstr;
                    }
                } else {
                    policystr = defaultstr;
                }
                vastAdPolicy.policystr = policystr;
                return vastAdPolicy;
            }
            Element root = xml.getRootElement();
            Element ns = root.element("NoAdConditions");
            if (ns != null) {
                try {
                    // A missing element or an unparsable number is logged and leaves
                    // registTimeLength unchanged.
                    vastAdPolicy.registTimeLength = ParseUtil.parseLong(ns.element("RegistTimeLength").element("LessThanOrEqualTo").getTextTrim());

                } catch (Exception e) {
                    LogUtils.error("ad policy parse error ignore");
                }
            }
            try {
                Element extendsElement = root.element("Extends");
                if (extendsElement != null) {
                    Element cachedVideoAdsPosibilityElement = extendsElement.element("CachedVideoAdsPosibility");
                    // An absent element gives 0, ParseUtil.parseFloat is given 0f as its fallback,
                    // and any exception in this block is ignored.
                    vastAdPolicy.CachedVideoAdsPosibility = cachedVideoAdsPosibilityElement != null ? ParseUtil.parseFloat(extendsElement.element("CachedVideoAdsPosibility").getText(), 0f) : 0;
                    LogUtils.debug("~~CachedVideoAdsPosibility~~~" + vastAdPolicy.CachedVideoAdsPosibility);
                }
            } catch (Exception e) {

            }

            //时间参数
            Element ps;
            Element defaultsElement = root.element("Defaults");
            if (defaultsElement != null) {
                Element overlapElement = defaultsElement.element("InteractiveOverlap");
                // parseOverlayPolicy returns null when InteractiveOverlap is absent or incomplete.
                vastAdPolicy.overlayAdPolicy = parseOverlayPolicy(overlapElement);
            }
            if (vlen < 0) {
                ps = root.element("Timeouts");
                matchStrategy(ps);
            } else {
                boolean pptypeformal = true;
                // The slot code chooses the LinearRules section: 300001 uses OnStart, or OnCache
                // for local playback; 300008 uses OnMidRollPoint and 300002 uses OnStop.
                if (pos.equals("300001") && !isLocalPlay) {
                    ps = root.element("LinearRules").element("OnStart");
                } else if (pos.equals("300001") && isLocalPlay) {
                    ps = root.element("LinearRules").element("OnCache");
                } else if (pos.equals("300008")) {//中
                    ps = root.element("LinearRules").element("OnMidRollPoint");
                } else if (pos.equals("300002")) {//pause
                    ps = root.element("LinearRules").element("OnStop");
                } else {
                    pptypeformal = false;
                    policystr = defaultstr;
                    ps = null;
                }
                if (pptypeformal) {
                    //广告决策开始
                    matchStrategy(ps);
                }
            }

        } catch (DocumentException e) {
            e.printStackTrace();
            noPolicySetting();
        }

        // Copies the result reached, NO_STRATEGY included, into the one policy object this parser
        // holds.
        vastAdPolicy.policystr = policystr;
        return vastAdPolicy;
    }

    /**
     * StartPoint, ForcedInterval and MaxTimes each default to 0 when absent. A policy is returned
     * only when interval and maxTimes are both positive: interval 0 with maxTimes 3 gives null,
     * while startPoint 0 is accepted.
     */
    private VastAdPolicy.OverlayAdPolicy parseOverlayPolicy(Element element) {
        if (element == null) {
            return null;
        }
        Element startPointElement = element.element("StartPoint");
        int startPoint = startPointElement != null ? ParseUtil.parseInt(startPointElement.getTextTrim()) : 0;
        Element intervalElement = element.element("ForcedInterval");
        int interval = intervalElement != null ? ParseUtil.parseInt(intervalElement.getTextTrim()) : 0;
        Element maxTimesElement = element.element("MaxTimes");
        int maxTimes = maxTimesElement != null ? ParseUtil.parseInt(maxTimesElement.getTextTrim()) : 0;
        if (interval > 0 && maxTimes > 0) {
            VastAdPolicy.OverlayAdPolicy overlayAdPolicy = new VastAdPolicy.OverlayAdPolicy();
            overlayAdPolicy.startPoint = startPoint;
            overlayAdPolicy.interval = interval;
            overlayAdPolicy.maxTimes = maxTimes;
            return overlayAdPolicy;
        }
        return null;
    }

}
