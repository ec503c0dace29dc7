package replacement;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tests' helper: a tap as a finger makes it, a touch at the view's centre dispatched through its
 * window, so a view of no size, outside the window or under another one is not reached.
 */
public final class Finger {

    private Finger() {
    }

    public static void tap(View view) {
        assertNotNull(view);
        shadowOf(Looper.getMainLooper()).idle();
        View window = view.getRootView();
        // scrolled to, as a finger would: clear of the window's bottom quarter, where floating buttons lie;
        // once more if the page moved meanwhile (a list above it filled)
        for (int i = 0; i < 2; i++) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight() + window.getHeight() / 4), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " lies outside its window", x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        assertTrue(view + " did not take the touch (under another view, or disabled)", view.isPressed());
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
