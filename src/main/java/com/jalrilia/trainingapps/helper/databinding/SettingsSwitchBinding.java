/*
 * Wraps the settings_switch layout: a ConstraintLayout holding summary and title TextViews and a
 * Switch, all found through framework android.R.id values. inflate produces the root and passes it
 * to bind. bind looks up summary, then switch_widget, then title, stopping at the first one not
 * found and throwing a NullPointerException with that ID's resource name. Otherwise it returns a
 * binding that holds all three views.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class SettingsSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView summary;

  @NonNull
  public final Switch switchWidget;

  @NonNull
  public final TextView title;

  private SettingsSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView summary,
      @NonNull Switch switchWidget, @NonNull TextView title) {
    this.rootView = rootView;
    this.summary = summary;
    this.switchWidget = switchWidget;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When several views are missing, only the first in the order summary, switch_widget, title
      // is reported.
      TextView summary = rootView.findViewById(android.R.id.summary);
      if (summary == null) {
        id = android.R.id.summary;
        break missingId;
      }

      // The result is assigned as a Switch, so a view with this ID of another type throws
      // ClassCastException rather than the missing-ID error.
      Switch switchWidget = rootView.findViewById(android.R.id.switch_widget);
      if (switchWidget == null) {
        id = android.R.id.switch_widget;
        break missingId;
      }

      TextView title = rootView.findViewById(android.R.id.title);
      if (title == null) {
        id = android.R.id.title;
        break missingId;
      }

      // Reached only after all three lookups have succeeded.
      return new SettingsSwitchBinding((ConstraintLayout) rootView, summary, switchWidget, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
