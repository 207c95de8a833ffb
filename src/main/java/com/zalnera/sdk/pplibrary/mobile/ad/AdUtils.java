/*
 * Parses a VAST XML string with dom4j and returns the text of the first sdkPositionId that sits
 * beside an sdkName inside a thirdPartySdk. It reaches that element through each root child, then
 * InLine, Creatives, each creative, Linear, CreativeExtensions and each extension. The search runs
 * in document order and returns null when the XML fails to parse or no branch holds both elements.
 * Each level's name and text are written to the debug log on the way down.
 */
package com.zalnera.sdk.pplibrary.mobile.ad;

import com.zalnera.sdk.pplibrary.utils.TLog;

import org.dom4j.Document;
import org.dom4j.Element;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import org.dom4j.DocumentException;

public class AdUtils {
    public static final String TAG = "Milo-AdUtils";

    /**
     * A null vast makes the StringReader constructor throw NullPointerException, which is not
     * caught here; only a DocumentException is turned into a null result.
     */
    public static String parseStringXml(String vast) {
        Document document = null;
        try {
            SAXReader reader = new SAXReader();
            // Every external entity or DTD reference resolves to an empty stream, so nothing named
            // by a systemId is read while parsing.
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            document = reader.read(new StringReader(vast));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        if (document == null) {
            return null;
        }
        Element VAST = document.getRootElement();
        Iterator rootIt = VAST.elementIterator();
        while (rootIt.hasNext()) {
            // Each child of the root is expected to hold an InLine element; a child without one
            // is skipped.
            Element InLine = (Element) rootIt.next();
            TLog.d(TAG, "parseStringXml: " + InLine.getName() + " : " + InLine.getText());
            // Variable names sit one level above the element they hold: Creatives holds InLine and
            // Creative holds Creatives.
            Element Creatives = InLine.element("InLine");
            if (Creatives == null) {
                continue;
            }
            TLog.d(TAG, "parseStringXml: " + Creatives.getName() + " : " + Creatives.getText());
            Element Creative = Creatives.element("Creatives");
            if (Creative == null) {
                continue;
            }
            TLog.d(TAG, "parseStringXml: " + Creative.getName() + " : " + Creative.getText());
            // A creative or extension missing Linear, CreativeExtensions or thirdPartySdk is
            // skipped.
            Iterator creatives = Creative.elementIterator();
            while (creatives.hasNext()) {
                Element creative = (Element) creatives.next();
                Element Linear = creative.element("Linear");
                if (Linear == null) {
                    continue;
                }
                Element CreativeExtensions = Linear.element("CreativeExtensions");
                if (CreativeExtensions == null) {
                    continue;
                }
                Iterator creativeExtensions = CreativeExtensions.elementIterator();
                while (creativeExtensions.hasNext()) {
                    Element creativeExtension = (Element) creativeExtensions.next();
                    Element thirdPartySdk = creativeExtension.element("thirdPartySdk");
                    if (thirdPartySdk == null) {
                        continue;
                    }
                    Element sdkName = thirdPartySdk.element("sdkName");
                    Element sdkPositionId = thirdPartySdk.element("sdkPositionId");
                    // A thirdPartySdk holding only one of the two is passed over and the search
                    // continues; with both present, sdkPositionId's text, such as "123", is
                    // returned at once.
                    if (sdkName != null && sdkPositionId != null) {
                        TLog.d(TAG, "parseStringXml: " + sdkName.getName() + " : " + sdkName.getText());
                        TLog.d(TAG, "parseStringXml: " + sdkPositionId.getName() + " : " + sdkPositionId.getText());
                        return sdkPositionId.getText();
                    }
                }
            }
        }
        return null;
    }
}
