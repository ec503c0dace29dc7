/*
 * Runnable that shows a cancelable alert with an OK button, using the dialog_mp_kicked title and
 * not-ready message strings.
 */
package com.jalrilia.trainingapps.helper;

import android.app.AlertDialog;

import unnamed.AppResourceIds;

final class MainActivity$34 implements Runnable {
	final MainActivity mainActivity;

	MainActivity$34(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void run() {
		// The dialog is skipped while the activity is finishing, because showing a dialog on a
		// window being torn down can fail.
		if (!this.mainActivity.isFinishing()) {
			(new AlertDialog.Builder(this.mainActivity)).setTitle(this.mainActivity.getResources().getString(AppResourceIds.string.dialog_mp_kicked_title))
					.setMessage(this.mainActivity.getResources().getString(AppResourceIds.string.dialog_mp_kicked_not_ready_message)).setCancelable(true)
					.setPositiveButton(android.R.string.ok, new MainActivity$34$1(this)).show();
		}

	}
}
