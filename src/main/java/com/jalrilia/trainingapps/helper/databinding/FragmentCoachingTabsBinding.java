/*
 * Wraps the coaching tabs layout in typed view references: inflate builds the tree from
 * R.layout.fragment_coaching_tabs and passes its root to bind, which looks up the TabLayout and
 * ViewPager by ID and keeps them with the ConstraintLayout root that getRoot returns.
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

public final class FragmentCoachingTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout coachingTabLayout;

  @NonNull
  public final ViewPager coachingViewPager;

  private FragmentCoachingTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout coachingTabLayout, @NonNull ViewPager coachingViewPager) {
    this.rootView = rootView;
    this.coachingTabLayout = coachingTabLayout;
    this.coachingViewPager = coachingViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoachingTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoachingTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false, so it returns the layout's own root;
    // a given parent still supplies layout params, and the explicit addView does the attaching.
    View root = inflater.inflate(R.layout.fragment_coaching_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoachingTabsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id on the first view not
    // found, and the code after the block names it in the exception.
    missingId: {
      id = R.id.coachingTabLayout;
      TabLayout coachingTabLayout = rootView.findViewById(id);
      if (coachingTabLayout == null) {
        break missingId;
      }

      id = R.id.coachingViewPager;
      ViewPager coachingViewPager = rootView.findViewById(id);
      if (coachingViewPager == null) {
        break missingId;
      }

      return new FragmentCoachingTabsBinding((ConstraintLayout) rootView, coachingTabLayout,
          coachingViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
