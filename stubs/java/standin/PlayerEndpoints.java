/*
 * Stand-in for the player SDK's settings server (`config.oneplayer.example`, see SettingBase): answers
 * the settings of the scene the request names; and for the image host of the watermark logos that a
 * play reply names (a PNG of the size the URL asks for).
 */
package standin;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public final class PlayerEndpoints {

    private PlayerEndpoints() {
    }

    public static void register(StandInServer s) {
        // Scene settings: GET /oneplayer/setting/v1?sceneId=..&appid=..&env=..&uuid=..
        s.on("/oneplayer/setting/v1", r -> {
            String scene = r.param("sceneId");
            if (scene == null || scene.isEmpty()) {
                return new StandInServer.Reply(400, "text/plain", "sceneId missing");
            }
            // Every scene shows the watermark; the default scene allows the longer play request time-out.
            return StandInServer.Reply.json(new JSONObject().put("data", new JSONObject()
                    .put("watermarkenabled", true)
                    .put("setting_playreqtimeout", "default.oneplayer".equals(scene) ? 15000 : 10000)));
        });
        // Watermark logo: GET /oneplayer/logo.png?w=..&h=.. (120 x 40 when not given)
        s.on("/oneplayer/logo.png", r -> {
            int w = r.param("w") == null ? 120 : Integer.parseInt(r.param("w"));
            int h = r.param("h") == null ? 40 : Integer.parseInt(r.param("h"));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", png);
            return new StandInServer.Reply(200, "image/png", png.toByteArray());
        });
    }
}
