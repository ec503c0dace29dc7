package com.ralrevio.connector.util.net;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.net.HttpURLConnectionFactory;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.util.PowerPartialWakeLock;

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
 * Downloads one URL into a caller-supplied stream on a background thread and reports progress and
 * the result through the Observer. downloadThread is set once and never cleared, so an instance
 * runs one download only: any later begin() returns DOWNLOAD_IN_PROGRESS.
 */
public class AsyncDownload {

	private final Logger logger;
	
	private final String mUrl;
	
	private final OutputStream mOutputStream;
	
	private final Context mContext;
	
	private final int mConnectionTimeoutMs;
	
	public AsyncDownload(String url, OutputStream outputStream, Context context, Observer observer) {
		// A timeout of 0 is passed to HttpURLConnection, where 0 means wait without limit.
		this(url, outputStream, context, 0, observer);
	}
	
	public AsyncDownload(String url, OutputStream outputStream, Context context, int connectionTimeoutMs, Observer observer) {
		logger = new Logger("AsyncDownload").setPrefix(url);
		
		mUrl = url;
		mOutputStream = outputStream;
		mContext = context;
		mObserver = observer;
		mConnectionTimeoutMs = connectionTimeoutMs;
	}

	/**
	 * Result of {@link AsyncDownload#begin()}.
	 */
	public static enum AsyncStartDownloadResult {
		/**
		 * Download has already started by a previous call to {@link AsyncDownload#begin()}, the download may be
		 * cancelled by calling {@link AsyncDownload#cancel()}.
		 */
		DOWNLOAD_IN_PROGRESS,
		/**
		 * The destination file cannot be opened/created for writing.
		 */
		FILE_ERROR,
		/**
		 * The url has a syntax error.
		 */
		INVALID_URL_ERROR,
		/**
		 * The download has begun. Your {@link Observer} will be called at some point in the future to indicate
		 * when the download completes or fails.
		 */
		SUCCESS;
		
		/**
		 * @return true if result == SUCCESS 
		 */
		public boolean success() {
			return this == SUCCESS;
		}
	}
	
	/**
	 * Starts the download and wraps up the HttpURLConnection on an InputStream which is then read and written to the {@link OutputStream}.
	 * 
	 * @return the initial request result. Your {@link Observer} will be called at some time in the future to indicate if and when the
	 * download completes or fails so don't close the output stream until this happens.
	 */
	public AsyncStartDownloadResult begin() {
		URL url = null;
		
		// The URL is parsed before the lock is taken, so a malformed URL returns without starting
		// a thread or taking the wake lock.
		try {
			url = new URL(mUrl);
		} catch (MalformedURLException e) {
			logger.e("begin", e.getMessage());
			e.printStackTrace();
			return AsyncStartDownloadResult.INVALID_URL_ERROR;
		}
		
		synchronized (lock) {
			if (lock.downloadThread != null) {
				logger.e("begin already started");
				return AsyncStartDownloadResult.DOWNLOAD_IN_PROGRESS;
			}
			else {
				logger.d("begin starting download", mUrl);
				
				// Progress and result callbacks are posted to this handler, never run on the
				// download thread.
				lock.downloadThread  = new DownloadThread(url, Handler.main("AsyncDownload"));
				// The wake lock is released in onPostExecute, which runs once per started
				// download.
				mWakeLock.acquire(mContext);
				lock.downloadThread.start();
				
				return AsyncStartDownloadResult.SUCCESS;
			}
		}
	}
	
	/**
	 * Cancel the download.
	 * <p>
	 * If the download has already completed when this method is called it is a no-op.
	 */
	public void cancel() {
		// This only flags and interrupts the thread. If the download has not finished yet, the
		// observer still gets onDownloadFailed with CANCELLED.
		synchronized (lock) {
			if (lock.downloadThread != null) {
				logger.d("cancel");
				lock.downloadThread.cancel();
			}
			else {
				logger.e("cancel already cancelled");
			}
		}
	}
	
	/**
	 * @return the outputStream
	 */
	public OutputStream getOutputStream() {
		return mOutputStream;
	}
	
	/**
	 * @return the url
	 */
	public String getUrl() {
		return mUrl;
	}
	
	//////////////////////////////////////////////////////////////////////////////////
	// DOWNLOAD_FILE TASK
	//////////////////////////////////////////////////////////////////////////////////
	
	private class DownloadThread extends Thread {
		
		final AtomicBoolean cancelled = new AtomicBoolean(false);
		
		final URL url;
		
		final com.ralrevio.common.threading.Handler handler;

		DownloadThread(URL url, Handler handler) {
			this.url = url;
			this.handler = handler;
		}
		
		@Override
		public void run() {
			logger.d("run");

			AsyncDownloadError e = null;
			
			HttpURLConnection connection = null;
			InputStream input = null;

			try {
				connection = HttpURLConnectionFactory.create(url);
				connection.setConnectTimeout(mConnectionTimeoutMs);
				connection.setReadTimeout(mConnectionTimeoutMs);
				connection.connect();
				// connect() and getResponseCode() may not respond to interrupt(), so the cancel
				// flag is checked after each blocking step.
				if (cancelled.get()) throw new Cancelled();
				
				int response = connection.getResponseCode();
				if (cancelled.get()) throw new Cancelled();
				
				if (response == HttpURLConnection.HTTP_OK) {
					int fileLength = 0;

					publishProgress(0);
					
					// This is -1 when the server sends no length, and then only the initial 0 is
					// ever published.
					fileLength = connection.getContentLength();
					
					input = connection.getInputStream();
					
					byte data[] = new byte[4096];
					long total = 0;
					int count;
					int lastProgress = -1;

			        while ((count = input.read(data)) != -1) {
			        	
			        	// Thread.interrupted() also clears the interrupt flag. The chunk just read
			        	// is dropped, not written.
			        	if (Thread.interrupted() || cancelled.get()) throw new Cancelled();
			        	
			            total += count;
			            
		                if (fileLength > 0) { // only if total length is known
		                	
		                    // total is a long, so total * 100 cannot overflow on large files. For
		                    // example, 2048 of 4096 bytes gives 50.
		                    int progress = (int) (total * 100 / fileLength);

		                    // Only rising values are posted, so the handler gets at most one post
		                    // per percent.
		                    if (progress > lastProgress) {
		                        publishProgress(progress);
		                        lastProgress = progress;
		                    }
		                }

		                mOutputStream.write(data, 0, count);
		            }
					// Catches a cancel that arrives after the last read returned -1.
					if (cancelled.get()) throw new Cancelled();
					
					logger.d("run download complete");
				}
				else {
					String responseMessage = connection.getResponseMessage();
					logger.e("run invalid response code", response, responseMessage, url);
					e = AsyncDownloadError.SERVER_ERROR;
				}
			}
			catch (SocketTimeoutException ex) {
				logger.e("run SocketTimeoutException", ex);
				e = AsyncDownloadError.CONNECTION_TIMEOUT;
			}
			catch (InterruptedIOException ex) {
				logger.w("run download cancelled");
				e = AsyncDownloadError.CANCELLED;
			}
			catch (IOException ex) {
				logger.e("run IOException", ex);
				e = AsyncDownloadError.CONNECTION_ERROR;
			}
			catch (Cancelled ex) {
				logger.w("run download cancelled");
				e = AsyncDownloadError.CANCELLED;
			} 
			finally {
				logger.d("run closing");
				
				try {
					if (input != null)
						input.close();
				} catch (IOException ex) {
					logger.e("run close input error", ex.getMessage()); 
					ex.printStackTrace();
				}
				
				try {
					// The caller's stream is always closed here, on success or failure, so it
					// cannot be reused after the download.
					mOutputStream.close();
				} catch (IOException ex) {
					logger.e("run close output error", ex.getMessage());
					ex.printStackTrace();
					if (e == null) e = AsyncDownloadError.CONNECTION_ERROR;
				}
				
				if (connection != null)
					connection.disconnect();
			}
			
			// The result is delivered once, after the streams are closed, so the observer may
			// safely use or delete the written data.
			final AsyncDownloadError finalErr = e;
			handler.post(new Runnable() {
				@Override
				public void run() {
					onPostExecute(finalErr);
				}
			});
		}
		
		private void publishProgress(final int progressPercent) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					mObserver.onDownloadProgressChanged(AsyncDownload.this, progressPercent);
				}
			});
		}
		
		private void onPostExecute(AsyncDownloadError e) {
			logger.d("onPostExecute");
			// Guarded so that a lock that is not held is never released.
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}
			if (e != null) {
				mObserver.onDownloadFailed(AsyncDownload.this, e);
			}
			else {
				mObserver.onDownloadComplete(AsyncDownload.this);
			}
		}
		
		public void cancel() {
			cancelled.set(true);
			// interrupt() unblocks interruptible I/O. The flag covers points where the interrupt
			// is not checked or has already been cleared.
			interrupt();
		}
	}
	
	/**
	 * A checked exception thrown only to jump straight to the cancellation handler from inside the
	 * read loop.
	 */
	private static class Cancelled extends Exception {
		private static final long serialVersionUID = 1L;
	}
	
    //////////////////////////////////////////////////////////////////////////////////
  	// OBSERVER
  	//////////////////////////////////////////////////////////////////////////////////

	/**
	 * Implement this to determine the result of your download request.
	 */
	public interface Observer {
		/**
		 * Notifies observer of download progress.
		 * <p>
		 * NB Progress above 0 is only reported when the server provides the content length with the download.
		 * 
		 * @param progressPercent 0-100.
		 */
		public void onDownloadProgressChanged(AsyncDownload sender, int progressPercent);
		/**
		 * Notifies observer that the download completed successfully.
		 */
		public void onDownloadComplete(AsyncDownload sender);
		/**
		 * Notifies observer that the download did not complete successfully.
		 * @param err indicates reason why the download failed.
		 */
		public void onDownloadFailed(AsyncDownload sender, AsyncDownloadError err);
	}
	
	public enum AsyncDownloadError {
		CONNECTION_ERROR,
		SERVER_ERROR,
		CANCELLED,
		CONNECTION_TIMEOUT
	}
	
	private final Observer mObserver;
	
    //////////////////////////////////////////////////////////////////////////////////
  	// LOCK
  	//////////////////////////////////////////////////////////////////////////////////

	private final MustLock lock = new MustLock();
	private final PowerPartialWakeLock mWakeLock = new PowerPartialWakeLock("AsyncDownload");
	
	/**
	 * Guards downloadThread, which begin() and cancel() can reach from different threads.
	 */
	private final class MustLock {
		DownloadThread downloadThread;
	}
}
