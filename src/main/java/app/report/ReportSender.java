/*
 * Builds one form POST with two fields: the config map and the session map, each serialized to a
 * JSON string. The request runs through Execute, and success is whether a 200 status came back.
 * Failures are traced, not thrown. It blocks on the network, so it is meant to run on
 * TaskExecutor's thread.
 */
package app.report;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.http.Execute;
import app.net.HttpRequest;
import app.net.Request2;
import app.net.Response2;
import app.util2.Logger;

/**
 * Posts the device config and the session info to the report server as two JSON form fields,
 * "config" and "session".
 */
public final class ReportSender {

    public static final String REPORT_URL = "http://report.example/app/report";
    public static final int TIMEOUT = 10000;

    private static final ReportSender INSTANCE = new ReportSender();

    private ReportSender() {
    }

    public static ReportSender getInstance() {
        return INSTANCE;
    }

    /**
     * With the system property server.url (scheme://host:port of a stand-in server) set, it takes
     * the place of the scheme and host of REPORT_URL.
     */
    public static String reportUrl() {
        // When set, the property replaces the scheme, host and port; the "/app/report" path is
        // always kept.
        String server = System.getProperty("server.url");
        if (server == null || server.isEmpty()) {
            return REPORT_URL;
        }
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + "/app/report";
    }

    /** Sends one report; true when the server answered 200. A null config is sent as {}. */
    public boolean report(Map<String, Object> config, Map<String, Object> session) {
        Map<String, Object> params = new HashMap<>();
        // A null config or session is sent as the JSON text "{}", so both fields are always
        // present.
        params.put("config", new JSONObject(config != null ? config : new HashMap<String, Object>()).toString());
        params.put("session", new JSONObject(session != null ? session : new HashMap<String, Object>()).toString());
        Request2 request = Request2.builder()
                .setTimeout(TIMEOUT)
                .setMethod(HttpRequest.Method2.POST)
                .setParams(params)
                .setUrl(reportUrl())
                .build();
        // The URL goes in as host with an empty path, so the trace line shows the full URL. No
        // token header is sent.
        Response2 response = Execute.execute(request, reportUrl(), "", "");
        if (!response.isSuccess()) {
            Logger.traceTagged("ReportSender", "report failed: " + response);
        }
        // The same Response2 is checked again; the failure trace above does not change the result.
        return response.isSuccess();
    }
}
