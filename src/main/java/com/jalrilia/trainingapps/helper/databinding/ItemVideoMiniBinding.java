/*
 * Gives typed access to the views of the item_video_mini layout, whose root must be a
 * LinearLayout. The inflate methods build the view tree and pass its root to bind. bind finds each
 * required child by id, wraps the two included sub-layouts in their own binding classes, and only
 * then builds the holder through the private constructor. If any required view is absent, bind
 * throws a NullPointerException naming that view's resource, so it never returns a half-filled
 * instance. Callers read the public final fields and attach the view returned by getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ItemVideoMiniBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it to the view it was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView difficulty;

  @NonNull
  public final View gradient;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final CardView itemVideoCard;

  /**
   * Not looked up by id: bind passes the root view itself, so this is always the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout itemVideoContainerLinearLayout;

  @NonNull
  public final ImageView quality;

  /**
   * A nested binding rather than a view; IncludeVideoStatisticsMiniBinding.bind builds it from the
   * view found under R.id.statistics.
   */
  @NonNull
  public final IncludeVideoStatisticsMiniBinding statistics;

  @NonNull
  public final TextView textView;

  @NonNull
  public final IncludeVideoSportFlagMiniBinding typeSportCountry;

  @NonNull
  public final ImageView videoAuthorAvatar;

  @NonNull
  public final TextView videoAuthorUsername;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final ImageView videoMiniPrivateIcon;

  @NonNull
  public final TextView videoTitle;

  /**
   * Called only from bind, after every lookup has succeeded, so all fields are set once and none
   * holds null.
   */
  private ItemVideoMiniBinding(@NonNull LinearLayout rootView, @NonNull ImageView difficulty,
      @NonNull View gradient, @NonNull Guideline guideline1, @NonNull CardView itemVideoCard,
      @NonNull LinearLayout itemVideoContainerLinearLayout, @NonNull ImageView quality,
      @NonNull IncludeVideoStatisticsMiniBinding statistics, @NonNull TextView textView,
      @NonNull IncludeVideoSportFlagMiniBinding typeSportCountry, @NonNull ImageView videoAuthorAvatar,
      @NonNull TextView videoAuthorUsername, @NonNull ImageView videoImage,
      @NonNull ImageView videoMiniPrivateIcon, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.difficulty = difficulty;
    this.gradient = gradient;
    this.guideline1 = guideline1;
    this.itemVideoCard = itemVideoCard;
    this.itemVideoContainerLinearLayout = itemVideoContainerLinearLayout;
    this.quality = quality;
    this.statistics = statistics;
    this.textView = textView;
    this.typeSportCountry = typeSportCountry;
    this.videoAuthorAvatar = videoAuthorAvatar;
    this.videoAuthorUsername = videoAuthorUsername;
    this.videoImage = videoImage;
    this.videoMiniPrivateIcon = videoMiniPrivateIcon;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, not parent. parent
    // still supplies layout params, and the root is added by hand below when requested.
    View root = inflater.inflate(R.layout.item_video_mini, parent, false);
    // With attachToParent true the caller must pass a non-null parent, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoMiniBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each step sets id before its lookup, so a break carries the failing id out. For example, if
    // difficulty, gradient and guideline1 are found but itemVideoCard is not, id is
    // R.id.itemVideoCard when the block exits.
    missingId: {
      id = R.id.difficulty;
      ImageView difficulty = rootView.findViewById(id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.gradient;
      View gradient = rootView.findViewById(id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.itemVideoCard;
      CardView itemVideoCard = rootView.findViewById(id);
      if (itemVideoCard == null) {
        break missingId;
      }

      // A cast, not a lookup, so a root of any other type fails here with ClassCastException
      // instead of the missing-view error.
      LinearLayout itemVideoContainerLinearLayout = (LinearLayout) rootView;

      id = R.id.quality;
      ImageView quality = rootView.findViewById(id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.statistics;
      View statistics = rootView.findViewById(id);
      if (statistics == null) {
        break missingId;
      }
      // The nested bind runs at once; if the included layout lacks one of its own required views,
      // that call throws before this method finishes.
      IncludeVideoStatisticsMiniBinding binding_statistics = IncludeVideoStatisticsMiniBinding.bind(statistics);

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.typeSportCountry;
      View typeSportCountry = rootView.findViewById(id);
      if (typeSportCountry == null) {
        break missingId;
      }
      IncludeVideoSportFlagMiniBinding binding_typeSportCountry = IncludeVideoSportFlagMiniBinding.bind(typeSportCountry);

      id = R.id.videoAuthorAvatar;
      ImageView videoAuthorAvatar = rootView.findViewById(id);
      if (videoAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.videoAuthorUsername;
      TextView videoAuthorUsername = rootView.findViewById(id);
      if (videoAuthorUsername == null) {
        break missingId;
      }

      id = R.id.videoImage;
      ImageView videoImage = rootView.findViewById(id);
      if (videoImage == null) {
        break missingId;
      }

      id = R.id.videoMiniPrivateIcon;
      ImageView videoMiniPrivateIcon = rootView.findViewById(id);
      if (videoMiniPrivateIcon == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      return new ItemVideoMiniBinding((LinearLayout) rootView, difficulty, gradient, guideline1,
          itemVideoCard, itemVideoContainerLinearLayout, quality, binding_statistics,
          textView, binding_typeSportCountry, videoAuthorAvatar, videoAuthorUsername,
          videoImage, videoMiniPrivateIcon, videoTitle);
    }
    // Resources.getResourceName gives the full "package:type/entry" name for the int id, which
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
