/*
 * Tests that UnionSdk turns a video id into a play URL served by StandInServer and switches that
 * session's resolution. The listener pushes each answer into a blocking queue, and the request
 * helpers poll it for up to 10 s. A success entry is the URL and the session, and an error entry
 * starts with "error", so index 0 tells them apart. The session handle then drives play() queries,
 * changeFt and uninit.
 */
package com.zalnera.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalnera.sdk.base.enums.PlayType;
import com.zalnera.sdk.base.model.playinfo.ChannelItem;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.zalnera.unionsdk.bean.ChangeFtInfo;
import com.zalnera.unionsdk.streaming.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The union SDK resolves a video id to a play URL on the stand-in and switches its resolution. */
@RunWith(RobolectricTestRunner.class)
public class UnionSdkTest {

    /**
     * Hands callbacks from any thread to the test; poll returns null on timeout, so a missing
     * answer fails at the first index as a NullPointerException.
     */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

    private final OnPlayInfoListener listener = new OnPlayInfoListener() {
        @Override
        public void onSuccess(String url, Response response, PlaybackSession session) {
            answers.add(new Object[]{url, session});
        }

        @Override
        public void onError(int code, String message, Response response) {
            answers.add(new Object[]{"error", code, message});
        }
    };

    private Object[] request(String vid) throws InterruptedException {
        Map<String, String> param = new HashMap<>();
        param.put("vid", vid);
        // Asks for resolution 1, which getCurrentFt is later checked against.
        param.put("ft", "1");
        return request(param);
    }

    private Object[] request(Map<String, String> param) throws InterruptedException {
        UnionSdk.requestUri(param, listener);
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void requestUriGivesASessionAndChangeFtSwitchesIt() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both paths point at the app cache dir, and the extra settings map is empty.
        UnionSdk.init(app, app.getCacheDir().getPath(), app.getCacheDir().getPath(), new HashMap<String, String>());

        Object[] ok = request("5151");
        PlaybackSession session = (PlaybackSession) ok[1];
        // The failure message shows the URL actually returned.
        assertTrue(String.valueOf(ok[0]), ((String) ok[0]).startsWith(server.url() + "/record.m3u8?"));
        assertEquals("1", UnionSdk.play().getCurrentFt(session.handle).getResolution());
        List<ChannelItem> fts = UnionSdk.play().getFtList(session.handle);
        // Two resolutions; the second, fts.get(1), is the target that must give ft=2.
        assertEquals(2, fts.size());

        ChangeFtInfo info = new ChangeFtInfo();
        info.handle = session.handle;
        // The serial number ties the switch to the session it came from.
        info.serialNum = session.serialnum;
        info.item = fts.get(1);
        UnionSdk.changeFt(info, listener);
        // The switch answers through the same listener, so it arrives in the same queue.
        Object[] switched = answers.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(switched[0]), ((String) switched[0]).contains("ft=2"));
        assertEquals("2", ((PlaybackSession) switched[1]).ft);

        // a second session's end closes that session's stream
        long other = ((PlaybackSession) request("5151")[1]).handle;
        UnionSdk.play().uninit(other);
        // A closed handle gives ERROR_HANDLE when the next stream is asked for.
        assertEquals(PPStreamingSDK.ERROR_HANDLE, PPStreamingSDK.getNextStreaming(other, null, (h, e, r, u) -> { }, null));

        UnionSdk.play().uninit(session.handle);
        // After uninit the session's resolution list is gone.
        assertNull(UnionSdk.play().getFtList(session.handle));

        Object[] error = request("no-such-video");
        assertEquals("an error reply reaches onError", "error", error[0]);
    }

    @Test
    public void aLivePlayNeedsIsLiveStart() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UnionSdk.init(app, app.getCacheDir().getPath(), app.getCacheDir().getPath(), new HashMap<String, String>());

        Map<String, String> live = new HashMap<>();
        live.put("vid", "300156");
        live.put("ft", "1");
        // Play type 2 makes this a live request, checked as PlayType.LIVE below.
        live.put("playType", "2");
        // Passes a copy, so whatever requestUri does with its map leaves live as built for the
        // second request.
        Object[] refused = request(new HashMap<>(live));
        assertEquals("a live play without islivestart is refused", "error", refused[0]);

        // The same live request succeeds once islivestart is set.
        live.put("islivestart", "1");
        Object[] ok = request(live);
        assertTrue(String.valueOf(ok[0]), ((String) ok[0]).startsWith(server.url() + "/record.m3u8?"));
        assertEquals(PlayType.LIVE, ((PlaybackSession) ok[1]).playType);
    }
}
