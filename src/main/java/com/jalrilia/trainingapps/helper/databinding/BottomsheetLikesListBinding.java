/*
 * Binds the likes-list bottom sheet layout: a close button, a count text, a title, a RecyclerView
 * and a LinearLayout toolbar, all under a ConstraintLayout root. The inflate overloads inflate the
 * layout and pass the result to bind. bind takes the root itself as one field and looks up the
 * other five by ID, throwing on the first one missing.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class BottomsheetLikesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so getRoot and this field refer to one view.
   */
  @NonNull
  public final ConstraintLayout bottomSheetLikesList;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView likesCountText;

  @NonNull
  public final RecyclerView likesListRecyclerView;

  @NonNull
  public final TextView likesListTitle;

  @NonNull
  public final LinearLayout toolbar;

  private BottomsheetLikesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetLikesList, @NonNull ImageButton btnClose,
      @NonNull TextView likesCountText, @NonNull RecyclerView likesListRecyclerView,
      @NonNull TextView likesListTitle, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.bottomSheetLikesList = bottomSheetLikesList;
    this.btnClose = btnClose;
    this.likesCountText = likesCountText;
    this.likesListRecyclerView = likesListRecyclerView;
    this.likesListTitle = likesListTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetLikesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the view manually when attachToParent is true, which then needs a
   * non-null parent.
   */
  @NonNull
  public static BottomsheetLikesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottomsheet_likes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetLikesListBinding bind(@NonNull View rootView) {
    int id;
    // The cast to ConstraintLayout runs before any ID lookup, so a root of another type fails with
    // ClassCastException rather than a missing-view error; id is not set for it, since the root
    // cannot be absent.
    missingId: {
      // The root view itself is the bottomSheetLikesList view
      ConstraintLayout bottomSheetLikesList = (ConstraintLayout) rootView;

      // If btnClose is missing, the break leaves id at this value, the message names btnClose, and
      // the remaining four views are not looked up.
      id = R.id.btnClose;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.likesCountText;
      TextView likesCountText = rootView.findViewById(id);
      if (likesCountText == null) {
        break missingId;
      }

      id = R.id.likesListRecyclerView;
      RecyclerView likesListRecyclerView = rootView.findViewById(id);
      if (likesListRecyclerView == null) {
        break missingId;
      }

      id = R.id.likesListTitle;
      TextView likesListTitle = rootView.findViewById(id);
      if (likesListTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as bottomSheetLikesList.
      return new BottomsheetLikesListBinding((ConstraintLayout) rootView, bottomSheetLikesList,
          btnClose, likesCountText, likesListRecyclerView, likesListTitle, toolbar);
    }
    // Turns the last tracked ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
