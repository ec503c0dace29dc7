/*
 * Wraps the comments screen layout in typed references: inflate builds R.layout.fragment_comments
 * and hands the root to bind, which finds eight required children by ID, wraps the two included
 * layouts in their own binding classes, and stores everything in the public fields for callers. If
 * any lookup fails, bind throws instead of returning a partly filled binding.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityCommentsView;

  @NonNull
  public final ConstraintLayout cardActivityTypeView;

  @NonNull
  public final ProgressBar commentsLoader;

  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final TextView contentTitle;

  /**
   * Holds a nested binding rather than a view, so the included layout's views are reached through
   * this object's own fields.
   */
  @NonNull
  public final TimelineProfileNonActivityBgWhiteBinding include;

  @NonNull
  public final WriteCommentBinding include7;

  @NonNull
  public final NestedScrollView nestedScrollView;

  private FragmentCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityCommentsView,
      @NonNull ConstraintLayout cardActivityTypeView, @NonNull ProgressBar commentsLoader,
      @NonNull RecyclerView commentsRecyclerView, @NonNull TextView contentTitle,
      @NonNull TimelineProfileNonActivityBgWhiteBinding include,
      @NonNull WriteCommentBinding include7, @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.activityCommentsView = activityCommentsView;
    this.cardActivityTypeView = cardActivityTypeView;
    this.commentsLoader = commentsLoader;
    this.commentsRecyclerView = commentsRecyclerView;
    this.contentTitle = contentTitle;
    this.include = include;
    this.include7 = include7;
    this.nestedScrollView = nestedScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and the caller must add
    // it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout's root rather than the
    // parent; the parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the first required view not found,
    // and the code after the block reports it by resource name.
    missingId: {
      id = R.id.activityCommentsView;
      ConstraintLayout activityCommentsView = rootView.findViewById(id);
      if (activityCommentsView == null) {
        break missingId;
      }

      id = R.id.cardActivityTypeView;
      ConstraintLayout cardActivityTypeView = rootView.findViewById(id);
      if (cardActivityTypeView == null) {
        break missingId;
      }

      id = R.id.commentsLoader;
      ProgressBar commentsLoader = rootView.findViewById(id);
      if (commentsLoader == null) {
        break missingId;
      }

      id = R.id.commentsRecyclerView;
      RecyclerView commentsRecyclerView = rootView.findViewById(id);
      if (commentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.contentTitle;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.include;
      View include = rootView.findViewById(id);
      if (include == null) {
        break missingId;
      }
      // Only the included view's own root is checked here; its children are resolved by the
      // included binding's bind.
      TimelineProfileNonActivityBgWhiteBinding binding_include = TimelineProfileNonActivityBgWhiteBinding.bind(include);

      id = R.id.include7;
      View include7 = rootView.findViewById(id);
      if (include7 == null) {
        break missingId;
      }
      WriteCommentBinding binding_include7 = WriteCommentBinding.bind(include7);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentCommentsBinding((ConstraintLayout) rootView, activityCommentsView,
          cardActivityTypeView, commentsLoader, commentsRecyclerView, contentTitle, binding_include,
          binding_include7, nestedScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
