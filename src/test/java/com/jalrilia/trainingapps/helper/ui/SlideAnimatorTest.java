/*
 * Builds a small screen by hand, with a button and a FrameLayout panel around a 200 px child, and
 * drives SlideAnimator on it. With its third argument true, the test expects the panel to be GONE
 * once the looper has run for 100 ms. One toggleSlide then opens the panel, and 500 ms later it
 * must be visible and 200 px tall.
 */
package com.jalrilia.trainingapps.helper.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The folding panels (the video details' sections, the ride's rank list): a tap opens or closes them. */
@RunWith(RobolectricTestRunner.class)
public class SlideAnimatorTest {

    @Test
    public void aPanelThatStartsFoldedOpensToItsContentsHeight() {
        // setup takes the activity to the resumed state, so the content view is attached and laid
        // out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        Button toggle = new Button(activity);
        FrameLayout panel = new FrameLayout(activity);
        // The child's fixed 200 px is the height the panel must reach when opened.
        panel.addView(new View(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        screen.addView(toggle);
        // WRAP_CONTENT lets the panel's height follow its child, giving 200 px when open.
        screen.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(screen);

        SlideAnimator slider = new SlideAnimator(toggle, panel, true);
        // idleFor advances the paused main looper's clock by 100 ms and runs whatever was posted
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, panel.getVisibility());

        slider.toggleSlide();
        // The assertions assume the opening animation has finished within 500 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(200, panel.getHeight());
    }
}
