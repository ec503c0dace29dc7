/*
 * Runs a native splitter, created from an input FIT path and an output directory, either on the
 * calling thread via splitFile or on an AsyncTask via splitFileAsync. The native object is
 * released through destroy_cpp_obj.
 */
package com.ralrevio.crux.fit;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.log.Log;
import com.ralrevio.crux.CruxObject;

public class CruxFitSessionSplitter extends CruxObject {
	
	private static final String TAG = "CruxFitSessionSplitter";
	
	private AsyncTask<Void, Void, Boolean> mTask;
	
	public CruxFitSessionSplitter(String fitFilePath, String outputDirectoryPath) {
		super();
		initCppObj(create_cpp_obj(fitFilePath, outputDirectoryPath));
	}

	public boolean splitFile() {
		return parse_all(mCppObj);
	}

	public void splitFileAsync(final CruxFitSessionSplitterCallback callback) {
		// Only one async split runs at a time: a second call while mTask is set logs an error and
		// returns without ever invoking its callback.
		if (mTask != null) {
			Log.e(TAG, "splitFileAsync busy");
			return;
		}
		
		mTask = new AsyncTask<Void, Void, Boolean>(TAG, "splitFileAsync") {
			@Override
			protected Boolean onBackground(Void[] params) {
				return splitFile();
			}

			@Override
			protected void onComplete(Boolean success, boolean cancelled) {
				// A null result counts as failure. mTask is cleared before the callback, so the
				// callback may start another split.
				Boolean isSuccess = success == null ? false : success;
				mTask = null;
				callback.onComplete(isSuccess);
			}};
			
		mTask.start();
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}
	
	private native long create_cpp_obj(String inputFitFilepath, String outputDirectory);
	private native boolean parse_all(long cppObj);
	private native void destroy_cpp_obj(long cppObj);

	@Override
	protected String TAG() {
		return TAG;
	}

	public interface CruxFitSessionSplitterCallback {
		void onComplete(boolean success);
	}
}
