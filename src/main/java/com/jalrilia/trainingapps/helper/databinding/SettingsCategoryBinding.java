/*
 * Wraps the settings_category layout, a ConstraintLayout whose one bound child is a TextView
 * carrying the framework ID android.R.id.title. inflate creates the view and hands it to bind.
 * bind looks up the TextView and throws a NullPointerException naming the ID when it is absent.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class SettingsCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  private SettingsCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The framework ID is used, so the layout must declare the view as @android:id/title.
      TextView title = rootView.findViewById(android.R.id.title);
      if (title == null) {
        // Here id is set only on failure, just before the break, so the throw below still names
        // this ID.
        id = android.R.id.title;
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new SettingsCategoryBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
