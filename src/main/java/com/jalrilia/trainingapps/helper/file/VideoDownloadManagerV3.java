/*
 * Queues, tracks and controls video file downloads through the Fetch library, and mirrors each
 * download's state onto JalriliaVideoV3 records held by a JalriliaVideoManagerV3. One shared
 * instance holds one Fetch client, built by initFetch or initFetchWithoutResumeDownload, and one
 * FetchListener. The listener finds the matching video by the request tag, which is the video id
 * as a string, sets a STATUS_* code on it, calls updateVideo, and forwards the event to an
 * optional VideoDownloadManagerInterface. addToQueue either asks the server for per-quality URLs
 * or takes a ready map, picks one URL with getUrlFromQualitySwitcher, and enqueues it through
 * startOrResume. The video manager is shared state that nearly every callback reads.
 */
package com.jalrilia.trainingapps.helper.file;

import android.content.Context;
import android.util.Log;

import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaVideoManagerV3;
import com.jalrilia.api.helper.model.JalriliaVideoV3;
import com.jalrilia.api.helper.model.VideoObject;
import com.jalrilia.api.helper.rx.VideoTrainingUrls;
import com.jalrilia.api.helper.rx.VideoTrainingUrlsInterface;
import com.jalrilia.trainingapps.helper.activity.play.QualitySwitcher;
import com.jalrilia.trainingapps.helper.activity.play.QualitySwitcher.QUALITY;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.EnumMap;
import java.util.List;
import java.util.Objects;

public class VideoDownloadManagerV3 {

    /**
     * Integer status codes stored on each video with setDownloadStatus. In the listener, onAdded
     * sets IDLE, onProgress and onResumed set DOWNLOADING, onPaused sets PAUSED, onError sets
     * ERROR, and onCompleted sets DOWNLOADED.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_DOWNLOADED = 4;
    public static final int STATUS_NEED_PICTURES = 5;

    public static final String ERROR_NO_SPACE = "noSpace";

    private static VideoDownloadManagerV3 instance;

    /**
     * Returns true when the DAO finds a downloaded row whose hash id equals the object's numeric
     * id turned into a string. For example, id 42 is looked up as "42". Fetch state is not
     * consulted here.
     */
    public static boolean isDownload(Context context, VideoObject videoObject) {
        return JalriliaDatabase.getInstance(context).getJalriliaVideoDaoV3().getLocalVideoDownloadedByHashId(String.valueOf(videoObject.getId())) != null;
    }

    /**
     * Lazily creates the single instance, and every later call returns that same object. The Fetch
     * client, the listener, the video manager and the callback receiver are therefore shared by
     * every caller.
     */
    public static VideoDownloadManagerV3 getInstance() {
        if (null == instance) {
            instance = new VideoDownloadManagerV3();
        }

        return instance;
    }

    /**
     * Stays null until one of the init methods runs. Most public controls check it and silently do
     * nothing while it is null.
     */
    private Fetch fetch = null;

    private JalriliaVideoManagerV3 jalriliaVideoManagerV3;

    /**
     * Optional receiver for UI-side events. When it is null, events only update the stored videos.
     */
    private VideoDownloadManagerInterface videoDownloadManagerInterface;

    public void setVideoDownloadManagerInterface(@Nullable VideoDownloadManagerInterface videoDownloadManagerInterface) {
        Log.d("KINOFETCH", "setDownloadManagerInterface " + videoDownloadManagerInterface);
        this.videoDownloadManagerInterface = videoDownloadManagerInterface;
    }

    private Disposable enqueueDisposable;

    private VideoDownloadManagerV3() {
        super();
    }

    /**
     * Builds the Fetch client only on the first call; any later call just logs. The concurrent
     * limit of 1 makes queued videos download one at a time, while the PARALLEL downloader type
     * fetches each file in parallel segments. Downloads retry when the network returns, and
     * progress is shown through NotificationDownloader.
     */
    public void initFetch(Context context) {

        if (fetch == null) {

            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context)
                    .setDownloadConcurrentLimit(1)
                    .enableRetryOnNetworkGain(true)
                    .setNotificationManager(new NotificationDownloader(context))
                    .setHttpDownloader(new OkHttpDownloader(Downloader.FileDownloaderType.PARALLEL))
                    .build();

            fetch = Fetch.Impl.getInstance(fetchConfiguration);
            // The listener is attached before getDownloads runs, so events from restored downloads
            // already reach the video records.
            fetch.addListener(fetchListener);
            // Reconciles downloads that Fetch kept from earlier sessions. Each stored download
            // whose tag matches a video gets its current Fetch id, and its status is mapped from
            // the Fetch status. Any other Fetch status, such as QUEUED, keeps the video's old
            // status but still refreshes the id.
            fetch.getDownloads(new Func<List<Download>>() {
                @Override
                public void call(List<Download> downloads) {

                    for (Download download : downloads
                    ) {
                        Log.d("KINOFETCH", "FOUND download " + download.getTag() + " " + download.getId() + " status " + download.getStatus());
                        // setJalriliaVideoManager must be called before initFetch. This callback
                        // and most listener callbacks use the manager without a null check.
                        JalriliaVideoV3 jalriliaVideoV3 = jalriliaVideoManagerV3.getVideo(download.getTag());
                        if (jalriliaVideoV3 != null) {
                            Log.v("KINOFETCH", "Updated video from id " + jalriliaVideoV3.getRequestId() + " to " + download.getId());
                            // cancel, pause, resume and delete all take Fetch request ids, so the
                            // video must carry the id Fetch currently uses.
                            jalriliaVideoV3.setRequestId(download.getId());
                            switch (download.getStatus()) {

                                case DOWNLOADING:
                                    jalriliaVideoV3.setDownloadStatus(STATUS_DOWNLOADING);
                                    Log.w("KINOFETCH", "Continue downloading...");
                                    break;
                                case PAUSED:
                                    Log.w("KINOFETCH", "Pause downloading...");
                                    jalriliaVideoV3.setDownloadStatus(STATUS_PAUSED);
                                    break;
                                case COMPLETED:
                                    jalriliaVideoV3.setDownloadStatus(STATUS_DOWNLOADED);
                                    Log.i("KINOFETCH", "Complete downloading...");
                                    if (fetch != null) {
                                        // Drops Fetch's record of the finished download. Fetch's
                                        // remove keeps the file on disk, and the video now holds
                                        // DOWNLOADED as the lasting state.
                                        fetch.remove(download.getId());
                                    }
                                    break;
                                case FAILED:
                                    jalriliaVideoV3.setDownloadStatus(STATUS_ERROR);
                                    Log.e("KINOFETCH", "Error downloading...");
                                    break;
                            }

                            jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);
                        }

                    }

                }
            });
            Log.i("KINOFETCH", "Fetch initialized with listener " + fetchListener);

        } else {
            Log.i("KINOFETCH", "Fetch already init " + fetchListener);
        }
    }

    /**
     * Builds the same single-download client, but without network-gain retry, without a
     * notification manager and without reconciling stored downloads. If fetch already exists
     * nothing happens, so whichever init runs first decides the configuration.
     */
    public void initFetchWithoutResumeDownload(Context context) {

        if (fetch == null) {

            FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(context)
                    .setDownloadConcurrentLimit(1)
                    .setHttpDownloader(new OkHttpDownloader(Downloader.FileDownloaderType.PARALLEL))
                    .build();

            fetch = Fetch.Impl.getInstance(fetchConfiguration);
            fetch.addListener(fetchListener);
            Log.i("KINOFETCH", "Fetch initialized with listener " + fetchListener);

        }
    }

    public void setJalriliaVideoManager(JalriliaVideoManagerV3 jalriliaVideoManagerV3) {
        this.jalriliaVideoManagerV3 = jalriliaVideoManagerV3;
    }

    /**
     * Asks the server for the video's URLs asynchronously. On success it picks the URL for the
     * requested quality and enqueues it. If no URL exists for that quality, it returns without
     * calling any interface method. On a request error, the interface receives the video id as a
     * string.
     */
    public void addToQueue(final JalriliaVideoV3 jalriliaVideoV3, final String rootPath, final QUALITY quality) {
        Log.v("KINOFETCH", "addToQueue " + jalriliaVideoV3.getVideoId() + " " + rootPath);

        VideoTrainingUrlsInterface videoTrainingUrlsInterface = new VideoTrainingUrlsInterface() {

            @Override
            public void videoGetUrlsSucces(EnumMap<VideoObject.UrlType, String> map) {
                String url = getUrlFromQualitySwitcher(quality, map);
                Log.v("KINOFETCH", "onGetUrlSuccess " + url);
                if (url == null) {
                    return;
                }

                startOrResume(jalriliaVideoV3, url, rootPath, quality);
            }

            @Override
            public void videoGetUrlsError() {
                Log.e("KINOFETCH", "onGetUrlError");
                if (videoDownloadManagerInterface != null) {
                    videoDownloadManagerInterface.onGetUrlError(String.valueOf(jalriliaVideoV3.getVideoId()));
                }
            }
        };

        // The request type is "section" only when the video's type equals "section". Any other
        // value, including null, requests "coaching".
        new VideoTrainingUrls((int) jalriliaVideoV3.getVideoId(), videoTrainingUrlsInterface, Objects.equals(jalriliaVideoV3.getType(), "section") ? "section" : "coaching").setObservable().setObserver().send();
    }

    /**
     * Same as the other addToQueue, but uses a URL map the caller already has, so no server
     * request is made.
     */
    public void addToQueue(final JalriliaVideoV3 jalriliaVideoV3, final String rootPath, final QUALITY quality, EnumMap<VideoObject.UrlType, String> map) {

        String path = getUrlFromQualitySwitcher(quality, map);

        if (path == null) {
            return;
        }

        startOrResume(jalriliaVideoV3, path, rootPath, quality);
    }

    /**
     * Does nothing until fetch is initialized. The target path is rootPath + video id + ".mp4"
     * with no separator added. For example, "/data/videos/" with id 42 gives
     * "/data/videos/42.mp4", so rootPath must end with a separator.
     */
    private void startOrResume(final JalriliaVideoV3 jalriliaVideoV3, String url, final String rootPath, final QUALITY quality) {

        if (fetch == null) {
            return;
        }

        Log.v("KINOFETCH", "startOrResume fetch is " + fetch.getNamespace() + "\nPath is " + rootPath + jalriliaVideoV3.getVideoId() + EXTENSION.MP4.getToString());
        String path = rootPath + jalriliaVideoV3.getVideoId() + EXTENSION.MP4.getToString();
        Log.d("KINOFETCH", "path " + path);

        jalriliaVideoV3.setDownloadURL(url);
        jalriliaVideoV3.setFilePath(path);
        jalriliaVideoV3.setDownloadQuality(String.valueOf(quality.getIndex()));
        // The URL, path and quality index are stored before enqueueing, so the record keeps them
        // even when enqueue fails.
        jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);
        Log.v("KINOFETCH", "start updated video " + jalriliaVideoV3.getVideoId() + EXTENSION.MP4.getToString());
        Request request = new Request(url, path);
        request.setPriority(Priority.NORMAL);
        request.setNetworkType(NetworkType.ALL);
        request.addHeader("clientKey", "YOUR_CLIENT_KEY");
        // The listener relies on this tag to find the video again; any other tag leaves the stored
        // videos unchanged.
        request.setTag(String.valueOf(jalriliaVideoV3.getVideoId()));
        request.setDownloadOnEnqueue(true);
        // Every request built in this class uses group 1, which is what pauseAll and resumeAll act
        // on.
        request.setGroupId(1);
        // On success the new request is paused and then resumed at once. The listener then sees
        // onPaused followed by onResumed, so the video passes through PAUSED before it returns to
        // DOWNLOADING.
        fetch.enqueue(request, updatedRequest -> {
            fetch.pause(updatedRequest.getId());
            fetch.resume(updatedRequest.getId());
        }, error -> {
            if (videoDownloadManagerInterface != null) {
                Log.e("KINOFETCH", "Error Fetch : httpResponse = " + error.getHttpResponse() + " | throwable = " + error.getThrowable());
                videoDownloadManagerInterface.onDownloadError("F" + error.getValue());
            }
        });
    }

    /**
     * Public variant that checks fetch first, then resolves the URL from the map. A missing
     * quality URL ends the call silently.
     */
    public void startOrResume(JalriliaVideoV3 jalriliaVideoV3, EnumMap<VideoObject.UrlType, String> map, String rootPath, QUALITY quality) {
        if (fetch == null) {
            return;
        }

        String url = getUrlFromQualitySwitcher(quality, map);
        if (url == null) {
            return;
        }

        startOrResume(jalriliaVideoV3, url, rootPath, quality);

    }

    /**
     * The ordinals match the int constants: IDLE is 0 and NEED_PICTURES is 5. The methods of this
     * class store the int codes, not this enum.
     */
    public enum STATUS {
        IDLE,
        DOWNLOADING,
        PAUSE,
        ERROR,
        DOWNLOADED,
        NEED_PICTURES
    }

    /**
     * The folder is picked by the external flag, then name and extension are appended. For
     * example, name "intro" with PNG gives folder + "intro.png".
     */
    public void startCustomDownloadWithUrl(Context context, String url, String name, EXTENSION extension, boolean external) {
        String path = external ? Util.getExternalPathWithCreateFolder(context) : Util.getAppFilesPath(context);
        startCustomDownloadWithUrl(url, path + name + extension.getToString());
    }

    /**
     * Here path is a relative name under the app files folder, so the file always lands in
     * internal storage.
     */
    public void startCustomDownloadWithUrl(Context context, String url, String path, EXTENSION extension) {
        startCustomDownloadWithUrl(url, Util.getAppFilesPath(context) + path + extension.getToString());
    }

    /**
     * Expects fetch to be initialized. The fixed tag "CUSTOM_URL" sets these downloads apart from
     * video downloads, which are tagged with a numeric video id.
     */
    public void startCustomDownloadWithUrl(String url, String path) {

        Request request = new Request(url, path);
        request.setPriority(Priority.NORMAL);
        request.setNetworkType(NetworkType.ALL);
        request.addHeader("clientKey", "YOUR_CLIENT_KEY");
        request.setTag("CUSTOM_URL");
        request.setDownloadOnEnqueue(true);
        request.setGroupId(1);
        fetch.enqueue(request, updatedRequest -> {
            fetch.pause(updatedRequest.getId());
            fetch.resume(updatedRequest.getId());
        }, error -> {
            if (videoDownloadManagerInterface != null) {
                Log.e("KINOFETCH", "Error Fetch : httpResponse = " + error.getHttpResponse() + " | throwable = " + error.getThrowable());
                videoDownloadManagerInterface.onDownloadError("F" + error.getValue());
            }
        });
    }

    /**
     * For each quality, the main key is used when it is present, and the matching _ALT key
     * otherwise. For example, HD with a map holding only HD_ALT returns the HD_ALT URL. If neither
     * key exists the result is null. A main key mapped to null also returns null, without trying
     * the _ALT key.
     */
    public String getUrlFromQualitySwitcher(QualitySwitcher.QUALITY quality, EnumMap<VideoObject.UrlType, String> mapUrl) {
        VideoObject.UrlType urlType;

        switch (quality) {

            case SD:
                urlType = mapUrl.containsKey(VideoObject.UrlType.SD) ? VideoObject.UrlType.SD : VideoObject.UrlType.SD_ALT;
                return mapUrl.get(urlType);

            case HD:
                urlType = mapUrl.containsKey(VideoObject.UrlType.HD) ? VideoObject.UrlType.HD : VideoObject.UrlType.HD_ALT;
                return mapUrl.get(urlType);

            case FHD:
                urlType = mapUrl.containsKey(VideoObject.UrlType.FHD) ? VideoObject.UrlType.FHD : VideoObject.UrlType.FHD_ALT;
                return mapUrl.get(urlType);

        }
        return null;
    }

    /**
     * Turns Fetch events into status changes on the video whose id matches the download tag.
     * Callbacks whose tag finds no video only forward the event or log.
     */
    private FetchListener fetchListener = new FetchListener() {

        @Override
        public void onWaitingNetwork(@NotNull Download download) {
            Log.v("KINOFETCH", "onWaitingNetwork");
        }

        @Override
        public void onStarted(@NotNull Download download, @NotNull List<? extends DownloadBlock> list, int i) {
            Log.v("KINOFETCH", "onStarted");
            // Stores the video unchanged; no status is set when a download starts.
            JalriliaVideoV3 jalriliaVideoV3 = jalriliaVideoManagerV3.getVideo(download.getTag());
            if (jalriliaVideoV3 != null) {
                jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);
                Log.v("KINOFETCH", "updated video " + jalriliaVideoV3.toString());
            }
        }

        @Override
        public void onError(@NotNull Download download, @NotNull Error error, @Nullable Throwable throwable) {
            Log.v("KINOFETCH", "onError " + Error.valueOf(error.getValue()));
            // Marks the video as failed and forwards the error code together with the Download.
            // This is a different interface method from the enqueue-failure path.
            JalriliaVideoV3 jalriliaVideoV3 = jalriliaVideoManagerV3.getVideo(download.getTag());
            if (jalriliaVideoV3 != null) {
                jalriliaVideoV3.setDownloadStatus(STATUS_ERROR);
                Log.v("KINOFETCH", "onError status to " + jalriliaVideoV3.getDownloadStatus());
                jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);

                Log.v("KINOFETCH", "updated video " + jalriliaVideoV3.toString());
            }

            if (videoDownloadManagerInterface != null) {
                videoDownloadManagerInterface.onDownloadError("F" + error.getValue(), download);
            }

        }

        @Override
        public void onAdded(@NotNull Download download) {
            Log.v("KINOFETCH", "onAdded");
            JalriliaVideoV3 jalriliaVideoV3 = jalriliaVideoManagerV3.getVideo(download.getTag());
            if (jalriliaVideoV3 != null) {
                // Records the Fetch id, resets the status to IDLE, and stamps the current date
                // before saving.
                jalriliaVideoV3.setRequestId(download.getId());
                jalriliaVideoV3.setDownloadStatus(STATUS_IDLE);
                jalriliaVideoV3.setCurrentDate();
                jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);
                Log.v("KINOFETCH", "updated video " + jalriliaVideoV3.toString());
            }

            if (videoDownloadManagerInterface != null) {
                videoDownloadManagerInterface.onAdded(download);
            }
        }

        @Override
        public void onQueued(@NotNull Download download, boolean b) {
            Log.v("KINOFETCH", "onQueued " + download);
        }

        @Override
        public void onCompleted(@NotNull Download download) {
            Log.v("KINOFETCH", "onCompleted");
            JalriliaVideoV3 jalriliaVideoV3 = jalriliaVideoManagerV3.getVideo(download.getTag());
            if (jalriliaVideoV3 != null) {
                jalriliaVideoV3.setDownloadStatus(STATUS_DOWNLOADED);
                // Sets both the status and the completion flag, then removes the Fetch record. A
                // later initFetch therefore no longer finds this download.
                jalriliaVideoV3.setDownloadComplete(true);
                Log.v("KINOFETCH", "onCompleted status to " + jalriliaVideoV3.getDownloadStatus());
                jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);
                Log.v("KINOFETCH", "updated video " + jalriliaVideoV3.toString());
            }
            if (fetch != null) {
                fetch.remove(download.getId());
            }
            if (videoDownloadManagerInterface != null) {
                videoDownloadManagerInterface.onCompleted(download);
            }
        }

        @Override
        public void onDownloadBlockUpdated(@NotNull Download download, @NotNull DownloadBlock downloadBlock, int totalBlocks) {
            Log.v("KINOFETCH", "onDownloadBlockUpdated");
        }

        @Override
        public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {

            int progress = download.getProgress();
            // This is the only callback that checks for a missing video manager.
            if (jalriliaVideoManagerV3 != null) {
                JalriliaVideoV3 jalriliaVideoV3 = jalriliaVideoManagerV3.getVideo(download.getTag());
                if (jalriliaVideoV3 != null) {
                    jalriliaVideoV3.setDownloadProgress(progress);
                    // The total size is taken only while the stored size is 0, so it is captured
                    // once, normally on the first progress event.
                    if (jalriliaVideoV3.getFileSize() == 0) {
                        jalriliaVideoV3.setFileSize(download.getTotal());
                    }
                    jalriliaVideoV3.setDownloadStatus(STATUS_DOWNLOADING);
                    jalriliaVideoV3.setDownloadProgress(download.getProgress());
                    Log.v("KINOFETCH", "onProgress status to " + jalriliaVideoV3.getDownloadStatus() + " download " + download.getTag() + " " + download.getId());
                    jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);
                    Log.v("KINOFETCH", "onProgress video is now " + jalriliaVideoV3.toString());
                }
            }

            // The interface receives every progress tick, even when no video matched the tag.
            if (videoDownloadManagerInterface != null) {
                videoDownloadManagerInterface.onProgress(download, etaInMilliSeconds, downloadedBytesPerSecond);
            }
        }

        @Override
        public void onPaused(@NotNull Download download) {
            Log.v("KINOFETCH", "onPaused");
            JalriliaVideoV3 jalriliaVideoV3 = jalriliaVideoManagerV3.getVideo(download.getTag());
            if (jalriliaVideoV3 != null) {
                jalriliaVideoV3.setDownloadStatus(STATUS_PAUSED);
                Log.v("KINOFETCH", "onPaused status to " + jalriliaVideoV3.getDownloadStatus());
                jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);
            }

            if (videoDownloadManagerInterface != null) {
                videoDownloadManagerInterface.onPaused(download);
            }
        }

        @Override
        public void onResumed(@NotNull Download download) {
            Log.v("KINOFETCH", "onResumed " + download.getTag());
            JalriliaVideoV3 jalriliaVideoV3 = jalriliaVideoManagerV3.getVideo(download.getTag());
            // Resuming restores DOWNLOADING at once instead of waiting for the next progress
            // event.
            if (jalriliaVideoV3 != null) {
                jalriliaVideoV3.setDownloadStatus(STATUS_DOWNLOADING);
                Log.v("KINOFETCH", "onResumed status to " + jalriliaVideoV3.getDownloadStatus());
                jalriliaVideoManagerV3.updateVideo(jalriliaVideoV3);
            }

            if (videoDownloadManagerInterface != null) {
                videoDownloadManagerInterface.onResumed(download);
            }
        }

        // Cancel, remove and delete events only log, so the stored video keeps whatever status it
        // had before.
        @Override
        public void onCancelled(@NotNull Download download) {
            Log.v("KINOFETCH", "onCancelled " + download.getTag());
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            Log.v("KINOFETCH", "onRemoved");
        }

        @Override
        public void onDeleted(@NotNull Download download) {
            Log.v("KINOFETCH", "onDeleted");
        }
    };

    /**
     * Stops the download in Fetch. The video's stored status is not updated, because onCancelled
     * only logs.
     */
    public void cancel(int requestId) {
        if (fetch != null) {
            fetch.cancel(requestId);
        }

    }

    public void remove(int requestId) {
        if (fetch != null) {
            fetch.remove(requestId);
        }
    }

    /**
     * Removes every Fetch record and detaches the listener, and fetch stays non-null. Later events
     * stop updating videos until setFetchListener runs, and the init methods will not rebuild the
     * client.
     */
    public void stopAll() {
        if (fetch != null) {
            fetch.removeAll();
            fetch.removeListener(fetchListener);
        }

    }

    /**
     * Pauses group 1, which holds every request enqueued by this class, custom downloads included.
     */
    public void pauseAll() {
        Log.v("KINOFETCH", "pause all fetch is " + fetch);
        if (fetch != null) {
            fetch.pauseGroup(1);
        }

    }

    public void pause(int requestId) {
        Log.v("KINOFETCH", "pause " + requestId);
        if (fetch != null) {
            fetch.pause(requestId);
        }

    }

    /**
     * Resumes group 1; each resumed download fires onResumed and is marked DOWNLOADING.
     */
    public void resumeAll() {
        Log.v("KINOFETCH", "resume all " + fetch);
        if (fetch != null) {
            fetch.resumeGroup(1);
        }
    }

    public void resume(int requestId) {
        Log.v("KINOFETCH", "resume " + requestId);
        if (fetch != null) {
            fetch.resume(requestId);
        }

    }

    /**
     * Detaches the UI receiver; the stored videos keep updating through the listener.
     */
    public void removeVideoDownloadManagerInterface() {
        Log.w("KINOFETCH", "remove VideoDownloadInterface " + fetch);
        if (videoDownloadManagerInterface != null) {
            videoDownloadManagerInterface = null;
        }


    }

    /**
     * Reattaches the listener after removeListener or stopAll, while the same Fetch client stays
     * in use.
     */
    public void setFetchListener() {
        Log.w("KINOFETCH", "Add fetchListener " + fetch);
        if (fetch != null) {
            fetch.addListener(fetchListener);
        }
    }

    public void removeListener() {
        Log.i("KINOFETCH", "removeListener " + fetch);
        if (fetch != null) {
            fetch.removeListener(fetchListener);
        }
    }

    /**
     * A null video is ignored. Otherwise the database row is deleted first, then the local file if
     * a path is set, then the Fetch record by its stored request id. Fetch's delete also removes
     * the file at the download's own path.
     */
    public void delete(JalriliaVideoV3 jalriliaVideoV3, Context context) {
        Log.v("KINOFETCH", "delete " + jalriliaVideoV3);

        if (jalriliaVideoV3 == null) {
            return;
        }

        JalriliaDatabase.getInstance(context).getJalriliaVideoDaoV3().delete(jalriliaVideoV3);
        if (jalriliaVideoV3.getFilePath() != null) {
            new File(jalriliaVideoV3.getFilePath()).delete();
        }

        if (fetch != null) {
            fetch.delete(jalriliaVideoV3.getRequestId());
        }

    }

    /**
     * Retries the Fetch request with this id; the listener then reports the new state as usual.
     */
    public void retry(int requestId) {
        fetch.retry(requestId);
    }

    /**
     * File suffixes with a leading dot, appended directly to the built paths; MP4 names every
     * video file.
     */
    public enum EXTENSION {
        JPG(".jpg"),
        PNG(".png"),
        MP4(".mp4");

        public String getToString() {
            return value;
        }

        private String value;

        EXTENSION(String value) {
            this.value = value;
        }
    }
}
