/*
 * Binds the fragment_section_tabs layout to typed fields for a TabLayout, a ViewPager and a plain
 * shadow view. It follows the same inflate-then-bind path as the search binding: inflate builds
 * the tree, bind finds each required view by id, and a NullPointerException names the first one
 * missing.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrilia.trainingapps.helper.R;

public final class FragmentSectionTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout sectionTabLayout;

  @NonNull
  public final ViewPager sectionViewPager;

  /**
   * Typed as a plain View, so any widget class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View shadow;

  private FragmentSectionTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout sectionTabLayout, @NonNull ViewPager sectionViewPager,
      @NonNull View shadow) {
    this.rootView = rootView;
    this.sectionTabLayout = sectionTabLayout;
    this.sectionViewPager = sectionViewPager;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind gets the inflated layout root rather than the parent. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_section_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionTabsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookup order decides which id is reported when several are missing. With both
    // sectionTabLayout and sectionViewPager absent, the message names sectionTabLayout, because it
    // is checked first.
    missingId: {
      id = R.id.sectionTabLayout;
      TabLayout sectionTabLayout = rootView.findViewById(id);
      if (sectionTabLayout == null) {
        break missingId;
      }

      id = R.id.sectionViewPager;
      ViewPager sectionViewPager = rootView.findViewById(id);
      if (sectionViewPager == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentSectionTabsBinding((ConstraintLayout) rootView, sectionTabLayout,
          sectionViewPager, shadow);
    }
    // Builds the message from the full resource name of the id left over from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
