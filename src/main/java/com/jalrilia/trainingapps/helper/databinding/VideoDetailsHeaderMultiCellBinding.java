/*
 * Binds the video_details_header_multi_cell layout. inflate builds the tree, and bind finds its
 * four required children by ID and wraps them with the root ConstraintLayout in a holder whose
 * fields are final. A missing child ends binding with a NullPointerException naming that child's
 * resource.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class VideoDetailsHeaderMultiCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper used for positioning other views; bind still requires
   * it, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Guideline guideline23;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView videoDetailsBadgeStateMultiTextView;

  @NonNull
  public final View view12;

  private VideoDetailsHeaderMultiCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline23, @NonNull TextView textView28,
      @NonNull TextView videoDetailsBadgeStateMultiTextView, @NonNull View view12) {
    this.rootView = rootView;
    this.guideline23 = guideline23;
    this.textView28 = textView28;
    this.videoDetailsBadgeStateMultiTextView = videoDetailsBadgeStateMultiTextView;
    this.view12 = view12;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailsHeaderMultiCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailsHeaderMultiCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself for bind, while a given parent supplies
    // layout params. Attaching is manual, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.video_details_header_multi_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailsHeaderMultiCellBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported.
    int id;
    // A break leaves id at the ID that failed. For example, if the first three views exist but
    // view12 does not, id equals R.id.view12 and the thrown message ends with package:id/view12.
    missingId: {
      id = R.id.guideline23;
      Guideline guideline23 = rootView.findViewById(id);
      if (guideline23 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = rootView.findViewById(id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.videoDetailsBadgeStateMultiTextView;
      TextView videoDetailsBadgeStateMultiTextView = rootView.findViewById(id);
      if (videoDetailsBadgeStateMultiTextView == null) {
        break missingId;
      }

      id = R.id.view12;
      View view12 = rootView.findViewById(id);
      if (view12 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new VideoDetailsHeaderMultiCellBinding((ConstraintLayout) rootView, guideline23,
          textView28, videoDetailsBadgeStateMultiTextView, view12);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
