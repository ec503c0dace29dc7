/*
 * Wraps the feed layout in typed references and allows for layout variants that omit some views:
 * inflate builds R.layout.fragment_feed, and bind requires only the feed loader, the feed
 * RecyclerView and the SwipeRefreshLayout, throwing if one is absent. The other lookups may yield
 * null, and the profile card is wrapped in a ColumnProfileBinding only when it is found. Callers
 * must null-check every @Nullable field before use.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final ProgressBar browseProfilesLoader;

  @Nullable
  public final FrameLayout browseUsersCard;

  @Nullable
  public final Button btnFindMore;

  @NonNull
  public final ProgressBar feedLoader;

  /**
   * Holds a nested binding rather than a view, so the card's inner views are reached through its
   * fields; it is null when the card is absent.
   */
  @Nullable
  public final ColumnProfileBinding feedProfileCard;

  @NonNull
  public final RecyclerView feedRecyclerView;

  @NonNull
  public final SwipeRefreshLayout feedRefresh;

  @Nullable
  public final Guideline guideline2;

  @Nullable
  public final TextView recommendedTitle;

  @Nullable
  public final RecyclerView recommendedUsersRecyclerView;

  private FragmentFeedBinding(@NonNull ConstraintLayout rootView,
      @Nullable ProgressBar browseProfilesLoader, @Nullable FrameLayout browseUsersCard,
      @Nullable Button btnFindMore, @NonNull ProgressBar feedLoader,
      @Nullable ColumnProfileBinding feedProfileCard, @NonNull RecyclerView feedRecyclerView,
      @NonNull SwipeRefreshLayout feedRefresh, @Nullable Guideline guideline2,
      @Nullable TextView recommendedTitle,
      @Nullable RecyclerView recommendedUsersRecyclerView) {
    this.rootView = rootView;
    this.browseProfilesLoader = browseProfilesLoader;
    this.browseUsersCard = browseUsersCard;
    this.btnFindMore = btnFindMore;
    this.feedLoader = feedLoader;
    this.feedProfileCard = feedProfileCard;
    this.feedRecyclerView = feedRecyclerView;
    this.feedRefresh = feedRefresh;
    this.guideline2 = guideline2;
    this.recommendedTitle = recommendedTitle;
    this.recommendedUsersRecyclerView = recommendedUsersRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; a given parent only supplies
    // layout params, and the explicit addView does the attaching.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // Views not present in every layout variant are optional and may be null.
    ProgressBar browseProfilesLoader = rootView.findViewById(R.id.browseProfilesLoader);
    FrameLayout browseUsersCard = rootView.findViewById(R.id.browseUsersCard);
    Button btnFindMore = rootView.findViewById(R.id.btnFindMore);

    int id;
    // Only the required lookups assign id, so a break leaves it on the first required view not
    // found; optional lookups use their IDs directly and cannot end the block.
    missingId: {
      id = R.id.feedLoader;
      ProgressBar feedLoader = rootView.findViewById(id);
      if (feedLoader == null) {
        break missingId;
      }

      View feedProfileCard = rootView.findViewById(R.id.feedProfileCard);
      ColumnProfileBinding binding_feedProfileCard;
      // Binding only a non-null view keeps null away from ColumnProfileBinding.bind; when the card
      // is absent, the field is null and the lookup does not fail.
      if (feedProfileCard != null) {
        binding_feedProfileCard = ColumnProfileBinding.bind(feedProfileCard);
      } else {
        binding_feedProfileCard = null;
      }

      id = R.id.feedRecyclerView;
      RecyclerView feedRecyclerView = rootView.findViewById(id);
      if (feedRecyclerView == null) {
        break missingId;
      }

      id = R.id.feedRefresh;
      SwipeRefreshLayout feedRefresh = rootView.findViewById(id);
      if (feedRefresh == null) {
        break missingId;
      }

      // These are looked up only after the required checks pass, but like the three before the
      // block they are optional and may be null.
      Guideline guideline2 = rootView.findViewById(R.id.guideline2);
      TextView recommendedTitle = rootView.findViewById(R.id.recommendedTitle);
      RecyclerView recommendedUsersRecyclerView =
          rootView.findViewById(R.id.recommendedUsersRecyclerView);

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // even if every required view was found.
      return new FragmentFeedBinding((ConstraintLayout) rootView, browseProfilesLoader,
          browseUsersCard, btnFindMore, feedLoader, binding_feedProfileCard, feedRecyclerView,
          feedRefresh, guideline2, recommendedTitle, recommendedUsersRecyclerView);
    }
    // getResourceName turns the numeric ID into a readable resource name for the message; only the
    // three required views can lead here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
