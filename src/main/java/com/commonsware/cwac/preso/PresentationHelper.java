package com.commonsware.cwac.preso;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Watches the display manager, while resumed, for a presentation display (an external screen):
 * showPreso gets the first one when it appears or changes, clearPreso(true) is called when it goes
 * away, and clearPreso(false) on pause or when it is replaced.
 */
public class PresentationHelper implements DisplayManager.DisplayListener {

    public interface Listener {
        void showPreso(Display display);

        void clearPreso(boolean switchToInline);
    }

    private final Listener listener;
    private final DisplayManager displayManager;
    private Display current = null;

    public PresentationHelper(Context context, Listener listener) {
        this.listener = listener;
        this.displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    public void onResume() {
        update();
        displayManager.registerDisplayListener(this, null);
    }

    public void onPause() {
        displayManager.unregisterDisplayListener(this);
        listener.clearPreso(false);
        current = null;
    }

    private void update() {
        Display[] displays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (displays.length == 0) {
            if (current != null) {
                listener.clearPreso(true);
                current = null;
            }
        } else if (current == null || current.getDisplayId() != displays[0].getDisplayId()) {
            if (current != null) {
                listener.clearPreso(false);
            }
            current = displays[0];
            listener.showPreso(current);
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
        update();
    }

    @Override
    public void onDisplayChanged(int displayId) {
        update();
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        update();
    }
}
