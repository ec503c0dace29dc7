/*
 * Wraps the views of one protocol line layout: a LinearLayout root holding two TextViews that are
 * found by id. The inflate methods build the view tree from the layout and pass its root to bind.
 * bind looks up each child and either returns an immutable holder or throws an exception naming
 * the first id it could not find. Callers then read the two public fields and getRoot.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ProfileConfiguratorProtocolLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProtocolName;

  @NonNull
  public final TextView tvTechnoName;

  private ProfileConfiguratorProtocolLineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvProtocolName, @NonNull TextView tvTechnoName) {
    this.rootView = rootView;
    this.tvProtocolName = tvProtocolName;
    this.tvTechnoName = tvTechnoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileConfiguratorProtocolLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileConfiguratorProtocolLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach set to false and added by hand below. Because of
    // that, parent must be non-null whenever attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.profile_configurator_protocol_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileConfiguratorProtocolLineBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id holds the first id that was not
    // found. For example, if tvProtocolName is present but tvTechnoName is absent, the error names
    // R.id.tvTechnoName.
    missingId: {
      id = R.id.tvProtocolName;
      TextView tvProtocolName = rootView.findViewById(id);
      if (tvProtocolName == null) {
        break missingId;
      }

      id = R.id.tvTechnoName;
      TextView tvTechnoName = rootView.findViewById(id);
      if (tvTechnoName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ProfileConfiguratorProtocolLineBinding((LinearLayout) rootView, tvProtocolName,
          tvTechnoName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
