/*
 * Serves a short body from a local HTTP server and downloads it into an output stream whose close
 * throws. It checks that the download reports exactly one failure, a connection error, and no
 * completion. The observer records each callback in a list. The test polls for up to 200 x 50 ms =
 * 10 s, sleeping and then draining the main looper, until a result appears.
 */
package com.ralrevio.connector.util.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncDownloadTest {

    @Test
    public void fileThatFailsToFlushOnCloseIsReportedFailed() throws Exception {
        final byte[] body = "firmware image".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fw", exchange -> {
            // The content length is the exact body size, so the server side sends a complete,
            // successful response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The disk is full: the last buffered bytes cannot be written when the file is closed.
            OutputStream file = new ByteArrayOutputStream() {
                @Override
                public void close() throws IOException {
                    throw new IOException("No space left on device");
                }
            };
            // Both outcomes go into one list, so an extra or duplicate callback would show up in
            // the size check.
            final List<Object> results = new ArrayList<>();
            AsyncDownload download = new AsyncDownload(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/fw", file,
                    RuntimeEnvironment.getApplication(), new AsyncDownload.Observer() {
                        @Override
                        public void onDownloadProgressChanged(AsyncDownload sender, int progressPercent) {
                        }

                        @Override
                        public void onDownloadComplete(AsyncDownload sender) {
                            results.add("complete");
                        }

                        @Override
                        public void onDownloadFailed(AsyncDownload sender, AsyncDownload.AsyncDownloadError err) {
                            results.add(err);
                        }
                    });
            // begin reports only whether the download started; its outcome arrives later through
            // the observer.
            assertTrue(download.begin().success());
            for (int i = 0; i < 200 && results.isEmpty(); i++) {
                Thread.sleep(50);
                // Robolectric runs main-looper tasks only when told to, so idle delivers any
                // observer callback that has been posted.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, results.size());
            assertEquals(AsyncDownload.AsyncDownloadError.CONNECTION_ERROR, results.get(0));
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }
}
