/*
 * Stand-in for the streaming servers: the boxplay interface (/ups-service/play, JSON), the old
 * play interface the streaming engine asks (/streaming/play, play-info XML), the local media
 * server of the P2P engine (/record.m3u8, a one-segment HLS playlist) and its /close. Every answer
 * is computed from the request: a video id (cid, sid or vid) made of digits has the two streams
 * ft 1 and 2; any other id is unknown.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamingEndpoints {

    private static final int[] FTS = {1, 2};

    public static void register(StandInServer s) {
        s.on("/ups-service/play", r -> {
            if (r.param("cipher") != null) {
                // The query is encrypted for the vendor's RSA key, whose private half is not here.
                return StandInServer.Reply.json(new JSONObject().put("code", 400).put("message", "encrypted query cannot be read"));
            }
            String id = videoId(r);
            if (id == null) {
                return StandInServer.Reply.json(new JSONObject().put("code", 404).put("message", "no video " + r.param("cid")));
            }
            // Each stream is listed by ft ("item") and by media type ("vod2"), the streaming engine reads either.
            JSONArray items = new JSONArray();
            JSONArray mts = new JSONArray();
            for (int ft : FTS) {
                items.put(new JSONObject().put("ft", ft).put("mt", String.valueOf(ft)).put("rid", id + "_" + ft + ".mp4")
                        .put("watch", 1).put("bitrate", 400 * ft).put("format", "m3u8"));
                mts.put(new JSONObject().put("mt", String.valueOf(ft)).put("ft", ft).put("rid", id + "_" + ft + ".mp4"));
            }
            JSONObject media = new JSONObject().put("duration", 60).put("resourceInfo", new JSONObject()
                            .put("videoId", id).put("item", items).put("vod2", new JSONObject().put("item", mts)))
                    .put("dtList", new JSONArray().put(new JSONObject().put("sh", "127.0.0.1").put("bwt", 0)));
            JSONObject program = new JSONObject().put("id", Long.parseLong(id)).put("nm", "video " + id)
                    .put("vt", r.param("sid") != null && r.param("cid") == null ? 4 : 3).put("media", media);
            return StandInServer.Reply.json(new JSONObject().put("code", 0).put("message", "ok")
                    .put("data", new JSONObject().put("respType", 0).put("program", program))
                    .put("serviceInfo", new JSONObject().put("ts", System.currentTimeMillis() / 1000)));
        });
        s.on("/streaming/play", r -> {
            String id = videoId(r);
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
            if (id == null) {
                xml.append("<error code=\"404\" message=\"no such video\"/>");
            } else {
                boolean live = "2".equals(r.param("playType"));
                xml.append("<channel id=\"").append(id).append("\" nm=\"video ").append(id).append("\" vt=\"")
                        .append(live ? 4 : 3).append("\" dur=\"60\" pt=\"0\" fd=\"0\" sectionId=\"0\"><file cur=\"0\">");
                for (int ft : FTS) {
                    xml.append("<item ft=\"").append(ft).append("\" rid=\"").append(id).append('_').append(ft)
                            .append(".mp4\" bitrate=\"").append(400 * ft).append("\" watch=\"1\" format=\"m3u8\"/>");
                }
                xml.append("</file></channel>");
                for (int ft : FTS) {
                    xml.append("<dt ft=\"").append(ft).append("\"><sh>127.0.0.1</sh><bwt>0</bwt></dt>");
                }
            }
            return new StandInServer.Reply(200, "text/xml; charset=utf-8", xml.append("</root>").toString());
        });
        // The media of a play URL: one ten-second segment named after the video of its playlink and its serial number.
        s.on("/record.m3u8", r -> new StandInServer.Reply(200, "application/vnd.apple.mpegurl",
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n"
                        + String.valueOf(r.param("playlink")).replaceAll("\\?.*", "") + "_" + r.param("serialnum")
                        + ".ts\n#EXT-X-ENDLIST\n"));
        s.on("/close", r -> new StandInServer.Reply(200, "text/plain", "closed " + r.param("serialnum")));
    }

    /** The requested video id when it names a video (digits only), else null. */
    private static String videoId(StandInServer.Request r) {
        for (String key : new String[]{"cid", "vid", "sid"}) {
            String id = r.param(key);
            if (id != null && !id.isEmpty()) {
                return id.matches("\\d{1,18}") ? id : null;
            }
        }
        return null;
    }
}
