/*
 * Stand-in for the player SDK's vendor services (the `*.example` hosts of TvSportsSender): the PPI,
 * the licence check of an app key (always refused: no licence is made here), the token refresh and
 * the user fusion login. Answers are computed from the request.
 */
package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PpSdkEndpoints {

    private PpSdkEndpoints() {
    }

    /** Registers (or re-registers, after a test replaced one) the SDK's endpoints. */
    public static void register(StandInServer s) {
        // The PPI of an app and device (the device id is empty until the statistics SDK has a visitor id).
        s.on("/public/ppi", r -> json(new JSONObject().put("errorId", "0-NoError").put("localcode", 1).put("usertype", 1)
                .put("ppi", uuid(r.param("appid") + "/" + r.param("deviceid") + "/" + r.param("tk")))));
        // The SDK's licence check (channel of an app key): this stand-in never grants a licence.
        s.on("/coapi-web/api/http/sopRequest", r -> json(new JSONObject().put("response", new JSONObject()
                .put("body", new JSONObject().put("code", "403").put("msg", "app key not licensed")))));
        s.on("/refreshToken", r -> {
            String refresh = r.param("refreshToken");
            return json(new JSONObject().put("token", refresh == null || refresh.isEmpty() ? JSONObject.NULL : uuid(refresh)));
        });
        s.on(".htm", r -> {
            // /coapi-web/api/getUserToken/{appKey}/{code}.htm
            String[] parts = r.path.split("/");
            if (!r.path.contains("/getUserToken/") || parts.length < 2) {
                return new StandInServer.Reply(404, "text/plain", "no such endpoint: " + r.path);
            }
            String code = parts[parts.length - 1].replace(".htm", "");
            if (code.isEmpty()) {
                return json(new JSONObject().put("message", "empty code"));
            }
            return json(new JSONObject().put("message", "ok").put("data", new JSONObject()
                    .put("serverTime", System.currentTimeMillis()).put("userName", "user_" + code)
                    .put("isVip", false).put("token", UUID.randomUUID().toString())
                    .put("refreshToken", UUID.randomUUID().toString())));
        });
    }

    private static StandInServer.Reply json(JSONObject json) {
        return StandInServer.Reply.json(json);
    }

    private static String uuid(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
