/*
 * Feeds hand-written VAST XML strings to VastAdInfoParser and checks what parse returns, and for
 * single ads what AdService later makes of them. The wrapper test first asks AdService to fetch
 * the ad that the wrapper's tag points to from StandInServer. Only after that does it let
 * migrateAdMediaFile pick the media. Malformed, empty and ad-less documents must give null, not an
 * empty list.
 */
package com.mivaro.oneplayer.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mivaro.oneplayer.ad.common.vast.VastAdInfoParser;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.StandInServer;

/** VAST replies the parser and AdService meet: a wrapper, an ad without media file, malformed XML. */
@RunWith(RobolectricTestRunner.class)
public class VastParsingTest {

    /**
     * Fails unless exactly one ad comes back, so a dropped or duplicated ad shows up here rather
     * than as an index error later.
     */
    static VastAdInfo only(String xml) {
        ArrayList<VastAdInfo> ads = new VastAdInfoParser(xml).parse();
        assertEquals(1, ads.size());
        return ads.get(0);
    }

    @Test
    public void wrapperTakesMediaAndTrackingFromTheAdItPointsTo() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AdSsaInfoManager.getAdSsaInfoManager().init(); // as CommonAdWrapper does before an ad request
        // The &amp; is escaped because the tag sits inside XML text. Once parsed it becomes a
        // plain ampersand, so the tag carries pos and vvid as two parameters.
        String tag = server.url() + "/ikandelivery/vast/3.0draft/?pos=300001&amp;vvid=w1";
        VastAdInfo ad = only("<VAST version=\"3.0\"><Ad id=\"w\"><Wrapper><AdSystem>agency</AdSystem>"
                + "<VASTAdTagURI>" + tag + "</VASTAdTagURI><Impression>" + server.url() + "/ad/track?event=wrapper</Impression>"
                + "<Creatives><Creative><Linear><TrackingEvents/></Linear></Creative></Creatives></Wrapper></Ad></VAST>");
        // Parsing alone already marks the ad as wrapper-first, before any media is known.
        assertEquals(VastAdInfo.AdOrder.WRAPPER_FIRST, ad.getOrder());

        AdService service = AdService.get(app);
        // The AdParam carries the same position 300001 and vvid w1 as the tag.
        service.requestVastThirdAdInfos(ad, new AdParam("300001", "w1", "", "", 0));
        // Media selection runs only after the wrapped ad has been merged in, so URL, play mode and
        // the 5 s duration come from it.
        service.migrateAdMediaFile(ad, null, 0, false);
        assertEquals(server.url() + "/ad/media?pos=300001&type=video/mp4", ad.currentMediaFile.getUrl());
        assertEquals(VastAdInfo.PlayMode.VIDEO, ad.playMode);
        assertEquals(5, ad.duration);
        // The wrapper's impression and the wrapped ad's one are both reported.
        assertEquals(2, ad.impressions.size());
        // Index 1 holds the wrapped ad's impression, so the wrapper's own impression is first in
        // the list.
        assertTrue(ad.impressions.get(1).contains("event=impression"));
    }

    @Test
    public void anAdWithoutMediaFileHasNothingToPlay() {
        VastAdInfo ad = only("<VAST version=\"3.0\"><Ad id=\"n\"><InLine><AdSystem>s</AdSystem><Impression>http://x/i</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:15</Duration></Linear></Creative></Creatives></InLine></Ad></VAST>");
        AdService.get(RuntimeEnvironment.getApplication()).migrateAdMediaFile(ad, null, 0, false);
        assertNull(ad.currentMediaFile);
        // The 15-second Duration in the XML is not kept when there is no media file, so duration
        // reads 0.
        assertEquals(0, ad.duration);
        // Any mode other than video or image counts as nothing to play; the test does not pin
        // which one.
        assertTrue(ad.playMode != VastAdInfo.PlayMode.VIDEO && ad.playMode != VastAdInfo.PlayMode.IMAGE);
    }

    @Test
    public void aCreativeExtensionWithOnlyAPositionKeepsTheAd() {
        VastAdInfo ad = only("<VAST version=\"3.0\"><Ad id=\"e\"><InLine><AdSystem>s</AdSystem><Creatives><Creative><Linear>"
                + "<Duration>00:00:05</Duration><CreativeExtensions><CreativeExtension><PositionId>300001</PositionId>"
                + "</CreativeExtension></CreativeExtensions></Linear></Creative></Creatives></InLine></Ad></VAST>");
        // Only the id is checked: a CreativeExtension holding just a PositionId must not make the
        // parser drop the ad.
        assertEquals("e", ad.getId());
    }

    @Test
    public void malformedOrEmptyXmlGivesNoAds() {
        // All four return null: an unclosed document, text that is not XML, the empty string, and
        // a VAST root with no Ad.
        assertNull(new VastAdInfoParser("<VAST version=\"3.0\"><Ad id=\"1\"><InLine>").parse());
        assertNull(new VastAdInfoParser("not xml at all").parse());
        assertNull(new VastAdInfoParser("").parse());
        assertNull(new VastAdInfoParser("<VAST version=\"3.0\"/>").parse());
    }
}
