// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
package com.tonyodev.fetch2core;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

public interface Downloader {
    enum FileDownloaderType { SEQUENTIAL, PARALLEL }

    /** Requests the url from byte {@code from} on (a Range request when from > 0); the caller closes the response. */
    Response execute(String url, Map<String, String> headers, long from) throws IOException;
}
