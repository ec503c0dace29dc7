/*
 * Maps the item_video_demo layout, rooted at a LinearLayout, to a binding object with one typed
 * field per required view. Both inflate overloads funnel into bind, which finds each child by ID
 * in a fixed order and aborts with an exception naming the first one missing. Two included
 * sections, statistics and typeSportCountry, are found as plain views and then handed to their own
 * binding classes, so their children are reached through nested bindings. The finished object and
 * getRoot share one view tree.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Every field is final and non-null, and construction is possible only through bind, so a returned
 * instance is always complete.
 */
public final class ItemVideoDemoBinding implements ViewBinding {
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
   * Refers to the root itself, not to a child; bind fills it by casting rootView.
   */
  @NonNull
  public final LinearLayout itemVideoContainerLinearLayout;

  @NonNull
  public final ImageView quality;

  /**
   * Nested binding for the statistics include; its type is the yellow statistics variant, unlike
   * the coaching item.
   */
  @NonNull
  public final IncludeVideoStatisticsYellowBinding statistics;

  @NonNull
  public final TextView textView;

  /**
   * Nested binding for the include with ID typeSportCountry.
   */
  @NonNull
  public final IncludeVideoSportFlagBinding typeSportCountry;

  @NonNull
  public final ImageView videoAuthorAvatar;

  @NonNull
  public final TextView videoAuthorUsername;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final ProgressBar videoProgressBar;

  @NonNull
  public final TextView videoTitle;

  /**
   * Only copies references; any validation has already happened in bind.
   */
  private ItemVideoDemoBinding(@NonNull LinearLayout rootView, @NonNull ImageView difficulty,
      @NonNull View gradient, @NonNull Guideline guideline1, @NonNull CardView itemVideoCard,
      @NonNull LinearLayout itemVideoContainerLinearLayout, @NonNull ImageView quality,
      @NonNull IncludeVideoStatisticsYellowBinding statistics, @NonNull TextView textView,
      @NonNull IncludeVideoSportFlagBinding typeSportCountry, @NonNull ImageView videoAuthorAvatar,
      @NonNull TextView videoAuthorUsername, @NonNull ImageView videoImage,
      @NonNull ProgressBar videoProgressBar, @NonNull TextView videoTitle) {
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
    this.videoProgressBar = videoProgressBar;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with a null parent and no attachment, so no container layout parameters are applied
   * to the root.
   */
  @NonNull
  public static ItemVideoDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly so the returned view is always the layout root;
    // attachment, if asked for, is done separately below.
    View root = inflater.inflate(R.layout.item_video_demo, parent, false);
    // With attachToParent true, a null parent fails here with a NullPointerException, so callers
    // must supply a parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoDemoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID that was not found,
    // skipping the constructor and reaching the error path below.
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

      // Taken from the root without a lookup, so id is not updated; a root that is not a
      // LinearLayout raises ClassCastException here.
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
      // Binds the statistics include's children at once; a missing child there raises that
      // binding's own exception.
      IncludeVideoStatisticsYellowBinding binding_statistics =
          IncludeVideoStatisticsYellowBinding.bind(statistics);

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
      // Same nesting for the sport flag include, checked only after statistics and textView have
      // been found.
      IncludeVideoSportFlagBinding binding_typeSportCountry =
          IncludeVideoSportFlagBinding.bind(typeSportCountry);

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

      id = R.id.videoProgressBar;
      ProgressBar videoProgressBar = rootView.findViewById(id);
      if (videoProgressBar == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      // Runs only if all thirteen lookups, including both nested binds, succeeded.
      return new ItemVideoDemoBinding((LinearLayout) rootView, difficulty, gradient, guideline1,
          itemVideoCard, itemVideoContainerLinearLayout, quality, binding_statistics, textView,
          binding_typeSportCountry, videoAuthorAvatar, videoAuthorUsername, videoImage,
          videoProgressBar, videoTitle);
    }
    // Looks up the resource name for the failing ID so the message names the view rather than
    // giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
