/*
 * Holds typed references to the views of the activity_bottom_navigation layout so callers avoid
 * repeated lookups. Callers either inflate the layout through one of the inflate overloads, which
 * both lead into bind, or pass an already inflated root to bind directly. bind looks up each
 * required child by ID in a fixed order. It stops at the first child that is absent and reports
 * that child's resource name in a NullPointerException. Otherwise every field is filled once and
 * never reassigned.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalrilia.trainingapps.helper.R;

public final class ActivityBottomNavigationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomNavBarBannerOffline;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout navHostContainer;

  @NonNull
  public final FloatingActionButton navigationVideo;

  @NonNull
  public final View shadow;

  /**
   * Nested binding for the included toolbar, created by JalriliaToolbarBinding.bind from the view
   * found under R.id.toolbar rather than holding the raw view.
   */
  @NonNull
  public final JalriliaToolbarBinding toolbar;

  private ActivityBottomNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomNavBarBannerOffline, @NonNull BottomNavigationView bottomNavigation,
      @NonNull FrameLayout navHostContainer, @NonNull FloatingActionButton navigationVideo,
      @NonNull View shadow, @NonNull JalriliaToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomNavBarBannerOffline = bottomNavBarBannerOffline;
    this.bottomNavigation = bottomNavigation;
    this.navHostContainer = navHostContainer;
    this.navigationVideo = navigationVideo;
    this.shadow = shadow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to build layout params, and attaching happens
    // separately below; with attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBottomNavigationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labelled block
    // leaves id holding the first missing view. For example, if bottomNavigation is absent, the
    // exception names R.id.bottomNavigation and the later lookups never run.
    missingId: {
      id = R.id.bottomNavBarBannerOffline;
      TextView bottomNavBarBannerOffline = rootView.findViewById(id);
      if (bottomNavBarBannerOffline == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.nav_host_container;
      FrameLayout navHostContainer = rootView.findViewById(id);
      if (navHostContainer == null) {
        break missingId;
      }

      id = R.id.navigationVideo;
      FloatingActionButton navigationVideo = rootView.findViewById(id);
      if (navigationVideo == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      JalriliaToolbarBinding binding_toolbar = JalriliaToolbarBinding.bind(toolbar);

      // The cast assumes the layout's root is a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new ActivityBottomNavigationBinding((ConstraintLayout) rootView,
          bottomNavBarBannerOffline, bottomNavigation, navHostContainer, navigationVideo, shadow,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
