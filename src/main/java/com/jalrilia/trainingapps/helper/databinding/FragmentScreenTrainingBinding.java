/*
 * Holds typed references to the five views of the fragment_screen_training layout. inflate creates
 * the layout unattached, optionally adds it to the parent, and then calls bind. bind looks up each
 * required child by id, in order, and throws a NullPointerException naming the first id it cannot
 * find. playContainerView is the root view itself rather than a child.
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

public final class FragmentScreenTrainingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bitgymFragmentFrame;

  @NonNull
  public final ImageButton buttonFullScreen;

  @NonNull
  public final FrameLayout mapFragmentLayout;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final ConstraintLayout playContainerView;

  @NonNull
  public final FrameLayout playerFragmentFrame;

  private FragmentScreenTrainingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bitgymFragmentFrame, @NonNull ImageButton buttonFullScreen,
      @NonNull FrameLayout mapFragmentLayout, @NonNull ConstraintLayout playContainerView,
      @NonNull FrameLayout playerFragmentFrame) {
    this.rootView = rootView;
    this.bitgymFragmentFrame = bitgymFragmentFrame;
    this.buttonFullScreen = buttonFullScreen;
    this.mapFragmentLayout = mapFragmentLayout;
    this.playContainerView = playContainerView;
    this.playerFragmentFrame = playerFragmentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScreenTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScreenTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_screen_training, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScreenTrainingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing required view can be reported.
    int id;
    // Each missing view breaks out with id naming it; success returns from inside this block.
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

      id = R.id.mapFragmentLayout;
      FrameLayout mapFragmentLayout = rootView.findViewById(id);
      if (mapFragmentLayout == null) {
        break missingId;
      }

      // No lookup is made here; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout playContainerView = (ConstraintLayout) rootView;

      id = R.id.playerFragmentFrame;
      FrameLayout playerFragmentFrame = rootView.findViewById(id);
      if (playerFragmentFrame == null) {
        break missingId;
      }

      return new FragmentScreenTrainingBinding((ConstraintLayout) rootView, bitgymFragmentFrame,
          buttonFullScreen, mapFragmentLayout, playContainerView, playerFragmentFrame);
    }
    // Turns the last attempted id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
