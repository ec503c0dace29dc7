/*
 * Binds the profile_configurator_brand_cell layout: a LinearLayout root holding a brand logo
 * ImageView and a brand name TextView. The inflate overloads inflate the layout and pass its root
 * to bind. bind finds both children by ID and wraps root and children in a new instance, or throws
 * naming the first missing ID if either is absent.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ProfileConfiguratorBrandCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBrandLogo;

  @NonNull
  public final TextView tvBrandName;

  private ProfileConfiguratorBrandCellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBrandLogo, @NonNull TextView tvBrandName) {
    this.rootView = rootView;
    this.ivBrandLogo = ivBrandLogo;
    this.tvBrandName = tvBrandName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileConfiguratorBrandCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileConfiguratorBrandCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_configurator_brand_cell, parent, false);
    // attachToParent true needs a non-null parent; the inflater itself never attaches, so inflate
    // returns the cell's root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileConfiguratorBrandCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBrandLogo;
      ImageView ivBrandLogo = (ImageView) rootView.findViewById(id);
      if (ivBrandLogo == null) {
        break missingId;
      }

      id = R.id.tvBrandName;
      TextView tvBrandName = (TextView) rootView.findViewById(id);
      if (tvBrandName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ProfileConfiguratorBrandCellBinding((LinearLayout) rootView, ivBrandLogo,
          tvBrandName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
