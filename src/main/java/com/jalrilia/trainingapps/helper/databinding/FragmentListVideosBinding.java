/*
 * Binds the video list layout, a ConstraintLayout root holding a ProgressBar and a RecyclerView.
 * bind looks up the two children by id and reuses the root as listVideosParent, so that field and
 * getRoot() refer to the same object.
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

public final class FragmentListVideosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar listVideosLoader;

  @NonNull
  public final ConstraintLayout listVideosParent;

  @NonNull
  public final RecyclerView listVideosRecyclerView;

  private FragmentListVideosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar listVideosLoader, @NonNull ConstraintLayout listVideosParent,
      @NonNull RecyclerView listVideosRecyclerView) {
    this.rootView = rootView;
    this.listVideosLoader = listVideosLoader;
    this.listVideosParent = listVideosParent;
    this.listVideosRecyclerView = listVideosRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout parameters, then attaches with addView when asked, so
    // bind always receives the inflated root; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_list_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListVideosBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.listVideosLoader;
      ProgressBar listVideosLoader = rootView.findViewById(id);
      if (listVideosLoader == null) {
        break missingId;
      }

      // listVideosParent has no lookup: the root is cast directly after the loader check. So a
      // missing loader is reported before a wrong root type throws ClassCastException.
      ConstraintLayout listVideosParent = (ConstraintLayout) rootView;

      id = R.id.listVideosRecyclerView;
      RecyclerView listVideosRecyclerView = rootView.findViewById(id);
      if (listVideosRecyclerView == null) {
        break missingId;
      }

      return new FragmentListVideosBinding((ConstraintLayout) rootView, listVideosLoader,
          listVideosParent, listVideosRecyclerView);
    }
    // id holds the lookup that failed, either the loader or the recycler view, and getResourceName
    // names it in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
