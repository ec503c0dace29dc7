/*
 * Wraps one inflated timeline_badge_unlocked tree and exposes a FrameLayout, a card, a guideline,
 * a text view and a nested profile binding. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, and hand it to bind. bind resolves each child by id in
 * declaration order and stops at the first missing one by throwing with its resource name. Nothing
 * is cached between calls, so each bind makes a new object over the given tree.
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

public final class TimelineBadgeUnlockedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout badgeUnlockedLayout;

  @NonNull
  public final CardView browseUsersCard;

  /**
   * The guideline is held like the other views, so removing it from the layout makes bind throw
   * even though it only positions other views.
   */
  @NonNull
  public final Guideline guideline45;

  @NonNull
  public final TextView textContent;

  /**
   * Built by TimelineProfileNonActivityBgWhiteBinding.bind, which treats the included view as its
   * own root and casts it to ConstraintLayout.
   */
  @NonNull
  public final TimelineProfileNonActivityBgWhiteBinding timelineProfile;

  private TimelineBadgeUnlockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout badgeUnlockedLayout, @NonNull CardView browseUsersCard,
      @NonNull Guideline guideline45, @NonNull TextView textContent,
      @NonNull TimelineProfileNonActivityBgWhiteBinding timelineProfile) {
    this.rootView = rootView;
    this.badgeUnlockedLayout = badgeUnlockedLayout;
    this.browseUsersCard = browseUsersCard;
    this.guideline45 = guideline45;
    this.textContent = textContent;
    this.timelineProfile = timelineProfile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineBadgeUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineBadgeUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached only through addView below, so a null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.timeline_badge_unlocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineBadgeUnlockedBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.badgeUnlockedLayout;
      FrameLayout badgeUnlockedLayout = rootView.findViewById(id);
      if (badgeUnlockedLayout == null) {
        break missingId;
      }

      id = R.id.browseUsersCard;
      CardView browseUsersCard = rootView.findViewById(id);
      if (browseUsersCard == null) {
        break missingId;
      }

      id = R.id.guideline45;
      Guideline guideline45 = rootView.findViewById(id);
      if (guideline45 == null) {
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
      // The nested bind runs last, so a failure inside the included layout surfaces only after all
      // outer views were found.
      TimelineProfileNonActivityBgWhiteBinding binding_timelineProfile = TimelineProfileNonActivityBgWhiteBinding.bind(timelineProfile);

      // The root cast comes only after every lookup has succeeded, so a missing view is reported
      // before a wrong root type would be.
      return new TimelineBadgeUnlockedBinding((ConstraintLayout) rootView, badgeUnlockedLayout,
          browseUsersCard, guideline45, textContent, binding_timelineProfile);
    }
    // Example: if textContent is absent, id is R.id.textContent and the message ends with that
    // entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
