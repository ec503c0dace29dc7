/*
 * Binds the item_badges_all layout to a typed holder: a ConstraintLayout root with a RecyclerView
 * of badges and a header TextView. inflate creates the tree and delegates to bind. bind resolves
 * both children by ID in a fixed order and throws on the first missing one, so a returned holder
 * never holds null views.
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

@SuppressWarnings("unused")
public final class ItemBadgesAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allBadgesItemRecyclerView;

  @NonNull
  public final TextView headerTitle;

  private ItemBadgesAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allBadgesItemRecyclerView, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.allBadgesItemRecyclerView = allBadgesItemRecyclerView;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBadgesAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBadgesAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets false so its return value is the layout root, which bind expects; the addView
    // branch requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_badges_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBadgesAllBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The RecyclerView is checked before the header, so a layout missing both reports
      // allBadgesItemRecyclerView.
      id = R.id.allBadgesItemRecyclerView;
      RecyclerView allBadgesItemRecyclerView = rootView.findViewById(id);
      if (allBadgesItemRecyclerView == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      return new ItemBadgesAllBinding((ConstraintLayout) rootView, allBadgesItemRecyclerView,
          headerTitle);
    }
    // Only reached through a break, when id holds the ID whose lookup returned null; the resource
    // name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
