/*
 * Gives typed access to the views of the column_recomendations layout, whose root is a
 * ConstraintLayout. Both inflate overloads inflate the layout and pass the root to bind, which
 * finds the card, button, title and RecyclerView by ID in that order and throws a
 * NullPointerException naming the first one absent. No nested bindings are involved, and nothing
 * is configured on the found views.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ColumnRecomendationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView browseUsersCard;

  @NonNull
  public final Button btnFindRecommendations;

  @NonNull
  public final TextView recommendedTitle;

  /**
   * Only found here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recommendedUsersRecyclerView;

  private ColumnRecomendationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView browseUsersCard, @NonNull Button btnFindRecommendations,
      @NonNull TextView recommendedTitle, @NonNull RecyclerView recommendedUsersRecyclerView) {
    this.rootView = rootView;
    this.browseUsersCard = browseUsersCard;
    this.btnFindRecommendations = btnFindRecommendations;
    this.recommendedTitle = recommendedTitle;
    this.recommendedUsersRecyclerView = recommendedUsersRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColumnRecomendationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColumnRecomendationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.column_recomendations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColumnRecomendationsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.browseUsersCard;
      // findViewById searches rootView and all its descendants, so the card is found at any depth
      // in the tree.
      CardView browseUsersCard = rootView.findViewById(id);
      if (browseUsersCard == null) {
        break missingId;
      }

      id = R.id.btnFindRecommendations;
      // The found view is cast to Button on assignment, so a view of another class under this ID
      // throws ClassCastException rather than breaking out.
      Button btnFindRecommendations = rootView.findViewById(id);
      if (btnFindRecommendations == null) {
        break missingId;
      }

      id = R.id.recommendedTitle;
      TextView recommendedTitle = rootView.findViewById(id);
      if (recommendedTitle == null) {
        break missingId;
      }

      id = R.id.recommendedUsersRecyclerView;
      RecyclerView recommendedUsersRecyclerView = rootView.findViewById(id);
      if (recommendedUsersRecyclerView == null) {
        break missingId;
      }

      return new ColumnRecomendationsBinding((ConstraintLayout) rootView, browseUsersCard,
          btnFindRecommendations, recommendedTitle, recommendedUsersRecyclerView);
    }
    // Reached only through a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
