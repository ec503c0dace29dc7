/*
 * Shows a dialog that cannot be cancelled and offers an app update, hiding the cancel button when
 * the update is forced. Pressing update checks the external storage write permission and requests
 * it if missing, and the Activity must pass the outcome to onPermissionResult. Once permission is
 * granted, the dialog switches to a progress bar and DownloadAPK streams the file into the cache
 * "download" folder. On success, read() launches the system installer. On failure, the interface's
 * error callback runs. The context is cast to Activity and SplashScreenActivity, so it must be
 * one.
 */
package com.jalrilia.trainingapps.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloader implements View.OnClickListener {
	/**
	 * Request code passed with the permission request, so the Activity can match it in its
	 * permission result callback.
	 */
	public static final int PERMISSION_CODE_WRITE_EXTERNAL_STORAGE = 101;
	private URL			 url;
	private Context		 context;

	private ProgressBar	 progressBar;
	private Button cancelButton;
	private Button updateButton;
	private TextView updateTextView;
	private TextView permissionTextView;

	private ApkDownloaderInterface apkDownloaderInterface;
	private View view;
	private Dialog alertdialog;

	public ApkDownloader(Context context, ApkDownloaderInterface apkDownloaderInterface, boolean forced) {
		this.context = context;
		this.apkDownloaderInterface = apkDownloaderInterface;

		this.view = LayoutInflater.from(context).inflate(R.layout.apk_download_dialog, null);
		this.progressBar = (ProgressBar)view.findViewById(R.id.downloadProgressBar);
		this.cancelButton = (Button)view.findViewById(R.id.cancelButton);
		this.updateButton = (Button)view.findViewById(R.id.updateButton);
		this.permissionTextView = (TextView)view.findViewById(R.id.noPermissionTextView);
		this.updateTextView = (TextView)view.findViewById(R.id.updateTextView);
		this.updateTextView.setText(context.getString(forced ? R.string.tft_update_forced : R.string.tft_update_recommended));
		this.cancelButton.setVisibility(forced ? View.GONE : View.VISIBLE);
		this.cancelButton.setOnClickListener(this);
		this.updateButton.setOnClickListener(this);

		createAlertDialog();
	}

	private void askExternalStoragePermission() {
		ActivityCompat.requestPermissions((Activity)context, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_CODE_WRITE_EXTERNAL_STORAGE);
	}

	private boolean checkExternalStoragePermission() {
		int permission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return (permission == PackageManager.PERMISSION_GRANTED);
	}

	private void createAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ContestModeDialog);
		// Back presses and outside touches don't close the dialog. Only the cancel button, a
		// denied permission or dismiss() do.
		builder.setCancelable(false);
		builder.setView(view);
		alertdialog = builder.show();

		// The notice is shown while permission is missing and hidden again once it is granted.
		if (!checkExternalStoragePermission()) {
			permissionTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives the outcome of the permission request. A grant starts the download exactly as the
	 * update button does. A denial closes the dialog without calling any interface callback.
	 */
	public void onPermissionResult(boolean isSuccess) {
		if (isSuccess) {
			((SplashScreenActivity)context).setIsDownloadingApk();
			permissionTextView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			updateButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			updateTextView.setText(context.getString(R.string.downloading));
			new DownloadAPK().execute();
		} else if (alertdialog != null) {
			alertdialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.cancelButton) {
			if (alertdialog != null) {
				alertdialog.dismiss();
			}
			apkDownloaderInterface.onApkDownloadCanceled();
		} else if (view.getId() == R.id.updateButton) {
			// Without permission, this only asks for it, and the download starts later through
			// onPermissionResult(true).
			if (!checkExternalStoragePermission()) {
				askExternalStoragePermission();
			} else {
				((SplashScreenActivity)context).setIsDownloadingApk();
				progressBar.setVisibility(View.VISIBLE);
				updateButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				Log.d("APPUPDATE", "new download apk");
				updateTextView.setText(context.getString(R.string.downloading));

				new DownloadAPK().execute();
			}
		}
	}

	public void dismiss() {
		if (alertdialog != null) {
			alertdialog.dismiss();
		}
	}

	/**
	 * Downloads the APK in the background
	 */
	private class DownloadAPK extends AsyncTask<Void, Void, Void> {
		/**
		 * Set on the background thread and read in onPostExecute on the UI thread once the task
		 * ends.
		 */
		private boolean failed;

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				Log.d("APPUPDATE", "test ????");
				// URL of the APK to download
				url = new URL("https://dl.vendor.example/android/partner/app-embedded.apk");

				// Open a connection to that URL.
				URLConnection ucon = url.openConnection();
				// connect
				ucon.connect();
				// This is -1 when the server sends no length, which is why the progress update
				// checks fileLength > 0.
				final int fileLength = ucon.getContentLength();
				// define path to save file, in the app's own storage that other apps cannot write
				File storageDirectory = context.getCacheDir();
				// read() rebuilds this same folder and file name, so the two must stay in sync.
				File downloadDirectory = new File(storageDirectory.getAbsolutePath()+"/download");

				downloadDirectory.mkdirs();
				// define the output file
				File outputFile = new File(downloadDirectory,"JalriliaEmbedded.apk");
				Log.d("APPUPDATE", "test ");
				// The URL is opened a second time here, and the earlier connection serves only to
				// get the length.
				try (InputStream input = new BufferedInputStream(url.openStream());
						OutputStream output = new FileOutputStream(outputFile)) {
					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						final long finalTotal = total;
						((Activity)context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (fileLength > 0) {
									Log.d("APPUPDATE", "set progress "+(int) ((finalTotal * 100) / fileLength));
									// The multiplication is done in long arithmetic, so 512000 of
									// 2048000 bytes gives 25 with no int overflow.
									progressBar.setProgress((int) ((finalTotal * 100) / fileLength));
								}
							}
						});
						// writing data to file
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();
				}
				return null;
			} catch (Exception e) {
				// Any exception, network or file, marks the task as failed, and onPostExecute then
				// reports the error instead of installing.
				failed = true;
				Log.e("APPUPDATE", "download failed", e);
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (failed) {
				apkDownloaderInterface.onApkDownloadError();
				return;
			}
			read();
		}
	}

	/**
	 * Read downloaded file to launch its installation
	 */
	private void read() {
		// set the downloadDirectory and File name
		String cacheDirectoryPath = context.getCacheDir().getAbsolutePath();

		String targetPath = cacheDirectoryPath + "/download";

		File directory = new File(targetPath);
		// create a File object for the parent directory
		directory.mkdirs();
		File outputFile = new File(directory, "JalriliaEmbedded.apk");

		// Before Android N the installer is given a plain file URI. From N on, exposing a file URI
		// to another app throws, so a FileProvider content URI is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			// the installer reads the file by its path: it may enter the folder and read the file,
			// but not write them
			directory.setExecutable(true, false);
			// The folder is made world-searchable and the file world-readable, so the installer,
			// running as another app, can read it by path.
			outputFile.setReadable(true, false);
			Log.i("APPUPDATE", "file read : " + outputFile.getAbsolutePath());
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");
			Log.d("APPUPDATE", "About to install new .apk");
			Toast.makeText(context, "launching new apk...", Toast.LENGTH_SHORT).show();
			context.startActivity(intent);
			((Activity)context).finish();
		} else {
			Log.d("APPUPDATE", "URI = " + context.getApplicationContext().getPackageName() + ".fileProvider");
			// The authority must match the FileProvider declared in the manifest, or getUriForFile
			// throws.
			Uri uri = FileProvider.getUriForFile(context, "com.jalrilia.training.embedded.fileprovider", outputFile);

			Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			intent.setData(uri);
			// Gives the installer temporary read access to the content URI.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
	}

	public interface ApkDownloaderInterface {
		void onApkDownloadError();
		void onApkDownloaded();
		void onApkDownloadCanceled();
	}
}
