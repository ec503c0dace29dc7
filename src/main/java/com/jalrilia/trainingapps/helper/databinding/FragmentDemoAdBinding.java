/*
 * Wraps the demo ad layout in typed references: inflate builds R.layout.fragment_demo_ad, and bind
 * looks up the player layout, start button and VideoView by ID, throwing if any is absent. The
 * root ConstraintLayout is exposed twice, through getRoot and as videoFrame.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentDemoAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final Button startButton;

  @NonNull
  public final ConstraintLayout videoFrame;

  @NonNull
  public final VideoView videoView;

  private FragmentDemoAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout playerLayout, @NonNull Button startButton,
      @NonNull ConstraintLayout videoFrame, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.playerLayout = playerLayout;
    this.startButton = startButton;
    this.videoFrame = videoFrame;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemoAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemoAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; a non-null parent only supplies
    // layout params before the optional addView.
    View root = inflater.inflate(R.layout.fragment_demo_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemoAdBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup sets id first, so a break leaves id on the missing view and the message
    // below names it.
    missingId: {
      id = R.id.playerLayout;
      ConstraintLayout playerLayout = rootView.findViewById(id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      // The root view itself serves as the video frame.
      ConstraintLayout videoFrame = (ConstraintLayout) rootView;

      // videoFrame needs no lookup, so only playerLayout, startButton and videoView can end the
      // block early.
      id = R.id.videoView;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // rootView and videoFrame are the same object, so changes made through either field affect
      // one view.
      return new FragmentDemoAdBinding((ConstraintLayout) rootView, playerLayout, startButton,
          videoFrame, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
