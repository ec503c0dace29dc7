/*
 * Binds the item_all_badges layout, a ConstraintLayout root holding a RecyclerView, to a typed
 * holder. inflate builds the view tree and passes its root to bind. bind resolves the RecyclerView
 * by ID and returns the holder, or throws when the ID is absent.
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

@SuppressWarnings("unused")
public final class ItemAllBadgesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView badgesRecyclerView;

  private ItemAllBadgesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView badgesRecyclerView) {
    this.rootView = rootView;
    this.badgesRecyclerView = badgesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllBadgesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no parent layout params until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllBadgesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached inside inflate, so the returned view is always the layout root;
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_all_badges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllBadgesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgesRecyclerView;
      RecyclerView badgesRecyclerView = rootView.findViewById(id);
      // A null lookup means the inflated tree lacks this ID; the exception message then carries
      // its full resource name from getResourceName.
      if (badgesRecyclerView == null) {
        break missingId;
      }

      return new ItemAllBadgesBinding((ConstraintLayout) rootView, badgesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
