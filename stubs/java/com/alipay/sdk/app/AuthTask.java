// Stand-in for the Alipay SDK's AuthTask (not served): there is no Alipay account here, so every
// authorisation is refused with a failure status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Answers as a refused authorisation: resultStatus "4000", empty result. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        // Unlike the Alipay AuthTask, no authorisation runs: authInfo and showLoading are ignored.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "no Alipay account");
        return result;
    }
}
