/*
 * Binds the views of the fragment_playlist_details layout to typed final fields, so callers can
 * reach them without their own lookups. Both inflate methods end in bind. It looks up each view by
 * ID under the root, wraps the included sections in their own binding objects, and passes
 * everything to the private constructor. Views marked nullable may be absent and are stored as
 * null. The first missing required view stops binding with a NullPointerException that names its
 * ID. The instance keeps no state beyond these references.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Holds one reference per bound view. Every instance comes from bind, since the constructor is
 * private, so the non-null fields are checked before the object exists.
 */
public final class FragmentPlaylistDetailsBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. Bind casts the given root to this type, so a
   * root of any other class fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView countryFlag;

  /**
   * Nullable because bind stores whatever findViewById returns for this ID without checking it.
   * The same holds for frameLayout6, guideline25 and playlistDetailsImageBlured, so callers must
   * test them before use.
   */
  @Nullable
  public final FrameLayout frameLayout5;

  @Nullable
  public final FrameLayout frameLayout6;

  @Nullable
  public final Guideline guideline25;

  /**
   * Binding for the view with ID include17, or null when that view is absent, because bind only
   * wraps the view when it is found.
   */
  @Nullable
  public final PlaylistDetailsStatisticsBinding include17;

  @Nullable
  public final PlaylistDetailsStatisticsBinding include2;

  /**
   * Non-null fields like this one are guaranteed by bind, which throws before construction if the
   * view is missing.
   */
  @NonNull
  public final ImageButton playlistDetailsAddFavoritesButton;

  @NonNull
  public final TextView playlistDetailsDescription;

  @NonNull
  public final FrameLayout playlistDetailsDescriptionContainer;

  @NonNull
  public final TextView playlistDetailsFavTitleTextview;

  @NonNull
  public final ImageView playlistDetailsImage;

  @Nullable
  public final ImageView playlistDetailsImageBlured;

  /**
   * Required binding for the like and comment section. Unlike the two statistics bindings, bind
   * fails if its view is missing instead of storing null.
   */
  @NonNull
  public final ButtonsLikeCommentItemBinding playlistDetailsLikeComment;

  @NonNull
  public final ImageButton playlistDetailsLinkButton;

  @NonNull
  public final ConstraintLayout playlistDetailsLinkContainer;

  @NonNull
  public final TextView playlistDetailsLinkTitleTextView;

  @NonNull
  public final ProgressBar playlistDetailsLoader;

  @NonNull
  public final ImageView playlistDetailsProfileImage;

  @NonNull
  public final TextView playlistDetailsProfileName;

  @NonNull
  public final TextView playlistDetailsProgress;

  @NonNull
  public final ProgressBar playlistDetailsProgressBar;

  @NonNull
  public final RecyclerView playlistDetailsRecyclerView;

  @NonNull
  public final ImageButton playlistDetailsShareButton;

  @NonNull
  public final ConstraintLayout playlistDetailsShareContainer;

  @NonNull
  public final TextView playlistDetailsShareTitleTextView;

  @NonNull
  public final TextView playlistDetailsTitle;

  @NonNull
  public final ConstraintLayout playlistDetailsTop;

  @NonNull
  public final ConstraintLayout playlistsDetailsFavoritesContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView userContributor;

  /**
   * Only bind calls this, after checking every non-null argument, so it just copies references and
   * does no validation of its own.
   */
  private FragmentPlaylistDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView countryFlag, @Nullable FrameLayout frameLayout5,
      @Nullable FrameLayout frameLayout6, @Nullable Guideline guideline25,
      @Nullable PlaylistDetailsStatisticsBinding include17,
      @Nullable PlaylistDetailsStatisticsBinding include2,
      @NonNull ImageButton playlistDetailsAddFavoritesButton,
      @NonNull TextView playlistDetailsDescription,
      @NonNull FrameLayout playlistDetailsDescriptionContainer,
      @NonNull TextView playlistDetailsFavTitleTextview, @NonNull ImageView playlistDetailsImage,
      @Nullable ImageView playlistDetailsImageBlured,
      @NonNull ButtonsLikeCommentItemBinding playlistDetailsLikeComment,
      @NonNull ImageButton playlistDetailsLinkButton,
      @NonNull ConstraintLayout playlistDetailsLinkContainer,
      @NonNull TextView playlistDetailsLinkTitleTextView,
      @NonNull ProgressBar playlistDetailsLoader, @NonNull ImageView playlistDetailsProfileImage,
      @NonNull TextView playlistDetailsProfileName, @NonNull TextView playlistDetailsProgress,
      @NonNull ProgressBar playlistDetailsProgressBar,
      @NonNull RecyclerView playlistDetailsRecyclerView,
      @NonNull ImageButton playlistDetailsShareButton,
      @NonNull ConstraintLayout playlistDetailsShareContainer,
      @NonNull TextView playlistDetailsShareTitleTextView, @NonNull TextView playlistDetailsTitle,
      @NonNull ConstraintLayout playlistDetailsTop,
      @NonNull ConstraintLayout playlistsDetailsFavoritesContainer, @NonNull View separator,
      @NonNull ImageView userContributor) {
    this.rootView = rootView;
    this.countryFlag = countryFlag;
    this.frameLayout5 = frameLayout5;
    this.frameLayout6 = frameLayout6;
    this.guideline25 = guideline25;
    this.include17 = include17;
    this.include2 = include2;
    this.playlistDetailsAddFavoritesButton = playlistDetailsAddFavoritesButton;
    this.playlistDetailsDescription = playlistDetailsDescription;
    this.playlistDetailsDescriptionContainer = playlistDetailsDescriptionContainer;
    this.playlistDetailsFavTitleTextview = playlistDetailsFavTitleTextview;
    this.playlistDetailsImage = playlistDetailsImage;
    this.playlistDetailsImageBlured = playlistDetailsImageBlured;
    this.playlistDetailsLikeComment = playlistDetailsLikeComment;
    this.playlistDetailsLinkButton = playlistDetailsLinkButton;
    this.playlistDetailsLinkContainer = playlistDetailsLinkContainer;
    this.playlistDetailsLinkTitleTextView = playlistDetailsLinkTitleTextView;
    this.playlistDetailsLoader = playlistDetailsLoader;
    this.playlistDetailsProfileImage = playlistDetailsProfileImage;
    this.playlistDetailsProfileName = playlistDetailsProfileName;
    this.playlistDetailsProgress = playlistDetailsProgress;
    this.playlistDetailsProgressBar = playlistDetailsProgressBar;
    this.playlistDetailsRecyclerView = playlistDetailsRecyclerView;
    this.playlistDetailsShareButton = playlistDetailsShareButton;
    this.playlistDetailsShareContainer = playlistDetailsShareContainer;
    this.playlistDetailsShareTitleTextView = playlistDetailsShareTitleTextView;
    this.playlistDetailsTitle = playlistDetailsTitle;
    this.playlistDetailsTop = playlistDetailsTop;
    this.playlistsDetailsFavoritesContainer = playlistsDetailsFavoritesContainer;
    this.separator = separator;
    this.userContributor = userContributor;
  }

  /**
   * Returns the same root view on every call. For instances made by inflate, it is the newly
   * inflated layout root.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because the root is added to it directly.
   */
  @NonNull
  public static FragmentPlaylistDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root from its
    // layout attributes. Attachment is always false here and is handled by the step below, so bind
    // receives the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_playlist_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the IDs in a fixed order and breaks out on the first null among the required views,
   * while optional views are stored as found. If a view exists but has a different class than its
   * variable, the assignment from findViewById fails with ClassCastException.
   */
  @NonNull
  public static FragmentPlaylistDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then holds its ID.
    int id;
    missingId: {
      id = R.id.countryFlag;
      ImageView countryFlag = rootView.findViewById(id);
      if (countryFlag == null) {
        break missingId;
      }

      // No null check from here through guideline25: these views are optional and may be null in
      // the result.
      id = R.id.frameLayout5;
      FrameLayout frameLayout5 = rootView.findViewById(id);

      id = R.id.frameLayout6;
      FrameLayout frameLayout6 = rootView.findViewById(id);

      id = R.id.guideline25;
      Guideline guideline25 = rootView.findViewById(id);

      id = R.id.include17;
      View include17 = rootView.findViewById(id);
      PlaylistDetailsStatisticsBinding include17Binding;
      // The statistics binding is created only when the included view exists, which keeps
      // include17 null rather than passing null into PlaylistDetailsStatisticsBinding.bind.
      if (include17 != null) {
        include17Binding = PlaylistDetailsStatisticsBinding.bind(include17);
      } else {
        include17Binding = null;
      }

      // Handled the same way as include17: both IDs are bound with
      // PlaylistDetailsStatisticsBinding, and either may be null independently of the other.
      id = R.id.include2;
      View include2 = rootView.findViewById(id);
      PlaylistDetailsStatisticsBinding include2Binding;
      if (include2 != null) {
        include2Binding = PlaylistDetailsStatisticsBinding.bind(include2);
      } else {
        include2Binding = null;
      }

      id = R.id.playlistDetailsAddFavoritesButton;
      ImageButton playlistDetailsAddFavoritesButton = rootView.findViewById(id);
      if (playlistDetailsAddFavoritesButton == null) {
        break missingId;
      }

      id = R.id.playlistDetailsDescription;
      TextView playlistDetailsDescription = rootView.findViewById(id);
      if (playlistDetailsDescription == null) {
        break missingId;
      }

      id = R.id.playlistDetailsDescriptionContainer;
      FrameLayout playlistDetailsDescriptionContainer = rootView.findViewById(id);
      if (playlistDetailsDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.playlistDetailsFavTitleTextview;
      TextView playlistDetailsFavTitleTextview = rootView.findViewById(id);
      if (playlistDetailsFavTitleTextview == null) {
        break missingId;
      }

      id = R.id.playlistDetailsImage;
      ImageView playlistDetailsImage = rootView.findViewById(id);
      if (playlistDetailsImage == null) {
        break missingId;
      }

      // Optional like the frame layouts, so a missing blurred image leaves the field null.
      id = R.id.playlistDetailsImageBlured;
      ImageView playlistDetailsImageBlured = rootView.findViewById(id);

      // The like and comment view is required, so a missing one ends binding here before any
      // nested binding is made for it.
      id = R.id.playlistDetailsLikeComment;
      View playlistDetailsLikeComment = rootView.findViewById(id);
      if (playlistDetailsLikeComment == null) {
        break missingId;
      }
      // Runs only after the null check above, so ButtonsLikeCommentItemBinding.bind always
      // receives a found view.
      ButtonsLikeCommentItemBinding binding_playlistDetailsLikeComment = ButtonsLikeCommentItemBinding.bind(playlistDetailsLikeComment);

      id = R.id.playlistDetailsLinkButton;
      ImageButton playlistDetailsLinkButton = rootView.findViewById(id);
      if (playlistDetailsLinkButton == null) {
        break missingId;
      }

      id = R.id.playlistDetailsLinkContainer;
      ConstraintLayout playlistDetailsLinkContainer = rootView.findViewById(id);
      if (playlistDetailsLinkContainer == null) {
        break missingId;
      }

      id = R.id.playlistDetailsLinkTitleTextView;
      TextView playlistDetailsLinkTitleTextView = rootView.findViewById(id);
      if (playlistDetailsLinkTitleTextView == null) {
        break missingId;
      }

      id = R.id.playlistDetailsLoader;
      ProgressBar playlistDetailsLoader = rootView.findViewById(id);
      if (playlistDetailsLoader == null) {
        break missingId;
      }

      id = R.id.playlistDetailsProfileImage;
      ImageView playlistDetailsProfileImage = rootView.findViewById(id);
      if (playlistDetailsProfileImage == null) {
        break missingId;
      }

      id = R.id.playlistDetailsProfileName;
      TextView playlistDetailsProfileName = rootView.findViewById(id);
      if (playlistDetailsProfileName == null) {
        break missingId;
      }

      id = R.id.playlistDetailsProgress;
      TextView playlistDetailsProgress = rootView.findViewById(id);
      if (playlistDetailsProgress == null) {
        break missingId;
      }

      id = R.id.playlistDetailsProgressBar;
      ProgressBar playlistDetailsProgressBar = rootView.findViewById(id);
      if (playlistDetailsProgressBar == null) {
        break missingId;
      }

      id = R.id.playlistDetailsRecyclerView;
      RecyclerView playlistDetailsRecyclerView = rootView.findViewById(id);
      if (playlistDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.playlistDetailsShareButton;
      ImageButton playlistDetailsShareButton = rootView.findViewById(id);
      if (playlistDetailsShareButton == null) {
        break missingId;
      }

      id = R.id.playlistDetailsShareContainer;
      ConstraintLayout playlistDetailsShareContainer = rootView.findViewById(id);
      if (playlistDetailsShareContainer == null) {
        break missingId;
      }

      id = R.id.playlistDetailsShareTitleTextView;
      TextView playlistDetailsShareTitleTextView = rootView.findViewById(id);
      if (playlistDetailsShareTitleTextView == null) {
        break missingId;
      }

      id = R.id.playlistDetailsTitle;
      TextView playlistDetailsTitle = rootView.findViewById(id);
      if (playlistDetailsTitle == null) {
        break missingId;
      }

      id = R.id.playlistDetailsTop;
      ConstraintLayout playlistDetailsTop = rootView.findViewById(id);
      if (playlistDetailsTop == null) {
        break missingId;
      }

      id = R.id.playlistsDetailsFavoritesContainer;
      ConstraintLayout playlistsDetailsFavoritesContainer = rootView.findViewById(id);
      if (playlistsDetailsFavoritesContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.userContributor;
      ImageView userContributor = rootView.findViewById(id);
      if (userContributor == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The cast requires the root itself to be
      // a NestedScrollView, so binding a child view or another layout's root fails here.
      return new FragmentPlaylistDetailsBinding((NestedScrollView) rootView, countryFlag,
          frameLayout5, frameLayout6, guideline25, include17Binding, include2Binding,
          playlistDetailsAddFavoritesButton, playlistDetailsDescription,
          playlistDetailsDescriptionContainer, playlistDetailsFavTitleTextview,
          playlistDetailsImage, playlistDetailsImageBlured, binding_playlistDetailsLikeComment,
          playlistDetailsLinkButton, playlistDetailsLinkContainer, playlistDetailsLinkTitleTextView,
          playlistDetailsLoader, playlistDetailsProfileImage, playlistDetailsProfileName,
          playlistDetailsProgress, playlistDetailsProgressBar, playlistDetailsRecyclerView,
          playlistDetailsShareButton, playlistDetailsShareContainer,
          playlistDetailsShareTitleTextView, playlistDetailsTitle, playlistDetailsTop,
          playlistsDetailsFavoritesContainer, separator, userContributor);
    }
    // The variable id still holds the ID whose lookup broke out, so the message names the first
    // missing view in lookup order. For example, if only playlistDetailsLoader is absent,
    // getResourceName returns its full resource name and the exception reports that.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
