/*
 * Provides typed access to the views of the item_video_dynamic layout, rooted at a LinearLayout.
 * Either inflate overload creates the tree and calls bind, and bind can also be used alone on an
 * existing root. bind walks the required IDs in a fixed order and hands the statistics and
 * typeSportCountry includes to their own binding classes. The first missing view stops the walk
 * with an exception. On success, every public field refers into the tree returned by getRoot.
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
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Built only through bind, so a binding always holds all of its views; fields are final and never
 * reassigned.
 */
public final class ItemVideoDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView difficulty;

  @NonNull
  public final View gradient;

  @NonNull
  public final CardView itemVideoCard;

  /**
   * Holds the root itself, filled by casting rootView in bind, so it is the same object as
   * getRoot.
   */
  @NonNull
  public final LinearLayout itemVideoContainerLinearLayout;

  @NonNull
  public final ImageView quality;

  /**
   * Nested binding for the statistics include, using the yellow statistics variant.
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
  public final ImageView videoMiniPrivateIcon;

  @NonNull
  public final ProgressBar videoProgressBar;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final View view18;

  /**
   * Private constructor that stores the references bind has already checked.
   */
  private ItemVideoDynamicBinding(@NonNull LinearLayout rootView, @NonNull ImageView difficulty,
      @NonNull View gradient, @NonNull CardView itemVideoCard,
      @NonNull LinearLayout itemVideoContainerLinearLayout, @NonNull ImageView quality,
      @NonNull IncludeVideoStatisticsYellowBinding statistics, @NonNull TextView textView,
      @NonNull IncludeVideoSportFlagBinding typeSportCountry, @NonNull ImageView videoAuthorAvatar,
      @NonNull TextView videoAuthorUsername, @NonNull ImageView videoImage,
      @NonNull ImageView videoMiniPrivateIcon, @NonNull ProgressBar videoProgressBar,
      @NonNull TextView videoTitle, @NonNull View view18) {
    this.rootView = rootView;
    this.difficulty = difficulty;
    this.gradient = gradient;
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
    this.videoProgressBar = videoProgressBar;
    this.videoTitle = videoTitle;
    this.view18 = view18;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: no parent, so no container layout parameters, and no attachment.
   */
  @NonNull
  public static ItemVideoDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.item_video_dynamic, parent, false);
    // A true attachToParent with a null parent causes a NullPointerException here, so parent is
    // required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding at once means a layout lacking any required ID fails during inflation, not at first
    // use of a field.
    return bind(root);
  }

  @NonNull
  public static ItemVideoDynamicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any null lookup control jumps past the constructor to the error path, with id still set
    // to the ID being sought. For example, a missing view18, the last lookup, leaves id equal to
    // R.id.view18.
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

      id = R.id.itemVideoCard;
      CardView itemVideoCard = rootView.findViewById(id);
      if (itemVideoCard == null) {
        break missingId;
      }

      // No lookup and id stays unchanged; the cast fails with ClassCastException if the root is
      // not a LinearLayout.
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
      // The nested bind checks the statistics include's children and can throw before the
      // remaining lookups here.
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
      // Wraps the sport flag include after it is found; its own missing children are reported by
      // that binding.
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

      id = R.id.videoTitle;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.view18;
      View view18 = rootView.findViewById(id);
      if (view18 == null) {
        break missingId;
      }

      // Reached only when every lookup and both nested binds succeeded.
      return new ItemVideoDynamicBinding((LinearLayout) rootView, difficulty, gradient,
          itemVideoCard, itemVideoContainerLinearLayout, quality, binding_statistics, textView,
          binding_typeSportCountry, videoAuthorAvatar, videoAuthorUsername, videoImage,
          videoMiniPrivateIcon, videoProgressBar, videoTitle, view18);
    }
    // Converts the failing numeric ID into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
