/*
 * Gives typed access to the list_recommended layout, whose ConstraintLayout root contains one
 * RecyclerView. Both inflate overloads load the layout and pass the root to bind. bind either
 * throws a NullPointerException naming the missing id or returns a holder with the view and the
 * cast root.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ListRecommendedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listRecommendedRecyclerView;

  private ListRecommendedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listRecommendedRecyclerView) {
    this.rootView = rootView;
    this.listRecommendedRecyclerView = listRecommendedRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRecommendedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout params are not applied until the root is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRecommendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the root itself for bind. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.list_recommended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRecommendedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.listRecommendedRecyclerView;
      // A view with this id that is not a RecyclerView fails with ClassCastException, not with the
      // missing-view error.
      RecyclerView listRecommendedRecyclerView = rootView.findViewById(id);
      if (listRecommendedRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, only after the
      // lookup has passed.
      return new ListRecommendedBinding((ConstraintLayout) rootView, listRecommendedRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
