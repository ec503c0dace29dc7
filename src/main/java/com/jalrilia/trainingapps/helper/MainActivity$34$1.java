package com.jalrilia.trainingapps.helper;

import android.content.DialogInterface;

/**
 * The positive button only dismisses the dialog and triggers nothing else.
 */
final class MainActivity$34$1 implements DialogInterface.OnClickListener {
	final MainActivity$34 this$1;

	MainActivity$34$1(MainActivity$34 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
