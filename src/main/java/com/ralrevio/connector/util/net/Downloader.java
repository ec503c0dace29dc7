/*
 * Downloads a URL into an output stream or file, reporting percent progress and mapping each kind
 * of failure to a DownloadResult. downloadAsync runs downloadSync inside an AsyncTask and returns
 * an AtomicBoolean that the caller sets to true to request cancellation. downloadSync resolves the
 * url and destination through toURL and toOutputStream, which accept either typed objects or a
 * String or File. It then connects and streams the body in 4 KB chunks, checking the cancel flag
 * between the blocking steps. Once a destination stream exists, it is closed in the finally block,
 * so streams passed in by the caller are closed too.
 */
package com.ralrevio.connector.util.net;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.net.HttpURLConnectionFactory;
import com.ralrevio.common.threading.ThreadChecker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides a simple and flexible way to download files in the background with progress feedback.
 */
public class Downloader {

	private static final String TAG = Downloader.class.getSimpleName();

	/**
	 * Thrown only inside downloadSync to leave the transfer when the cancel flag is set; it is
	 * caught together with InterruptedIOException and turned into CANCELLED.
	 */
	private static class Cancelled extends Exception {
		private static final long serialVersionUID = 1L;
	};

	public static enum DownloadResult {
		SUCCESS, CONNECTION_ERROR, SERVER_ERROR, CANCELLED, CONNECTION_TIMEOUT, FILE_ERROR, BAD_URL;
		public boolean success() {
			return this == SUCCESS;
		}
	};

	/**
	 * Used for both the connect and the read timeout; a timeout surfaces as SocketTimeoutException
	 * and becomes CONNECTION_TIMEOUT.
	 */
	private static final int CONNECTION_TIMEOUT_MS = 20 * 1000; // 20 seconds

	public static abstract class DownloadCallback {

		protected void onProgress(int percent) {
		}

		/**
		 * Called only by downloadAsync, from inside onBackground, before the task delivers
		 * onComplete.
		 */
		public void onPreComplete(DownloadResult result) {
		}

		protected void onComplete(DownloadResult result) {
		}

		protected void onPreConnect(HttpURLConnection conn) {
		}

	}

	public static AtomicBoolean downloadAsync(final Object url, final Object outputStream,
			final DownloadCallback callback) {

		final AtomicBoolean cancelHandle = new AtomicBoolean();

		new AsyncTask<Void, Integer, DownloadResult>(TAG, "downloadAsync") {

			@Override
			protected DownloadResult onBackground(Void[] params) {

				// The wrapper callback does not override onComplete, so downloadSync's own
				// onComplete call does nothing here. The caller's onComplete runs once, from the
				// task's onComplete. Progress is routed through publishProgress so that it reaches
				// the caller through onProgressUpdate.
				DownloadResult downloadResult = downloadSync(url, outputStream, cancelHandle, new DownloadCallback() {

					@Override
					protected void onProgress(int percent) {
						publishProgress(percent);
					}

					@Override
					protected void onPreConnect(HttpURLConnection conn) {
						callback.onPreConnect(conn);
					}

				});

				callback.onPreComplete(downloadResult);

				return downloadResult;
			}

			@Override
			protected void onComplete(DownloadResult result, boolean ok) {
				// A null result is reported as CANCELLED, so the callback never receives null.
				if (result == null) {
					result = DownloadResult.CANCELLED;
				}
				callback.onComplete(result);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				int percent = values[0];
				callback.onProgress(percent);
			}

		}.start();

		return cancelHandle;
	}

	// SYNC

	public static DownloadResult downloadSync(Object url, Object outputStream, AtomicBoolean cancelHandle,
			DownloadCallback callback) {

		// Network and file work here block, so the call is asserted to be on a worker thread.
		ThreadChecker.assertWorker();

		URL theUrl = toURL(url);
		if (theUrl == null) {
			Log.e(TAG, "downloadSync bad url", url);
			if (callback != null) {
				callback.onComplete(DownloadResult.BAD_URL);
			}
			return DownloadResult.BAD_URL;
		}

		OutputStream os = toOutputStream(outputStream);
		if (os == null) {
			Log.e(TAG, "downloadSync bad outputStream", outputStream);
			if (callback != null) {
				callback.onComplete(DownloadResult.FILE_ERROR);
			}
			return DownloadResult.FILE_ERROR;
		}

		DownloadResult rv = null;
		HttpURLConnection urlConnection = null;
		InputStream is = null;
		try {

			urlConnection = HttpURLConnectionFactory.create(theUrl);

			urlConnection.setConnectTimeout(CONNECTION_TIMEOUT_MS);
			urlConnection.setReadTimeout(CONNECTION_TIMEOUT_MS);

			if (callback != null) {
				callback.onPreConnect(urlConnection);
			}

			urlConnection.connect();

			// Checked after connect and again after getResponseCode, because each of these can
			// block for up to the timeout.
			if (cancelHandle != null && cancelHandle.get()) {
				throw new Cancelled();
			}

			int response = urlConnection.getResponseCode();

			if (cancelHandle != null && cancelHandle.get()) {
				throw new Cancelled();
			}

			if (response != HttpURLConnection.HTTP_OK) {
				String error = urlConnection.getResponseMessage();
				Log.e(TAG, "downloadSync invalid response code", response, error, theUrl);
				rv = DownloadResult.SERVER_ERROR;
			}
			else {

				if (callback != null) {
					callback.onProgress(0);
				}

				// getContentLength returns -1 when the length is unknown; the loop then skips
				// percent updates, and only the initial 0 is reported.
				int length = urlConnection.getContentLength();
				is = urlConnection.getInputStream();

				byte buffer[] = new byte[4096];
				long total = 0L;
				int n, p = -1;
				while ((n = is.read(buffer)) != -1) {
					if (cancelHandle != null && cancelHandle.get()) {
						throw new Cancelled();
					}
					total += n;
					if (length > 0) { // only if total length is known
						// The product is computed in long so that it cannot overflow int on large
						// bodies. For example, 2048 bytes read of 4096 gives 204800 / 4096 = 50.
						// Because p starts at -1, the first percent is always sent, and after that
						// only increases are reported.
						int percent = (int) ((total * 100L) / length);
						if (percent > p) {
							p = percent;
							if (callback != null) {
								callback.onProgress(percent);
							}
						}
					}
					os.write(buffer, 0, n);
				}

				if (cancelHandle != null && cancelHandle.get()) {
					throw new Cancelled();
				}

				Log.d(TAG, "downloadSync download complete");

				rv = DownloadResult.SUCCESS;

			}
		} catch (SocketTimeoutException e) {
			Log.e(TAG, "downloadSync SocketTimeoutException", e);
			rv = DownloadResult.CONNECTION_TIMEOUT;
		} catch (InterruptedIOException | Cancelled e) {
			Log.w(TAG, "downloadSync download cancelled");
			rv = DownloadResult.CANCELLED;
		} catch (IOException e) {
			Log.e(TAG, "downloadSync IOException", e);
			rv = DownloadResult.CONNECTION_ERROR;
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(TAG, "downloadSync close input error", e.getMessage());
					e.printStackTrace();
				}
			}
			try {
				os.close();
			} catch (IOException e) {
				Log.e(TAG, "downloadSync close output error", e.getMessage());
				e.printStackTrace();
				// Closing the buffered stream flushes its remaining bytes, so a failed close after
				// a full read means the output may be incomplete.
				if (rv == DownloadResult.SUCCESS) rv = DownloadResult.CONNECTION_ERROR;
			}

			if (urlConnection != null) {
				urlConnection.disconnect();
			}

		}

		if (callback != null) {
			callback.onComplete(rv);
		}

		return rv;
	}

	// UTILITIES

	private static OutputStream getOutputStream(File outputFile) {

		// A directory is rejected, and an existing file is deleted and created again so the
		// download replaces its contents.
		if (outputFile.isDirectory()) {
			Log.e(TAG, "getOutputStream is directory", outputFile);
			return null;
		}

		if (outputFile.isFile()) {
			if (!outputFile.delete()) {
				Log.e(TAG, "getOutputStream delete failed");
				return null;
			}
		}

		try {
			outputFile.getParentFile().mkdirs();
			outputFile.createNewFile();
		} catch (Exception e) {
			Log.e(TAG, "getOutputStream Exception", e);
			e.printStackTrace();
			return null;
		}

		try {
			return new BufferedOutputStream(new FileOutputStream(outputFile));
		} catch (FileNotFoundException e) {
			Log.e(TAG, "getOutputStream FileNotFoundException", e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Any type other than OutputStream or File is logged and returns null, which downloadSync
	 * reports as FILE_ERROR.
	 */
	private static OutputStream toOutputStream(Object outputStream) {

		if (outputStream instanceof OutputStream) {
			return (OutputStream) outputStream;
		}

		if (outputStream instanceof File) {
			return getOutputStream((File) outputStream);
		}

		Log.assert_("Invalid type " + outputStream.getClass());
		return null;
	}

	/**
	 * Accepts a URL or a String; a malformed string or any other type yields null, which
	 * downloadSync reports as BAD_URL.
	 */
	private static URL toURL(Object o) {

		if (o instanceof URL) {
			return (URL) o;
		}

		if (o instanceof String) {
			try {
				return new URL((String) o);
			} catch (MalformedURLException e) {
				Log.e(TAG, "toURL MalformedURLException", e);
				return null;
			}
		}

		Log.assert_("Invalid type " + o.getClass());
		return null;
	}

}
