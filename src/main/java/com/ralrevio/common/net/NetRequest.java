/*
 * Performs one HTTP exchange defined by a method constant, a URL and a request type, with
 * subclasses supplying the body, extra headers, files and progress handling through protected
 * hooks. executeSync opens the connection through HttpURLConnectionFactory and sets the default
 * headers, the method and 20-second timeouts. It then writes either a string body or a multipart
 * file part, and reads the response into parsed JSON or an output file. Outcomes are returned as a
 * NetResult rather than thrown: a non-200 response carries its parsed error body, and URL,
 * protocol, I/O and cancellation failures each map to their own result type. executeAsync runs the
 * same call inside an AsyncTask and reports back through NetResultCallback.
 */
package com.ralrevio.common.net;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.io.JsonHelper;
import com.ralrevio.common.io.JsonObjectOrArray;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.net.NetResult.NetResultCallback;
import com.ralrevio.common.net.NetResult.NetResultType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A class for performing user->cloud I/O.
 * <pre>
 * Features
 * 1. Takes an URL
 * 2. Takes a list of request properties.
 * 3. PUT, POST, GET, DELETE methods.
 * 4. Takes an input String for Json requests or an input File for multipart uploads.
 * 5. Takes an output File to write Json/File to
 * 6. Synchronous or Asynchronous calls
 * </pre>
 */
public class NetRequest {

    private static final String TAG = NetRequest.class.getSimpleName();
    private final static Logger L = new Logger(TAG);

    /**
     * Used both in the Content-Type header and by MultipartUtility, so the declared boundary and
     * the written boundary are always the same.
     */
    private static final String MULTIPART_BOUNDARY = "*****";

    /**
     * The type selects how the request is sent and how the response is read. The two JSON types
     * set JSON headers. REQ_JSON_STR keeps the response in memory and parses it. REQ_JSON_FILE and
     * REQ_FILE stream the response into getOutputFile(). The multipart upload type sends
     * getInputFile() as a form part and parses the JSON reply.
     */
    public static class NetRequestType {

        /**
         * A source-retention marker with no members; it only documents which ints a parameter
         * accepts.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface NetRequestTypeEnum {}

        public static final int REQ_JSON_STR = 0;
        public static final int REQ_JSON_FILE = 1;
        public static final int REQ_FILE = 2;
        public static final int WAHOO_CLOUD_UPLOAD = 3;
    }

    public static class NetRequestMethod {

        @Retention(RetentionPolicy.SOURCE)
        public @interface NetRequestMethodEnum {}

        public static final int PUT = 0;
        public static final int POST = 1;
        public static final int DELETE = 2;
        public static final int GET = 3;

        /**
         * Maps a constant to its HTTP verb. An unknown value is passed to Log.assert_ and comes
         * back as "UNKNOWN_" plus the number; for example, 7 gives "UNKNOWN_7".
         */
        public static String toString(@NetRequestMethodEnum int method) {
            switch (method) {
                case PUT:
                    return "PUT";
                case POST:
                    return "POST";
                case DELETE:
                    return "DELETE";
                case GET:
                    return "GET";
            }
            Log.assert_(method);
            return "UNKNOWN_" + method;
        }
    }

    //*************************************************************************************************
    // Fields
    //*************************************************************************************************

    private static boolean sLog = false;

    /**
     * Used in the log prefix of each request and as the AsyncTask tag in executeAsync.
     */
    private String mLogTag;

    @NetRequestMethod.NetRequestMethodEnum
    private final int mMethod;

    @NetRequestType.NetRequestTypeEnum
    private final int mType;

    private final String mUrl;

    /**
     * Read after each chunk of the response is read; once it is true, the read loop throws
     * Cancelled and the result type becomes CANCELLED.
     */
    private final AtomicBoolean mCancelHandle = new AtomicBoolean(false);

    //*************************************************************************************************
    // Constructor
    //*************************************************************************************************

    public NetRequest(@NetRequestMethod.NetRequestMethodEnum int method, String url, @NetRequestType.NetRequestTypeEnum int type, String logTag) {
        // Nothing is checked here; the URL is parsed only in executeSync, where a bad URL yields
        // MALFORMED_URL.
        mUrl = url;
        mMethod = method;
        mType = type;
        mLogTag = logTag;
    }

    //*************************************************************************************************
    // Accessors
    //*************************************************************************************************

    public static void enableLog(boolean b) {
        // The flag is static, so it switches body logging on or off for every request at once.
        sLog = b;
    }

    public NetResult sync() {
        return executeSync();
    }

    public void async(NetResultCallback listener) {
        executeAsync(listener);
    }

    /**
     * Performs a network call asynchronously.
     *
     * @param listener {@link NetResultCallback}
     */
    public void executeAsync(final NetResultCallback listener) {
        // onPreComplete runs on the background thread as soon as the call returns. onComplete runs
        // from the task's completion callback, whatever the value of exceptionThrown. The listener
        // may be null.
        new AsyncTask<Void, Void, NetResult>(mLogTag, TAG) {
            @Override
            protected NetResult onBackground(Void[] voids) {
                NetResult netResult = NetRequest.this.executeSync();
                if (listener != null) {
                    listener.onPreComplete(netResult);
                }
                return netResult;
            }

            @Override
            protected void onComplete(NetResult netResult, boolean exceptionThrown) {
                if (listener != null) {
                    listener.onComplete(netResult);
                }
            }
        }.start(new Void[]{});
    }

    /**
     * Performs a network call synchronously. Never call this method on the UI thread.
     *
     * @return {@link NetResult}
     */
    public NetResult executeSync() {
        final String meth = NetRequestMethod.toString(mMethod);

        L.v("executeSync", meth, mUrl);

        final String prefix = "executeSync [" + meth + " " + mLogTag + "]";

        NetResult netResult;

        try {
            URL url = new URL(mUrl);

            // create first resolves the host, which can block for several seconds while it
            // retries.
            HttpURLConnection rspConn = HttpURLConnectionFactory.create(url);

            // Only the JSON types and the multipart type get default headers; REQ_FILE gets none.
            switch (mType) {
                case NetRequestType.REQ_JSON_STR:
                case NetRequestType.REQ_JSON_FILE:
                    rspConn.setRequestProperty("Content-Type", "application/json");
                    rspConn.setRequestProperty("Accept", "application/json");
                    break;
                case NetRequestType.WAHOO_CLOUD_UPLOAD:
                    rspConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + MULTIPART_BOUNDARY);
                    rspConn.setRequestProperty("Connection", "Keep-Alive");
                    rspConn.setRequestProperty("Accept", "application/json");
                    break;
            }

            // Applied after the defaults, so a subclass header with the same name replaces the
            // default value. The array holds flat key/value pairs, for example {"Authorization",
            // "x", "Accept", "y"}. It must have an even length, or the i + 1 index throws
            // ArrayIndexOutOfBoundsException out of executeSync.
            String[] requestProperties = getRequestProperties();
            if (requestProperties != null) {
                for (int i = 0; i < requestProperties.length; i += 2) {
                    String key = requestProperties[i];
                    String value = requestProperties[i + 1];
                    rspConn.setRequestProperty(key, value);
                }
            }

            // doOutput is enabled only for PUT and POST. For the non-multipart types, that flag
            // alone decides whether a body is written.
            switch (mMethod) {
                case NetRequestMethod.PUT:
                    rspConn.setRequestMethod("PUT");
                    rspConn.setDoOutput(true);
                    rspConn.setDoInput(true);
                    break;
                case NetRequestMethod.POST:
                    rspConn.setRequestMethod("POST");
                    rspConn.setDoOutput(true);
                    rspConn.setDoInput(true);
                    break;
                case NetRequestMethod.DELETE:
                    rspConn.setRequestMethod("DELETE");
                    rspConn.setDoOutput(false);
                    rspConn.setDoInput(true);
                    break;
                case NetRequestMethod.GET:
                    rspConn.setRequestMethod("GET");
                    rspConn.setDoOutput(false);
                    rspConn.setDoInput(true);
                    break;
            }

            // Both limits are 20 seconds. A timeout is an IOException and so becomes IO_ERROR.
            rspConn.setReadTimeout(20000);
            rspConn.setConnectTimeout(20000);

            switch (mType) {
                case NetRequestType.REQ_JSON_STR:
                case NetRequestType.REQ_JSON_FILE:
                case NetRequestType.REQ_FILE:
                    byte[] rawRequest = null;

                    // GET and DELETE never call getRequestContent.
                    if (rspConn.getDoOutput()) {
                        String strRequest = getRequestContent();
                        if (sLog) {
                            L.v(prefix, "==== >>> ====");
                            L.v(prefix, strRequest);
                            L.v(prefix, "==== >>> ====");
                        }
                        // getBytes uses the platform default charset. The fixed length is the byte
                        // count, not the char count: "é" is one char but two bytes in UTF-8.
                        rawRequest = strRequest.getBytes();
                        // Fixed-length streaming must be set before connect, and exactly that many
                        // bytes must then be written.
                        rspConn.setFixedLengthStreamingMode(rawRequest.length);
                    }

                    rspConn.connect();

                    if (rawRequest != null) {
                        OutputStream os = rspConn.getOutputStream();
                        BufferedOutputStream bos = new BufferedOutputStream(os);
                        bos.write(rawRequest);
                        bos.flush();
                    }
                    break;
                // Writes a body regardless of the method. With GET or DELETE doOutput is false, so
                // getOutputStream throws a ProtocolException, which becomes PROTOCOL_ERROR.
                case NetRequestType.WAHOO_CLOUD_UPLOAD:
                    DataOutputStream outputStream = new DataOutputStream(rspConn.getOutputStream());
                    MultipartUtility multipartUtility = new MultipartUtility(outputStream, MULTIPART_BOUNDARY);
                    File inputFile = getInputFile();
                    // The base getInputFile returns null, so a subclass that does not override it
                    // gets IO_ERROR here.
                    if (inputFile == null) {
                        throw new IOException("Forget to override getInputFile");
                    }
                    multipartUtility.addFileBody(getMultipartFileBodyKey(), inputFile);
                    // Lets a subclass add more parts after the file part and before the closing
                    // boundary.
                    onMultipartUtility(multipartUtility);
                    // finish closes the connection's output stream, which completes the request
                    // body before the response is read.
                    multipartUtility.finish();
                    break;
            }

            // Blocks until the status line arrives, and sends the request first if that has not
            // happened yet.
            final int rspCode = rspConn.getResponseCode();
            final String rspMsg = rspConn.getResponseMessage();

            // Only 200 counts as success. For example, 201 or 204 take this branch and become
            // INVALID_RSP_CODE with the parsed error body.
            if (rspCode != HttpURLConnection.HTTP_OK) {
                L.e(prefix, "FAILED rspCode=" + rspCode, "rspMsg=" + rspMsg);

                final InputStream es = rspConn.getErrorStream();

                final JsonObjectOrArray contentJson = JsonHelper.jsonFromStream(es, true);

                if (sLog) {
                    L.v(prefix, "==== <<< ====");
                    L.v(contentJson);
                    L.v(prefix, "==== <<< ====");
                }

                netResult = new NetResult(NetResultType.INVALID_RSP_CODE, contentJson, rspCode, rspMsg);
            } else {
                // -1 when the server sends no length, in which case no progress is reported.
                final int contentLength = rspConn.getContentLength();

                Object content = null;

                if (rspConn.getDoInput()) {
                    final InputStream is = rspConn.getInputStream();

                    OutputStream os;

                    switch (mType) {
                        case NetRequestType.REQ_JSON_FILE:
                        case NetRequestType.REQ_FILE:
                            final File outputFile = getOutputFile();
                            if (outputFile != null) {
                                os = getOutputStream(outputFile);
                                // getOutputStream returns null on any setup failure, and that is
                                // turned into IO_ERROR here.
                                if (os == null) {
                                    throw new IOException("Could not setup output file " + outputFile);
                                }
                            } else {
                                throw new IOException("No output file specified");
                            }
                            break;
                        case NetRequestType.REQ_JSON_STR:
                        case NetRequestType.WAHOO_CLOUD_UPLOAD:
                            os = new ByteArrayOutputStream();
                            break;
                        default:
                            os = null;
                    }

                    final byte[] buf = new byte[1024];
                    int bytesRead;

                    // Allocated only when logging is on, and every use of it is guarded by the
                    // same flag.
                    final StringBuilder sb = sLog ? new StringBuilder() : null;

                    long totalBytesRead = 0;
                    int lastPercentComplete = -1;

                    while ((bytesRead = is.read(buf)) != -1) {
                        // Checked after each read returns, so a read that is blocked is not cut
                        // short. Cancelling stops before the next chunk is written.
                        if (mCancelHandle.get()) {
                            throw new Cancelled();
                        }

                        totalBytesRead += bytesRead;

                        if (contentLength > 0) {
                            // For example, 3000 of 12000 bytes gives 25. onProgress fires only
                            // when the integer percentage rises, so it fires at most once per
                            // value.
                            int percentComplete = (int) (100 * totalBytesRead / contentLength);
                            if (percentComplete > lastPercentComplete) {
                                lastPercentComplete = percentComplete;
                                onProgress(percentComplete);
                            }
                        }

                        os.write(buf, 0, bytesRead);

                        if (sLog) {
                            String str = new String(buf);
                            sb.append(str);
                        }
                    }

                    if (sLog) {
                        L.v(prefix, "==== <<< ====");
                        L.v(prefix, sb.toString());
                        L.v(prefix, "==== <<< ====");
                    }

                    // Closing flushes the buffered file output before the file is handed back as
                    // content.
                    os.close();

                    switch (mType) {
                        case NetRequestType.REQ_JSON_STR:
                        case NetRequestType.WAHOO_CLOUD_UPLOAD:
                            final ByteArrayOutputStream baos = (ByteArrayOutputStream) os;
                            // Decoded with the platform default charset, then parsed by
                            // JsonObjectOrArray.create.
                            final String strContent = new String(baos.toByteArray());
                            content = JsonObjectOrArray.create(strContent);

                            if (sLog) {
                                L.v(prefix, "contentLength=", baos.size());
                            }
                            break;
                        case NetRequestType.REQ_JSON_FILE:
                        case NetRequestType.REQ_FILE:
                            // getOutputFile is called a second time, so it must return the same
                            // file on every call.
                            final File outputFile = getOutputFile();
                            content = outputFile;

                            if (sLog) {
                                L.v(prefix, "contentLength=", outputFile.length());
                            }
                            break;
                    }
                }

                netResult = new NetResult(NetResultType.SUCCESS, content, rspCode, rspMsg);
            }
        } catch (MalformedURLException e) {
            // MalformedURLException and ProtocolException both extend IOException, so they must be
            // caught before it to get their own result types.
            L.e(prefix, "MalformedURLException", e);
            e.printStackTrace();
            netResult = new NetResult(NetResultType.MALFORMED_URL, null, null, null);
        } catch (ProtocolException e) {
            L.e(prefix, " ProtocolException", e);
            e.printStackTrace();
            netResult = new NetResult(NetResultType.PROTOCOL_ERROR, null, null, null);
        } catch (IOException e) {
            L.e(prefix, " IOException", e);
            e.printStackTrace();
            netResult = new NetResult(NetResultType.IO_ERROR, null, null, null);
        } catch (Cancelled cancelled) {
            // Cancelled is not an IOException, so it needs its own clause to map to CANCELLED.
            L.e(prefix, " Cancelled", cancelled);
            cancelled.printStackTrace();
            netResult = new NetResult(NetResultType.CANCELLED, null, null, null);
        }

        return netResult;
    }

    //*************************************************************************************************
    // Helper Methods
    //*************************************************************************************************

    /**
     * Is the input a file? Only required if using {@link #NetRequest(int, String, int, String)} with
     * {@link NetRequestType#WAHOO_CLOUD_UPLOAD}.
     */
    protected File getInputFile() {
        // Reached only when a multipart subclass does not override this; the null then becomes
        // IO_ERROR in executeSync.
        Log.assert_("Forget to override getInputFile");
        return null;
    }

    /**
     * Is the output a file? Only required if using {@link #NetRequest(int, String, int, String)} with
     * {@link NetRequestType#REQ_JSON_FILE} or {@link NetRequestType#REQ_FILE}.
     */
    protected File getOutputFile() {
        // Reached only when a file-output subclass does not override this; the null then becomes
        // IO_ERROR in executeSync.
        Log.assert_("Forget to override getOutputFile");
        return null;
    }

    /**
     * If using {@link NetRequestType#WAHOO_CLOUD_UPLOAD} then this method returns the key for the file body.
     */
    protected String getMultipartFileBodyKey() {
        // The form field name written into the file part's Content-Disposition header.
        return "file";
    }

    /**
     * Called after the file part and before finish. A subclass can add string parts here, and any
     * IOException it throws becomes IO_ERROR.
     */
    protected void onMultipartUtility(MultipartUtility multipartUtility) throws IOException {
    }

    protected String getRequestContent() {
        // By default PUT and POST send a zero-length body.
        return "";
    }

    protected String[] getRequestProperties() {
        // Return a flat array of header names and values in pairs, or null to add no headers.
        return null;
    }

    /**
     * Called on whatever thread runs executeSync, which is the background thread when the request
     * is made with executeAsync.
     */
    protected void onProgress(int percentComplete) {
    }

    /**
     * Prepares a fresh output file and opens a buffered stream on it. It refuses a directory,
     * deletes any existing file, creates the parent directories and the file, and returns null at
     * the first failure.
     */
    private static OutputStream getOutputStream(File file) {
        if (file.isDirectory()) {
            L.e("getOutputStream is directory", file);
            return null;
        }

        if (file.isFile()) {
            // If the old file cannot be deleted, no stream is opened.
            boolean deleted = file.delete();
            if (!deleted) {
                L.e("getOutputStream delete failed");
                return null;
            }
        }

        try {
            File parentFile = file.getParentFile();

            if (parentFile != null) {
                // The result of mkdirs is not checked here; a failure shows up in the isFile check
                // below.
                parentFile.mkdirs();
            }

            file.createNewFile();
        } catch (Exception e) {
            L.e("getOutputStream Exception", e);
            e.printStackTrace();
            return null;
        }

        // Covers createNewFile returning false without throwing.
        if (!file.isFile()) {
            L.e("getOutputStream failed to setup file", file);
            return null;
        }

        try {
            return new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            L.e("getOutputStream FileNotFoundException", e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A checked exception used to unwind out of the read loop when the request is cancelled.
     */
    private static class Cancelled extends Exception {
    }
}
