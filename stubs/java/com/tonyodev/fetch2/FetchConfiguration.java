// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
// Retry on network gain is taken and not acted on: a failed download waits for retry().
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {
    final int concurrentLimit;
    final FetchNotificationManager notificationManager;
    final Downloader downloader;

    private FetchConfiguration(Builder builder) {
        concurrentLimit = builder.concurrentLimit;
        notificationManager = builder.notificationManager;
        downloader = builder.downloader;
    }

    public static class Builder {
        private int concurrentLimit = 1;
        private FetchNotificationManager notificationManager;
        private Downloader downloader;

        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            return this;
        }

        public Builder setNotificationManager(FetchNotificationManager notificationManager) {
            this.notificationManager = notificationManager;
            return this;
        }

        /**
         * Unlike Fetch2, which falls back to its HttpURLConnection downloader, this stub has no
         * default downloader if none is set here.
         */
        public Builder setHttpDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
