// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
package com.tonyodev.fetch2;

/** Told of every change of a download, on the main thread. */
public interface FetchNotificationManager {
    void postDownloadUpdate(Download download);
}
