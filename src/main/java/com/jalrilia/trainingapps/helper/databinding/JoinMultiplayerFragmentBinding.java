/*
 * Holds typed references to the fourteen named views of the join_multiplayer_fragment layout,
 * whose root is a ScrollView. Both inflate overloads load the layout and hand its root to bind.
 * bind looks up each id under the root in a fixed order and stops at the first lookup that returns
 * null, throwing with that id's resource name. Otherwise it casts the root and passes all fourteen
 * views to the private constructor.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class JoinMultiplayerFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout allLayout;

  @NonNull
  public final RecyclerView allSessionsRecyclerView;

  @NonNull
  public final TextView allSessionsSubtitle;

  @NonNull
  public final TextView allSessionsTitle;

  @NonNull
  public final ConstraintLayout featuredLayout;

  @NonNull
  public final RecyclerView featuredSessionsRecyclerView;

  @NonNull
  public final TextView featuredSessionsSubtitle;

  @NonNull
  public final TextView featuredSessionsTitle;

  @NonNull
  public final Button headerFilterBtn;

  @NonNull
  public final TextView headerFilterText;

  @NonNull
  public final ConstraintLayout upcomingLayout;

  @NonNull
  public final RecyclerView upcomingSessionsRecyclerView;

  @NonNull
  public final TextView upcomingSessionsSubtitle;

  @NonNull
  public final TextView upcomingSessionsTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already null-checked
   * every argument.
   */
  private JoinMultiplayerFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout allLayout, @NonNull RecyclerView allSessionsRecyclerView,
      @NonNull TextView allSessionsSubtitle, @NonNull TextView allSessionsTitle,
      @NonNull ConstraintLayout featuredLayout,
      @NonNull RecyclerView featuredSessionsRecyclerView,
      @NonNull TextView featuredSessionsSubtitle, @NonNull TextView featuredSessionsTitle,
      @NonNull Button headerFilterBtn, @NonNull TextView headerFilterText,
      @NonNull ConstraintLayout upcomingLayout, @NonNull RecyclerView upcomingSessionsRecyclerView,
      @NonNull TextView upcomingSessionsSubtitle, @NonNull TextView upcomingSessionsTitle) {
    this.rootView = rootView;
    this.allLayout = allLayout;
    this.allSessionsRecyclerView = allSessionsRecyclerView;
    this.allSessionsSubtitle = allSessionsSubtitle;
    this.allSessionsTitle = allSessionsTitle;
    this.featuredLayout = featuredLayout;
    this.featuredSessionsRecyclerView = featuredSessionsRecyclerView;
    this.featuredSessionsSubtitle = featuredSessionsSubtitle;
    this.featuredSessionsTitle = featuredSessionsTitle;
    this.headerFilterBtn = headerFilterBtn;
    this.headerFilterText = headerFilterText;
    this.upcomingLayout = upcomingLayout;
    this.upcomingSessionsRecyclerView = upcomingSessionsRecyclerView;
    this.upcomingSessionsSubtitle = upcomingSessionsSubtitle;
    this.upcomingSessionsTitle = upcomingSessionsTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinMultiplayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root element's layout params are not applied until the
    // root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinMultiplayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root params from parent and still
    // returns the root itself, not parent. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.join_multiplayer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind can also take a root that was inflated elsewhere. That root must be a ScrollView
   * containing all fourteen ids, and on failure it throws rather than returning null.
   */
  @NonNull
  public static JoinMultiplayerFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    // Each step assigns id before its lookup, so when the block is left early, id still names the
    // lookup that failed. Views found before that point are discarded.
    missingId: {
      id = R.id.allLayout;
      ConstraintLayout allLayout = rootView.findViewById(id);
      if (allLayout == null) {
        break missingId;
      }

      // For example, if allLayout is found but this lookup returns null, id holds
      // R.id.allSessionsRecyclerView and the exception message names that resource, not allLayout.
      id = R.id.allSessionsRecyclerView;
      RecyclerView allSessionsRecyclerView = rootView.findViewById(id);
      if (allSessionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.allSessionsSubtitle;
      TextView allSessionsSubtitle = rootView.findViewById(id);
      if (allSessionsSubtitle == null) {
        break missingId;
      }

      id = R.id.allSessionsTitle;
      TextView allSessionsTitle = rootView.findViewById(id);
      if (allSessionsTitle == null) {
        break missingId;
      }

      id = R.id.featuredLayout;
      ConstraintLayout featuredLayout = rootView.findViewById(id);
      if (featuredLayout == null) {
        break missingId;
      }

      id = R.id.featuredSessionsRecyclerView;
      RecyclerView featuredSessionsRecyclerView = rootView.findViewById(id);
      if (featuredSessionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.featuredSessionsSubtitle;
      TextView featuredSessionsSubtitle = rootView.findViewById(id);
      if (featuredSessionsSubtitle == null) {
        break missingId;
      }

      id = R.id.featuredSessionsTitle;
      TextView featuredSessionsTitle = rootView.findViewById(id);
      if (featuredSessionsTitle == null) {
        break missingId;
      }

      id = R.id.headerFilterBtn;
      // findViewById is generic, so a view with this id that is not a Button fails here with
      // ClassCastException instead of the missing-view error.
      Button headerFilterBtn = rootView.findViewById(id);
      if (headerFilterBtn == null) {
        break missingId;
      }

      id = R.id.headerFilterText;
      TextView headerFilterText = rootView.findViewById(id);
      if (headerFilterText == null) {
        break missingId;
      }

      id = R.id.upcomingLayout;
      ConstraintLayout upcomingLayout = rootView.findViewById(id);
      if (upcomingLayout == null) {
        break missingId;
      }

      id = R.id.upcomingSessionsRecyclerView;
      RecyclerView upcomingSessionsRecyclerView = rootView.findViewById(id);
      if (upcomingSessionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.upcomingSessionsSubtitle;
      TextView upcomingSessionsSubtitle = rootView.findViewById(id);
      if (upcomingSessionsSubtitle == null) {
        break missingId;
      }

      id = R.id.upcomingSessionsTitle;
      TextView upcomingSessionsTitle = rootView.findViewById(id);
      if (upcomingSessionsTitle == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has passed, so a root that is not a
      // ScrollView fails here with ClassCastException after all ids are confirmed.
      return new JoinMultiplayerFragmentBinding((ScrollView) rootView, allLayout,
          allSessionsRecyclerView, allSessionsSubtitle, allSessionsTitle, featuredLayout,
          featuredSessionsRecyclerView, featuredSessionsSubtitle, featuredSessionsTitle,
          headerFilterBtn, headerFilterText, upcomingLayout, upcomingSessionsRecyclerView,
          upcomingSessionsSubtitle, upcomingSessionsTitle);
    }
    // getResourceName turns the numeric id into a readable package:type/name string, so the
    // message shows which id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
