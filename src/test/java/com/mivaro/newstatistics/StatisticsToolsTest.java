/*
 * Robolectric tests with a paused main looper. The first test starts the statistics SDK, records a
 * custom event and sends the only activity to the background. It then waits until the server from
 * StandInServer.start() has received /sa/log uploads for that event and for the start record, and
 * checks their fields. The second test runs a long shell loop through ShellUtils.exec2 and checks
 * its exit code and the end of its output. The third test checks how
 * JsDecoder.ExposureEntry.parseList treats array elements.
 */
package com.mivaro.newstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.mivaro.newstatistics.h5parse.JsDecoder;
import com.mivaro.newstatistics.tools.ShellUtils;
import com.mivaro.newstatistics.tools.StatisticConstant;
import com.zalnera.sdk.pplibrary.cnsa.SAAppHelper;
import com.zalnera.sdk.pplibrary.common.PpSdkConfigTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/**
 * The statistics SDK: events are stored, batched and uploaded to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StatisticsToolsTest {

    /**
     * Keeps only /sa/log requests whose biz parameter mentions eid. A request with no biz
     * parameter is dropped rather than causing a failure in contains.
     */
    private static List<StandInServer.Request> uploadsOf(StandInServer server, String eid) {
        List<StandInServer.Request> out = server.requests("/sa/log");
        out.removeIf(r -> r.param("biz") == null || !r.param("biz").contains(eid));
        return out;
    }

    @Test
    public void customEventAndStartRecordAreUploadedWhenTheAppGoesToTheBackground() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        StatisticsTools.init().setAppName(SAAppHelper.APP_NAME).start(app);
        // Set after start(), and the test expects the start record to carry these fields.
        StatisticsTools.setStartExtMap(Collections.singletonMap("src", "launcher"));
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        StatisticsTools.setCustomeEvent("eid_custom", "page_a", Collections.singletonMap("k", "v"));
        // Pausing and stopping the only activity moves the app to the background. The test expects
        // that to trigger the upload.
        activity.pause().stop();
        PpSdkConfigTest.await(() -> !uploadsOf(server, "eid_custom").isEmpty());

        StandInServer.Request upload = uploadsOf(server, "eid_custom").get(0);
        // The t parameter carries the data type's ordinal as a decimal string.
        assertEquals(String.valueOf(StatisticConstant.DataType.CUSTOMEEVENT.ordinal()), upload.param("t"));
        assertTrue(upload.param("biz").contains("\"curl\":\"page_a\""));
        assertTrue(upload.param("sys").contains("\"i\":\"" + SAAppHelper.APP_NAME + "\""));

        String startType = String.valueOf(StatisticConstant.DataType.APPSTARTTIME.ordinal());
        // The start record can arrive in a separate upload from the custom event, so the test
        // waits again and searches all uploads.
        PpSdkConfigTest.await(() -> server.requests("/sa/log").stream().anyMatch(r -> startType.equals(r.param("t"))));
        assertTrue("the start record carries the start extension fields", server.requests("/sa/log").stream()
                .anyMatch(r -> startType.equals(r.param("t")) && r.param("biz").contains("\"src\":\"launcher\"")));
    }

    /**
     * The timeout turns a stalled read into a test failure instead of a hang.
     */
    @Test(timeout = 60000)
    public void aShellCommandWithLongOutputIsReadWhole() {
        // more output than a pipe holds (64 KiB) while the caller still waits
        ShellUtils.CommandResult result = ShellUtils.exec2(new String[]{"i=0; while [ $i -lt 20000 ]; do i=$((i+1)); echo \"Processor : $i\"; done"});
        // An exit code of 0 shows the loop ran through all 20000 iterations.
        assertEquals(0, result.exitCode);
        assertTrue(result.output.endsWith("1999920000"));
    }

    @Test
    public void exposureEntriesWithoutExtAreKeptAndNonObjectsSkipped() {
        // The array has three elements. Two are objects, one without ext and one with ext, and
        // both count. The number 1 is not an object and is skipped, so the size is 2.
        assertEquals(2, JsDecoder.ExposureEntry.parseList("[{\"name\":\"a\"},1,{\"name\":\"b\",\"ext\":\"{}\"}]").size());
    }
}
