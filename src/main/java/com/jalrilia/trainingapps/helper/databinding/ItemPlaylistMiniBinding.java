/*
 * Holds direct references to the views of the item_playlist_mini layout, with the same fourteen
 * views as the other playlist rows. The inflate overloads create the layout and hand its root to
 * bind, and callers with an existing root may call bind directly. bind checks each view in turn
 * and builds the binding through the private constructor only when all of them are present.
 * Otherwise it throws with the name of the first missing view.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ItemPlaylistMiniBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers get the root typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView playlistAuthorImage;

  @NonNull
  public final TextView playlistAuthorName;

  @NonNull
  public final CardView playlistCard;

  @NonNull
  public final TextView playlistCount;

  @NonNull
  public final ImageView playlistCountIcon;

  /**
   * Declared as a plain View, matching the untyped lookup in bind.
   */
  @NonNull
  public final View playlistCover;

  @NonNull
  public final ImageView playlistImageView;

  @NonNull
  public final ImageView playlistPrivateIcon;

  @NonNull
  public final TextView playlistProgress;

  @NonNull
  public final ProgressBar playlistProgressBar;

  @NonNull
  public final TextView playlistTitleView;

  /**
   * Private, so an instance exists only after bind has confirmed that every one of these views is
   * non-null.
   */
  private ItemPlaylistMiniBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull Guideline guideline1, @NonNull ImageView playlistAuthorImage,
      @NonNull TextView playlistAuthorName, @NonNull CardView playlistCard,
      @NonNull TextView playlistCount, @NonNull ImageView playlistCountIcon,
      @NonNull View playlistCover, @NonNull ImageView playlistImageView,
      @NonNull ImageView playlistPrivateIcon, @NonNull TextView playlistProgress,
      @NonNull ProgressBar playlistProgressBar, @NonNull TextView playlistTitleView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.playlistAuthorImage = playlistAuthorImage;
    this.playlistAuthorName = playlistAuthorName;
    this.playlistCard = playlistCard;
    this.playlistCount = playlistCount;
    this.playlistCountIcon = playlistCountIcon;
    this.playlistCover = playlistCover;
    this.playlistImageView = playlistImageView;
    this.playlistPrivateIcon = playlistPrivateIcon;
    this.playlistProgress = playlistProgress;
    this.playlistProgressBar = playlistProgressBar;
    this.playlistTitleView = playlistTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistMiniBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to resolve its layout attributes against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the returned view is the row root rather than the parent;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.item_playlist_mini, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistMiniBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the code after this block, where id still names the view that was
    // not found.
    missingId: {
      // Lookups run in this order, so the reported view is the first missing one in this sequence.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.playlistAuthorImage;
      ImageView playlistAuthorImage = rootView.findViewById(id);
      if (playlistAuthorImage == null) {
        break missingId;
      }

      id = R.id.playlistAuthorName;
      TextView playlistAuthorName = rootView.findViewById(id);
      if (playlistAuthorName == null) {
        break missingId;
      }

      id = R.id.playlistCard;
      CardView playlistCard = rootView.findViewById(id);
      if (playlistCard == null) {
        break missingId;
      }

      id = R.id.playlistCount;
      TextView playlistCount = rootView.findViewById(id);
      if (playlistCount == null) {
        break missingId;
      }

      id = R.id.playlistCountIcon;
      ImageView playlistCountIcon = rootView.findViewById(id);
      if (playlistCountIcon == null) {
        break missingId;
      }

      id = R.id.playlistCover;
      View playlistCover = rootView.findViewById(id);
      if (playlistCover == null) {
        break missingId;
      }

      id = R.id.playlistImageView;
      ImageView playlistImageView = rootView.findViewById(id);
      if (playlistImageView == null) {
        break missingId;
      }

      id = R.id.playlistPrivateIcon;
      ImageView playlistPrivateIcon = rootView.findViewById(id);
      if (playlistPrivateIcon == null) {
        break missingId;
      }

      id = R.id.playlistProgress;
      TextView playlistProgress = rootView.findViewById(id);
      if (playlistProgress == null) {
        break missingId;
      }

      id = R.id.playlistProgressBar;
      ProgressBar playlistProgressBar = rootView.findViewById(id);
      if (playlistProgressBar == null) {
        break missingId;
      }

      id = R.id.playlistTitleView;
      TextView playlistTitleView = rootView.findViewById(id);
      if (playlistTitleView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated layout's root is not a
      // ConstraintLayout.
      return new ItemPlaylistMiniBinding((ConstraintLayout) rootView, guideline, guideline1,
          playlistAuthorImage, playlistAuthorName, playlistCard, playlistCount, playlistCountIcon,
          playlistCover, playlistImageView, playlistPrivateIcon, playlistProgress,
          playlistProgressBar, playlistTitleView);
    }
    // Converts the id to its resource name for the message. An id unknown to the resources makes
    // this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
