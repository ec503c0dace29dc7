/*
 * Wraps the home layout in typed references to its TabLayout, shadow View and ViewPager, all found
 * once by bind. Both inflate methods end in bind. It looks the views up by id in a fixed order and
 * throws on the first one absent.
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

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout homeTabLayout;

  @NonNull
  public final View shadow;

  @NonNull
  public final ViewPager viewPager;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout homeTabLayout, @NonNull View shadow, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.homeTabLayout = homeTabLayout;
    this.shadow = shadow;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root its layout parameters. attachToRoot stays false because
    // LayoutInflater would then return the parent, and bind needs the inflated root. Attaching is
    // done separately, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.homeTabLayout;
      TabLayout homeTabLayout = rootView.findViewById(id);
      if (homeTabLayout == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = rootView.findViewById(id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, homeTabLayout, shadow, viewPager);
    }
    // getResourceName turns the id into its full package:type/entry resource name for the message;
    // if viewPager is absent, the name ends in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
