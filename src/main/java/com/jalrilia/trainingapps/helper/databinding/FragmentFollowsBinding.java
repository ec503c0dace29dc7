/*
 * Wraps an inflated fragment_follows layout with a ConstraintLayout root and holds its TabLayout
 * and ViewPager as final fields. inflate builds the tree and hands it to bind, which checks
 * followsTabLayout first and then followsViewPager. The binding is created only when both are
 * found. If either is missing, bind throws an exception naming the first absent ID.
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

public final class FragmentFollowsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout followsTabLayout;

  @NonNull
  public final ViewPager followsViewPager;

  private FragmentFollowsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout followsTabLayout, @NonNull ViewPager followsViewPager) {
    this.rootView = rootView;
    this.followsTabLayout = followsTabLayout;
    this.followsViewPager = followsViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout itself and not parent; attaching is done by
    // hand below and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_follows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order matters for the error: if both views are missing, id still holds
      // followsTabLayout at the break, so only that name is reported.
      id = R.id.followsTabLayout;
      TabLayout followsTabLayout = (TabLayout) rootView.findViewById(id);
      if (followsTabLayout == null) {
        break missingId;
      }

      id = R.id.followsViewPager;
      ViewPager followsViewPager = (ViewPager) rootView.findViewById(id);
      if (followsViewPager == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after both lookups, so a root of another type fails with
      // ClassCastException instead of the missing-ID error.
      return new FragmentFollowsBinding((ConstraintLayout) rootView, followsTabLayout,
          followsViewPager);
    }
    // getResourceName gives the full resource name for the failing ID; it throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
