/*
 * Holds the views of the fragment_badge_details layout: the badge image; text views for its title,
 * type, description and unlock date; and an inner LinearLayout. inflate creates the tree and hands
 * it to bind. bind looks up the six IDs in order and throws, naming the resource of the first one
 * missing.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentBadgeDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeDetailsDescription;

  @NonNull
  public final ImageView badgeDetailsImage;

  @NonNull
  public final TextView badgeDetailsTitle;

  @NonNull
  public final TextView badgeDetailsType;

  @NonNull
  public final TextView badgesUnlockedDate;

  /**
   * Looked up by ID like the others, while the root itself is held only in rootView.
   */
  @NonNull
  public final LinearLayout unlockedBadgeLayout;

  /**
   * Private, so every instance comes from bind with all six views present.
   */
  private FragmentBadgeDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badgeDetailsDescription, @NonNull ImageView badgeDetailsImage,
      @NonNull TextView badgeDetailsTitle, @NonNull TextView badgeDetailsType,
      @NonNull TextView badgesUnlockedDate, @NonNull LinearLayout unlockedBadgeLayout) {
    this.rootView = rootView;
    this.badgeDetailsDescription = badgeDetailsDescription;
    this.badgeDetailsImage = badgeDetailsImage;
    this.badgeDetailsTitle = badgeDetailsTitle;
    this.badgeDetailsType = badgeDetailsType;
    this.badgesUnlockedDate = badgesUnlockedDate;
    this.unlockedBadgeLayout = unlockedBadgeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: nothing is attached and the root gets no parent-derived
   * LayoutParams.
   */
  @NonNull
  public static FragmentBadgeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on parent
   * otherwise.
   */
  @NonNull
  public static FragmentBadgeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_badge_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any LinearLayout that holds these IDs; a root of another type throws
   * ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentBadgeDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // For a tree lacking badgesUnlockedDate, the four lookups before it succeed and id stays at
    // R.id.badgesUnlockedDate when the block is left.
    missingId: {
      id = R.id.badgeDetailsDescription;
      TextView badgeDetailsDescription = rootView.findViewById(id);
      if (badgeDetailsDescription == null) {
        break missingId;
      }

      id = R.id.badgeDetailsImage;
      ImageView badgeDetailsImage = rootView.findViewById(id);
      if (badgeDetailsImage == null) {
        break missingId;
      }

      id = R.id.badgeDetailsTitle;
      TextView badgeDetailsTitle = rootView.findViewById(id);
      if (badgeDetailsTitle == null) {
        break missingId;
      }

      id = R.id.badgeDetailsType;
      TextView badgeDetailsType = rootView.findViewById(id);
      if (badgeDetailsType == null) {
        break missingId;
      }

      id = R.id.badgesUnlockedDate;
      TextView badgesUnlockedDate = rootView.findViewById(id);
      if (badgesUnlockedDate == null) {
        break missingId;
      }

      id = R.id.unlockedBadgeLayout;
      LinearLayout unlockedBadgeLayout = rootView.findViewById(id);
      if (unlockedBadgeLayout == null) {
        break missingId;
      }

      return new FragmentBadgeDetailsBinding((LinearLayout) rootView, badgeDetailsDescription,
          badgeDetailsImage, badgeDetailsTitle, badgeDetailsType, badgesUnlockedDate,
          unlockedBadgeLayout);
    }
    // getResourceName turns id into its full name for the message, so the error identifies the
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
