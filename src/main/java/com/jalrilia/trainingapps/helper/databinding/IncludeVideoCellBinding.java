/*
 * Gathers the controls of the include_video_cell layout: two mute switches, a radio group, three
 * quality radio buttons and a label. The inflate overloads create the tree and pass its root to
 * bind. bind searches the whole subtree for each of the seven ids in a fixed order and constructs
 * the instance only when every one is found. A missing view stops the search at once and raises a
 * NullPointerException carrying that view's resource name.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeVideoCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the framework android.widget.Switch, so the layout element under R.id.muteSwitch must
   * be that class or a subclass.
   */
  @NonNull
  public final Switch muteSwitch;

  @NonNull
  public final RadioButton qualitySwitchFHDButton;

  @NonNull
  public final RadioButton qualitySwitchHDButton;

  /**
   * Looked up by id like the buttons, independently of them. bind does not check that the three
   * radio buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup qualitySwitchRadioGroup;

  @NonNull
  public final RadioButton qualitySwitchSDButton;

  @NonNull
  public final Switch resistanceSoundMuteSwitch;

  @NonNull
  public final TextView textView39;

  private IncludeVideoCellBinding(@NonNull ConstraintLayout rootView, @NonNull Switch muteSwitch,
      @NonNull RadioButton qualitySwitchFHDButton, @NonNull RadioButton qualitySwitchHDButton,
      @NonNull RadioGroup qualitySwitchRadioGroup, @NonNull RadioButton qualitySwitchSDButton,
      @NonNull Switch resistanceSoundMuteSwitch, @NonNull TextView textView39) {
    this.rootView = rootView;
    this.muteSwitch = muteSwitch;
    this.qualitySwitchFHDButton = qualitySwitchFHDButton;
    this.qualitySwitchHDButton = qualitySwitchHDButton;
    this.qualitySwitchRadioGroup = qualitySwitchRadioGroup;
    this.qualitySwitchSDButton = qualitySwitchSDButton;
    this.resistanceSoundMuteSwitch = resistanceSoundMuteSwitch;
    this.textView39 = textView39;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVideoCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and false, so nothing is attached and
    // no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVideoCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true, the root is added to the parent
    // just below, which then must be non-null.
    View root = inflater.inflate(R.layout.include_video_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeVideoCellBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.muteSwitch;
      // findViewById returns a type inferred from the assignment. A view that exists under this id
      // but is not a Switch throws a ClassCastException here, not the missing-id exception.
      Switch muteSwitch = rootView.findViewById(id);
      if (muteSwitch == null) {
        break missingId;
      }

      id = R.id.qualitySwitchFHDButton;
      RadioButton qualitySwitchFHDButton = rootView.findViewById(id);
      if (qualitySwitchFHDButton == null) {
        break missingId;
      }

      id = R.id.qualitySwitchHDButton;
      RadioButton qualitySwitchHDButton = rootView.findViewById(id);
      if (qualitySwitchHDButton == null) {
        break missingId;
      }

      id = R.id.qualitySwitchRadioGroup;
      RadioGroup qualitySwitchRadioGroup = rootView.findViewById(id);
      if (qualitySwitchRadioGroup == null) {
        break missingId;
      }

      // The SD button is checked after the radio group, so if both are absent the message names
      // R.id.qualitySwitchRadioGroup.
      id = R.id.qualitySwitchSDButton;
      RadioButton qualitySwitchSDButton = rootView.findViewById(id);
      if (qualitySwitchSDButton == null) {
        break missingId;
      }

      id = R.id.resistanceSoundMuteSwitch;
      Switch resistanceSoundMuteSwitch = rootView.findViewById(id);
      if (resistanceSoundMuteSwitch == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = rootView.findViewById(id);
      if (textView39 == null) {
        break missingId;
      }

      // All seven views were found; the cast requires the passed root to be a ConstraintLayout.
      return new IncludeVideoCellBinding((ConstraintLayout) rootView, muteSwitch,
          qualitySwitchFHDButton, qualitySwitchHDButton, qualitySwitchRadioGroup,
          qualitySwitchSDButton, resistanceSoundMuteSwitch, textView39);
    }
    // Reached only by one of the seven breaks, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
