/*
 * Checks under Robolectric how the generated data-binding classes are chosen. With the landscape
 * qualifier, inflating one layout yields its landscape binding class while another yields its
 * plain class. The app's mapper throws when a view's tag names a folder variant that the layout
 * has no binding for.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.databinding.ItemPlayerBindingLandImpl;
import com.jalrilia.trainingapps.helper.databinding.ItemPlayerFinishedBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Data binding finds a layout's binding through the app's mapper, in the variant of the layout
 * folder the configuration picked, and refuses a view whose tag names no variant of the layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    /**
     * A light AppCompat theme wraps the application context so that the layouts' theme attributes
     * resolve on inflation; both tests share this inflater.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));

    @Test
    @Config(qualifiers = "land")
    public void aLayoutIsBoundInTheVariantOfItsFolder() {
        ViewDataBinding player = DataBindingUtil.inflate(inflater, R.layout.item_player, null, false);
        ViewDataBinding finished = DataBindingUtil.inflate(inflater, R.layout.item_player_finished, null, false);

        // Under the land qualifier, item_player resolves to its landscape implementation, while
        // item_player_finished binds to the plain implementation.
        assertEquals(ItemPlayerBindingLandImpl.class, player.getClass());
        assertEquals(ItemPlayerFinishedBindingImpl.class, finished.getClass());
    }

    @Test
    public void aTagNamingNoVariantIsRefused() {
        View view = new View(inflater.getContext());
        // The tag claims the landscape folder for item_player_finished, so the mapper matches no
        // variant and throws with the received tag in its message.
        view.setTag("layout-land/item_player_finished_0");
        try {
            new DataBinderMapperImpl().getDataBinder(null, view, R.layout.item_player_finished);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for item_player_finished is invalid. Received: layout-land/item_player_finished_0", e.getMessage());
        }
    }
}
