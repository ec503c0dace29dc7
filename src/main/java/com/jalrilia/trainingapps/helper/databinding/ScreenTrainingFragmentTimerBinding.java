/*
 * Holds typed references to the views of screen_training_fragment_timer: a FrameLayout root, three
 * layouts that may be absent and eight required controls and text views. inflate builds the
 * hierarchy and hands it to bind. bind first collects the optional views without checks, then
 * walks the required ids one by one. It stops at the first absent required view and throws an
 * exception that names it. Callers must null-check linearLayout3, linearLayout4 and linearLayout6
 * before use; every other public field is non-null once construction succeeds.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ScreenTrainingFragmentTimerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Null when the inflated hierarchy has no view with this id; callers must check before use.
   */
  @Nullable
  public final LinearLayout linearLayout3;

  @Nullable
  public final LinearLayout linearLayout4;

  /**
   * Typed as ConstraintLayout; bind casts the found view to that type, so a different view class
   * under this id fails with ClassCastException.
   */
  @Nullable
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ProgressBar screenTrainingTimerProgressBar;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final ImageView statePlayImageView;

  @NonNull
  public final TextView timeOrDistanceLeftTextView;

  @NonNull
  public final TextView timerHoursTextView;

  @NonNull
  public final TextView timerMinutesTextView;

  @NonNull
  public final TextView timerSecondsTextView;

  private ScreenTrainingFragmentTimerBinding(@NonNull FrameLayout rootView,
      @Nullable LinearLayout linearLayout3, @Nullable LinearLayout linearLayout4,
      @Nullable ConstraintLayout linearLayout6, @NonNull ImageButton pauseButton,
      @NonNull ProgressBar screenTrainingTimerProgressBar, @NonNull ImageButton settingsButton,
      @NonNull ImageView statePlayImageView, @NonNull TextView timeOrDistanceLeftTextView,
      @NonNull TextView timerHoursTextView, @NonNull TextView timerMinutesTextView,
      @NonNull TextView timerSecondsTextView) {
    this.rootView = rootView;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.linearLayout6 = linearLayout6;
    this.pauseButton = pauseButton;
    this.screenTrainingTimerProgressBar = screenTrainingTimerProgressBar;
    this.settingsButton = settingsButton;
    this.statePlayImageView = statePlayImageView;
    this.timeOrDistanceLeftTextView = timeOrDistanceLeftTextView;
    this.timerHoursTextView = timerHoursTextView;
    this.timerMinutesTextView = timerMinutesTextView;
    this.timerSecondsTextView = timerSecondsTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTrainingFragmentTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTrainingFragmentTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the view to parent only when asked, so attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_training_fragment_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTrainingFragmentTimerBinding bind(@NonNull View rootView) {
    // Optional views: they may be missing, so they are not checked for null.
    LinearLayout linearLayout3 = (LinearLayout) rootView.findViewById(R.id.linearLayout3);
    LinearLayout linearLayout4 = (LinearLayout) rootView.findViewById(R.id.linearLayout4);
    ConstraintLayout linearLayout6 = (ConstraintLayout) rootView.findViewById(R.id.linearLayout6);

    // id is reassigned before each required lookup so that, on break, it identifies the view that
    // was missing. The order of the checks decides which id is reported when several are absent:
    // if both pauseButton and timerSecondsTextView are missing, only pauseButton is named.
    int id;
    missingId: {
      id = R.id.pauseButton;
      ImageButton pauseButton = (ImageButton) rootView.findViewById(id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.screenTrainingTimerProgressBar;
      ProgressBar screenTrainingTimerProgressBar = (ProgressBar) rootView.findViewById(id);
      if (screenTrainingTimerProgressBar == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = (ImageButton) rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.statePlayImageView;
      ImageView statePlayImageView = (ImageView) rootView.findViewById(id);
      if (statePlayImageView == null) {
        break missingId;
      }

      id = R.id.timeOrDistanceLeftTextView;
      TextView timeOrDistanceLeftTextView = (TextView) rootView.findViewById(id);
      if (timeOrDistanceLeftTextView == null) {
        break missingId;
      }

      id = R.id.timerHoursTextView;
      TextView timerHoursTextView = (TextView) rootView.findViewById(id);
      if (timerHoursTextView == null) {
        break missingId;
      }

      id = R.id.timerMinutesTextView;
      TextView timerMinutesTextView = (TextView) rootView.findViewById(id);
      if (timerMinutesTextView == null) {
        break missingId;
      }

      id = R.id.timerSecondsTextView;
      TextView timerSecondsTextView = (TextView) rootView.findViewById(id);
      if (timerSecondsTextView == null) {
        break missingId;
      }

      // Optional views are passed through even when null; only the eight checked views are
      // guaranteed present here. The root is cast to FrameLayout.
      return new ScreenTrainingFragmentTimerBinding((FrameLayout) rootView, linearLayout3,
          linearLayout4, linearLayout6, pauseButton, screenTrainingTimerProgressBar, settingsButton,
          statePlayImageView, timeOrDistanceLeftTextView, timerHoursTextView, timerMinutesTextView,
          timerSecondsTextView);
    }
    // Builds the message from the resource name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
