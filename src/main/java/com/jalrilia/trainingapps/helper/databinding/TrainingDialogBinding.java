/*
 * Holds typed references to the views of the training_dialog layout, so callers can reach its text
 * fields, buttons, progress bar, guidelines and two included sub-layouts without looking them up
 * by ID. An instance comes either from inflate, which inflates the layout and hands the root to
 * bind, or from bind on a view that is already inflated. bind looks up each view by resource ID,
 * stops at the first required view that is missing, wraps the two included sub-layouts in their
 * own binding types, and passes everything to the private constructor. getRoot then returns the
 * root ConstraintLayout for the caller to display.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Every field is final and set once by the private constructor, so the set of views is fixed when
 * bind runs; a different view tree needs a new bind.
 */
public final class TrainingDialogBinding implements ViewBinding {
  /**
   * The view given to bind, narrowed to ConstraintLayout; it is private and reached only through
   * getRoot, as the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView SlopeUnitFreeRide;

  @NonNull
  public final TextView avgSpeedFreeRide;

  @NonNull
  public final TextView avgSpeedUnitFreeRide;

  @NonNull
  public final ConstraintLayout constraintLayout11;

  @NonNull
  public final ConstraintLayout distanceContainerFreeRide;

  @NonNull
  public final TextView distanceFreeRide;

  @NonNull
  public final ImageView distanceOnYellowIconFreeRide;

  @NonNull
  public final TextView distanceUnitFreeRide;

  @NonNull
  public final ConstraintLayout durationContainerFreeRide;

  @NonNull
  public final TextView durationFreeRide;

  @NonNull
  public final ImageView durationIconFreeRide;

  @NonNull
  public final TextView durationUnitFreeRide;

  /**
   * Typed only as View, so bind checks only that it exists; callers need a cast for any
   * subclass-specific method.
   */
  @NonNull
  public final View endTrainingBottomContainer;

  @NonNull
  public final ConstraintLayout endTrainingDialogContainerLayout;

  @NonNull
  public final ConstraintLayout endTrainingDialogContainerLayoutFreeRide;

  @NonNull
  public final View endTrainingDialogTopContainer;

  @NonNull
  public final TextView endTrainingFeedback;

  @NonNull
  public final ImageView endTrainingImage;

  @NonNull
  public final TextView endTrainingProgress;

  @NonNull
  public final ProgressBar endTrainingProgressBar;

  /**
   * Nullable because bind looks it up without a check, so it is null whenever the bound tree lacks
   * this ID; the same holds for guidelines 39 to 42 and 46 to 49, and callers must null-check
   * them.
   */
  @Nullable
  public final Guideline guideline38;

  @Nullable
  public final Guideline guideline39;

  @Nullable
  public final Guideline guideline40;

  @Nullable
  public final Guideline guideline41;

  @Nullable
  public final Guideline guideline42;

  /**
   * Unlike the other guidelines this one is required: bind throws if it is absent, so it is never
   * null once an instance exists.
   */
  @NonNull
  public final Guideline guideline44;

  @Nullable
  public final Guideline guideline46;

  @Nullable
  public final Guideline guideline47;

  @Nullable
  public final Guideline guideline49;

  @NonNull
  public final ImageView imageView55;

  @NonNull
  public final ConstraintLayout includeActivityStatisticConstrainteLayoutFreeRide;

  @NonNull
  public final ConstraintLayout kcalContainerFreeRide;

  @NonNull
  public final ImageView kcalIconFreeRide;

  @NonNull
  public final ImageView latitudeIconFreeRide;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View lineFreeride;

  /**
   * Holds a nested binding rather than a view: bind wraps the view with this ID through
   * LikeCommentsPlayDialogBinding.bind, so its child views are reached through this object.
   */
  @NonNull
  public final LikeCommentsPlayDialogBinding playDialogComments;

  @NonNull
  public final Button playDialogFreerideQuit;

  @NonNull
  public final Button playDialogFreerideResume;

  @NonNull
  public final Button playDialogNegativeButton;

  @NonNull
  public final Button playDialogPositiveButton;

  @NonNull
  public final TextView slopeFreeRide;

  @NonNull
  public final TextView textView111;

  @NonNull
  public final TextView textViewTitlePauseFreeRide;

  @NonNull
  public final TextView trainingDialogSubtitle;

  @NonNull
  public final TextView trainingDialogTitle;

  /**
   * Also a nested binding, built by EndTrainingStatisticsBinding.bind from the view with the
   * trainingInformations ID.
   */
  @NonNull
  public final EndTrainingStatisticsBinding trainingInformations;

  @NonNull
  public final TextView videoTitleTextView;

  @NonNull
  public final ConstraintLayout wattsContainerFreeRide;

  /**
   * Private, so instances come only from bind, which has already null-checked each NonNull
   * argument. The constructor validates nothing itself, and since many parameters share a type,
   * the call in bind must keep the exact parameter order or views land in the wrong fields without
   * any error.
   */
  private TrainingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView SlopeUnitFreeRide, @NonNull TextView avgSpeedFreeRide,
      @NonNull TextView avgSpeedUnitFreeRide, @NonNull ConstraintLayout constraintLayout11,
      @NonNull ConstraintLayout distanceContainerFreeRide, @NonNull TextView distanceFreeRide,
      @NonNull ImageView distanceOnYellowIconFreeRide, @NonNull TextView distanceUnitFreeRide,
      @NonNull ConstraintLayout durationContainerFreeRide, @NonNull TextView durationFreeRide,
      @NonNull ImageView durationIconFreeRide, @NonNull TextView durationUnitFreeRide,
      @NonNull View endTrainingBottomContainer,
      @NonNull ConstraintLayout endTrainingDialogContainerLayout,
      @NonNull ConstraintLayout endTrainingDialogContainerLayoutFreeRide,
      @NonNull View endTrainingDialogTopContainer, @NonNull TextView endTrainingFeedback,
      @NonNull ImageView endTrainingImage, @NonNull TextView endTrainingProgress,
      @NonNull ProgressBar endTrainingProgressBar, @Nullable Guideline guideline38,
      @Nullable Guideline guideline39, @Nullable Guideline guideline40,
      @Nullable Guideline guideline41, @Nullable Guideline guideline42,
      @NonNull Guideline guideline44, @Nullable Guideline guideline46,
      @Nullable Guideline guideline47, @Nullable Guideline guideline49,
      @NonNull ImageView imageView55,
      @NonNull ConstraintLayout includeActivityStatisticConstrainteLayoutFreeRide,
      @NonNull ConstraintLayout kcalContainerFreeRide, @NonNull ImageView kcalIconFreeRide,
      @NonNull ImageView latitudeIconFreeRide, @NonNull View line1, @NonNull View line2,
      @NonNull View lineFreeride, @NonNull LikeCommentsPlayDialogBinding playDialogComments,
      @NonNull Button playDialogFreerideQuit, @NonNull Button playDialogFreerideResume,
      @NonNull Button playDialogNegativeButton, @NonNull Button playDialogPositiveButton,
      @NonNull TextView slopeFreeRide, @NonNull TextView textView111,
      @NonNull TextView textViewTitlePauseFreeRide, @NonNull TextView trainingDialogSubtitle,
      @NonNull TextView trainingDialogTitle,
      @NonNull EndTrainingStatisticsBinding trainingInformations,
      @NonNull TextView videoTitleTextView,
      @NonNull ConstraintLayout wattsContainerFreeRide) {
    this.rootView = rootView;
    this.SlopeUnitFreeRide = SlopeUnitFreeRide;
    this.avgSpeedFreeRide = avgSpeedFreeRide;
    this.avgSpeedUnitFreeRide = avgSpeedUnitFreeRide;
    this.constraintLayout11 = constraintLayout11;
    this.distanceContainerFreeRide = distanceContainerFreeRide;
    this.distanceFreeRide = distanceFreeRide;
    this.distanceOnYellowIconFreeRide = distanceOnYellowIconFreeRide;
    this.distanceUnitFreeRide = distanceUnitFreeRide;
    this.durationContainerFreeRide = durationContainerFreeRide;
    this.durationFreeRide = durationFreeRide;
    this.durationIconFreeRide = durationIconFreeRide;
    this.durationUnitFreeRide = durationUnitFreeRide;
    this.endTrainingBottomContainer = endTrainingBottomContainer;
    this.endTrainingDialogContainerLayout = endTrainingDialogContainerLayout;
    this.endTrainingDialogContainerLayoutFreeRide = endTrainingDialogContainerLayoutFreeRide;
    this.endTrainingDialogTopContainer = endTrainingDialogTopContainer;
    this.endTrainingFeedback = endTrainingFeedback;
    this.endTrainingImage = endTrainingImage;
    this.endTrainingProgress = endTrainingProgress;
    this.endTrainingProgressBar = endTrainingProgressBar;
    this.guideline38 = guideline38;
    this.guideline39 = guideline39;
    this.guideline40 = guideline40;
    this.guideline41 = guideline41;
    this.guideline42 = guideline42;
    this.guideline44 = guideline44;
    this.guideline46 = guideline46;
    this.guideline47 = guideline47;
    this.guideline49 = guideline49;
    this.imageView55 = imageView55;
    this.includeActivityStatisticConstrainteLayoutFreeRide = includeActivityStatisticConstrainteLayoutFreeRide;
    this.kcalContainerFreeRide = kcalContainerFreeRide;
    this.kcalIconFreeRide = kcalIconFreeRide;
    this.latitudeIconFreeRide = latitudeIconFreeRide;
    this.line1 = line1;
    this.line2 = line2;
    this.lineFreeride = lineFreeride;
    this.playDialogComments = playDialogComments;
    this.playDialogFreerideQuit = playDialogFreerideQuit;
    this.playDialogFreerideResume = playDialogFreerideResume;
    this.playDialogNegativeButton = playDialogNegativeButton;
    this.playDialogPositiveButton = playDialogPositiveButton;
    this.slopeFreeRide = slopeFreeRide;
    this.textView111 = textView111;
    this.textViewTitlePauseFreeRide = textViewTitlePauseFreeRide;
    this.trainingDialogSubtitle = trainingDialogSubtitle;
    this.trainingDialogTitle = trainingDialogTitle;
    this.trainingInformations = trainingInformations;
    this.videoTitleTextView = videoTitleTextView;
    this.wattsContainerFreeRide = wattsContainerFreeRide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, so for an inflated binding this is the view
    // to set as the dialog's content or add to a parent.
    return rootView;
  }

  @NonNull
  public static TrainingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a parent; the
    // caller must place the root itself.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the attach step calls parent.addView
   * on it.
   */
  @NonNull
  public static TrainingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false even when attachToParent is true: the parent is still handed to
    // LayoutInflater so the root gets layout params built from it, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.training_dialog, parent, false);
    // The attach happens before bind runs, so if a required view is missing, bind throws while the
    // root is already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so inflate fails in the same way as bind when the
    // layout lacks a required ID.
    return bind(root);
  }

  @NonNull
  public static TrainingDialogBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block is the single exit for every failure: id always holds the ID of the last
    // required lookup, so after a break it names the missing view. The block cannot complete
    // normally because it ends in a return.
    missingId: {
      id = R.id.SlopeUnitFreeRide;
      // findViewById searches rootView and all its descendants, so a matching ID anywhere in the
      // tree, including inside an included layout, satisfies the check.
      TextView SlopeUnitFreeRide = rootView.findViewById(id);
      if (SlopeUnitFreeRide == null) {
        break missingId;
      }

      id = R.id.avgSpeedFreeRide;
      TextView avgSpeedFreeRide = rootView.findViewById(id);
      if (avgSpeedFreeRide == null) {
        break missingId;
      }

      id = R.id.avgSpeedUnitFreeRide;
      TextView avgSpeedUnitFreeRide = rootView.findViewById(id);
      if (avgSpeedUnitFreeRide == null) {
        break missingId;
      }

      id = R.id.constraintLayout11;
      ConstraintLayout constraintLayout11 = rootView.findViewById(id);
      if (constraintLayout11 == null) {
        break missingId;
      }

      id = R.id.distanceContainerFreeRide;
      ConstraintLayout distanceContainerFreeRide = rootView.findViewById(id);
      if (distanceContainerFreeRide == null) {
        break missingId;
      }

      id = R.id.distanceFreeRide;
      TextView distanceFreeRide = rootView.findViewById(id);
      if (distanceFreeRide == null) {
        break missingId;
      }

      id = R.id.distanceOnYellowIconFreeRide;
      ImageView distanceOnYellowIconFreeRide = rootView.findViewById(id);
      if (distanceOnYellowIconFreeRide == null) {
        break missingId;
      }

      id = R.id.distanceUnitFreeRide;
      TextView distanceUnitFreeRide = rootView.findViewById(id);
      if (distanceUnitFreeRide == null) {
        break missingId;
      }

      id = R.id.durationContainerFreeRide;
      ConstraintLayout durationContainerFreeRide = rootView.findViewById(id);
      if (durationContainerFreeRide == null) {
        break missingId;
      }

      id = R.id.durationFreeRide;
      TextView durationFreeRide = rootView.findViewById(id);
      if (durationFreeRide == null) {
        break missingId;
      }

      id = R.id.durationIconFreeRide;
      ImageView durationIconFreeRide = rootView.findViewById(id);
      if (durationIconFreeRide == null) {
        break missingId;
      }

      id = R.id.durationUnitFreeRide;
      TextView durationUnitFreeRide = rootView.findViewById(id);
      if (durationUnitFreeRide == null) {
        break missingId;
      }

      id = R.id.endTrainingBottomContainer;
      View endTrainingBottomContainer = rootView.findViewById(id);
      if (endTrainingBottomContainer == null) {
        break missingId;
      }

      id = R.id.endTrainingDialogContainerLayout;
      ConstraintLayout endTrainingDialogContainerLayout = rootView.findViewById(id);
      if (endTrainingDialogContainerLayout == null) {
        break missingId;
      }

      id = R.id.endTrainingDialogContainerLayoutFreeRide;
      ConstraintLayout endTrainingDialogContainerLayoutFreeRide = rootView.findViewById(id);
      if (endTrainingDialogContainerLayoutFreeRide == null) {
        break missingId;
      }

      id = R.id.endTrainingDialogTopContainer;
      View endTrainingDialogTopContainer = rootView.findViewById(id);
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
      ProgressBar endTrainingProgressBar = rootView.findViewById(id);
      if (endTrainingProgressBar == null) {
        break missingId;
      }

      // These guidelines are optional and may be absent from some layout variants.
      Guideline guideline38 = rootView.findViewById(R.id.guideline38);
      // The optional lookups do not assign id, so a null result here is stored as is and never
      // leads to the throw; id still holds the endTrainingProgressBar ID at this point.
      Guideline guideline39 = rootView.findViewById(R.id.guideline39);
      Guideline guideline40 = rootView.findViewById(R.id.guideline40);
      Guideline guideline41 = rootView.findViewById(R.id.guideline41);
      Guideline guideline42 = rootView.findViewById(R.id.guideline42);

      // guideline44 sits among the optional guidelines but is checked like any required view, so a
      // layout without it makes bind throw.
      id = R.id.guideline44;
      Guideline guideline44 = rootView.findViewById(id);
      if (guideline44 == null) {
        break missingId;
      }

      // Optional like guidelines 38 to 42; each is null if absent.
      Guideline guideline46 = rootView.findViewById(R.id.guideline46);
      Guideline guideline47 = rootView.findViewById(R.id.guideline47);
      Guideline guideline49 = rootView.findViewById(R.id.guideline49);

      id = R.id.imageView55;
      ImageView imageView55 = rootView.findViewById(id);
      if (imageView55 == null) {
        break missingId;
      }

      id = R.id.includeActivityStatisticConstrainteLayoutFreeRide;
      ConstraintLayout includeActivityStatisticConstrainteLayoutFreeRide = rootView.findViewById(id);
      if (includeActivityStatisticConstrainteLayoutFreeRide == null) {
        break missingId;
      }

      id = R.id.kcalContainerFreeRide;
      ConstraintLayout kcalContainerFreeRide = rootView.findViewById(id);
      if (kcalContainerFreeRide == null) {
        break missingId;
      }

      id = R.id.kcalIconFreeRide;
      ImageView kcalIconFreeRide = rootView.findViewById(id);
      if (kcalIconFreeRide == null) {
        break missingId;
      }

      id = R.id.latitudeIconFreeRide;
      ImageView latitudeIconFreeRide = rootView.findViewById(id);
      if (latitudeIconFreeRide == null) {
        break missingId;
      }

      // The resource IDs are line_1 and line_2 while the fields drop the underscore; a missing one
      // is reported under the resource name, not the field name.
      id = R.id.line_1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.lineFreeride;
      View lineFreeride = rootView.findViewById(id);
      if (lineFreeride == null) {
        break missingId;
      }

      id = R.id.playDialogComments;
      // Looked up as a plain View: only its presence is checked here, and its typed children are
      // resolved by the nested binding below.
      View playDialogComments = rootView.findViewById(id);
      if (playDialogComments == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind with this view as its root, so that layout's views
      // are resolved inside this subtree; any exception it throws propagates out of this bind
      // unchanged.
      LikeCommentsPlayDialogBinding binding_playDialogComments = LikeCommentsPlayDialogBinding.bind(playDialogComments);

      id = R.id.playDialogFreerideQuit;
      Button playDialogFreerideQuit = rootView.findViewById(id);
      if (playDialogFreerideQuit == null) {
        break missingId;
      }

      id = R.id.playDialogFreerideResume;
      Button playDialogFreerideResume = rootView.findViewById(id);
      if (playDialogFreerideResume == null) {
        break missingId;
      }

      id = R.id.playDialogNegativeButton;
      Button playDialogNegativeButton = rootView.findViewById(id);
      if (playDialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.playDialogPositiveButton;
      Button playDialogPositiveButton = rootView.findViewById(id);
      if (playDialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.slopeFreeRide;
      TextView slopeFreeRide = rootView.findViewById(id);
      if (slopeFreeRide == null) {
        break missingId;
      }

      id = R.id.textView111;
      TextView textView111 = rootView.findViewById(id);
      if (textView111 == null) {
        break missingId;
      }

      id = R.id.textViewTitlePauseFreeRide;
      TextView textViewTitlePauseFreeRide = rootView.findViewById(id);
      if (textViewTitlePauseFreeRide == null) {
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
      // Same delegation as for playDialogComments, rooted at the trainingInformations view.
      EndTrainingStatisticsBinding binding_trainingInformations = EndTrainingStatisticsBinding.bind(trainingInformations);

      id = R.id.videoTitleTextView;
      TextView videoTitleTextView = rootView.findViewById(id);
      if (videoTitleTextView == null) {
        break missingId;
      }

      id = R.id.wattsContainerFreeRide;
      ConstraintLayout wattsContainerFreeRide = rootView.findViewById(id);
      if (wattsContainerFreeRide == null) {
        break missingId;
      }

      // Every required local is non-null here. The cast assumes the root is a ConstraintLayout, so
      // passing any other root view throws ClassCastException even when every ID is found.
      return new TrainingDialogBinding((ConstraintLayout) rootView, SlopeUnitFreeRide,
          avgSpeedFreeRide, avgSpeedUnitFreeRide, constraintLayout11, distanceContainerFreeRide,
          distanceFreeRide, distanceOnYellowIconFreeRide, distanceUnitFreeRide,
          durationContainerFreeRide, durationFreeRide, durationIconFreeRide, durationUnitFreeRide,
          endTrainingBottomContainer, endTrainingDialogContainerLayout,
          endTrainingDialogContainerLayoutFreeRide, endTrainingDialogTopContainer,
          endTrainingFeedback, endTrainingImage, endTrainingProgress, endTrainingProgressBar,
          guideline38, guideline39, guideline40, guideline41, guideline42, guideline44, guideline46,
          guideline47, guideline49, imageView55, includeActivityStatisticConstrainteLayoutFreeRide,
          kcalContainerFreeRide, kcalIconFreeRide, latitudeIconFreeRide, line1, line2, lineFreeride,
          binding_playDialogComments, playDialogFreerideQuit, playDialogFreerideResume,
          playDialogNegativeButton, playDialogPositiveButton, slopeFreeRide, textView111,
          textViewTitlePauseFreeRide, trainingDialogSubtitle, trainingDialogTitle,
          binding_trainingInformations, videoTitleTextView, wattsContainerFreeRide);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/name form, so a missing wattsContainerFreeRide is reported by that resource
    // name rather than by a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
