/*
 * Holds the four views of the list_badges layout under a ConstraintLayout root: two TextViews, a
 * RecyclerView and a Button. bind checks them in the order count, recycler, see-more, title and
 * throws at the first one missing. As a result, the error names a single id even when several are
 * absent. Both inflate overloads end in bind.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ListBadgesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgesCount;

  @NonNull
  public final RecyclerView badgesRecyclerView;

  @NonNull
  public final Button badgesSeeMore;

  @NonNull
  public final TextView badgesTitle;

  /**
   * The constructor is private, so only bind creates instances, and only after every view has been
   * found.
   */
  private ListBadgesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badgesCount,
      @NonNull RecyclerView badgesRecyclerView, @NonNull Button badgesSeeMore,
      @NonNull TextView badgesTitle) {
    this.rootView = rootView;
    this.badgesCount = badgesCount;
    this.badgesRecyclerView = badgesRecyclerView;
    this.badgesSeeMore = badgesSeeMore;
    this.badgesTitle = badgesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBadgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root that
    // bind expects. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_badges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBadgesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.badgesCount;
      TextView badgesCount = rootView.findViewById(id);
      if (badgesCount == null) {
        break missingId;
      }

      id = R.id.badgesRecyclerView;
      RecyclerView badgesRecyclerView = rootView.findViewById(id);
      if (badgesRecyclerView == null) {
        break missingId;
      }

      id = R.id.badgesSeeMore;
      // findViewById is generic, so a view with this id that is not a Button fails here with
      // ClassCastException rather than the missing-view error.
      Button badgesSeeMore = rootView.findViewById(id);
      if (badgesSeeMore == null) {
        break missingId;
      }

      id = R.id.badgesTitle;
      // This is reached only when the first three lookups succeeded. If it returns null, id holds
      // R.id.badgesTitle and the message names that id.
      TextView badgesTitle = rootView.findViewById(id);
      if (badgesTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all four ids are confirmed.
      return new ListBadgesBinding((ConstraintLayout) rootView, badgesCount, badgesRecyclerView,
          badgesSeeMore, badgesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
