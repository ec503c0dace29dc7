/*
 * Binds the placeholder_empty_search layout, a ConstraintLayout root with two ImageViews,
 * searchConfettis and searchEmptyIcon. inflate inflates the layout detached, adds it to the parent
 * only on request, and passes it to bind, which finds both images and builds the binding.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class PlaceholderEmptySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchConfettis;

  @NonNull
  public final ImageView searchEmptyIcon;

  private PlaceholderEmptySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchConfettis, @NonNull ImageView searchEmptyIcon) {
    this.rootView = rootView;
    this.searchConfettis = searchConfettis;
    this.searchEmptyIcon = searchEmptyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderEmptySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaceholderEmptySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than parent depends on attachToRoot being false here. If
    // attachToParent is true while parent is null, addView throws.
    View root = inflater.inflate(R.layout.placeholder_empty_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaceholderEmptySearchBinding bind(@NonNull View rootView) {
    int id;
    // searchConfettis is checked first. If a lookup returns null, the break reaches the code
    // below, which names that id: a missing searchEmptyIcon gives "Missing required view with ID:
    // " followed by its resource name.
    missingId: {
      id = R.id.searchConfettis;
      ImageView searchConfettis = rootView.findViewById(id);
      if (searchConfettis == null) {
        break missingId;
      }

      id = R.id.searchEmptyIcon;
      ImageView searchEmptyIcon = rootView.findViewById(id);
      if (searchEmptyIcon == null) {
        break missingId;
      }

      return new PlaceholderEmptySearchBinding((ConstraintLayout) rootView, searchConfettis,
          searchEmptyIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
