/*
 * Gives typed access to the demo_training_dialog layout, whose root is a ConstraintLayout holding
 * sixteen required views: three nested ConstraintLayout containers, text and image views, a
 * ProgressBar, three Guidelines, and an included statistics section bound as
 * EndTrainingStatisticsBinding. Either inflate overload builds the tree and calls bind, which
 * looks the views up one by one in the order the fields are declared and throws a
 * NullPointerException for the first missing ID. The constructor only stores what bind found, so
 * every field is non-null once an instance exists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DemoTrainingDialogBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as ConstraintLayout, the concrete class bind casts
   * to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countdownText;

  /**
   * The three containers are themselves ConstraintLayouts nested under the root; bind finds them
   * anywhere in the subtree because findViewById searches all descendants.
   */
  @NonNull
  public final ConstraintLayout endTrainingBottomContainer;

  @NonNull
  public final ConstraintLayout endTrainingDialogContainerLayoutDemo;

  @NonNull
  public final ConstraintLayout endTrainingDialogTopContainer;

  @NonNull
  public final TextView endTrainingFeedback;

  @NonNull
  public final ImageView endTrainingImage;

  @NonNull
  public final TextView endTrainingProgress;

  /**
   * Bound as found; nothing here sets its progress or maximum.
   */
  @NonNull
  public final ProgressBar endTrainingProgressBar;

  /**
   * Guidelines draw nothing, but bind still requires them, so deleting one from the layout makes
   * bind throw for its ID.
   */
  @NonNull
  public final Guideline guideline38;

  @NonNull
  public final Guideline guideline41;

  @NonNull
  public final Guideline guideline42;

  @NonNull
  public final ImageView imageView39;

  @NonNull
  public final TextView trainingDialogSubtitle;

  @NonNull
  public final TextView trainingDialogTitle;

  /**
   * Nested binding created from the child view found under the trainingInformations ID.
   */
  @NonNull
  public final EndTrainingStatisticsBinding trainingInformations;

  @NonNull
  public final TextView videoTitleTextView;

  private DemoTrainingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countdownText, @NonNull ConstraintLayout endTrainingBottomContainer,
      @NonNull ConstraintLayout endTrainingDialogContainerLayoutDemo,
      @NonNull ConstraintLayout endTrainingDialogTopContainer,
      @NonNull TextView endTrainingFeedback, @NonNull ImageView endTrainingImage,
      @NonNull TextView endTrainingProgress, @NonNull ProgressBar endTrainingProgressBar,
      @NonNull Guideline guideline38, @NonNull Guideline guideline41, @NonNull Guideline guideline42,
      @NonNull ImageView imageView39, @NonNull TextView trainingDialogSubtitle,
      @NonNull TextView trainingDialogTitle,
      @NonNull EndTrainingStatisticsBinding trainingInformations,
      @NonNull TextView videoTitleTextView) {
    this.rootView = rootView;
    this.countdownText = countdownText;
    this.endTrainingBottomContainer = endTrainingBottomContainer;
    this.endTrainingDialogContainerLayoutDemo = endTrainingDialogContainerLayoutDemo;
    this.endTrainingDialogTopContainer = endTrainingDialogTopContainer;
    this.endTrainingFeedback = endTrainingFeedback;
    this.endTrainingImage = endTrainingImage;
    this.endTrainingProgress = endTrainingProgress;
    this.endTrainingProgressBar = endTrainingProgressBar;
    this.guideline38 = guideline38;
    this.guideline41 = guideline41;
    this.guideline42 = guideline42;
    this.imageView39 = imageView39;
    this.trainingDialogSubtitle = trainingDialogSubtitle;
    this.trainingDialogTitle = trainingDialogTitle;
    this.trainingInformations = trainingInformations;
    this.videoTitleTextView = videoTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoTrainingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached and
    // has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoTrainingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning the parent, so bind always gets the dialog's own
    // root.
    View root = inflater.inflate(R.layout.demo_training_dialog, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoTrainingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Order matters for the error: with guideline41 and videoTitleTextView both absent, the block
    // breaks at guideline41, and videoTitleTextView is never looked up.
    missingId: {
      id = R.id.countdownText;
      TextView countdownText = rootView.findViewById(id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.endTrainingBottomContainer;
      ConstraintLayout endTrainingBottomContainer = rootView.findViewById(id);
      if (endTrainingBottomContainer == null) {
        break missingId;
      }

      id = R.id.endTrainingDialogContainerLayoutDemo;
      ConstraintLayout endTrainingDialogContainerLayoutDemo = rootView.findViewById(id);
      if (endTrainingDialogContainerLayoutDemo == null) {
        break missingId;
      }

      id = R.id.endTrainingDialogTopContainer;
      ConstraintLayout endTrainingDialogTopContainer = rootView.findViewById(id);
      if (endTrainingDialogTopContainer == null) {
        break missingId;
      }

      id = R.id.endTrainingFeedback;
      TextView endTrainingFeedback = rootView.findViewById(id);
      if (endTrainingFeedback == null) {
        break missingId;
      }

      id = R.id.endTrainingImage;
      ImageView endTrainingImage = rootView.findViewById(id);
      if (endTrainingImage == null) {
        break missingId;
      }

      id = R.id.endTrainingProgress;
      TextView endTrainingProgress = rootView.findViewById(id);
      if (endTrainingProgress == null) {
        break missingId;
      }

      id = R.id.endTrainingProgressBar;
      // Assignment casts the result to ProgressBar, so a view of another class under this ID
      // throws ClassCastException instead of reaching the missing-ID report.
      ProgressBar endTrainingProgressBar = rootView.findViewById(id);
      if (endTrainingProgressBar == null) {
        break missingId;
      }

      id = R.id.guideline38;
      Guideline guideline38 = rootView.findViewById(id);
      if (guideline38 == null) {
        break missingId;
      }

      id = R.id.guideline41;
      Guideline guideline41 = rootView.findViewById(id);
      if (guideline41 == null) {
        break missingId;
      }

      id = R.id.guideline42;
      Guideline guideline42 = rootView.findViewById(id);
      if (guideline42 == null) {
        break missingId;
      }

      id = R.id.imageView39;
      ImageView imageView39 = rootView.findViewById(id);
      if (imageView39 == null) {
        break missingId;
      }

      id = R.id.trainingDialogSubtitle;
      TextView trainingDialogSubtitle = rootView.findViewById(id);
      if (trainingDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.trainingDialogTitle;
      TextView trainingDialogTitle = rootView.findViewById(id);
      if (trainingDialogTitle == null) {
        break missingId;
      }

      id = R.id.trainingInformations;
      View trainingInformations = rootView.findViewById(id);
      if (trainingInformations == null) {
        break missingId;
      }
      // The nested binding is built before videoTitleTextView is checked, so if only that last
      // view is missing, the nested work is discarded when the exception is thrown.
      EndTrainingStatisticsBinding binding_trainingInformations = EndTrainingStatisticsBinding.bind(trainingInformations);

      id = R.id.videoTitleTextView;
      TextView videoTitleTextView = rootView.findViewById(id);
      if (videoTitleTextView == null) {
        break missingId;
      }

      // The root cast requires rootView to be a ConstraintLayout; it runs only after all sixteen
      // lookups succeed.
      return new DemoTrainingDialogBinding((ConstraintLayout) rootView, countdownText,
          endTrainingBottomContainer, endTrainingDialogContainerLayoutDemo,
          endTrainingDialogTopContainer, endTrainingFeedback, endTrainingImage, endTrainingProgress,
          endTrainingProgressBar, guideline38, guideline41, guideline42, imageView39,
          trainingDialogSubtitle, trainingDialogTitle, binding_trainingInformations,
          videoTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, for example ending in
    // id/countdownText when the first lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
