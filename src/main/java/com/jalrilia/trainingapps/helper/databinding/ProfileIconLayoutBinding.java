/*
 * Holds the profile icon layout, a FrameLayout root with one required badge ImageView, built
 * either by inflating the layout or by binding an existing view tree.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ProfileIconLayoutBinding implements ViewBinding {
  
  @NonNull
  private final FrameLayout rootView;
  
  @NonNull
  public final ImageView badgeImageView;
  
  private ProfileIconLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView badgeImageView) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileIconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileIconLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so bind always gets the layout's
    // own root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_icon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileIconLayoutBinding bind(@NonNull View rootView) {

    int id;
    // If the badge is missing, the labeled block is left early and execution falls through to an
    // exception that names the missing resource id. The cast assumes a FrameLayout root.
    missingId: {
      id = R.id.badgeImageView;
      ImageView badgeImageView = (ImageView) rootView.findViewById(id);
      if (badgeImageView == null) {
        break missingId;
      }

      return new ProfileIconLayoutBinding((FrameLayout) rootView, badgeImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
