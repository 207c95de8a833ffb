/*
 * Stand-in endpoints for the app.* library and the vendor's base utilities: the report server
 * (ReportSender), the DAC log collector (com.zalnera.dac.logclient), and the time servers that
 * ClockSync and WirelessAPDetector ask; the U-Verify log upload.
 */
package standin;

import org.json.JSONObject;

import java.util.List;

public final class LibEndpoints {

    private LibEndpoints() {
    }

    public static void register(StandInServer s) {
        // Report: a form POST of two JSON fields, "config" and "session".
        s.on("/app/report", r -> {
            try {
                // Both fields are only parsed to check them; nothing is stored.
                new JSONObject(r.param("config"));
                new JSONObject(r.param("session"));
            } catch (Exception e) {
                return new StandInServer.Reply(400, "text/plain", "config and session must be JSON");
            }
            return new StandInServer.Reply(200, "text/plain", "ok");
        });
        // DAC log collector: a GET whose whole query is the encoded data, or a POST of
        // key=<source>&[c=gzip&]data=<encoded>.
        s.on("/1.html", r -> {
            boolean ok = "POST".equals(r.method)
                    ? r.param("key") != null && r.param("data") != null && !r.param("data").isEmpty()
                    : !r.query.isEmpty();
            return ok ? new StandInServer.Reply(200, "text/plain", "ok")
                    : new StandInServer.Reply(400, "text/plain", "no log data");
        });
        // U-Verify log upload: a JSON body {"logs": [...]}, answered "success" when it holds logs.
        s.on("/umverify/log", r -> {
            try {
                if (new JSONObject(r.body).getJSONArray("logs").length() > 0) {
                    return new StandInServer.Reply(200, "text/plain", "success");
                }
            } catch (Exception ignored) {
            }
            return new StandInServer.Reply(400, "text/plain", "no logs");
        });
        // Time servers. Every path ending in "/" comes here: "/" is ClockSync's time server
        // (seconds with a fraction), ".../timeserver/imgtime/" the captive-portal probe's (JSON).
        s.on("/", r -> {
            long now = System.currentTimeMillis();
            if (r.path.equals("/")) {
                // For example, now = 1700000000123 gives "1700000000.123".
                return new StandInServer.Reply(200, "text/plain", String.format("%d.%03d", now / 1000, now % 1000));
            }
            if (r.path.endsWith("/timeserver/imgtime/")) {
                List<String> host = r.headers.get("Host");
                return StandInServer.Reply.json(new JSONObject().put("time", String.valueOf(now / 1000))
                        .put("img_domain", host == null || host.isEmpty() ? "" : host.get(0)));
            }
            return new StandInServer.Reply(404, "text/plain", "no such endpoint: " + r.path);
        });
    }
}
