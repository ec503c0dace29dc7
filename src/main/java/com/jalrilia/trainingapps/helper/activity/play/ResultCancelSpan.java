/*
 * Clickable text span that finishes the play activity with result code 2 and an empty intent.
 * ResultOkSpan mirrors it with code 1, the same pair of codes SubscribeActivity uses.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class ResultCancelSpan extends ClickableSpan {

	final PlayActivity activity;
	
	ResultCancelSpan(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View widget) {
		Intent returnIntent = new Intent();
		
		activity.setResult(2, returnIntent);
		activity.finish();
	}
}
