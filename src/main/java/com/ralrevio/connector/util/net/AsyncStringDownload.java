/*
 * Downloads a URL into memory and hands the result to its observer as one string. The wrapped
 * AsyncDownload writes into a byte buffer owned by this object. An inner observer forwards
 * progress and failure unchanged, with the wrapper as sender. On completion it decodes the whole
 * buffer as UTF-8.
 */
package com.ralrevio.connector.util.net;

import android.content.Context;

import com.ralrevio.connector.util.net.AsyncDownload.AsyncDownloadError;
import com.ralrevio.connector.util.net.AsyncDownload.AsyncStartDownloadResult;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A wrapper for {@link AsyncDownload} which downloads the provided URL into a UTF-8 string.
 * Observer methods are called on the main thread.
 */
public class AsyncStringDownload {

    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

    private final AsyncDownload mDownload;

    private final Observer mObserver;

    public AsyncStringDownload(String url, Context context, Observer observer) {
        mObserver = observer;
        // mDownloadObserver is already set here even though it is declared below: field
        // initializers run before the constructor body.
        mDownload = new AsyncDownload(url, mBytes, context, mDownloadObserver);
    }

    public AsyncStartDownloadResult begin() {
        return mDownload.begin();
    }

    public interface Observer {
        void onDownloadProgressChanged(AsyncStringDownload sender, int progressPercent);

        void onDownloadComplete(AsyncStringDownload sender, String str);

        void onDownloadFailed(AsyncStringDownload sender, AsyncDownloadError err);
    }

    private final AsyncDownload.Observer mDownloadObserver = new AsyncDownload.Observer() {

        @Override
        public void onDownloadProgressChanged(AsyncDownload sender, int progressPercent) {
            mObserver.onDownloadProgressChanged(AsyncStringDownload.this, progressPercent);
        }

        @Override
        public void onDownloadComplete(AsyncDownload sender) {
            // Decoding once at the end, rather than per chunk, keeps a multi-byte UTF-8 character
            // split across writes from being garbled.
            mObserver.onDownloadComplete(AsyncStringDownload.this, new String(mBytes.toByteArray(), StandardCharsets.UTF_8));
        }

        @Override
        public void onDownloadFailed(AsyncDownload sender, AsyncDownloadError err) {
            mObserver.onDownloadFailed(AsyncStringDownload.this, err);
        }
    };
}
