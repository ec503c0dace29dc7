package com.jalrilia.trainingapps.helper.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
    private static final String[] PACKAGES = {"com.jalrilia.trainingapps.helper.databinding",
            "com.jalrilia.api.helper.databinding", "com.jalrilia.kettmaps.databinding"};

    // their layouts hold <fragment>s that only a TrainingActivity hosts
    private static final List<String> IN_TRAINING_ONLY =
            Arrays.asList("FreeRideFragmentBinding", "FragmentRemoteDisplayControllerBinding");

    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));

    /** Each compiled binding inflates its layout: every view it names is there, in its type. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Method inflate : inflateMethods()) {
            if (IN_TRAINING_ONLY.contains(inflate.getDeclaringClass().getSimpleName())) continue;
            try {
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                assertNotNull(binding.getRoot());
                inflated++;
            } catch (InvocationTargetException e) {
                failures.add(inflate.getDeclaringClass().getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        assertTrue(String.valueOf(inflated), inflated > 200);
    }

    /** A binding fails on a layout that lacks one of its views, naming the first one missing. */
    @Test
    public void bindingAnotherLayoutNamesTheMissingView() {
        View root = HeaderTitleBinding.inflate(inflater).getRoot();
        try {
            SimpleLineSpinnerBinding.bind(root);
            fail();
        } catch (ClassCastException expected) {
            // the root of header_title is a LinearLayout, not the spinner's CheckedTextView
        }
        try {
            CategorySectionBadgeBinding.bind(root);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: "
                    + "com.jalrilia.trainingapps.helper:id/badgeSectionTitle", e.getMessage());
        }
    }

    private static List<Method> inflateMethods() throws Exception {
        List<Method> methods = new ArrayList<>();
        ClassLoader loader = LayoutInflationTest.class.getClassLoader();
        for (String pkg : PACKAGES) {
            for (URL dir : Collections.list(loader.getResources(pkg.replace('.', '/')))) {
                for (String name : new File(dir.toURI()).list()) {
                    if (name.endsWith("Binding.class")) {
                        Class<?> c = loader.loadClass(pkg + "." + name.replace(".class", ""));
                        try {
                            methods.add(c.getMethod("inflate", LayoutInflater.class));
                        } catch (NoSuchMethodException e) {
                            // PlaylistDetailsStatisticsBinding is only bound through its includer
                        }
                    }
                }
            }
        }
        return methods;
    }
}
