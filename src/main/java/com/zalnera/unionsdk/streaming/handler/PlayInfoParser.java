/*
 * Builds a BoxPlay2 in one SAX pass: startElement creates objects from attributes and records the
 * last container opened, addItem routes each item by that container, and endElement copies the
 * text of the children of a dt element. The parse state (container, dt, text) lives in fields that
 * only boxPlay resets, so one instance per parse keeps results apart. Every file or stream item
 * also goes into oldResolutions.
 */
package com.zalnera.unionsdk.streaming.handler;

import android.text.TextUtils;

import com.zalnera.sdk.base.model.playinfo.BoxPlay2;
import com.zalnera.sdk.base.model.playinfo.ChannelItem;
import com.zalnera.sdk.base.utils.LogUtils;
import com.zalnera.sdk.base.utils.ParseUtil;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses the play info XML of a stream answer (error, channel with its file/stream items and
 * points, dt entries) into a BoxPlay2. One instance per parse.
 */
public class PlayInfoParser extends DefaultHandler {

    /**
     * Result being built; replaced at the start of each parse.
     */
    private BoxPlay2 boxPlay;
    /** Last container element opened (channel, file, stream, point, dt). */
    private String container;
    /**
     * Current dt entry, which endElement fills while container is "dt".
     */
    private BoxPlay2.Dt dt;
    /**
     * Text collected since the most recent start tag.
     */
    private StringBuilder text;

    /** Returns null for empty input or XML that cannot be parsed. */
    public BoxPlay2 parse(String playInfo) {
        if (TextUtils.isEmpty(playInfo)) {
            return null;
        }
        boxPlay = new BoxPlay2();
        // Keeps the original XML with the result next to the parsed fields.
        boxPlay.rawXML = playInfo;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Turns off external general entities, so entity references to outside resources are
            // not loaded.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            // This handler receives the SAX callbacks, so startElement and the others fill
            // boxPlay.
            reader.setContentHandler(this);
            reader.parse(new InputSource(new StringReader(playInfo)));
        } catch (Exception e) {
            LogUtils.error("PlayInfoParser: " + e);
            return null;
        }
        return boxPlay;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Falls back to qName because a SAXParserFactory that is not namespace-aware, the default,
        // leaves localName empty.
        String tag = TextUtils.isEmpty(localName) ? qName : localName;
        // Every start tag resets the buffer, so endElement sees only text after the latest opening
        // tag.
        text = new StringBuilder();
        if ("error".equalsIgnoreCase(tag)) {
            // The code is kept as a string and the parse goes on, so channel data after an error
            // is still read.
            boxPlay.error = attributes.getValue("code");
        } else if ("channel".equalsIgnoreCase(tag)) {
            BoxPlay2.Channel channel = new BoxPlay2.Channel();
            channel.id = attributes.getValue("id");
            channel.nm = attributes.getValue("nm");
            channel.vt = attributes.getValue("vt");
            channel.dur = ParseUtil.parseInt(attributes.getValue("dur"));
            channel.mv = attributes.getValue("mv");
            channel.pt = ParseUtil.parseInt(attributes.getValue("pt"));
            channel.fd = ParseUtil.parseInt(attributes.getValue("fd"));
            channel.pno = attributes.getValue("pno");
            channel.sectionId = attributes.getValue("sectionId");
            // A second channel element replaces the first, leaving the new one without file,
            // stream or point.
            boxPlay.channel = channel;
            // vt 4 is a live channel
            if (BoxPlay2.Channel.VT_ZALNERA2.equals(channel.vt)) {
                boxPlay.resourceType = 4;
            }
            container = tag;
        } else if ("file".equalsIgnoreCase(tag) && boxPlay.channel != null) {
            // A repeated file element replaces the earlier one and its items.
            boxPlay.channel.file = new BoxPlay2.Channel.File();
            boxPlay.channel.file.cur = ParseUtil.parseInt(attributes.getValue("cur"));
            container = tag;
        } else if ("stream".equalsIgnoreCase(tag) && boxPlay.channel != null) {
            boxPlay.channel.stream = new BoxPlay2.Channel.Stream();
            boxPlay.channel.stream.cft = ParseUtil.parseInt(attributes.getValue("cft"));
            boxPlay.channel.stream.jump = attributes.getValue("jump");
            boxPlay.channel.stream.delay = attributes.getValue("delay");
            boxPlay.channel.stream.interval = attributes.getValue("interval");
            container = tag;
        } else if ("point".equalsIgnoreCase(tag) && boxPlay.channel != null) {
            boxPlay.channel.point = new BoxPlay2.Channel.Point();
            container = tag;
        } else if ("item".equalsIgnoreCase(tag)) {
            addItem(attributes);
        } else if ("dt".equalsIgnoreCase(tag)) {
            // Each dt is added to dtList at once and filled later as its child elements end.
            dt = new BoxPlay2.Dt();
            dt.ft = ParseUtil.parseInt(attributes.getValue("ft"));
            boxPlay.dtList.add(dt);
            container = tag;
        }
    }

    private void addItem(Attributes attributes) {
        // Point items carry title, time and type, not a resolution, and are not added to
        // oldResolutions.
        if ("point".equalsIgnoreCase(container)) {
            BoxPlay2.Channel.Point.Item point = new BoxPlay2.Channel.Point.Item();
            point.title = attributes.getValue("title");
            point.time = ParseUtil.parseInt(attributes.getValue("time"));
            point.type = attributes.getValue("type");
            boxPlay.channel.point.itemList.add(point);
            return;
        }
        // Items while container is channel or dt, or before any container, are dropped.
        if (!"file".equalsIgnoreCase(container) && !"stream".equalsIgnoreCase(container)) {
            return;
        }
        ChannelItem item = new ChannelItem();
        // the resolution of an item is its ft ("0".."3")
        String ft = attributes.getValue("ft");
        // A missing ft is stored as an empty resolution rather than null.
        item.setResolution(ft == null ? "" : ft);
        item.setRid(attributes.getValue("rid"));
        item.setBitrate(attributes.getValue("bitrate"));
        item.setWidth(ParseUtil.parseInt(attributes.getValue("width")));
        item.setHeight(ParseUtil.parseInt(attributes.getValue("height")));
        item.setVip(ParseUtil.parseInt(attributes.getValue("vip")));
        item.setWatch(ParseUtil.parseInt(attributes.getValue("watch")));
        item.setFilesize(ParseUtil.parseInt(attributes.getValue("filesize")));
        item.setFormat(attributes.getValue("format"));
        item.setToken(attributes.getValue("token"));
        item.setProtocol(attributes.getValue("protocol"));
        // The same container test routes file items to the file list and all others, which are
        // stream items, to the stream list.
        if ("file".equalsIgnoreCase(container)) {
            boxPlay.channel.file.itemList.add(item);
        } else {
            boxPlay.channel.stream.itemList.add(item);
        }
        // Collected in document order across file and stream, e.g. two file items and then one
        // stream item give three entries.
        boxPlay.oldResolutions.add(item);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Null only before the first start tag; SAX may split one text node over several calls, so
        // chunks are appended.
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = TextUtils.isEmpty(localName) ? qName : localName;
        // Acts only while the last container opened is dt; sh, st, bwt, key, bh and port ending
        // elsewhere are ignored.
        if (dt == null || !"dt".equalsIgnoreCase(container) || text == null) {
            return;
        }
        // Trimmed, so "<port> 80 </port>" stores "80".
        String value = text.toString().trim();
        if ("sh".equalsIgnoreCase(tag)) {
            dt.sh = value;
        } else if ("st".equalsIgnoreCase(tag)) {
            dt.st = value;
        } else if ("bwt".equalsIgnoreCase(tag)) {
            dt.bwt = value;
        } else if ("key".equalsIgnoreCase(tag)) {
            // The key element is stored in dt.k.
            dt.k = value;
        } else if ("bh".equalsIgnoreCase(tag)) {
            dt.bh = value;
        } else if ("port".equalsIgnoreCase(tag)) {
            dt.port = value;
        }
    }
}
