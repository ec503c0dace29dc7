/*
 * Gives typed access to the views of the items_profile_statistics layout, rooted at a
 * ConstraintLayout. inflate creates the view tree and hands it to bind, which checks the required
 * icons and text views by id and stops with a NullPointerException naming the first one missing.
 * Five other views (btnFollow, followersNumber, followingsNumber, guideline5 and guideline7) are
 * looked up without a check and stored as found. They may be null, so every caller must test them
 * before use.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ItemsProfileStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activitiesIcon;

  @NonNull
  public final TextView activitiesNumberTop;

  @NonNull
  public final TextView activitiesTitle;

  /**
   * Null whenever the inflated layout has no view with this id; bind never rejects it.
   */
  @Nullable
  public final Button btnFollow;

  /**
   * Typed Button here, while ItemsProfileStatisticsMeBinding holds a view with the same id name as
   * a TextView, so code handling both bindings cannot share one type for it.
   */
  @Nullable
  public final Button followersNumber;

  @Nullable
  public final Button followingsNumber;

  @Nullable
  public final Guideline guideline5;

  @Nullable
  public final Guideline guideline7;

  @NonNull
  public final ImageView playlistIcon;

  @NonNull
  public final TextView playlistNumber;

  @NonNull
  public final TextView playlistTitle;

  @NonNull
  public final ImageView videosIcon;

  @NonNull
  public final TextView videosNumberTop;

  @NonNull
  public final TextView videosTitle;

  /**
   * Takes the views positionally; swapping two arguments of the same type, such as two Buttons,
   * compiles and binds the wrong view.
   */
  private ItemsProfileStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activitiesIcon, @NonNull TextView activitiesNumberTop,
      @NonNull TextView activitiesTitle, @Nullable Button btnFollow, @Nullable Button followersNumber,
      @Nullable Button followingsNumber, @Nullable Guideline guideline5, @Nullable Guideline guideline7,
      @NonNull ImageView playlistIcon, @NonNull TextView playlistNumber,
      @NonNull TextView playlistTitle, @NonNull ImageView videosIcon,
      @NonNull TextView videosNumberTop, @NonNull TextView videosTitle) {
    this.rootView = rootView;
    this.activitiesIcon = activitiesIcon;
    this.activitiesNumberTop = activitiesNumberTop;
    this.activitiesTitle = activitiesTitle;
    this.btnFollow = btnFollow;
    this.followersNumber = followersNumber;
    this.followingsNumber = followingsNumber;
    this.guideline5 = guideline5;
    this.guideline7 = guideline7;
    this.playlistIcon = playlistIcon;
    this.playlistNumber = playlistNumber;
    this.playlistTitle = playlistTitle;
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
  public static ItemsProfileStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemsProfileStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the return value is the layout root rather than parent;
    // parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.items_profile_statistics, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemsProfileStatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // For example, if the three activities views exist but playlistIcon does not, id is
    // R.id.playlistIcon on exit and the message names that resource.
    missingId: {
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
      Button btnFollow = rootView.findViewById(R.id.btnFollow);

      // These lookups never assign id and never break out of the block, so a null result goes
      // straight into the field.
      Button followersNumber = rootView.findViewById(R.id.followersNumber);

      Button followingsNumber = rootView.findViewById(R.id.followingsNumber);

      Guideline guideline5 = rootView.findViewById(R.id.guideline5);

      Guideline guideline7 = rootView.findViewById(R.id.guideline7);

      // From here id is reassigned before each lookup again, so a later failure still reports the
      // right view.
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

      // Casting the root means a view that is not a ConstraintLayout fails with
      // ClassCastException, not the missing-view error.
      return new ItemsProfileStatisticsBinding((ConstraintLayout) rootView, activitiesIcon,
          activitiesNumberTop, activitiesTitle, btnFollow, followersNumber, followingsNumber,
          guideline5, guideline7, playlistIcon, playlistNumber, playlistTitle, videosIcon,
          videosNumberTop, videosTitle);
    }
    // getResourceName turns the int id into its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
