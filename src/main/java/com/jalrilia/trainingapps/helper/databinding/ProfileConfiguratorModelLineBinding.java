/*
 * Binds the profile_configurator_model_line layout: a LinearLayout root holding two LinearLayouts,
 * llClickableLine and llProtocols, and three TextViews, tvModelMinus, tvModelName and tvModelPlus.
 * Inflating goes through the three-argument inflate, which creates the tree and passes its root to
 * bind. bind looks up the five children in that order and returns a binding only when every one is
 * found; otherwise it throws with the first missing ID.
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

public final class ProfileConfiguratorModelLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llClickableLine;

  @NonNull
  public final LinearLayout llProtocols;

  @NonNull
  public final TextView tvModelMinus;

  @NonNull
  public final TextView tvModelName;

  @NonNull
  public final TextView tvModelPlus;

  private ProfileConfiguratorModelLineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llClickableLine, @NonNull LinearLayout llProtocols,
      @NonNull TextView tvModelMinus, @NonNull TextView tvModelName, @NonNull TextView tvModelPlus) {
    this.rootView = rootView;
    this.llClickableLine = llClickableLine;
    this.llProtocols = llProtocols;
    this.tvModelMinus = tvModelMinus;
    this.tvModelName = tvModelName;
    this.tvModelPlus = tvModelPlus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileConfiguratorModelLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileConfiguratorModelLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_configurator_model_line, parent, false);
    // When attachToParent is true the parent must be non-null; the inflater was told not to
    // attach, so this is the only place the root joins the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileConfiguratorModelLineBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup jumps past the return to the exception code below, with id
    // holding the failed ID.
    missingId: {
      id = R.id.llClickableLine;
      LinearLayout llClickableLine = (LinearLayout) rootView.findViewById(id);
      if (llClickableLine == null) {
        break missingId;
      }

      id = R.id.llProtocols;
      LinearLayout llProtocols = (LinearLayout) rootView.findViewById(id);
      if (llProtocols == null) {
        break missingId;
      }

      id = R.id.tvModelMinus;
      TextView tvModelMinus = (TextView) rootView.findViewById(id);
      if (tvModelMinus == null) {
        break missingId;
      }

      id = R.id.tvModelName;
      TextView tvModelName = (TextView) rootView.findViewById(id);
      if (tvModelName == null) {
        break missingId;
      }

      id = R.id.tvModelPlus;
      TextView tvModelPlus = (TextView) rootView.findViewById(id);
      if (tvModelPlus == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ProfileConfiguratorModelLineBinding((LinearLayout) rootView, llClickableLine,
          llProtocols, tvModelMinus, tvModelName, tvModelPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown NullPointerException carries the resource name, for example one ending in
    // id/tvModelPlus when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
