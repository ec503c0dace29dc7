/*
 * Looks up the views of the fragment_training_log layout once and keeps them in final fields, so
 * callers use typed references instead of repeated findViewById calls. Both inflate overloads
 * inflate that layout and pass its root to bind. bind either finds every required view or throws,
 * and it is the only caller of the private constructor, so every instance holds all seven views.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentTrainingLogBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout filtersLayout;

  @NonNull
  public final TextView filtersTitle;

  @NonNull
  public final ImageButton trainingLogFiltersAll;

  @NonNull
  public final ImageButton trainingLogFiltersCycling;

  @NonNull
  public final ImageButton trainingLogFiltersRowing;

  @NonNull
  public final ImageButton trainingLogFiltersRunning;

  @NonNull
  public final RecyclerView trainingLogRecyclerView;

  /**
   * This is private, so bind, after checking every view, is the only way to construct an instance.
   */
  private FragmentTrainingLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout filtersLayout, @NonNull TextView filtersTitle,
      @NonNull ImageButton trainingLogFiltersAll, @NonNull ImageButton trainingLogFiltersCycling,
      @NonNull ImageButton trainingLogFiltersRowing, @NonNull ImageButton trainingLogFiltersRunning,
      @NonNull RecyclerView trainingLogRecyclerView) {
    this.rootView = rootView;
    this.filtersLayout = filtersLayout;
    this.filtersTitle = filtersTitle;
    this.trainingLogFiltersAll = trainingLogFiltersAll;
    this.trainingLogFiltersCycling = trainingLogFiltersCycling;
    this.trainingLogFiltersRowing = trainingLogFiltersRowing;
    this.trainingLogFiltersRunning = trainingLogFiltersRunning;
    this.trainingLogRecyclerView = trainingLogRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrainingLogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is unattached and no parent layout
    // parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrainingLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it can supply layout parameters while
    // attaching stays a separate step. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_training_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrainingLogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID held in "id" for the error below.
    int id;
    missingId: {
      id = R.id.filtersLayout;
      ConstraintLayout filtersLayout = rootView.findViewById(id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.filtersTitle;
      TextView filtersTitle = rootView.findViewById(id);
      if (filtersTitle == null) {
        break missingId;
      }

      id = R.id.trainingLogFiltersAll;
      ImageButton trainingLogFiltersAll = rootView.findViewById(id);
      if (trainingLogFiltersAll == null) {
        break missingId;
      }

      id = R.id.trainingLogFiltersCycling;
      ImageButton trainingLogFiltersCycling = rootView.findViewById(id);
      if (trainingLogFiltersCycling == null) {
        break missingId;
      }

      id = R.id.trainingLogFiltersRowing;
      ImageButton trainingLogFiltersRowing = rootView.findViewById(id);
      if (trainingLogFiltersRowing == null) {
        break missingId;
      }

      id = R.id.trainingLogFiltersRunning;
      ImageButton trainingLogFiltersRunning = rootView.findViewById(id);
      if (trainingLogFiltersRunning == null) {
        break missingId;
      }

      id = R.id.trainingLogRecyclerView;
      RecyclerView trainingLogRecyclerView = rootView.findViewById(id);
      if (trainingLogRecyclerView == null) {
        break missingId;
      }

      // This cast requires the root to be a ConstraintLayout. A root of any other type throws
      // ClassCastException here rather than the missing-view exception.
      return new FragmentTrainingLogBinding((ConstraintLayout) rootView, filtersLayout,
          filtersTitle, trainingLogFiltersAll, trainingLogFiltersCycling,
          trainingLogFiltersRowing, trainingLogFiltersRunning, trainingLogRecyclerView);
    }
    // getResourceName turns the integer ID of the first missing view into its package:type/name
    // form, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
