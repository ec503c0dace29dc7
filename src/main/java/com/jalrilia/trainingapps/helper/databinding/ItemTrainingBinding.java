/*
 * Wraps the item_training layout, whose root must be a ConstraintLayout. inflate builds the view
 * tree and bind finds each of twelve child views by id, stopping at the first one missing, then
 * stores them in final fields beside the root. The included statistics block is bound by
 * TrainingStatisticsBinding.bind, so its own views are reached through include6.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Implementing ViewBinding exposes the layout root through getRoot.
 */
public final class ItemTrainingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imageView6;

  /**
   * Holds the binding of the included layout rather than its raw view.
   */
  @NonNull
  public final TrainingStatisticsBinding include6;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView resumeMyTrainingPercentTextView;

  @NonNull
  public final ProgressBar resumeMyTrainingProgressBar;

  @NonNull
  public final ImageView trainingImage;

  @NonNull
  public final ImageView trainingPrivateIcon;

  @NonNull
  public final TextView trainingTime;

  @NonNull
  public final TextView trainingTitle;

  /**
   * Private, so an instance exists only after bind has found every required view.
   */
  private ItemTrainingBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull ImageView imageView6,
      @NonNull TrainingStatisticsBinding include6, @NonNull ConstraintLayout mainContent,
      @NonNull TextView resumeMyTrainingPercentTextView,
      @NonNull ProgressBar resumeMyTrainingProgressBar, @NonNull ImageView trainingImage,
      @NonNull ImageView trainingPrivateIcon, @NonNull TextView trainingTime,
      @NonNull TextView trainingTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imageView6 = imageView6;
    this.include6 = include6;
    this.mainContent = mainContent;
    this.resumeMyTrainingPercentTextView = resumeMyTrainingPercentTextView;
    this.resumeMyTrainingProgressBar = resumeMyTrainingProgressBar;
    this.trainingImage = trainingImage;
    this.trainingPrivateIcon = trainingPrivateIcon;
    this.trainingTime = trainingTime;
    this.trainingTitle = trainingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrainingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand. The parent is still passed so
    // the root gets layout params from it. Calling with attachToParent true and a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_training, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrainingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The lookups run in a fixed order, so the error names the first missing view in that order,
    // even if later ones are missing too.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.include6;
      // The include is found as a plain View and then bound, so a missing child inside it fails in
      // TrainingStatisticsBinding.bind, not here.
      View include6 = rootView.findViewById(id);
      if (include6 == null) {
        break missingId;
      }
      TrainingStatisticsBinding binding_include6 = TrainingStatisticsBinding.bind(include6);

      id = R.id.mainContent;
      ConstraintLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.resumeMyTrainingPercentTextView;
      TextView resumeMyTrainingPercentTextView = rootView.findViewById(id);
      if (resumeMyTrainingPercentTextView == null) {
        break missingId;
      }

      id = R.id.resumeMyTrainingProgressBar;
      ProgressBar resumeMyTrainingProgressBar = rootView.findViewById(id);
      if (resumeMyTrainingProgressBar == null) {
        break missingId;
      }

      id = R.id.trainingImage;
      ImageView trainingImage = rootView.findViewById(id);
      if (trainingImage == null) {
        break missingId;
      }

      id = R.id.trainingPrivateIcon;
      ImageView trainingPrivateIcon = rootView.findViewById(id);
      if (trainingPrivateIcon == null) {
        break missingId;
      }

      id = R.id.trainingTime;
      TextView trainingTime = rootView.findViewById(id);
      if (trainingTime == null) {
        break missingId;
      }

      id = R.id.trainingTitle;
      TextView trainingTitle = rootView.findViewById(id);
      if (trainingTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ItemTrainingBinding((ConstraintLayout) rootView, cardView, guideline1, guideline2,
          imageView6, binding_include6, mainContent, resumeMyTrainingPercentTextView,
          resumeMyTrainingProgressBar, trainingImage, trainingPrivateIcon, trainingTime,
          trainingTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view, for example …:id/trainingTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
