/*
 * Gives typed access to the dialog_interval_end layout under its LinearLayout root: two buttons,
 * paused and complete title and message views, and four summary text views. Both inflate overloads
 * build the tree and hand its root to bind, which also serves a tree inflated elsewhere. bind
 * finds all ten ids before calling the private constructor, so every field of an instance refers
 * to a view. It throws a NullPointerException naming the first id it cannot find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogIntervalEndBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sessionPauseDialogExitButton;

  @NonNull
  public final Button sessionPauseDialogResumeButton;

  /**
   * bind requires both the complete and the paused title and message views, so removing either
   * pair from the layout makes bind throw.
   */
  @NonNull
  public final TextView tvDialogTrainingCompleteMessage;

  @NonNull
  public final TextView tvDialogTrainingCompleteTitle;

  @NonNull
  public final TextView tvDialogTrainingPausedMessage;

  @NonNull
  public final TextView tvDialogTrainingPausedTitle;

  /**
   * The summary views are only held here; this class writes no text into them, so their values and
   * units come from the layout or from the caller.
   */
  @NonNull
  public final TextView tvSummaryAvgWatts;

  @NonNull
  public final TextView tvSummaryCalories;

  @NonNull
  public final TextView tvSummaryCaloriesUnit;

  @NonNull
  public final TextView tvSummaryDuration;

  /**
   * Private, so instances come only from bind after all ten lookups have succeeded.
   */
  private DialogIntervalEndBinding(@NonNull LinearLayout rootView,
      @NonNull Button sessionPauseDialogExitButton, @NonNull Button sessionPauseDialogResumeButton,
      @NonNull TextView tvDialogTrainingCompleteMessage,
      @NonNull TextView tvDialogTrainingCompleteTitle,
      @NonNull TextView tvDialogTrainingPausedMessage, @NonNull TextView tvDialogTrainingPausedTitle,
      @NonNull TextView tvSummaryAvgWatts, @NonNull TextView tvSummaryCalories,
      @NonNull TextView tvSummaryCaloriesUnit, @NonNull TextView tvSummaryDuration) {
    this.rootView = rootView;
    this.sessionPauseDialogExitButton = sessionPauseDialogExitButton;
    this.sessionPauseDialogResumeButton = sessionPauseDialogResumeButton;
    this.tvDialogTrainingCompleteMessage = tvDialogTrainingCompleteMessage;
    this.tvDialogTrainingCompleteTitle = tvDialogTrainingCompleteTitle;
    this.tvDialogTrainingPausedMessage = tvDialogTrainingPausedMessage;
    this.tvDialogTrainingPausedTitle = tvDialogTrainingPausedTitle;
    this.tvSummaryAvgWatts = tvSummaryAvgWatts;
    this.tvSummaryCalories = tvSummaryCalories;
    this.tvSummaryCaloriesUnit = tvSummaryCaloriesUnit;
    this.tvSummaryDuration = tvSummaryDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntervalEndBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and nothing is attached, so
    // the caller must place getRoot itself, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntervalEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so bind receives the
    // layout's root rather than the parent; parent only supplies layout params. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_interval_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntervalEndBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // Lookups stop at the first null. If both the exit button and tvSummaryDuration were
      // missing, only sessionPauseDialogExitButton is named in the error.
      id = R.id.sessionPauseDialogExitButton;
      Button sessionPauseDialogExitButton = rootView.findViewById(id);
      if (sessionPauseDialogExitButton == null) {
        break missingId;
      }

      id = R.id.sessionPauseDialogResumeButton;
      Button sessionPauseDialogResumeButton = rootView.findViewById(id);
      if (sessionPauseDialogResumeButton == null) {
        break missingId;
      }

      id = R.id.tvDialogTrainingCompleteMessage;
      TextView tvDialogTrainingCompleteMessage = rootView.findViewById(id);
      if (tvDialogTrainingCompleteMessage == null) {
        break missingId;
      }

      id = R.id.tvDialogTrainingCompleteTitle;
      TextView tvDialogTrainingCompleteTitle = rootView.findViewById(id);
      if (tvDialogTrainingCompleteTitle == null) {
        break missingId;
      }

      id = R.id.tvDialogTrainingPausedMessage;
      TextView tvDialogTrainingPausedMessage = rootView.findViewById(id);
      if (tvDialogTrainingPausedMessage == null) {
        break missingId;
      }

      id = R.id.tvDialogTrainingPausedTitle;
      TextView tvDialogTrainingPausedTitle = rootView.findViewById(id);
      if (tvDialogTrainingPausedTitle == null) {
        break missingId;
      }

      id = R.id.tvSummaryAvgWatts;
      TextView tvSummaryAvgWatts = rootView.findViewById(id);
      if (tvSummaryAvgWatts == null) {
        break missingId;
      }

      id = R.id.tvSummaryCalories;
      TextView tvSummaryCalories = rootView.findViewById(id);
      if (tvSummaryCalories == null) {
        break missingId;
      }

      id = R.id.tvSummaryCaloriesUnit;
      TextView tvSummaryCaloriesUnit = rootView.findViewById(id);
      if (tvSummaryCaloriesUnit == null) {
        break missingId;
      }

      id = R.id.tvSummaryDuration;
      TextView tvSummaryDuration = rootView.findViewById(id);
      if (tvSummaryDuration == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogIntervalEndBinding((LinearLayout) rootView, sessionPauseDialogExitButton,
          sessionPauseDialogResumeButton, tvDialogTrainingCompleteMessage,
          tvDialogTrainingCompleteTitle, tvDialogTrainingPausedMessage,
          tvDialogTrainingPausedTitle, tvSummaryAvgWatts, tvSummaryCalories, tvSummaryCaloriesUnit,
          tvSummaryDuration);
    }
    // Reached only by a break; getResourceName turns the int id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
