/*
 * Runnable that shows or hides infoLayout according to sessionController.shouldHideInfo().
 */
package com.jalrilia.trainingapps.helper;

import android.view.View;

final class MainActivity$41 implements Runnable {
	final MainActivity mainActivity;

	MainActivity$41(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void run() {
		if (this.mainActivity.sessionController.shouldHideInfo()) {
			// GONE also frees the layout space instead of only hiding the view.
			this.mainActivity.infoLayout.setVisibility(View.GONE);
		} else {
			this.mainActivity.infoLayout.setVisibility(View.VISIBLE);
		}

	}
}
