/*
 * Clickable text span that finishes the play activity with result code 1 and an empty intent.
 * ResultCancelSpan mirrors it with code 2, the same pair of codes SubscribeActivity uses.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class ResultOkSpan extends ClickableSpan {

	final PlayActivity activity;
	
	ResultOkSpan(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View widget) {
		Intent returnIntent = new Intent();
		
		activity.setResult(1, returnIntent);
		activity.finish();
	}
}
