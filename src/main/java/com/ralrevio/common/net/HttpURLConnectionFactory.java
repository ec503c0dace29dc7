/*
 * Opens an HTTP connection for a URL after first resolving the URL's host, and returns it as an
 * HttpURLConnection with an optional request method already set. Any connection that is not HTTP
 * is rejected with an IOException.
 */
package com.ralrevio.common.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpURLConnectionFactory {

    public static HttpURLConnection create(URL url) throws IOException {
        return create(url, null);
    }

    public static HttpURLConnection create(URL url, String method) throws IOException {
        final String host = url.getHost();

        // resolveHost asserts that it runs on a worker thread and may block while it retries, so
        // create must not be called on the main thread. It skips the lookup if the host resolved
        // within the last 20 seconds.
        HostResolver.resolveHost(host);

        final URLConnection urlConnection = url.openConnection();

        if (urlConnection instanceof HttpURLConnection) {
            HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
            // A null method leaves the connection's default method in place.
            if (method != null) {
                httpUrlConnection.setRequestMethod(method);
            }
            return httpUrlConnection;
        } else {
            throw new IOException("Unexpected class " + urlConnection);
        }
    }
}
