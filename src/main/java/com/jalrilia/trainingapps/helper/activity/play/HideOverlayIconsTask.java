/*
 * Fades the full-screen and pause overlay icons to transparent over 600 ms. When the pause icon's
 * fade ends, it notifies the activity and removes both icons from layout.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.animation.Animator;
import android.view.View;

final class HideOverlayIconsTask implements Runnable {

	final PlayActivity activity;
	
	HideOverlayIconsTask(PlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Passing a null listener clears any listener left on this view's animator by an earlier
		// animation.
		activity.fullScreenImage.animate().alpha(0).setDuration(600).setListener(null);
		activity.pauseImage.animate().alpha(0).setDuration(600).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only the pause icon's animation drives the end step; both fades share the same
				// duration. If the animation is cancelled, the icons stay in place and the
				// activity is not notified.
				activity.onOverlayIconsHidden();
				activity.pauseImage.setVisibility(View.GONE);
				activity.fullScreenImage.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
}
