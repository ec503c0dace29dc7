/*
 * Binds the interval training program layout: a ConstraintLayout root holding a RecyclerView and
 * two TextViews. bind looks each one up once and exposes it as a final field. Both inflate paths
 * go through bind, so a layout lacking any of the three ids fails with a NullPointerException
 * naming the first one missing.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentIntervalTrainingProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView intervalTrainingRecyclerView;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView46;

  private FragmentIntervalTrainingProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView intervalTrainingRecyclerView, @NonNull TextView textView20,
      @NonNull TextView textView46) {
    this.rootView = rootView;
    this.intervalTrainingRecyclerView = intervalTrainingRecyclerView;
    this.textView20 = textView20;
    this.textView46 = textView46;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntervalTrainingProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntervalTrainingProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching through the inflater would make
    // it return the parent instead of the layout root, so addView runs afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_interval_training_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntervalTrainingProgramBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Lookups run in the order recycler view, textView20, textView46. If the first two are both
    // missing, only the recycler view's id is reported.
    missingId: {
      id = R.id.intervalTrainingRecyclerView;
      RecyclerView intervalTrainingRecyclerView = rootView.findViewById(id);
      if (intervalTrainingRecyclerView == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = rootView.findViewById(id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = rootView.findViewById(id);
      if (textView46 == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentIntervalTrainingProgramBinding((ConstraintLayout) rootView,
          intervalTrainingRecyclerView, textView20, textView46);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
