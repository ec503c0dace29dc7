/*
 * Click listener for the OK button of the dialog built in MainActivity$34; a click only dismisses
 * the dialog.
 */
package com.jalrilia.trainingapps.helper;

import android.content.DialogInterface;

final class MainActivity$34$1 implements DialogInterface.OnClickListener {
	final MainActivity$34 dialogTask;

	MainActivity$34$1(MainActivity$34 dialogTask) {
		this.dialogTask = dialogTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
