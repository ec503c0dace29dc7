/*
 * Drawer layout whose touch interception can be switched off so gestures reach the content views.
 * The same switch either clears the scrim over the content or dims it.
 */
package com.jalrilia.trainingapps.helper;

import android.content.Context;
import androidx.drawerlayout.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomDrawerLayout extends DrawerLayout {

    /**
     * When true, onInterceptTouchEvent returns false, so the drawer never takes a gesture away
     * from its children.
     */
    private boolean contentTouchBlocked = false;

    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        return contentTouchBlocked ? false : intercepted;
    }

    public void setContentTouchEvent(boolean allowed) {
        contentTouchBlocked = allowed;
        // no scrim while touches go to the content
        if (allowed) {
            // ARGB values: 0x00000000 is fully transparent, and 0x99000000 is black at alpha 153
            // of 255.
            setScrimColor(0x00000000);
        } else {
            setScrimColor(0x99000000);
        }
    }
}
