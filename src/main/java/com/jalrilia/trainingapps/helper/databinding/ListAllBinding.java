/*
 * Gives typed access to the list_all layout, whose ConstraintLayout root holds one RecyclerView.
 * Both inflate overloads load the layout and pass the root to bind. bind finds the RecyclerView
 * and throws a NullPointerException naming its id if it is absent; otherwise it stores the view
 * together with the cast root.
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

public final class ListAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listAllRecyclerView;

  private ListAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listAllRecyclerView) {
    this.rootView = rootView;
    this.listAllRecyclerView = listAllRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params while returning the
    // root itself. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAllBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.listAllRecyclerView;
      // A view with this id that is not a RecyclerView fails with ClassCastException instead of
      // the missing-view error.
      RecyclerView listAllRecyclerView = rootView.findViewById(id);
      if (listAllRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after the lookup
      // has passed.
      return new ListAllBinding((ConstraintLayout) rootView, listAllRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
