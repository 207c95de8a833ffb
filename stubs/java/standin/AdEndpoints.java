/*
 * Stand-in for the player SDK's ad servers (`adserver.example`, see ad.common.Constant/AdService): the
 * VAST delivery (/ikandelivery/vast/3.0draft/), the mid-roll policy (/policy/v1.0/midroll), the ad
 * materials (/ad/media) and the tracking URLs the VAST names (/ad/track). The VAST is computed from the
 * position id of the request: one in-line ad of that position whose media file (video/mp4, or an image
 * for the pause position 300003) and tracking URLs are on this server. A request whose position cannot
 * be read (the SDK encrypts its query by default) or a position in noAdPositions gets an empty VAST. A
 * position in thirdPartyPositions gets one ad to be filled by that third-party ad SDK instead
 * (CreativeExtension/thirdPartySdk, no media file); the host-side PlayerBridge asks the same VAST at
 * /ikandelivery/vast/3.0draft for its Tencent ad position.
 * An offline request (ctype 105, for a downloaded video) gets ads that end a week from today. The
 * preload list (/delivery/preload/getMaterialUrl) names two materials (*-preload.mp4) on this server.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AdEndpoints {

    /** Positions answered with an empty VAST (a test chooses them). */
    public static final Set<String> noAdPositions = ConcurrentHashMap.newKeySet();

    /** Positions answered with an ad of a third-party SDK: position -> SDK name (a test chooses them). */
    public static final Map<String, String> thirdPartyPositions = new ConcurrentHashMap<>();

    /** Seconds of the one mid-roll point of the policy. */
    public static final int MID_ROLL_TIME = 10;

    public static void register(StandInServer s) {
        StandInServer.Handler vast = r -> {
            String pos = r.param("pos");
            // An empty VAST element carries no Ad, which VAST 3.0 treats as a response with no ad.
            if (pos == null || pos.isEmpty() || noAdPositions.contains(pos)) {
                return xml("<VAST version=\"3.0\"/>");
            }
            if (thirdPartyPositions.containsKey(pos)) {
                return xml("<VAST version=\"3.0\">" + thirdParty(pos, thirdPartyPositions.get(pos)) + "</VAST>");
            }
            return xml("<VAST version=\"3.0\">" + inLine(s.url(), pos, r.param("vvid"), "105".equals(r.param("ctype"))) + "</VAST>");
        };
        s.on("/vast/3.0draft/", vast);
        s.on("/vast/3.0draft", vast);
        // One mid-roll point for a video; a VIP sees none.
        s.on("/policy/v1.0/midroll", r -> {
            if (r.param("sid") == null || r.param("sid").isEmpty()) {
                return new StandInServer.Reply(400, "text/plain", "sid missing");
            }
            boolean vip = "1".equals(r.param("isVip"));
            JSONArray times = new JSONArray();
            if (!vip) {
                times.put(new JSONObject().put("time", MID_ROLL_TIME).put("index", 1).put("replay", 0).put("countDownFlag", 1));
            }
            return StandInServer.Reply.json(new JSONObject().put("count", times.length()).put("playtime", times));
        });
        s.on("/ad/media", r -> {
            String type = String.valueOf(r.param("type"));
            if (type.startsWith("image/")) {
                BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new StandInServer.Reply(200, "image/png", out.toByteArray());
            }
            // Stand-in bytes of the ad video (the test's media player decides its duration).
            return new StandInServer.Reply(200, type, ("ad video of position " + r.param("pos")).getBytes("UTF-8"));
        });
        s.on("/delivery/preload/getMaterialUrl", r -> {
            if (r.param("pos") == null || r.param("pos").isEmpty()) {
                return new StandInServer.Reply(400, "text/plain", "pos missing");
            }
            JSONArray list = new JSONArray();
            for (int i = 1; i <= 2; i++) {
                list.put(new JSONObject().put("materialUrl", s.url() + "/ad/" + r.param("pos") + "-" + i + "-preload.mp4")
                        .put("priority", String.valueOf(i)));
            }
            return StandInServer.Reply.json(new JSONObject().put("data", list));
        });
        s.on("-preload.mp4", r -> new StandInServer.Reply(200, "video/mp4", ("preloaded " + r.path).getBytes("UTF-8")));
        // The tracking endpoint records nothing; an event only turns the reply from 400 into 200.
        s.on("/ad/track", r -> new StandInServer.Reply(r.param("event") == null ? 400 : 200, "text/plain", "ok"));
    }

    private static StandInServer.Reply xml(String body) {
        return new StandInServer.Reply(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body);
    }

    private static String thirdParty(String pos, String sdk) {
        return "<Ad id=\"ad-" + pos + "\" sequence=\"1\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>" + sdk + " ad " + pos + "</AdTitle>"
                + "<Creatives><Creative sequence=\"1\"><Linear><Duration>00:00:05</Duration><CreativeExtensions><CreativeExtension>"
                + "<Mute>false</Mute><ThirdPartyCreative>true</ThirdPartyCreative><IsTencent>0</IsTencent><IgnoreDuration>false</IgnoreDuration>"
                + "<thirdPartySdk><sdkName>" + sdk + "</sdkName><sdkPositionId>" + sdk + "-" + pos + "</sdkPositionId></thirdPartySdk>"
                + "</CreativeExtension></CreativeExtensions></Linear></Creative></Creatives></InLine></Ad>";
    }

    private static String inLine(String server, String pos, String vvid, boolean offline) {
        // Only position 300003 gets a PNG media file; every other position gets video/mp4.
        boolean image = "300003".equals(pos);
        String type = image ? "image/png" : "video/mp4";
        String track = server + "/ad/track?pos=" + pos + "&amp;vvid=" + vvid + "&amp;event=";
        StringBuilder events = new StringBuilder();
        for (String event : new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            events.append("<Tracking event=\"").append(event).append("\">").append(track).append(event).append("</Tracking>");
        }
        return "<Ad id=\"ad-" + pos + "\" sequence=\"1\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>ad " + pos + "</AdTitle>"
                + "<Impression>" + track + "impression</Impression><Creatives><Creative sequence=\"1\"><Linear>"
                + "<Duration>00:00:05</Duration><TrackingEvents>" + events + "</TrackingEvents>"
                + (offline ? "<CreativeExtensions><CreativeExtension><EndDate>" + LocalDate.now().plusDays(7) + "</EndDate><Mute>false</Mute>"
                + "<ThirdPartyCreative>false</ThirdPartyCreative><IsTencent>0</IsTencent><IgnoreDuration>false</IgnoreDuration>"
                + "</CreativeExtension></CreativeExtensions>" : "")
                + "<VideoClicks><ClickThrough>" + server + "/ad/landing?pos=" + pos + "</ClickThrough>"
                + "<ClickTracking>" + track + "click</ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"" + type + "\" width=\"640\" height=\"360\" bitrate=\"400\">"
                + server + "/ad/media?pos=" + pos + "&amp;type=" + type + "</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad>";
    }
}
