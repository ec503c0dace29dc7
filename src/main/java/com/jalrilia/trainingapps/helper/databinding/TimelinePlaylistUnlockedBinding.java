/*
 * Wraps one inflated timeline_playlist_unlocked tree and exposes a card, two guidelines, a text
 * view, a FrameLayout and two nested bindings: the button bar and the profile header. The inflate
 * overloads inflate the layout detached, optionally add it to a parent, then call bind. bind walks
 * the children in a fixed order. Each included view is handed to its own binding's bind, so that
 * layout's required views are checked too. The first view that is absent at any level ends the
 * call with an exception naming it.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class TimelinePlaylistUnlockedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView browseUsersCard;

  /**
   * Built from the included buttonBar view by ButtonsLikeCommentSessionBinding.bind.
   */
  @NonNull
  public final ButtonsLikeCommentSessionBinding buttonBar;

  /**
   * Both guidelines are required; either one missing from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline47;

  @NonNull
  public final TextView textContent;

  /**
   * Built by TimelineProfileNonActivityBgWhiteBinding.bind, which casts the included view to
   * ConstraintLayout.
   */
  @NonNull
  public final TimelineProfileNonActivityBgWhiteBinding timelineProfile;

  @NonNull
  public final FrameLayout userFollowedLayout;

  private TimelinePlaylistUnlockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView browseUsersCard, @NonNull ButtonsLikeCommentSessionBinding buttonBar,
      @NonNull Guideline guideline, @NonNull Guideline guideline47, @NonNull TextView textContent,
      @NonNull TimelineProfileNonActivityBgWhiteBinding timelineProfile,
      @NonNull FrameLayout userFollowedLayout) {
    this.rootView = rootView;
    this.browseUsersCard = browseUsersCard;
    this.buttonBar = buttonBar;
    this.guideline = guideline;
    this.guideline47 = guideline47;
    this.textContent = textContent;
    this.timelineProfile = timelineProfile;
    this.userFollowedLayout = userFollowedLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelinePlaylistUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is neither given container layout params
    // nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelinePlaylistUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets a non-null parent provide layout params, while addView
    // below does the attaching; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.timeline_playlist_unlocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelinePlaylistUnlockedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.browseUsersCard;
      CardView browseUsersCard = rootView.findViewById(id);
      if (browseUsersCard == null) {
        break missingId;
      }

      id = R.id.buttonBar;
      View buttonBar = rootView.findViewById(id);
      if (buttonBar == null) {
        break missingId;
      }
      // Bound as soon as the view is found, so a view missing inside the button bar is reported
      // before the guidelines are checked.
      ButtonsLikeCommentSessionBinding binding_buttonBar = ButtonsLikeCommentSessionBinding.bind(buttonBar);

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline47;
      Guideline guideline47 = rootView.findViewById(id);
      if (guideline47 == null) {
        break missingId;
      }

      id = R.id.textContent;
      TextView textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.timelineProfile;
      View timelineProfile = rootView.findViewById(id);
      if (timelineProfile == null) {
        break missingId;
      }
      // A failure inside the profile layout throws from the nested bind with that view's id, not
      // this method's id.
      TimelineProfileNonActivityBgWhiteBinding binding_timelineProfile = TimelineProfileNonActivityBgWhiteBinding.bind(timelineProfile);

      id = R.id.userFollowedLayout;
      FrameLayout userFollowedLayout = rootView.findViewById(id);
      if (userFollowedLayout == null) {
        break missingId;
      }

      // Every lookup and both nested binds succeeded; only the root cast can still fail, if the
      // layout root is not a ConstraintLayout.
      return new TimelinePlaylistUnlockedBinding((ConstraintLayout) rootView, browseUsersCard,
          binding_buttonBar, guideline, guideline47, textContent, binding_timelineProfile,
          userFollowedLayout);
    }
    // id is the last one assigned; for example, a missing userFollowedLayout yields its full
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
