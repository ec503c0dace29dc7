/*
 * Binds the two views of the fragment_profile_all_trainings layout, a loader and a list under a
 * ConstraintLayout root, to typed final fields. Both inflate methods end in bind, which requires
 * both views and throws a NullPointerException naming the first one it cannot find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentProfileAllTrainingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar allTrainingsLoader;

  @NonNull
  public final RecyclerView allTrainingsRecyclerView;

  private FragmentProfileAllTrainingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar allTrainingsLoader, @NonNull RecyclerView allTrainingsRecyclerView) {
    this.rootView = rootView;
    this.allTrainingsLoader = allTrainingsLoader;
    this.allTrainingsRecyclerView = allTrainingsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileAllTrainingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed when attachToParent is true, since the root is added to it after
   * inflation.
   */
  @NonNull
  public static FragmentProfileAllTrainingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_all_trainings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileAllTrainingsBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then holds its ID.
    int id;
    // The loader is looked up first, so when both views are missing the exception names
    // allTrainingsLoader.
    missingId: {
      id = R.id.allTrainingsLoader;
      ProgressBar allTrainingsLoader = rootView.findViewById(id);
      if (allTrainingsLoader == null) {
        break missingId;
      }

      id = R.id.allTrainingsRecyclerView;
      RecyclerView allTrainingsRecyclerView = rootView.findViewById(id);
      if (allTrainingsRecyclerView == null) {
        break missingId;
      }

      // Reached only when both views are found. The root must itself be a ConstraintLayout, or the
      // cast throws.
      return new FragmentProfileAllTrainingsBinding((ConstraintLayout) rootView, allTrainingsLoader,
          allTrainingsRecyclerView);
    }
    // getResourceName turns the numeric ID left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
