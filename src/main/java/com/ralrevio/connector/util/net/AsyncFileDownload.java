package com.ralrevio.connector.util.net;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.util.net.AsyncDownload.AsyncDownloadError;
import com.ralrevio.connector.util.net.AsyncDownload.AsyncStartDownloadResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A wrapper for {@link AsyncDownload} which streams from the provided URL to a specified file.  
 */
public class AsyncFileDownload {

	private final Logger logger;
	
	private final String mUrl;

	private final File mFile;
	
	private final Context mContext;
	
	private final int mConnectionTimeoutMs;
	
	/**
	 * Construct an {@link AsyncFileDownload}.
	 */
	public AsyncFileDownload(String url, File file, Context context, Observer observer) {
		this(url, file, context, 0, observer);
	}
	
	/**
	 * Construct an {@link AsyncFileDownload}.
	 */
	public AsyncFileDownload(String url, File file, Context context, int connectionTimeoutMs, Observer observer) {
		logger = new Logger("AsyncFileDownload").setPrefix(url);
		
		mUrl = url;
		mFile = file;
		mContext = context;
		mConnectionTimeoutMs = connectionTimeoutMs; 
		mObserver = observer;
	}

	/**
	 * Starts the download. Observer methods are called on the main thread.
	 * 
	 * @return the initial download request result
	 */
	public AsyncStartDownloadResult begin() {
		// Clears any earlier file so the result holds only this download. A failed delete is only
		// logged, because FileOutputStream truncates the file anyway.
		if (mFile.exists() && !mFile.delete())
			logger.w("begin delete FAILED", mFile);
		
		OutputStream os = null;
		
		try {
			// The mkdirs() result is ignored. A missing directory surfaces as an exception from
			// createNewFile() and yields FILE_ERROR.
			mFile.getParentFile().mkdirs(); 
			mFile.createNewFile();
		} catch (Exception e) {
			logger.e("begin Exception", e);
			e.printStackTrace();
			return AsyncStartDownloadResult.FILE_ERROR;
		}
		
		try {
			// From here on, AsyncDownload's thread closes this stream when the download ends.
			os = new BufferedOutputStream(new FileOutputStream(mFile));
			AsyncDownload asyncDownload = new AsyncDownload(mUrl, os, mContext, mConnectionTimeoutMs, mDownloadObserver);
			// Each begin() replaces the stored download, so cancel() acts on the most recent one.
			synchronized (lock) {
				lock.download = asyncDownload;
			}
			return asyncDownload.begin();
		} catch (FileNotFoundException e) {
			logger.e("begin open output stream FAILED", e.getMessage());
			e.printStackTrace();
			return AsyncStartDownloadResult.FILE_ERROR;
		}

	}
	
	/**
	 * Cancel the download.
	 * <p>
	 * If the download has already completed when this method is called it is a no-op.
	 */
	public void cancel() {
		AsyncDownload downloadCopy;
		
		logger.d("cancel");
		
		// The reference is copied under this lock, and cancel() is called outside it. That way
		// this lock is never held while AsyncDownload takes its own lock.
		synchronized (lock) {
			downloadCopy = lock.download;
		}
		
		if (downloadCopy != null) {
			downloadCopy.cancel();
		}
	}
	
	/**
	 * @return the file
	 */
	public File getFile() {
		return mFile;
	}
	
	/**
	 * @return the url
	 */
	public String getUrl() {
		return mUrl;
	}

	private static class MustLock {
		AsyncDownload download;
	}
	private final MustLock lock = new MustLock();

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
		public void onDownloadProgressChanged(AsyncFileDownload sender, int progressPercent);
		/**
		 * Notifies observer that the download completed successfully.
		 */
		public void onDownloadComplete(AsyncFileDownload sender, File file);
		/**
		 * Notifies observer that the download did not complete successfully.
		 * @param err indicates reason why the download failed.
		 */
		public void onDownloadFailed(AsyncFileDownload sender, AsyncDownloadError err);
	}
	
	private final Observer mObserver;
	
	/**
	 * Adapts AsyncDownload callbacks, which arrive on the main handler, to this class's Observer,
	 * adding the target file.
	 */
	private final AsyncDownload.Observer mDownloadObserver = new AsyncDownload.Observer() {
		
		@Override
		public void onDownloadComplete(AsyncDownload sender2) {
			logger.d("<< onDownloadComplete");
			mObserver.onDownloadComplete(AsyncFileDownload.this, mFile);
		}

		@Override
		public void onDownloadFailed(AsyncDownload sender2, AsyncDownloadError err) {
			logger.d("<< onDownloadFailed", err);
			// On any failure, including cancel, the partial file is removed before the observer is
			// told, so only complete downloads remain on disk.
			if (mFile.isFile() && !mFile.delete())
				logger.e("onDownloadFailed delete FAILED", mFile);
			mObserver.onDownloadFailed(AsyncFileDownload.this, err);
		}

		@Override
		public void onDownloadProgressChanged(AsyncDownload sender2, int progressPercent) {
			logger.d("<< onDownloadProgressChanged", progressPercent);
			mObserver.onDownloadProgressChanged(AsyncFileDownload.this, progressPercent);
		}

	};

}
