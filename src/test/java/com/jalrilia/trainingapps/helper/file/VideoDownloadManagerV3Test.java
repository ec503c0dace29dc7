/*
 * Sets up a local HTTP server with no handlers on a free port, points the VideoDownloadManagerV3
 * singleton at a JalriliaVideoManagerV3 and a listener that records completions and download
 * errors as text. Each test queues one video whose SD_ALT address is a missing path on that
 * server, pumps the main looper until an event arrives, then checks the event, the stored row's
 * status, or the notification built from the failed download.
 */
package com.jalrilia.trainingapps.helper.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaVideoManagerV3;
import com.jalrilia.api.helper.model.JalriliaVideoV3;
import com.jalrilia.api.helper.model.VideoObject;
import com.jalrilia.trainingapps.helper.activity.play.QualitySwitcher;
import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * A download the server refuses, through the app's download manager over the Fetch2 replacement (a
 * completed download is followed from the video details in MainScreenVideosTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadManagerV3Test {

    /**
     * Events in arrival order, read as text; queue waits until this list is non-empty, so it has
     * to start empty, as each test's fresh instance ensures.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The download the error callback handed over; it stays null if no error arrived.
     */
    private Download failed;
    private HttpServer server;
    private Context context;
    private VideoDownloadManagerV3 manager;

    @Before
    public void setUp() throws Exception {
        // a server with no file: every path is answered 404
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        context = RuntimeEnvironment.getApplication();
        manager = VideoDownloadManagerV3.getInstance();
        manager.setJalriliaVideoManager(new JalriliaVideoManagerV3(context));
        manager.initFetchWithoutResumeDownload(context);
        manager.setVideoDownloadManagerInterface(new VideoDownloadManagerInterface() {
            public void onAdded(Download download) { }
            public void onResumed(Download download) { }
            public void onPaused(Download download) { }
            public void onCompleted(Download download) { events.add("completed " + download.getTag()); }
            public void onProgress(Download download, long eta, long bytesPerSecond) { }
            public void onGetUrlError(String url) { }
            public void onDownloadError(String id) { }
            // Only this overload and onCompleted record anything, so a download that completed
            // would show as "completed <tag>" and fail the assertion.
            public void onDownloadError(String id, Download download) { events.add("error " + id + " " + download.getTag()); failed = download; }
        });
    }

    @After
    public void tearDown() {
        manager.removeVideoDownloadManagerInterface();
        server.stop(0);
    }

    private JalriliaVideoV3 queue(long videoId, String path) throws Exception {
        JalriliaVideoV3 video = new JalriliaVideoV3();
        video.setVideoId(videoId);
        // The row is inserted first and its generated key set as the video's id before the video
        // is queued.
        video.setId(JalriliaDatabase.getInstance(context).getJalriliaVideoDaoV3().insert(video));
        EnumMap<VideoObject.UrlType, String> urls = new EnumMap<>(VideoObject.UrlType.class);
        urls.put(VideoObject.UrlType.SD_ALT, "http://127.0.0.1:" + server.getAddress().getPort() + path);
        String root = context.getFilesDir().getAbsolutePath() + "/videos/";
        manager.addToQueue(video, root, QualitySwitcher.QUALITY.SD, urls);
        // At most 200 rounds of 50 ms, about 10 s; each round runs what is waiting on the main
        // looper, so the listener's callbacks can arrive. With no event by then, the method
        // returns anyway and the assertions fail.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The row is read back by its hash id, the video id as text: video 8 is looked up as "8".
        return JalriliaDatabase.getInstance(context).getJalriliaVideoDaoV3().getByHashId(String.valueOf(videoId));
    }

    @Test
    public void aRefusedDownloadIsReportedAndMarkedInError() throws Exception {
        JalriliaVideoV3 stored = queue(8, "/missing.mp4");

        // Fetch2's REQUEST_NOT_SUCCESSFUL (15), prefixed "F" by the manager
        assertEquals("[error F15 8]", events.toString());
        assertEquals(VideoDownloadManagerV3.STATUS_ERROR, stored.getDownloadStatus());
    }

    @Test
    public void theNotificationOfARefusedDownloadSaysItFailed() throws Exception {
        queue(9, "/missing.mp4");
        // what Fetch hands the app's notification manager (set up by initFetch) at the end
        new NotificationDownloader(context).postDownloadUpdate(failed);

        // The notification is found under the failed download's id.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(failed.getId());
        assertEquals("Download failed", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
