package com.jalrilia.trainingapps.helper;

import android.view.View;

final class MainActivity$41 implements Runnable {
	final MainActivity this$0;

	MainActivity$41(MainActivity this$0) {
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		// GONE also frees the layout space, unlike INVISIBLE.
		if (this.this$0.sessionController.shouldHideInfo()) {
			this.this$0.infoLayout.setVisibility(View.GONE);
		} else {
			this.this$0.infoLayout.setVisibility(View.VISIBLE);
		}

	}
}
