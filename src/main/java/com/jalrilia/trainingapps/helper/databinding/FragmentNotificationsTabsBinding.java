/*
 * Binds the notifications tabs layout, a ConstraintLayout holding a TabLayout and a ViewPager, to
 * typed fields. inflate inflates the layout, attaches it to a parent if asked, and hands the root
 * to bind. bind finds the tab layout first and the pager second. It either builds the binding or
 * throws a NullPointerException naming the first id it could not find. The root must be a
 * ConstraintLayout for the final cast to succeed.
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

public final class FragmentNotificationsTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout notificationsFragmentTabLayout;

  @NonNull
  public final ViewPager notificationsFragmentViewPager;

  private FragmentNotificationsTabsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout notificationsFragmentTabLayout,
      @NonNull ViewPager notificationsFragmentViewPager) {
    this.rootView = rootView;
    this.notificationsFragmentTabLayout = notificationsFragmentTabLayout;
    this.notificationsFragmentViewPager = notificationsFragmentViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to build layout params here. When attachToParent is true,
    // parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_notifications_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsTabsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      // Lookup order decides which id gets reported: if both views are absent, only the tab
      // layout's id appears in the exception.
      id = R.id.notificationsFragmentTabLayout;
      TabLayout notificationsFragmentTabLayout = rootView.findViewById(id);
      if (notificationsFragmentTabLayout == null) {
        break missingId;
      }

      id = R.id.notificationsFragmentViewPager;
      ViewPager notificationsFragmentViewPager = rootView.findViewById(id);
      if (notificationsFragmentViewPager == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind receives a view that is not a
      // ConstraintLayout.
      return new FragmentNotificationsTabsBinding((ConstraintLayout) rootView,
          notificationsFragmentTabLayout, notificationsFragmentViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
