// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
package com.tonyodev.fetch2;

import android.net.Uri;

import java.io.File;

final class DownloadInfo implements Download {
    final Request request;
    Status status = Status.ADDED;
    long downloaded;
    long total = -1;
    /** Bumped each time a worker takes the download, so an older worker stops. */
    int run;

    DownloadInfo(Request request) {
        this.request = request;
    }

    DownloadInfo copy() {
        DownloadInfo copy = new DownloadInfo(request);
        copy.status = status;
        copy.downloaded = downloaded;
        copy.total = total;
        return copy;
    }

    @Override
    public int getId() {
        return request.getId();
    }

    @Override
    public String getTag() {
        return request.getTag();
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public int getProgress() {
        // Fetch2 also gives -1 for a total of 0, where this stub gives 100. Otherwise 512 of 2048
        // bytes gives 25.
        if (total < 0) return -1;
        return total == 0 ? 100 : (int) (downloaded * 100 / total);
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public Uri getFileUri() {
        return Uri.fromFile(new File(request.getFile()));
    }

    @Override
    public String toString() {
        return "Download " + getId() + " " + getTag() + " " + status + " " + getProgress() + "%";
    }
}
