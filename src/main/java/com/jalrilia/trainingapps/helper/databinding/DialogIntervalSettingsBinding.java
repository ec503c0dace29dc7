/*
 * Gives typed access to the dialog_interval_settings layout under its LinearLayout root: two mode
 * containers with their text views, a description text view, and negative and positive buttons.
 * Both inflate overloads build the tree and pass its root to bind, which is also the entry point
 * for a tree inflated elsewhere. bind resolves all seven ids before calling the private
 * constructor, so no field of an instance is null. The first missing id ends bind with a
 * NullPointerException naming it.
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

public final class DialogIntervalSettingsBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as LinearLayout rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two mode containers are bound as LinearLayout; changing either to another layout class in
   * the layout file makes bind throw ClassCastException at its lookup.
   */
  @NonNull
  public final LinearLayout llIntervalModeAdaptive;

  @NonNull
  public final LinearLayout llIntervalModeStandard;

  @NonNull
  public final Button playDialogSettingsNegativeButton;

  @NonNull
  public final Button playDialogSettingsPositiveButton;

  @NonNull
  public final TextView tvIntervalModeAdaptive;

  @NonNull
  public final TextView tvIntervalModeDescription;

  @NonNull
  public final TextView tvIntervalModeStandard;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private DialogIntervalSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llIntervalModeAdaptive, @NonNull LinearLayout llIntervalModeStandard,
      @NonNull Button playDialogSettingsNegativeButton,
      @NonNull Button playDialogSettingsPositiveButton,
      @NonNull TextView tvIntervalModeAdaptive,
      @NonNull TextView tvIntervalModeDescription,
      @NonNull TextView tvIntervalModeStandard) {
    this.rootView = rootView;
    this.llIntervalModeAdaptive = llIntervalModeAdaptive;
    this.llIntervalModeStandard = llIntervalModeStandard;
    this.playDialogSettingsNegativeButton = playDialogSettingsNegativeButton;
    this.playDialogSettingsPositiveButton = playDialogSettingsPositiveButton;
    this.tvIntervalModeAdaptive = tvIntervalModeAdaptive;
    this.tvIntervalModeDescription = tvIntervalModeDescription;
    this.tvIntervalModeStandard = tvIntervalModeStandard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntervalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and nothing is attached;
    // the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntervalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so bind gets the
    // layout's root and not the parent; parent only supplies layout params. With attachToParent
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_interval_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntervalSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      // The lookup order fixes which id the error names when several are missing;
      // llIntervalModeAdaptive is checked first.
      id = R.id.llIntervalModeAdaptive;
      LinearLayout llIntervalModeAdaptive = rootView.findViewById(id);
      if (llIntervalModeAdaptive == null) {
        break missingId;
      }

      id = R.id.llIntervalModeStandard;
      LinearLayout llIntervalModeStandard = rootView.findViewById(id);
      if (llIntervalModeStandard == null) {
        break missingId;
      }

      id = R.id.playDialogSettingsNegativeButton;
      Button playDialogSettingsNegativeButton = rootView.findViewById(id);
      if (playDialogSettingsNegativeButton == null) {
        break missingId;
      }

      id = R.id.playDialogSettingsPositiveButton;
      Button playDialogSettingsPositiveButton = rootView.findViewById(id);
      if (playDialogSettingsPositiveButton == null) {
        break missingId;
      }

      id = R.id.tvIntervalModeAdaptive;
      TextView tvIntervalModeAdaptive = rootView.findViewById(id);
      if (tvIntervalModeAdaptive == null) {
        break missingId;
      }

      id = R.id.tvIntervalModeDescription;
      TextView tvIntervalModeDescription = rootView.findViewById(id);
      if (tvIntervalModeDescription == null) {
        break missingId;
      }

      id = R.id.tvIntervalModeStandard;
      TextView tvIntervalModeStandard = rootView.findViewById(id);
      if (tvIntervalModeStandard == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogIntervalSettingsBinding((LinearLayout) rootView, llIntervalModeAdaptive,
          llIntervalModeStandard, playDialogSettingsNegativeButton, playDialogSettingsPositiveButton,
          tvIntervalModeAdaptive, tvIntervalModeDescription, tvIntervalModeStandard);
    }
    // Reached only by a break; getResourceName turns the int id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
