/*
 * Gives typed access to the views of the items_profile_statistics_me layout, rooted at a
 * ConstraintLayout. inflate builds the view tree and passes the root to bind. bind looks up each
 * required view by id in a fixed order and exits with a NullPointerException naming the first one
 * absent. Besides the activities, playlists and videos entries, it requires the four inner
 * containers and the two favorites groups. Four views (btnFollowLoaderTablet,
 * btnProfileFollowTablet, followersNumber and followingsNumber) are taken as found and may be
 * null, so callers must check them.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Instances exist only through bind, which hands every required view to the private constructor.
 * The fields are final, so a binding stays tied to one inflated tree.
 */
public final class ItemsProfileStatisticsMeBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike rootView, this inner ConstraintLayout is found by id among the root's descendants and
   * must be present.
   */
  @NonNull
  public final ConstraintLayout activitiesContainer;

  @NonNull
  public final ImageView activitiesIcon;

  @NonNull
  public final TextView activitiesNumberTop;

  @NonNull
  public final TextView activitiesTitle;

  /**
   * Null whenever the inflated layout has no view with this id; bind stores the lookup result
   * unchecked.
   */
  @Nullable
  public final ProgressBar btnFollowLoaderTablet;

  @Nullable
  public final Button btnProfileFollowTablet;

  /**
   * A TextView here, while ItemsProfileStatisticsBinding binds a view with the same id name as a
   * Button, so the two bindings cannot share code that assumes one type.
   */
  @Nullable
  public final TextView followersNumber;

  @Nullable
  public final TextView followingsNumber;

  @NonNull
  public final ImageView playlistIcon;

  @NonNull
  public final TextView playlistNumber;

  @NonNull
  public final TextView playlistTitle;

  @NonNull
  public final ConstraintLayout playlistsContainer;

  @NonNull
  public final ImageView playlistsFav;

  @NonNull
  public final ImageView playlistsFavIcon;

  @NonNull
  public final TextView playlistsFavNumber;

  @NonNull
  public final TextView playlistsFavTitle;

  /**
   * Checked after the four playlist favorites views, so when several are missing the error names
   * whichever comes first in bind's order.
   */
  @NonNull
  public final ConstraintLayout playlistsFavoritesContainer;

  @NonNull
  public final ConstraintLayout videosContainer;

  @NonNull
  public final ImageView videosFav;

  @NonNull
  public final ImageView videosFavIcon;

  @NonNull
  public final TextView videosFavNumber;

  @NonNull
  public final TextView videosFavTitle;

  @NonNull
  public final ConstraintLayout videosFavoritesContainer;

  @NonNull
  public final ImageView videosIcon;

  @NonNull
  public final TextView videosNumberTop;

  @NonNull
  public final TextView videosTitle;

  /**
   * Arguments are positional and many share a type, so swapping two TextViews or two
   * ConstraintLayouts compiles and binds the wrong view. Adding a view means updating the
   * signature, the assignments and the call in bind in the same order.
   */
  private ItemsProfileStatisticsMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activitiesContainer, @NonNull ImageView activitiesIcon,
      @NonNull TextView activitiesNumberTop, @NonNull TextView activitiesTitle,
      @Nullable ProgressBar btnFollowLoaderTablet, @Nullable Button btnProfileFollowTablet,
      @Nullable TextView followersNumber, @Nullable TextView followingsNumber,
      @NonNull ImageView playlistIcon, @NonNull TextView playlistNumber,
      @NonNull TextView playlistTitle, @NonNull ConstraintLayout playlistsContainer,
      @NonNull ImageView playlistsFav, @NonNull ImageView playlistsFavIcon,
      @NonNull TextView playlistsFavNumber, @NonNull TextView playlistsFavTitle,
      @NonNull ConstraintLayout playlistsFavoritesContainer,
      @NonNull ConstraintLayout videosContainer, @NonNull ImageView videosFav,
      @NonNull ImageView videosFavIcon, @NonNull TextView videosFavNumber,
      @NonNull TextView videosFavTitle, @NonNull ConstraintLayout videosFavoritesContainer,
      @NonNull ImageView videosIcon, @NonNull TextView videosNumberTop,
      @NonNull TextView videosTitle) {
    this.rootView = rootView;
    this.activitiesContainer = activitiesContainer;
    this.activitiesIcon = activitiesIcon;
    this.activitiesNumberTop = activitiesNumberTop;
    this.activitiesTitle = activitiesTitle;
    this.btnFollowLoaderTablet = btnFollowLoaderTablet;
    this.btnProfileFollowTablet = btnProfileFollowTablet;
    this.followersNumber = followersNumber;
    this.followingsNumber = followingsNumber;
    this.playlistIcon = playlistIcon;
    this.playlistNumber = playlistNumber;
    this.playlistTitle = playlistTitle;
    this.playlistsContainer = playlistsContainer;
    this.playlistsFav = playlistsFav;
    this.playlistsFavIcon = playlistsFavIcon;
    this.playlistsFavNumber = playlistsFavNumber;
    this.playlistsFavTitle = playlistsFavTitle;
    this.playlistsFavoritesContainer = playlistsFavoritesContainer;
    this.videosContainer = videosContainer;
    this.videosFav = videosFav;
    this.videosFavIcon = videosFavIcon;
    this.videosFavNumber = videosFavNumber;
    this.videosFavTitle = videosFavTitle;
    this.videosFavoritesContainer = videosFavoritesContainer;
    this.videosIcon = videosIcon;
    this.videosNumberTop = videosNumberTop;
    this.videosTitle = videosTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemsProfileStatisticsMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout params set on the root in XML are not applied, since LayoutInflater
    // needs a parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsProfileStatisticsMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the result is the layout root itself; parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.items_profile_statistics_me, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsProfileStatisticsMeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // For example, if all four activities views are found but playlistIcon is missing, id is
    // R.id.playlistIcon on exit, even though the optional lookups in between never changed it.
    missingId: {
      id = R.id.activitiesContainer;
      ConstraintLayout activitiesContainer = rootView.findViewById(id);
      if (activitiesContainer == null) {
        break missingId;
      }

      id = R.id.activitiesIcon;
      ImageView activitiesIcon = rootView.findViewById(id);
      if (activitiesIcon == null) {
        break missingId;
      }

      id = R.id.activitiesNumberTop;
      TextView activitiesNumberTop = rootView.findViewById(id);
      if (activitiesNumberTop == null) {
        break missingId;
      }

      id = R.id.activitiesTitle;
      TextView activitiesTitle = rootView.findViewById(id);
      if (activitiesTitle == null) {
        break missingId;
      }

      // Optional views, absent in some layout variants.
      ProgressBar btnFollowLoaderTablet = rootView.findViewById(R.id.btnFollowLoaderTablet);

      // Like the line above, these lookups leave id untouched and never break out, so a null
      // result is stored as it is.
      Button btnProfileFollowTablet = rootView.findViewById(R.id.btnProfileFollowTablet);

      TextView followersNumber = rootView.findViewById(R.id.followersNumber);

      TextView followingsNumber = rootView.findViewById(R.id.followingsNumber);

      // Reassigning id before each required lookup keeps the error message tied to the view that
      // actually failed.
      id = R.id.playlistIcon;
      ImageView playlistIcon = rootView.findViewById(id);
      if (playlistIcon == null) {
        break missingId;
      }

      id = R.id.playlistNumber;
      TextView playlistNumber = rootView.findViewById(id);
      if (playlistNumber == null) {
        break missingId;
      }

      id = R.id.playlistTitle;
      TextView playlistTitle = rootView.findViewById(id);
      if (playlistTitle == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under the root, so this container is found at any
      // depth; if two views share an id, the first match found wins.
      id = R.id.playlistsContainer;
      ConstraintLayout playlistsContainer = rootView.findViewById(id);
      if (playlistsContainer == null) {
        break missingId;
      }

      id = R.id.playlistsFav;
      ImageView playlistsFav = rootView.findViewById(id);
      if (playlistsFav == null) {
        break missingId;
      }

      id = R.id.playlistsFavIcon;
      ImageView playlistsFavIcon = rootView.findViewById(id);
      if (playlistsFavIcon == null) {
        break missingId;
      }

      id = R.id.playlistsFavNumber;
      TextView playlistsFavNumber = rootView.findViewById(id);
      if (playlistsFavNumber == null) {
        break missingId;
      }

      id = R.id.playlistsFavTitle;
      TextView playlistsFavTitle = rootView.findViewById(id);
      if (playlistsFavTitle == null) {
        break missingId;
      }

      id = R.id.playlistsFavoritesContainer;
      ConstraintLayout playlistsFavoritesContainer = rootView.findViewById(id);
      if (playlistsFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.videosContainer;
      ConstraintLayout videosContainer = rootView.findViewById(id);
      if (videosContainer == null) {
        break missingId;
      }

      id = R.id.videosFav;
      ImageView videosFav = rootView.findViewById(id);
      if (videosFav == null) {
        break missingId;
      }

      id = R.id.videosFavIcon;
      ImageView videosFavIcon = rootView.findViewById(id);
      if (videosFavIcon == null) {
        break missingId;
      }

      id = R.id.videosFavNumber;
      TextView videosFavNumber = rootView.findViewById(id);
      if (videosFavNumber == null) {
        break missingId;
      }

      id = R.id.videosFavTitle;
      TextView videosFavTitle = rootView.findViewById(id);
      if (videosFavTitle == null) {
        break missingId;
      }

      id = R.id.videosFavoritesContainer;
      ConstraintLayout videosFavoritesContainer = rootView.findViewById(id);
      if (videosFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.videosIcon;
      ImageView videosIcon = rootView.findViewById(id);
      if (videosIcon == null) {
        break missingId;
      }

      id = R.id.videosNumberTop;
      TextView videosNumberTop = rootView.findViewById(id);
      if (videosNumberTop == null) {
        break missingId;
      }

      id = R.id.videosTitle;
      TextView videosTitle = rootView.findViewById(id);
      if (videosTitle == null) {
        break missingId;
      }

      // Casting the root means a view that is not a ConstraintLayout fails with ClassCastException
      // rather than the missing-view error.
      return new ItemsProfileStatisticsMeBinding((ConstraintLayout) rootView, activitiesContainer,
          activitiesIcon, activitiesNumberTop, activitiesTitle, btnFollowLoaderTablet,
          btnProfileFollowTablet, followersNumber, followingsNumber, playlistIcon,
          playlistNumber, playlistTitle, playlistsContainer, playlistsFav, playlistsFavIcon,
          playlistsFavNumber, playlistsFavTitle, playlistsFavoritesContainer, videosContainer,
          videosFav, videosFavIcon, videosFavNumber, videosFavTitle, videosFavoritesContainer,
          videosIcon, videosNumberTop, videosTitle);
    }
    // getResourceName turns the int id into its "package:type/entry" name; an id unknown to the
    // resources would itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves both bind and inflate, so no binding is returned when any required view
    // is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
