/*
 * Inflates the playlist cell layout and holds typed references to its fifteen child views, so
 * callers can fill the cell without their own `findViewById` calls. Both `inflate` methods build
 * the view tree and pass it to `bind`. `bind` looks up every required id in a fixed order and
 * stores the results in final fields through the private constructor. If any view is missing, the
 * lookup stops and the exception names the resource that failed.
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

/**
 * Instances exist only after every listed child has been found, so each public field is non-null
 * for the life of the object.
 */
public final class ItemPlaylistUnlockedDynamicBinding implements ViewBinding {
  /**
   * This is the same view object that was passed to `bind`, cast to `ConstraintLayout`.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines draw nothing but are still required: a layout without any one of these three ids
   * makes `bind` throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline8;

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
   * The field is typed as plain `View`, so any view class carrying this id passes the lookup.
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

  @NonNull
  public final ImageView playlistUnlockedIcon;

  /**
   * The constructor is private, so the only way to get an instance is through `bind`, which has
   * already null-checked every argument.
   */
  private ItemPlaylistUnlockedDynamicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull Guideline guideline1, @NonNull Guideline guideline8,
      @NonNull ImageView playlistAuthorImage, @NonNull TextView playlistAuthorName,
      @NonNull CardView playlistCard, @NonNull TextView playlistCount,
      @NonNull ImageView playlistCountIcon, @NonNull View playlistCover,
      @NonNull ImageView playlistImageView, @NonNull ImageView playlistPrivateIcon,
      @NonNull TextView playlistProgress, @NonNull ProgressBar playlistProgressBar,
      @NonNull TextView playlistTitleView, @NonNull ImageView playlistUnlockedIcon) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.guideline8 = guideline8;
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
    this.playlistUnlockedIcon = playlistUnlockedIcon;
  }

  /**
   * Returns the view handed to `bind`, not a copy or a parent, so adding it to a container moves
   * the whole cell.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to resolve the root's layout params against, and the
   * result stays detached.
   */
  @NonNull
  public static ItemPlaylistUnlockedDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. Attaching is done separately so that
   * `bind` always receives the layout's own root.
   */
  @NonNull
  public static ItemPlaylistUnlockedDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `true` here would make `inflate` return the parent instead of the inflated root, and
    // `bind` would then search the wrong view.
    View root = inflater.inflate(R.layout.item_playlist_unlocked_dynamic, parent, false);
    // If `attachToParent` is true while `parent` is null, `addView` throws a
    // `NullPointerException` before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: `rootView` must be the root of this layout and a `ConstraintLayout`. On success
   * the result holds every looked-up child.
   */
  @NonNull
  public static ItemPlaylistUnlockedDynamicBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    // The `return` inside the labelled block is the only normal exit. Reaching the code after the
    // block means some lookup returned null, and `id` still holds that lookup's resource.
    missingId: {
      // Lookups run in this order, so when several views are absent, only the first in this order
      // is reported.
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

      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);
      if (guideline8 == null) {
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

      id = R.id.playlistUnlockedIcon;
      ImageView playlistUnlockedIcon = rootView.findViewById(id);
      if (playlistUnlockedIcon == null) {
        break missingId;
      }

      // Even with every id present, a root that is not a `ConstraintLayout` fails here with a
      // `ClassCastException`.
      return new ItemPlaylistUnlockedDynamicBinding((ConstraintLayout) rootView, guideline,
          guideline1, guideline8, playlistAuthorImage, playlistAuthorName, playlistCard,
          playlistCount, playlistCountIcon, playlistCover, playlistImageView, playlistPrivateIcon,
          playlistProgress, playlistProgressBar, playlistTitleView, playlistUnlockedIcon);
    }
    // Turns the numeric id into its full resource name, so the message identifies the missing view
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the `@NonNull` return contract: callers never receive a partly filled binding
    // or null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
