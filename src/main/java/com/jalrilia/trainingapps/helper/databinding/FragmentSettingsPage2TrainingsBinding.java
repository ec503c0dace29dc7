/*
 * Wraps the view tree built from R.layout.fragment_settings_page_2_trainings and keeps typed
 * references to twenty of its child views: one SeekBar, ten Switches and nine TextViews. The
 * inflate methods create the tree and forward its root to bind. bind performs the twenty lookups
 * in a fixed order and stops at the first absent id with a NullPointerException that names it.
 * Only when all are found does it call the private constructor. So an instance always has every
 * field non-null, and its only state is these references plus the root.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentSettingsPage2TrainingsBinding implements ViewBinding {
  /**
   * Must be a ConstraintLayout, because bind casts the inflated root to that type before
   * constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar settingsProfileSpeedResistanceSeekBar;

  @NonNull
  public final TextView settingsProfileSpeedResistanceTextView;

  /**
   * Switch here is android.widget.Switch, and each of the ten Switch fields is cast to it in bind.
   */
  @NonNull
  public final Switch settingsTrainingDisablePreviewVideo;

  @NonNull
  public final Switch settingsTrainingExternalDisplaySwitch;

  @NonNull
  public final Switch settingsTrainingResistanceSoundMuteSwitch;

  @NonNull
  public final Switch settingsTrainingSwitchMainMetric;

  @NonNull
  public final Switch settingsTrainingsAlternateServerSwitch;

  @NonNull
  public final Switch settingsTrainingsAlternateVideoPlayerSwitch;

  @NonNull
  public final Switch settingsTrainingsMateSwitch;

  @NonNull
  public final Switch settingsTrainingsMuteSoundCoachingSwitch;

  @NonNull
  public final Switch settingsTrainingsMuteSoundSwitch;

  @NonNull
  public final Switch settingsTrainingsUsesOSMPlayerSwitch;

  /**
   * Named as in the layout; the textView42 through textView45 fields are plain TextView references
   * and are checked like the rest.
   */
  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final TextView textViewMainMetric;

  @NonNull
  public final TextView textViewMainMetricPower;

  @NonNull
  public final TextView textViewMainMetricSpeed;

  @NonNull
  public final TextView textViewTitleDisplay;

  /**
   * Private with twenty-one parameters in the same order as the lookups in bind; bind is the only
   * caller, so no field can be set to null from outside.
   */
  private FragmentSettingsPage2TrainingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar settingsProfileSpeedResistanceSeekBar,
      @NonNull TextView settingsProfileSpeedResistanceTextView,
      @NonNull Switch settingsTrainingDisablePreviewVideo,
      @NonNull Switch settingsTrainingExternalDisplaySwitch,
      @NonNull Switch settingsTrainingResistanceSoundMuteSwitch,
      @NonNull Switch settingsTrainingSwitchMainMetric,
      @NonNull Switch settingsTrainingsAlternateServerSwitch,
      @NonNull Switch settingsTrainingsAlternateVideoPlayerSwitch,
      @NonNull Switch settingsTrainingsMateSwitch,
      @NonNull Switch settingsTrainingsMuteSoundCoachingSwitch,
      @NonNull Switch settingsTrainingsMuteSoundSwitch,
      @NonNull Switch settingsTrainingsUsesOSMPlayerSwitch, @NonNull TextView textView42,
      @NonNull TextView textView43, @NonNull TextView textView44, @NonNull TextView textView45,
      @NonNull TextView textViewMainMetric, @NonNull TextView textViewMainMetricPower,
      @NonNull TextView textViewMainMetricSpeed, @NonNull TextView textViewTitleDisplay) {
    this.rootView = rootView;
    this.settingsProfileSpeedResistanceSeekBar = settingsProfileSpeedResistanceSeekBar;
    this.settingsProfileSpeedResistanceTextView = settingsProfileSpeedResistanceTextView;
    this.settingsTrainingDisablePreviewVideo = settingsTrainingDisablePreviewVideo;
    this.settingsTrainingExternalDisplaySwitch = settingsTrainingExternalDisplaySwitch;
    this.settingsTrainingResistanceSoundMuteSwitch = settingsTrainingResistanceSoundMuteSwitch;
    this.settingsTrainingSwitchMainMetric = settingsTrainingSwitchMainMetric;
    this.settingsTrainingsAlternateServerSwitch = settingsTrainingsAlternateServerSwitch;
    this.settingsTrainingsAlternateVideoPlayerSwitch = settingsTrainingsAlternateVideoPlayerSwitch;
    this.settingsTrainingsMateSwitch = settingsTrainingsMateSwitch;
    this.settingsTrainingsMuteSoundCoachingSwitch = settingsTrainingsMuteSoundCoachingSwitch;
    this.settingsTrainingsMuteSoundSwitch = settingsTrainingsMuteSoundSwitch;
    this.settingsTrainingsUsesOSMPlayerSwitch = settingsTrainingsUsesOSMPlayerSwitch;
    this.textView42 = textView42;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.textView45 = textView45;
    this.textViewMainMetric = textViewMainMetric;
    this.textViewMainMetricPower = textViewMainMetricPower;
    this.textViewMainMetricSpeed = textViewMainMetricSpeed;
    this.textViewTitleDisplay = textViewTitleDisplay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPage2TrainingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and receives no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPage2TrainingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here, and attaching is always false. When
    // attachToParent is true, the addView below does the attaching and requires a non-null parent,
    // or it throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_page_2_trainings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every call to bind does all twenty findViewById lookups again and returns a new binding
    // object.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPage2TrainingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.settingsProfileSpeedResistanceSeekBar;
      // The lookups go in the constructor's parameter order, which groups the ids alphabetically;
      // the error therefore names the first missing id in this order, not the first in the layout
      // file.
      SeekBar settingsProfileSpeedResistanceSeekBar = (SeekBar) rootView.findViewById(id);
      if (settingsProfileSpeedResistanceSeekBar == null) {
        break missingId;
      }

      id = R.id.settingsProfileSpeedResistanceTextView;
      TextView settingsProfileSpeedResistanceTextView = (TextView) rootView.findViewById(id);
      if (settingsProfileSpeedResistanceTextView == null) {
        break missingId;
      }

      id = R.id.settingsTrainingDisablePreviewVideo;
      Switch settingsTrainingDisablePreviewVideo = (Switch) rootView.findViewById(id);
      if (settingsTrainingDisablePreviewVideo == null) {
        break missingId;
      }

      id = R.id.settingsTrainingExternalDisplaySwitch;
      Switch settingsTrainingExternalDisplaySwitch = (Switch) rootView.findViewById(id);
      if (settingsTrainingExternalDisplaySwitch == null) {
        break missingId;
      }

      id = R.id.settingsTrainingResistanceSoundMuteSwitch;
      Switch settingsTrainingResistanceSoundMuteSwitch = (Switch) rootView.findViewById(id);
      if (settingsTrainingResistanceSoundMuteSwitch == null) {
        break missingId;
      }

      id = R.id.settingsTrainingSwitchMainMetric;
      Switch settingsTrainingSwitchMainMetric = (Switch) rootView.findViewById(id);
      if (settingsTrainingSwitchMainMetric == null) {
        break missingId;
      }

      id = R.id.settingsTrainingsAlternateServerSwitch;
      Switch settingsTrainingsAlternateServerSwitch = (Switch) rootView.findViewById(id);
      if (settingsTrainingsAlternateServerSwitch == null) {
        break missingId;
      }

      id = R.id.settingsTrainingsAlternateVideoPlayerSwitch;
      Switch settingsTrainingsAlternateVideoPlayerSwitch = (Switch) rootView.findViewById(id);
      if (settingsTrainingsAlternateVideoPlayerSwitch == null) {
        break missingId;
      }

      id = R.id.settingsTrainingsMateSwitch;
      Switch settingsTrainingsMateSwitch = (Switch) rootView.findViewById(id);
      if (settingsTrainingsMateSwitch == null) {
        break missingId;
      }

      id = R.id.settingsTrainingsMuteSoundCoachingSwitch;
      Switch settingsTrainingsMuteSoundCoachingSwitch = (Switch) rootView.findViewById(id);
      if (settingsTrainingsMuteSoundCoachingSwitch == null) {
        break missingId;
      }

      id = R.id.settingsTrainingsMuteSoundSwitch;
      Switch settingsTrainingsMuteSoundSwitch = (Switch) rootView.findViewById(id);
      if (settingsTrainingsMuteSoundSwitch == null) {
        break missingId;
      }

      id = R.id.settingsTrainingsUsesOSMPlayerSwitch;
      Switch settingsTrainingsUsesOSMPlayerSwitch = (Switch) rootView.findViewById(id);
      if (settingsTrainingsUsesOSMPlayerSwitch == null) {
        break missingId;
      }

      // For example, if the first twelve lookups succeed and textView42 is absent, the block is
      // left here with id set to R.id.textView42, and the seven lookups after it never run.
      id = R.id.textView42;
      TextView textView42 = (TextView) rootView.findViewById(id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = (TextView) rootView.findViewById(id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = (TextView) rootView.findViewById(id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = (TextView) rootView.findViewById(id);
      if (textView45 == null) {
        break missingId;
      }

      id = R.id.textViewMainMetric;
      TextView textViewMainMetric = (TextView) rootView.findViewById(id);
      if (textViewMainMetric == null) {
        break missingId;
      }

      id = R.id.textViewMainMetricPower;
      TextView textViewMainMetricPower = (TextView) rootView.findViewById(id);
      if (textViewMainMetricPower == null) {
        break missingId;
      }

      id = R.id.textViewMainMetricSpeed;
      TextView textViewMainMetricSpeed = (TextView) rootView.findViewById(id);
      if (textViewMainMetricSpeed == null) {
        break missingId;
      }

      id = R.id.textViewTitleDisplay;
      TextView textViewTitleDisplay = (TextView) rootView.findViewById(id);
      if (textViewTitleDisplay == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null. The cast still throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSettingsPage2TrainingsBinding((ConstraintLayout) rootView,
          settingsProfileSpeedResistanceSeekBar, settingsProfileSpeedResistanceTextView,
          settingsTrainingDisablePreviewVideo, settingsTrainingExternalDisplaySwitch,
          settingsTrainingResistanceSoundMuteSwitch, settingsTrainingSwitchMainMetric,
          settingsTrainingsAlternateServerSwitch, settingsTrainingsAlternateVideoPlayerSwitch,
          settingsTrainingsMateSwitch, settingsTrainingsMuteSoundCoachingSwitch,
          settingsTrainingsMuteSoundSwitch, settingsTrainingsUsesOSMPlayerSwitch, textView42,
          textView43, textView44, textView45, textViewMainMetric, textViewMainMetricPower,
          textViewMainMetricSpeed, textViewTitleDisplay);
    }
    // Resources.getResourceName turns the int id into the form package:id/entry, so the message
    // names the missing view, for example one ending in id/textView42 in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
