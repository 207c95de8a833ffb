// Stand-in for ByteDance APM Insight's ApmInsightAgent (not served). Without the SDK there is no
// APM device id.
package com.bytedance.apm.insight;

public class ApmInsightAgent {
    public static String getDid() {
        return null;
    }
}
