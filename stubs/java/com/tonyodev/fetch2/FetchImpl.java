// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves: it
// downloads over the configured HTTP downloader (okhttp) into the request's file, resumes a paused
// download with a Range request, and calls the listeners on the main thread (progress each second
// and once at the end, before the completion). Downloads are kept in memory, not across runs.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okhttp3.ResponseBody;

final class FetchImpl implements Fetch {
    /**
     * Fixed here, while Fetch2 lets its configuration set how often progress is reported.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final FetchConfiguration configuration;
    private final ExecutorService executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadInfo> downloads = new LinkedHashMap<>();
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();

    FetchImpl(FetchConfiguration configuration) {
        this.configuration = configuration;
        executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
    }

    private interface Event {
        void send(FetchListener listener, Download download);
    }

    /** Hands a snapshot of the download to the listeners and the notification manager. */
    private void post(DownloadInfo info, Event event) {
        DownloadInfo snapshot = info.copy();
        handler.post(() -> {
            for (FetchListener listener : listeners) event.send(listener, snapshot);
            if (configuration.notificationManager != null) {
                configuration.notificationManager.postDownloadUpdate(snapshot);
            }
        });
    }

    private synchronized DownloadInfo get(int id) {
        return downloads.get(id);
    }

    private synchronized List<DownloadInfo> group(int groupId) {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : downloads.values()) {
            if (info.request.getGroupId() == groupId) list.add(info);
        }
        return list;
    }

    @Override
    public String getNamespace() {
        // A fixed value, since this stub takes no namespace; Fetch2 returns the configured one,
        // which defaults to this name.
        return "LibGlobalFetchLib";
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    @Override
    public Fetch getDownloads(Func<List<Download>> func) {
        List<Download> list = new ArrayList<>();
        synchronized (this) {
            for (DownloadInfo info : downloads.values()) list.add(info.copy());
        }
        handler.post(() -> func.call(list));
        return this;
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        File parent = new File(request.getFile()).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            Error error = Error.FILE_NOT_CREATED.with(null, new IOException("Cannot create " + parent));
            if (func2 != null) handler.post(() -> func2.call(error));
            return this;
        }
        DownloadInfo info = new DownloadInfo(request);
        DownloadInfo old;
        synchronized (this) {
            old = downloads.put(request.getId(), info);
            if (old != null) old.run++;
        }
        post(info, FetchListener::onAdded);
        if (request.getDownloadOnEnqueue()) queue(info);
        if (func != null) handler.post(() -> func.call(request));
        return this;
    }

    private void queue(DownloadInfo info) {
        synchronized (this) {
            info.status = Status.QUEUED;
        }
        // This stub never checks the network, so the flag is always false; Fetch2 passes true when
        // the download waits for a connection.
        post(info, (listener, download) -> listener.onQueued(download, false));
        executor.execute(() -> download(info));
    }

    @Override
    public Fetch pause(int id) {
        DownloadInfo info = get(id);
        if (info == null) return this;
        synchronized (this) {
            if (info.status != Status.QUEUED && info.status != Status.DOWNLOADING) return this;
            info.status = Status.PAUSED;
            info.run++;
        }
        post(info, FetchListener::onPaused);
        return this;
    }

    @Override
    public Fetch resume(int id) {
        DownloadInfo info = get(id);
        if (info == null) return this;
        synchronized (this) {
            if (info.status != Status.PAUSED) return this;
        }
        post(info, FetchListener::onResumed);
        queue(info);
        return this;
    }

    @Override
    public Fetch pauseGroup(int id) {
        for (DownloadInfo info : group(id)) pause(info.getId());
        return this;
    }

    @Override
    public Fetch resumeGroup(int id) {
        for (DownloadInfo info : group(id)) resume(info.getId());
        return this;
    }

    @Override
    public Fetch cancel(int id) {
        DownloadInfo info = get(id);
        if (info == null) return this;
        synchronized (this) {
            if (info.status == Status.COMPLETED) return this;
            info.status = Status.CANCELLED;
            info.run++;
        }
        post(info, FetchListener::onCancelled);
        return this;
    }

    private DownloadInfo drop(int id, Status status) {
        DownloadInfo info;
        synchronized (this) {
            info = downloads.remove(id);
            if (info == null) return null;
            info.status = status;
            info.run++;
        }
        return info;
    }

    @Override
    public Fetch remove(int id) {
        DownloadInfo info = drop(id, Status.REMOVED);
        if (info != null) post(info, FetchListener::onRemoved);
        return this;
    }

    @Override
    public Fetch removeAll() {
        List<Integer> ids;
        synchronized (this) {
            ids = new ArrayList<>(downloads.keySet());
        }
        for (int id : ids) remove(id);
        return this;
    }

    @Override
    public Fetch delete(int id) {
        DownloadInfo info = drop(id, Status.DELETED);
        if (info != null) {
            new File(info.request.getFile()).delete();
            post(info, FetchListener::onDeleted);
        }
        return this;
    }

    @Override
    public Fetch retry(int id) {
        DownloadInfo info = get(id);
        if (info == null) return this;
        synchronized (this) {
            if (info.status != Status.FAILED && info.status != Status.CANCELLED) return this;
        }
        queue(info);
        return this;
    }

    /** Whether the worker that took the download as run {@code run} still owns it. */
    private synchronized boolean owns(DownloadInfo info, int run) {
        return info.run == run && info.status == Status.DOWNLOADING;
    }

    private void download(DownloadInfo info) {
        int run;
        synchronized (this) {
            if (info.status != Status.QUEUED) return;
            info.status = Status.DOWNLOADING;
            run = ++info.run;
        }
        File file = new File(info.request.getFile());
        long from = file.exists() ? file.length() : 0;
        try (Response response = configuration.downloader.execute(info.request.getUrl(), info.request.getHeaders(), from)) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(info, run, Error.REQUEST_NOT_SUCCESSFUL.with(response.code() + " " + response.message(), null));
                return;
            }
            boolean append = from > 0 && response.code() == 206;
            long start = append ? from : 0;
            long length = body.contentLength();
            synchronized (this) {
                info.downloaded = start;
                info.total = length < 0 ? -1 : start + length;
            }
            post(info, (listener, download) -> listener.onStarted(download, Collections.emptyList(), 1));
            long began = System.currentTimeMillis(), reported = began;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (!owns(info, run)) return;
                    out.write(buffer, 0, n);
                    long now = System.currentTimeMillis();
                    synchronized (this) {
                        info.downloaded += n;
                    }
                    if (now - reported >= PROGRESS_INTERVAL_MS) {
                        reported = now;
                        long perSecond = (info.downloaded - start) * 1000 / Math.max(1, now - began);
                        long eta = info.total < 0 || perSecond == 0 ? -1 : (info.total - info.downloaded) * 1000 / perSecond;
                        post(info, (listener, download) -> listener.onProgress(download, eta, perSecond));
                    }
                }
            }
            synchronized (this) {
                if (!owns(info, run)) return;
                info.total = info.downloaded;
            }
            // as Fetch2 does, the last progress (all of it) comes before the completion
            long perSecond = (info.downloaded - start) * 1000 / Math.max(1, System.currentTimeMillis() - began);
            post(info, (listener, download) -> listener.onProgress(download, 0, perSecond));
            synchronized (this) {
                if (!owns(info, run)) return;
                info.status = Status.COMPLETED;
            }
            post(info, FetchListener::onCompleted);
        } catch (IOException e) {
            fail(info, run, Error.UNKNOWN_IO_ERROR.with(null, e));
        }
    }

    private void fail(DownloadInfo info, int run, Error error) {
        synchronized (this) {
            if (!owns(info, run)) return;
            info.status = Status.FAILED;
        }
        post(info, (listener, download) -> listener.onError(download, error, error.getThrowable()));
    }
}
