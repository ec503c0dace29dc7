/*
 * Wraps the activity_coaching_screen_training layout in typed view references, built either by
 * inflating the layout or by binding an existing root. Both inflate overloads end in bind, which
 * resolves the required children in order and throws a NullPointerException naming the first
 * absent ID. playContainerView is not looked up: it is the root view itself, so it and getRoot
 * return the same object.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ActivityCoachingScreenTrainingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bitgymFragmentFrame;

  @NonNull
  public final ImageButton buttonFullScreen;

  /**
   * Same object as rootView; bind sets it from a cast of the root rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout playContainerView;

  @NonNull
  public final FrameLayout playerFragmentFrame;

  private ActivityCoachingScreenTrainingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bitgymFragmentFrame, @NonNull ImageButton buttonFullScreen,
      @NonNull ConstraintLayout playContainerView, @NonNull FrameLayout playerFragmentFrame) {
    this.rootView = rootView;
    this.bitgymFragmentFrame = bitgymFragmentFrame;
    this.buttonFullScreen = buttonFullScreen;
    this.playContainerView = playContainerView;
    this.playerFragmentFrame = playerFragmentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoachingScreenTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoachingScreenTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the caller must pass a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_coaching_screen_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoachingScreenTrainingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so breaking out reports exactly the child that was
    // missing. For example, it reports buttonFullScreen when bitgymFragmentFrame was found but
    // buttonFullScreen was not.
    missingId: {
      id = R.id.bitgymFragmentFrame;
      FrameLayout bitgymFragmentFrame = rootView.findViewById(id);
      if (bitgymFragmentFrame == null) {
        break missingId;
      }

      id = R.id.buttonFullScreen;
      ImageButton buttonFullScreen = rootView.findViewById(id);
      if (buttonFullScreen == null) {
        break missingId;
      }

      // No lookup or null check is done because the root is declared non-null; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout playContainerView = (ConstraintLayout) rootView;

      id = R.id.playerFragmentFrame;
      FrameLayout playerFragmentFrame = rootView.findViewById(id);
      if (playerFragmentFrame == null) {
        break missingId;
      }

      return new ActivityCoachingScreenTrainingBinding((ConstraintLayout) rootView,
          bitgymFragmentFrame, buttonFullScreen, playContainerView, playerFragmentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
