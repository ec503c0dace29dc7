/*
 * Binds the play settings layout to typed fields; the layout is a ConstraintLayout with a save
 * button, six switches and an included video cell. inflate creates the layout and passes its root
 * to bind. bind looks up each child in a fixed order, stops at the first absent one and throws a
 * NullPointerException naming it. The included cell is not stored as a raw view. Its container is
 * found by id and handed to IncludeVideoCellBinding.bind, so callers reach its children through a
 * nested binding. Every field is final and set once by the private constructor.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentPlaySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button playSettingsSaveButton;

  /**
   * Nested binding for the included layout whose container carries the id qualitySwitchLayout, not
   * the container view itself.
   */
  @NonNull
  public final IncludeVideoCellBinding qualitySwitchLayout;

  @NonNull
  public final Switch toggleBitgymSwitch;

  @NonNull
  public final Switch toggleImmersion;

  @NonNull
  public final Switch toggleMuteAllSwitch;

  @NonNull
  public final Switch toggleMuteMeSwitch;

  @NonNull
  public final Switch toggleSignage;

  @NonNull
  public final Switch videoRatioZoomSwitch;

  private FragmentPlaySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button playSettingsSaveButton, @NonNull IncludeVideoCellBinding qualitySwitchLayout,
      @NonNull Switch toggleBitgymSwitch, @NonNull Switch toggleImmersion,
      @NonNull Switch toggleMuteAllSwitch, @NonNull Switch toggleMuteMeSwitch,
      @NonNull Switch toggleSignage, @NonNull Switch videoRatioZoomSwitch) {
    this.rootView = rootView;
    this.playSettingsSaveButton = playSettingsSaveButton;
    this.qualitySwitchLayout = qualitySwitchLayout;
    this.toggleBitgymSwitch = toggleBitgymSwitch;
    this.toggleImmersion = toggleImmersion;
    this.toggleMuteAllSwitch = toggleMuteAllSwitch;
    this.toggleMuteMeSwitch = toggleMuteMeSwitch;
    this.toggleSignage = toggleSignage;
    this.videoRatioZoomSwitch = videoRatioZoomSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; attaching is done below.
    // If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_play_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaySettingsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.playSettingsSaveButton;
      Button playSettingsSaveButton = rootView.findViewById(id);
      if (playSettingsSaveButton == null) {
        break missingId;
      }

      id = R.id.qualitySwitchLayout;
      // Only the container is checked for presence here; finding its children is left to the
      // nested bind call on the next line.
      View qualitySwitchLayout = rootView.findViewById(id);
      if (qualitySwitchLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as the container is found, before the remaining
      // switches are checked. Anything this call throws therefore surfaces before a later missing
      // switch could be reported.
      IncludeVideoCellBinding binding_qualitySwitchLayout = IncludeVideoCellBinding.bind(qualitySwitchLayout);

      id = R.id.toggleBitgymSwitch;
      Switch toggleBitgymSwitch = rootView.findViewById(id);
      if (toggleBitgymSwitch == null) {
        break missingId;
      }

      id = R.id.toggleImmersion;
      Switch toggleImmersion = rootView.findViewById(id);
      if (toggleImmersion == null) {
        break missingId;
      }

      id = R.id.toggleMuteAllSwitch;
      Switch toggleMuteAllSwitch = rootView.findViewById(id);
      if (toggleMuteAllSwitch == null) {
        break missingId;
      }

      id = R.id.toggleMuteMeSwitch;
      Switch toggleMuteMeSwitch = rootView.findViewById(id);
      if (toggleMuteMeSwitch == null) {
        break missingId;
      }

      id = R.id.toggleSignage;
      Switch toggleSignage = rootView.findViewById(id);
      if (toggleSignage == null) {
        break missingId;
      }

      id = R.id.videoRatioZoomSwitch;
      Switch videoRatioZoomSwitch = rootView.findViewById(id);
      if (videoRatioZoomSwitch == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      return new FragmentPlaySettingsBinding((ConstraintLayout) rootView, playSettingsSaveButton,
          binding_qualitySwitchLayout, toggleBitgymSwitch, toggleImmersion, toggleMuteAllSwitch,
          toggleMuteMeSwitch, toggleSignage, videoRatioZoomSwitch);
    }
    // id holds the first id that failed. If the button and the include are present but
    // toggleBitgymSwitch is not, the message names toggleBitgymSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
