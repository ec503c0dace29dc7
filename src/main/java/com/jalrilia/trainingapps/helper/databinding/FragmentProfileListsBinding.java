/*
 * Binds the fragment_profile_lists layout, whose root must be a ConstraintLayout, into typed
 * fields. One of these fields is a nested binding for the included layout found under the
 * messageNoFavoritesVideos id. inflate creates the tree and calls bind, which looks each view up
 * and throws at the first one that is absent, naming its id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentProfileListsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelCategoryProfile;

  /**
   * Holds a binding object rather than a View, so the included layout's inner views are reached
   * through this field's own members.
   */
  @NonNull
  public final IncludeMessageNoFavoritesVideosBinding messageNoFavoritesVideos;

  @NonNull
  public final ProgressBar profileListsLoader;

  @NonNull
  public final RecyclerView profileListsRecyclerView;

  @NonNull
  public final TextView totalForCategoryProfile;

  private FragmentProfileListsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelCategoryProfile,
      @NonNull IncludeMessageNoFavoritesVideosBinding messageNoFavoritesVideos,
      @NonNull ProgressBar profileListsLoader,
      @NonNull RecyclerView profileListsRecyclerView, @NonNull TextView totalForCategoryProfile) {
    this.rootView = rootView;
    this.labelCategoryProfile = labelCategoryProfile;
    this.messageNoFavoritesVideos = messageNoFavoritesVideos;
    this.profileListsLoader = profileListsLoader;
    this.profileListsRecyclerView = profileListsRecyclerView;
    this.totalForCategoryProfile = totalForCategoryProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileListsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand, so bind always receives
    // the layout's root. A true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_profile_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileListsBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.labelCategoryProfile;
      TextView labelCategoryProfile = rootView.findViewById(id);
      if (labelCategoryProfile == null) {
        break missingId;
      }

      id = R.id.messageNoFavoritesVideos;
      // Looked up as a plain View because the id sits on the included layout's root. The
      // constructor stores the nested binding built from this View, not the View itself.
      View messageNoFavoritesVideos = rootView.findViewById(id);
      if (messageNoFavoritesVideos == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the included layout gets bound even when a
      // later view turns out to be missing and the method then throws.
      IncludeMessageNoFavoritesVideosBinding binding_messageNoFavoritesVideos = IncludeMessageNoFavoritesVideosBinding.bind(messageNoFavoritesVideos);

      id = R.id.profileListsLoader;
      ProgressBar profileListsLoader = rootView.findViewById(id);
      if (profileListsLoader == null) {
        break missingId;
      }

      id = R.id.profileListsRecyclerView;
      RecyclerView profileListsRecyclerView = rootView.findViewById(id);
      if (profileListsRecyclerView == null) {
        break missingId;
      }

      id = R.id.totalForCategoryProfile;
      TextView totalForCategoryProfile = rootView.findViewById(id);
      if (totalForCategoryProfile == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a root that is not a
      // ConstraintLayout ends in ClassCastException, not the missing-view message.
      return new FragmentProfileListsBinding((ConstraintLayout) rootView, labelCategoryProfile,
          binding_messageNoFavoritesVideos, profileListsLoader, profileListsRecyclerView,
          totalForCategoryProfile);
    }
    // Reached only by a break, with id holding the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
