/*
 * Listener contract for Fetch2 download lifecycle, progress and error events.
 */
package com.jalrilia.trainingapps.helper.file;

import com.tonyodev.fetch2.Download;

public interface VideoDownloadManagerInterface {
    void onAdded(Download download);

    void onResumed(Download download);

    void onPaused(Download download);

    void onCompleted(Download download);

    void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond);

    void onGetUrlError(String url);

    /**
     * Overloaded with the next method: this form carries only an id string, while the other also
     * passes the Download.
     */
    void onDownloadError(String id);

    void onDownloadError(String id, Download download);

}
