/*
 * Drives the SDK as a host would, to check ads that are stored on the device. Set-up does the
 * following before startSdk runs: starts StandInServer, clears CommonEncryptionUtil.isEncrypt
 * (tearDown sets it back), gives every media source five seconds with no prepare delay, puts the
 * device on Wi-Fi and stores a zero preload interval after launch. One test waits for the preload
 * list to be fetched and both materials to be saved to disk. The other test runs in three steps.
 * First it plays a video online and broadcasts a download start for a second one. Then it cuts the
 * network and plays that file, expecting its kept pre-roll while tracking goes to a log file.
 * Finally a connectivity broadcast gets the kept tracking sent.
 */
package com.mivaro.oneplayer.ad.offline;

import static com.mivaro.oneplayer.ad.AdTestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.ad.AdTestHost;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.PreloadAdInfo;
import com.mivaro.oneplayer.ad.preload.AdPreloadManager;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.GlobalConfig;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.control.bridge.AbsAdStatusCallback;
import com.mivaro.oneplayer.control.bridge.AbsPlayingCallback;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;
import com.mivaro.oneplayer.utils.PreferencesUtils;
import com.mivaro.oneplayer.utils.encryptutils.CommonEncryptionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Ads kept on the device: the preload list at start, and the ads of a downloaded video played offline. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OfflineAdsTest {

    StandInServer server;
    Activity activity;
    /**
     * Filled from SDK callbacks, which may run off the test thread, so the list is synchronized.
     * The second test clears it between its online and offline plays.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        CommonEncryptionUtil.isEncrypt = false;
        // MediaInfo(5000, 0) means a 5000 ms duration and no preparation delay, so every source
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        network(ConnectivityManager.TYPE_WIFI);
        // the app's kept setting: preload right after the launch (the default waits 30 s)
        GlobalConfig.registerAppInfo(AdTestHost.appInfo());
        // Stored with the value 0 before startSdk, so the setting is already in place when the SDK
        // starts.
        PreferencesUtils.setPreferences(activity, SettingConfig.Constant.getConfigFileName(),
                SettingConfig.AdInfo.SETTING_ADPRELOAD_TIMEINTERVALAFTERLAUNCH, 0);
        AdTestHost.startSdk(activity, "uuid-offline", true);
    }

    @After
    public void tearDown() {
        // Sets the static flag back to true so later tests in the same JVM do not inherit false.
        CommonEncryptionUtil.isEncrypt = true;
    }

    /**
     * A negative type installs no active network, so the shadow ConnectivityManager reports null.
     * Any other value installs a connected NetworkInfo of that type.
     */
    void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Each call builds a new container and bridge. preAd is passed to AdTestHost.host, and
     * viewFrom goes on the request unchanged: null online, "9" for the offline play. Only the
     * pre-roll show and the main start are recorded.
     */
    PlayerSDKBridge play(String url, final boolean preAd, String viewFrom) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        PlayerParam param = new PlayerParam.Builder().setAppId("tv.host").playerType(1).outerInfoProvider(AdTestHost.host(preAd))
                .preAd(new AbsAdStatusCallback() {
                    @Override
                    public void onShowAdView(OutAdInfo info) {
                        events.add("pre:show");
                    }
                })
                .playingCallback(new AbsPlayingCallback() {
                    @Override
                    public void onStartPlay(PlayCallBackInfo info) {
                        events.add("main:started");
                    }
                }).build();
        PlayerSDKBridge bridge = new PlayerSDKBridge(container, param);
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = url;
        request.viewFrom = viewFrom;
        bridge.play(request);
        return bridge;
    }

    @Test
    public void theStartPreloadsTheListedMaterials() throws Exception {
        // Exactly one request for the preload list, not a repeat.
        await("preload list asked", () -> server.requests("/delivery/preload/getMaterialUrl").size() == 1);
        await("saved list with both materials downloaded", () -> {
            Map<String, PreloadAdInfo> saved = AdPreloadManager.getInstance(activity).getLastPreloadAdList();
            // Every entry of the saved list must report download state 2, and there must be two
            // entries.
            return saved != null && saved.size() == 2 && saved.values().stream().allMatch(a -> a.getDownloadState() == 2);
        });
        // Each of the two materials is fetched once.
        assertEquals(2, server.requests("-preload.mp4").size());
        for (String key : AdPreloadManager.getInstance(activity).getLastPreloadAdList().keySet()) {
            // AdUtils turns each key into a local path, and the file there must be non-empty.
            assertTrue(key, new File(AdUtils.getAdLocalPath(key)).length() > 0);
        }
    }

    @Test
    public void aDownloadedVideoPlaysItsAdOfflineAndReportsItOnReconnect() throws Exception {
        // A video is playing when the host's download of another one starts.
        PlayerSDKBridge online = play(server.url() + "/media/episode.mp4", false, null);
        await("main video", () -> events.contains("main:started"));
        // The test never reads this file's content; its path is what the broadcast and the ad
        // lookup use.
        File video = new File(activity.getFilesDir(), "episode-7.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("downloaded video".getBytes("UTF-8"));
        }
        // Counted before the broadcast so the later wait passes only on a new material download.
        int materials = server.requests("/ad/media").size();
        // Announces a download start with id 7, the file path and a duration of 120.
        activity.sendBroadcast(new Intent(DownloadVideoReceiver.DL_START_ACTION).putExtra(DownloadVideoReceiver.VID, 7L)
                .putExtra(DownloadVideoReceiver.FILENAME, video.getPath()).putExtra(DownloadVideoReceiver.VDURATION, 120));
        // The offline ad request is told apart from other VAST requests by its ctype=105
        // parameter.
        await("offline ad asked", () -> server.requests("/vast/3.0draft/").stream().anyMatch(r -> "105".equals(r.param("ctype"))));
        await("its material downloaded", () -> server.requests("/ad/media").size() > materials);
        // The ad is looked up by the video's path, the same path given in the broadcast.
        await("ad kept for the video", () -> new XmlInfoManager().hasUsefullAd(activity, video.getPath(), true));
        // Destroying the online player and clearing events keeps the first play's entries from
        // satisfying the offline waits.
        online.destroy();
        events.clear();

        // Offline: the downloaded video plays its kept pre-roll; the ad's tracking waits on the device.
        network(-1);
        // Baselines: while offline neither count may grow, so the pre-roll must come from storage
        // and the tracking must not be sent.
        int asked = server.requests("/vast/3.0draft/").size();
        int tracked = server.requests("/ad/track").size();
        PlayerSDKBridge offline = play("file://" + video.getPath(), true, "9");
        await("kept pre-roll shown", () -> events.contains("pre:show"));
        assertEquals(asked, server.requests("/vast/3.0draft/").size());
        // The offline ad log file must gain content in place of the tracking request.
        await("tracking kept", () -> new File(DirectoryManager.getOfflineAdLogPath()).length() > 0);
        assertEquals(tracked, server.requests("/ad/track").size());

        // Back online: the kept tracking is sent.
        network(ConnectivityManager.TYPE_WIFI);
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        connected.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // As well as restoring the shadow's network, a CONNECTIVITY_ACTION broadcast carrying a
        // connected Wi-Fi NetworkInfo is sent, as on a reconnect.
        activity.sendBroadcast(connected);
        await("kept tracking sent", () -> server.requests("/ad/track").size() > tracked);
        offline.destroy();
    }
}
