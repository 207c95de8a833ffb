/*
 * Runs DownloadManager end to end against StandInServer. The callback turns each progress,
 * completion and error event into a string on a blocking queue, and the test thread polls that
 * queue with a 20 s limit per event. The first download, 6060, must report progress before it
 * completes, and the file it writes must be a playlist ending in the end tag. The second download,
 * 7070, is paused and resumed right after it is queued and must still complete.
 */
package com.zalnera.sdk.pplibrary.mobile.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalnera.sdk.MediaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** An offline download of a video id through the P2P engine, from the stand-in's media server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void downloadReportsProgressThenCompletion() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        DownloadManager manager = DownloadManager.getInstance();
        // The download root is the cache directory plus offline/, which the file check below reads
        // back as offline/6060.mp4.
        manager.init(app, app.getCacheDir().getPath() + "/offline/");
        manager.setDownloadCallback(new DownloadCallback() {
            @Override
            public void onProgress(ReadyInfo info, MediaSDK.Download_Statistic statistic) {
                events.add("progress " + statistic.finish_size + "/" + statistic.total_size);
            }

            @Override
            public void onCompleted(ReadyInfo info) {
                events.add("completed " + info.getFileName());
            }

            @Override
            public void onError(String errorCode) {
                events.add("error " + errorCode);
            }
        });
        ReadyInfo info = new ReadyInfo();
        info.value = "6060";
        info.ft = 2;
        info.fileName = "6060.mp4";
        manager.download(info);

        // A poll that times out after 20 s gives null, so the assertion fails with the message
        // null instead of hanging.
        String progress = events.poll(20, TimeUnit.SECONDS);
        assertTrue(String.valueOf(progress), progress != null && progress.startsWith("progress "));
        String last = progress;
        // Skips any number of progress events. The first other event, or null on a timeout, must
        // be the completion.
        while (last != null && last.startsWith("progress ")) {
            last = events.poll(20, TimeUnit.SECONDS);
        }
        assertEquals("completed 6060.mp4", last);
        String media = new String(Files.readAllBytes(new File(app.getCacheDir(), "offline/6060.mp4").toPath()), StandardCharsets.UTF_8);
        // The file is read as UTF-8 text and must have three things: the playlist header, a
        // segment line starting with the video id and an underscore, and the end tag followed by a
        // newline.
        assertTrue(media, media.startsWith("#EXTM3U") && media.contains("\n6060_") && media.endsWith("#EXT-X-ENDLIST\n"));

        // paused while its play info is still being requested, a download resumes and completes
        ReadyInfo next = new ReadyInfo();
        next.value = "7070";
        next.ft = 2;
        next.fileName = "7070.mp4";
        manager.download(next);
        manager.pause(next);
        manager.resume(next);
        // A do-while is used because this download need not report progress first: if the
        // completion is the first event, the loop takes it in one poll.
        do {
            last = events.poll(20, TimeUnit.SECONDS);
        } while (last != null && last.startsWith("progress "));
        assertEquals("completed 7070.mp4", last);
    }
}
