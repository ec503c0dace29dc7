/*
 * Binds the views of the fragment_pre_onboarding layout to typed final fields: a ConstraintLayout
 * root holding two images, a text view, a tab layout and a view pager. Both inflate methods
 * inflate the layout and end in bind, which checks every required view and builds the instance
 * through the private constructor. Only button2 may be missing, and it is then stored as null.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrilia.trainingapps.helper.R;

public final class FragmentPreOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only optional view. Bind stores the findViewById result without a null check, so callers
   * must test it before use.
   */
  @Nullable
  public final Button button2;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView preOnboardingNextTextview;

  @NonNull
  public final TabLayout preOnboardingTabLayout;

  @NonNull
  public final ViewPager preOnboardingViewPager;

  private FragmentPreOnboardingBinding(@NonNull ConstraintLayout rootView, @Nullable Button button2,
      @NonNull ImageView imageView7, @NonNull ImageView imageView9,
      @NonNull TextView preOnboardingNextTextview, @NonNull TabLayout preOnboardingTabLayout,
      @NonNull ViewPager preOnboardingViewPager) {
    this.rootView = rootView;
    this.button2 = button2;
    this.imageView7 = imageView7;
    this.imageView9 = imageView9;
    this.preOnboardingNextTextview = preOnboardingNextTextview;
    this.preOnboardingTabLayout = preOnboardingTabLayout;
    this.preOnboardingViewPager = preOnboardingViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true. Otherwise the parent only supplies
   * layout parameters for the root during inflation.
   */
  @NonNull
  public static FragmentPreOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind then casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_pre_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then holds its ID.
    int id;
    missingId: {
      // No break follows this lookup, so a missing button2 does not stop binding.
      id = R.id.button2;
      Button button2 = rootView.findViewById(id);

      id = R.id.imageView7;
      ImageView imageView7 = rootView.findViewById(id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.preOnboardingNextTextview;
      TextView preOnboardingNextTextview = rootView.findViewById(id);
      if (preOnboardingNextTextview == null) {
        break missingId;
      }

      id = R.id.preOnboardingTabLayout;
      TabLayout preOnboardingTabLayout = rootView.findViewById(id);
      if (preOnboardingTabLayout == null) {
        break missingId;
      }

      id = R.id.preOnboardingViewPager;
      ViewPager preOnboardingViewPager = rootView.findViewById(id);
      if (preOnboardingViewPager == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a ConstraintLayout, and any other root class
      // fails with ClassCastException.
      return new FragmentPreOnboardingBinding((ConstraintLayout) rootView, button2, imageView7,
          imageView9, preOnboardingNextTextview, preOnboardingTabLayout, preOnboardingViewPager);
    }
    // The variable id holds the first missing ID in lookup order, and its resource name becomes
    // the exception message. For example, it is imageView7 when both images are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
