/*
 * Binds the see-all-followers dialog layout. Either inflate overload feeds the root to bind, which
 * finds a back button and an included sub-layout, wraps that sub-layout in its own
 * IncludeFollowersListBinding, and stores both with the root. The lookup stops at the first
 * missing id with a NullPointerException that names it.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogSeeAllFollowersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  /**
   * Wraps the included layout rather than exposing it as a plain View, so its children are reached
   * through this nested binding.
   */
  @NonNull
  public final IncludeFollowersListBinding include21;

  private DialogSeeAllFollowersBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull IncludeFollowersListBinding include21) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.include21 = include21;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSeeAllFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSeeAllFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always gets the layout root. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_see_all_followers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSeeAllFollowersBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.backButton;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.include21;
      // Looked up as a plain View because only the presence of its id is checked here; the nested
      // bind call receives it as its own root.
      View include21 = rootView.findViewById(id);
      if (include21 == null) {
        break missingId;
      }
      IncludeFollowersListBinding binding_include21 = IncludeFollowersListBinding.bind(include21);

      return new DialogSeeAllFollowersBinding((ConstraintLayout) rootView, backButton,
          binding_include21);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
