/*
 * Immutable answer record for bridge actions, turned into JSON on demand.
 */
package jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a JS action to the page: {"code": 0 ok / 1 failure, "data": ..., "msg": ...}.
 */
public class JsResult {

    public final int code;
    public final Object data;
    public final String msg;

    public JsResult(int code, Object data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    /**
     * Builds a new object on each call, e.g. new JsResult(0, new JsResult(1, null, "x"), "ok")
     * gives {"code":0,"data":{"code":1,"data":null,"msg":"x"},"msg":"ok"}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // a nested result goes as its own object
            json.put("data", data instanceof JsResult ? ((JsResult) data).toJson()
                    : data == null ? JSONObject.NULL : data);
            // Unlike data, a null msg is passed as is, and org.json's put then removes the key, so
            // the page gets no msg field.
            json.put("msg", msg);
        } catch (JSONException e) {
            // keys are fixed and values are JSON-compatible
        }
        return json;
    }
}
