/*
 * Stand-in for the app's own PHP host endpoints of the welfare and ad-attribution features (part of
 * the stand-in server, see StandInServer): the new-user task pop-up and the ad-attribution
 * ("investment_info") lookup. Answers are computed from the request's common parameters.
 */
package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AppEndpoints {

    private AppEndpoints() {
    }

    public static void register(StandInServer s) {
        // The device (common parameter p1) whose first request the attribution service saw, and when.
        Map<String, Long> firstSeen = new ConcurrentHashMap<>();

        // New-user task: a device that is not yet rewarded is offered the new-user amount.
        s.on("/tv_welfare/pop/new_user_task", r -> {
            String device = r.param("p1");
            if (device == null || device.isEmpty()) {
                return StandInServer.envelope(1, "p1 missing", null);
            }
            // Every device with a p1 gets the same fixed, never-rewarded offer.
            return StandInServer.envelope(0, "", new JSONObject()
                    .put("is_rewarded", false)
                    .put("new_user_total_money", "3.00")
                    .put("month_total_money", "30.00"));
        });

        // Ad attribution: every device is attributed to the drama its id maps to, clicked when the
        // service first saw the device; a request without a device gets no attribution.
        s.on("/tv/client/power_up/investment_info", r -> {
            String device = r.param("p1");
            if (device == null || device.isEmpty()) {
                return StandInServer.envelope(0, "", new JSONObject());
            }
            long click = firstSeen.computeIfAbsent(device, d -> System.currentTimeMillis() / 1000);
            // floorMod keeps the series in 1000..9999 even for negative hash codes. For example, a
            // hash code of -1 gives 1000 + 8999 = 9999, and program id "999901".
            String series = String.valueOf(1000 + Math.floorMod(device.hashCode(), 9000));
            return StandInServer.envelope(0, "", new JSONObject()
                    .put("series_info", new JSONObject().put("id", series).put("name", "drama " + series)
                            .put("cover", s.url() + "/cover/" + series + ".jpg"))
                    .put("program_info", new JSONObject().put("id", series + "01").put("name", "episode 1")
                            .put("order_id", "1"))
                    .put("click_time", String.valueOf(click))
                    .put("progress", 0));
        });
    }
}
