/*
 * Holds typed references to the views of the item_video_coaching_mini layout, whose root must be a
 * LinearLayout. Callers either inflate the layout through one of the two inflate overloads or pass
 * an already inflated root to bind. Both paths end in bind, which looks up every required child by
 * ID, wraps the statistics include in its own binding, and throws at the first failed lookup. A
 * successful bind yields an object whose public fields all point into the one view tree returned
 * by getRoot.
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
 * Instances come only from bind, so every field is non-null once construction succeeds. All fields
 * are final, so a binding stays tied to one view tree for its whole life.
 */
public final class ItemVideoCoachingMiniBinding implements ViewBinding {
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
   * Same object as rootView, because bind takes it from a cast of the root rather than from a
   * child lookup.
   */
  @NonNull
  public final LinearLayout itemVideoContainerLinearLayout;

  @NonNull
  public final ImageView quality;

  /**
   * Nested binding over the view with ID statistics, giving typed access to that included layout's
   * own children.
   */
  @NonNull
  public final IncludeVideoCoachingStatisticsBinding statistics;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView videoAuthorAvatar;

  @NonNull
  public final TextView videoAuthorUsername;

  @NonNull
  public final ImageView videoImage;

  @NonNull
  public final ImageView videoMiniPrivateIcon;

  @NonNull
  public final ProgressBar videoProgressBar;

  @NonNull
  public final ImageView videoSportIcon;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final View view20;

  /**
   * Private, so only bind can build an instance, and only after every lookup has succeeded.
   */
  private ItemVideoCoachingMiniBinding(@NonNull LinearLayout rootView, @NonNull ImageView difficulty,
      @NonNull View gradient, @NonNull Guideline guideline1, @NonNull CardView itemVideoCard,
      @NonNull LinearLayout itemVideoContainerLinearLayout, @NonNull ImageView quality,
      @NonNull IncludeVideoCoachingStatisticsBinding statistics, @NonNull TextView textView,
      @NonNull ImageView videoAuthorAvatar, @NonNull TextView videoAuthorUsername,
      @NonNull ImageView videoImage, @NonNull ImageView videoMiniPrivateIcon,
      @NonNull ProgressBar videoProgressBar, @NonNull ImageView videoSportIcon,
      @NonNull TextView videoTitle, @NonNull View view20) {
    this.rootView = rootView;
    this.difficulty = difficulty;
    this.gradient = gradient;
    this.guideline1 = guideline1;
    this.itemVideoCard = itemVideoCard;
    this.itemVideoContainerLinearLayout = itemVideoContainerLinearLayout;
    this.quality = quality;
    this.statistics = statistics;
    this.textView = textView;
    this.videoAuthorAvatar = videoAuthorAvatar;
    this.videoAuthorUsername = videoAuthorUsername;
    this.videoImage = videoImage;
    this.videoMiniPrivateIcon = videoMiniPrivateIcon;
    this.videoProgressBar = videoProgressBar;
    this.videoSportIcon = videoSportIcon;
    this.videoTitle = videoTitle;
    this.view20 = view20;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached to nothing.
   */
  @NonNull
  public static ItemVideoCoachingMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoCoachingMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's own root rather than the
    // parent; passing the parent still lets its layout parameters apply.
    View root = inflater.inflate(R.layout.item_video_coaching_mini, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced directly;
    // the root is added as the last child of the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation means a layout that lacks any required ID fails here rather
    // than later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static ItemVideoCoachingMiniBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and id always holds the last ID tried, so a break reports the
    // first missing view only. For example, if quality and videoTitle are both absent, id is
    // R.id.quality at the break and the exception names quality alone.
    missingId: {
      id = R.id.difficulty;
      // findViewById searches the root and all of its descendants, so each view may sit at any
      // depth.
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

      // No lookup and no change to id, since the container is the root itself; the cast throws
      // ClassCastException if the root is not a LinearLayout.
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
      // The nested bind checks the include's own children and can throw its own missing-view
      // exception before this method goes on.
      IncludeVideoCoachingStatisticsBinding binding_statistics =
          IncludeVideoCoachingStatisticsBinding.bind(statistics);

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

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

      id = R.id.videoProgressBar;
      ProgressBar videoProgressBar = rootView.findViewById(id);
      if (videoProgressBar == null) {
        break missingId;
      }

      id = R.id.videoSportIcon;
      ImageView videoSportIcon = rootView.findViewById(id);
      if (videoSportIcon == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.view20;
      View view20 = rootView.findViewById(id);
      if (view20 == null) {
        break missingId;
      }

      // Reached only when all lookups found a view; the root is cast a second time to fill the
      // private rootView field.
      return new ItemVideoCoachingMiniBinding((LinearLayout) rootView, difficulty, gradient,
          guideline1, itemVideoCard, itemVideoContainerLinearLayout, quality, binding_statistics,
          textView, videoAuthorAvatar, videoAuthorUsername, videoImage, videoMiniPrivateIcon,
          videoProgressBar, videoSportIcon, videoTitle, view20);
    }
    // Converts the numeric ID into its full resource name so the exception message identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
