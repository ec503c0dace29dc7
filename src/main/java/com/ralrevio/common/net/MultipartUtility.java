/*
 * Writes a multipart/form-data body onto a DataOutputStream supplied by the caller. Each
 * addStringBody or addFileBody call writes one part, opened by "--" plus the boundary, and parts
 * appear in the order of the calls. finish writes the closing delimiter and closes the stream, so
 * it must come last. A listener set before a file part receives percentage progress while that
 * file is copied.
 */
package com.ralrevio.common.net;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MultipartUtility {

    private static final String CONTENT_TYPE_CHARSET = "UTF-8";
    private static final String CR_LF = "\r\n";
    private static final String BOUNDARY_HYPHENS = "--";

    public interface UploadListener {
        void onFileUploadProgress(int percentageComplete);
    }

    /**
     * Must match the boundary declared in the request's Content-Type header, or the receiver
     * cannot split the parts.
     */
    private final String mMultipartBoundary;
    private UploadListener mUploadListener;
    private DataOutputStream mOutputStream;
    /**
     * Kept in a field so that finish can close a file stream that is still open; addFileBody sets
     * it back to null once it has closed it.
     */
    private FileInputStream mFileInputStream;

    public MultipartUtility(DataOutputStream os, String multipartBoundary) {
        mOutputStream = os;
        mMultipartBoundary = multipartBoundary;
    }

    public void addStringBody(String key, String value) throws IOException {
        // DataOutputStream.writeBytes writes one byte per char, taken from the low eight bits of
        // that char.
        mOutputStream.writeBytes(BOUNDARY_HYPHENS + mMultipartBoundary + CR_LF);
        mOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + CR_LF);
        mOutputStream.writeBytes("Content-Type: text/plain; charset=" + CONTENT_TYPE_CHARSET + CR_LF);
        mOutputStream.writeBytes(CR_LF);
        mOutputStream.writeBytes(value);
        mOutputStream.writeBytes(CR_LF);
    }

    public void addFileBody(String key, File file) throws IOException {
        mOutputStream.writeBytes(BOUNDARY_HYPHENS + mMultipartBoundary + CR_LF);
        mOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"" + CR_LF);
        // The blank line ends the part's headers; file parts are written without a Content-Type
        // header.
        mOutputStream.writeBytes(CR_LF);

        mFileInputStream = new FileInputStream(file.getAbsoluteFile());
        try {
            // Each chunk is the smaller of the stream's available count and 64K. For example, a
            // 100K file is read as one 64K chunk and then one 36K chunk.
            int bytesAvailable = mFileInputStream.available();
            int maxBufferSize = 64 * 1024; // 64K
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];

            long totalLength = file.length();
            long bytesWrittenSoFar = 0;

            int amountReadIn = mFileInputStream.read(buffer, 0, bufferSize);
            // The copy ends when read returns 0 or -1, so a chunk size of zero also stops the
            // loop.
            while (amountReadIn > 0) {
                mOutputStream.write(buffer, 0, amountReadIn);
                if (mUploadListener != null) {
                    bytesWrittenSoFar += amountReadIn;
                    // Progress is the running share of file.length(). For example, 65536 of 131072
                    // bytes gives 50. Bytes are counted only while a listener is set.
                    mUploadListener.onFileUploadProgress((int) (bytesWrittenSoFar * 100 / totalLength));
                }
                bytesAvailable = mFileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                amountReadIn = mFileInputStream.read(buffer, 0, bufferSize);
            }
        } finally {
            mFileInputStream.close();
            mFileInputStream = null;
        }

        // Terminates the file content so that the next boundary line starts on its own line.
        mOutputStream.writeBytes(CR_LF);
    }

    /**
     * Writes the "--boundary--" terminator, then flushes and closes the output stream, which also
     * closes the stream it wraps. Any part added after this call has nowhere to go.
     */
    public void finish() throws IOException {
        // End of multipart form.
        mOutputStream.writeBytes(BOUNDARY_HYPHENS + mMultipartBoundary + BOUNDARY_HYPHENS + CR_LF);

        mOutputStream.flush();

        mOutputStream.close();

        if (mFileInputStream != null) {
            mFileInputStream.close();
        }
    }

    /**
     * Takes effect only for addFileBody calls made after it is set.
     */
    public void setUploadListener(UploadListener listener) {
        mUploadListener = listener;
    }

}
