package com.jalrilia.trainingapps.helper;

import android.app.AlertDialog;

import unnamed.AppResourceIds;

final class MainActivity$34 implements Runnable {
	final MainActivity this$0;

	MainActivity$34(MainActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		// No dialog is shown once the activity is finishing, since its window is being torn down.
		if (!this.this$0.isFinishing()) {
			(new AlertDialog.Builder(this.this$0)).setTitle(this.this$0.getResources().getString(AppResourceIds.string.dialog_mp_kicked_title))
					.setMessage(this.this$0.getResources().getString(AppResourceIds.string.dialog_mp_kicked_not_ready_message)).setCancelable(true)
					.setPositiveButton(17039370, new MainActivity$34$1(this)).show();
		}

	}
}
