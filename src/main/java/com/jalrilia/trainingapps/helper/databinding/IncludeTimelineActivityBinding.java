/*
 * Binds include_timeline_activity, whose children include two sub-layouts that are wrapped in
 * their own binding classes rather than exposed as raw views. bind checks each required child. For
 * buttonBar and statistics, it first confirms the view exists and then passes it to the nested
 * binding's bind, so callers reach those inner children through the buttonBar and statistics
 * fields. inflate only creates the tree and hands it to bind.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeTimelineActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityImage;

  /**
   * Holds the nested binding built from the view found under R.id.buttonBar, not the raw View.
   */
  @NonNull
  public final ButtonsLikeCommentSessionBinding buttonBar;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView polylineImage;

  /**
   * Like buttonBar, a nested binding created from the view found under R.id.statistics.
   */
  @NonNull
  public final IncludeActivityStaticticsWhiteBinding statistics;

  @NonNull
  public final View view;

  private IncludeTimelineActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityImage, @NonNull ButtonsLikeCommentSessionBinding buttonBar,
      @NonNull Guideline guideline2, @NonNull ImageView polylineImage,
      @NonNull IncludeActivityStaticticsWhiteBinding statistics, @NonNull View view) {
    this.rootView = rootView;
    this.activityImage = activityImage;
    this.buttonBar = buttonBar;
    this.guideline2 = guideline2;
    this.polylineImage = polylineImage;
    this.statistics = statistics;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTimelineActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTimelineActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.include_timeline_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTimelineActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activityImage;
      ImageView activityImage = rootView.findViewById(id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.buttonBar;
      // Fetched as a plain View because only its existence is checked here; the nested binding
      // resolves the children inside it.
      View buttonBar = rootView.findViewById(id);
      if (buttonBar == null) {
        break missingId;
      }
      // Runs only after the null check, so an absent buttonBar is reported with this layout's id
      // rather than failing inside the nested bind.
      ButtonsLikeCommentSessionBinding binding_buttonBar = ButtonsLikeCommentSessionBinding.bind(buttonBar);

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.polylineImage;
      ImageView polylineImage = rootView.findViewById(id);
      if (polylineImage == null) {
        break missingId;
      }

      id = R.id.statistics;
      View statistics = rootView.findViewById(id);
      if (statistics == null) {
        break missingId;
      }
      // Same order as for buttonBar: existence is checked first, then the view is wrapped in its
      // nested binding.
      IncludeActivityStaticticsWhiteBinding binding_statistics = IncludeActivityStaticticsWhiteBinding.bind(statistics);

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new IncludeTimelineActivityBinding((ConstraintLayout) rootView, activityImage,
          binding_buttonBar, guideline2, polylineImage, binding_statistics, view);
    }
    // id holds the last id assigned before the break; for example, R.id.view when every other
    // required child exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
