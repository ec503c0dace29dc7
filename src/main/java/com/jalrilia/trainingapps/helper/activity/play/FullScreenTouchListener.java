/*
 * Feeds every touch on a view into a GestureDetector that switches the play activity to full
 * screen on a double tap. This happens only when orientation is 2, the activity's smartphone flag
 * is false and the API level is at least 23.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class FullScreenTouchListener implements View.OnTouchListener {

	final PlayActivity activity;
    private GestureDetector gestureDetector;
    
    FullScreenTouchListener(PlayActivity playActivity) {
    	activity = playActivity;
    	gestureDetector = new GestureDetector(activity.getBaseContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
            	if (activity.orientation == 2 && !activity.smartphone && Build.VERSION.SDK_INT >= 23) { // 23 = M - Marshmallow
            		activity.setFullScreen();
            	}
                return super.onDoubleTap(e);
            }
    	});
    }
    
	@Override
    public boolean onTouch(View v, MotionEvent event) {
    	gestureDetector.onTouchEvent(event);
    	
        // Returns false so the touch counts as not consumed and the view's own touch handling,
        // such as clicks, still runs.
        return false;
    }
}
