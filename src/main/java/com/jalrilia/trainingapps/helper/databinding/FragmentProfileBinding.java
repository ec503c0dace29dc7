/*
 * Wraps the fragment_profile layout in an object that holds a typed, non-null reference to each of
 * its id'd views, so callers reach them as fields instead of looking them up again. Both inflate
 * overloads build the view tree and hand its root to bind. bind can also be called on a tree that
 * is already inflated; it finds each view by id in a fixed order and passes them all to the
 * private constructor. The root must itself be a SwipeRefreshLayout, because it serves both as the
 * value of getRoot and as the profileRefresh field. If any looked-up view is absent, bind throws
 * instead of returning a partly filled binding, and the message names the first id it failed to
 * find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * The constructor is private, so instances come only from bind. Every final field is therefore set
 * once, after its lookup succeeded, and stays non-null for the life of the binding.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as profileRefresh, because
   * bind passes the cast root for both parameters.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView activitiesDistance;

  @NonNull
  public final ImageView activitiesDistanceIcon;

  @NonNull
  public final TextView activitiesDuration;

  @NonNull
  public final TextView activitiesNumber;

  @NonNull
  public final RecyclerView activitiesRecyclerView;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final ProgressBar badgesLoader;

  @NonNull
  public final TextView badgesNumber;

  @NonNull
  public final RecyclerView badgesRecyclerView;

  @NonNull
  public final Button badgesSeeMore;

  @NonNull
  public final TextView badgesTitle;

  /**
   * Guidelines are required like every other view here, so removing one from the layout makes bind
   * throw.
   */
  @NonNull
  public final Guideline guideline67;

  @NonNull
  public final Guideline guideline68;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ProgressBar playlistsLoader;

  @NonNull
  public final TextView playlistsNumber;

  @NonNull
  public final RecyclerView playlistsRecyclerView;

  @NonNull
  public final Button playlistsSeeMore;

  @NonNull
  public final TextView playlistsTitle;

  @NonNull
  public final ConstraintLayout profileBadgesContainer;

  @NonNull
  public final ConstraintLayout profilePlaylistsContainer;

  /**
   * Not found by id: bind takes the root view itself for this field. This field and getRoot
   * therefore always refer to one instance.
   */
  @NonNull
  public final SwipeRefreshLayout profileRefresh;

  @NonNull
  public final ScrollView profileScrollViewContainer;

  @NonNull
  public final ConstraintLayout profileTrainingsContainer;

  @NonNull
  public final ConstraintLayout profileTrainingsStatisticsContainer;

  @NonNull
  public final ConstraintLayout profileVideosContainer;

  @NonNull
  public final ConstraintLayout profileVideosStatisticsContainer;

  @NonNull
  public final FrameLayout sectionStat;

  @NonNull
  public final FrameLayout sectionTop;

  /**
   * Typed as plain View, so whatever view class carries this id satisfies the lookup, with no
   * narrowing cast that could fail.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final TextView textView73;

  @NonNull
  public final ProgressBar trainingsLoader;

  @NonNull
  public final Button trainingsSeeMore;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final ImageView videoDurationIcon;

  @NonNull
  public final TextView videosDistance;

  @NonNull
  public final ImageView videosDistanceIcon;

  @NonNull
  public final ProgressBar videosLoader;

  @NonNull
  public final TextView videosNumber;

  @NonNull
  public final RecyclerView videosRecyclerView;

  @NonNull
  public final Button videosSeeMore;

  @NonNull
  public final TextView videosTitle;

  /**
   * Parameters are positional, and many share a type; swapping two TextViews, for example, would
   * still compile. The order of the call in bind must therefore match this list field by field.
   */
  private FragmentProfileBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView activitiesDistance, @NonNull ImageView activitiesDistanceIcon,
      @NonNull TextView activitiesDuration, @NonNull TextView activitiesNumber,
      @NonNull RecyclerView activitiesRecyclerView, @NonNull TextView activityTitle,
      @NonNull ProgressBar badgesLoader, @NonNull TextView badgesNumber,
      @NonNull RecyclerView badgesRecyclerView, @NonNull Button badgesSeeMore,
      @NonNull TextView badgesTitle, @NonNull Guideline guideline67, @NonNull Guideline guideline68,
      @NonNull ImageView imageView4, @NonNull ProgressBar playlistsLoader,
      @NonNull TextView playlistsNumber, @NonNull RecyclerView playlistsRecyclerView,
      @NonNull Button playlistsSeeMore, @NonNull TextView playlistsTitle,
      @NonNull ConstraintLayout profileBadgesContainer,
      @NonNull ConstraintLayout profilePlaylistsContainer,
      @NonNull SwipeRefreshLayout profileRefresh,
      @NonNull ScrollView profileScrollViewContainer,
      @NonNull ConstraintLayout profileTrainingsContainer,
      @NonNull ConstraintLayout profileTrainingsStatisticsContainer,
      @NonNull ConstraintLayout profileVideosContainer,
      @NonNull ConstraintLayout profileVideosStatisticsContainer, @NonNull FrameLayout sectionStat,
      @NonNull FrameLayout sectionTop, @NonNull View separator1, @NonNull View separator2,
      @NonNull View separator3, @NonNull TextView textView73, @NonNull ProgressBar trainingsLoader,
      @NonNull Button trainingsSeeMore, @NonNull TextView videoDuration,
      @NonNull ImageView videoDurationIcon, @NonNull TextView videosDistance,
      @NonNull ImageView videosDistanceIcon, @NonNull ProgressBar videosLoader,
      @NonNull TextView videosNumber, @NonNull RecyclerView videosRecyclerView,
      @NonNull Button videosSeeMore, @NonNull TextView videosTitle) {
    // Plain stores with no checks; the non-null guarantee comes entirely from the lookups in bind.
    this.rootView = rootView;
    this.activitiesDistance = activitiesDistance;
    this.activitiesDistanceIcon = activitiesDistanceIcon;
    this.activitiesDuration = activitiesDuration;
    this.activitiesNumber = activitiesNumber;
    this.activitiesRecyclerView = activitiesRecyclerView;
    this.activityTitle = activityTitle;
    this.badgesLoader = badgesLoader;
    this.badgesNumber = badgesNumber;
    this.badgesRecyclerView = badgesRecyclerView;
    this.badgesSeeMore = badgesSeeMore;
    this.badgesTitle = badgesTitle;
    this.guideline67 = guideline67;
    this.guideline68 = guideline68;
    this.imageView4 = imageView4;
    this.playlistsLoader = playlistsLoader;
    this.playlistsNumber = playlistsNumber;
    this.playlistsRecyclerView = playlistsRecyclerView;
    this.playlistsSeeMore = playlistsSeeMore;
    this.playlistsTitle = playlistsTitle;
    this.profileBadgesContainer = profileBadgesContainer;
    this.profilePlaylistsContainer = profilePlaylistsContainer;
    this.profileRefresh = profileRefresh;
    this.profileScrollViewContainer = profileScrollViewContainer;
    this.profileTrainingsContainer = profileTrainingsContainer;
    this.profileTrainingsStatisticsContainer = profileTrainingsStatisticsContainer;
    this.profileVideosContainer = profileVideosContainer;
    this.profileVideosStatisticsContainer = profileVideosStatisticsContainer;
    this.sectionStat = sectionStat;
    this.sectionTop = sectionTop;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.textView73 = textView73;
    this.trainingsLoader = trainingsLoader;
    this.trainingsSeeMore = trainingsSeeMore;
    this.videoDuration = videoDuration;
    this.videoDurationIcon = videoDurationIcon;
    this.videosDistance = videosDistance;
    this.videosDistanceIcon = videosDistanceIcon;
    this.videosLoader = videosLoader;
    this.videosNumber = videosNumber;
    this.videosRecyclerView = videosRecyclerView;
    this.videosSeeMore = videosSeeMore;
    this.videosTitle = videosTitle;
  }

  /**
   * Returns the SwipeRefreshLayout the binding was built from, the top of the bound tree and
   * identical to profileRefresh.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the layout_
   * attributes on the root element are not turned into params at this point.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can turn the root's layout_ attributes into params that
    // suit it. Attachment is always false here and done by hand below, so the inflater returns the
    // layout's own root rather than the parent, and bind receives that root in both cases.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A true attachToParent with a null parent fails at addView with NullPointerException, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the layout's ids, whether it was inflated by this class or
   * elsewhere. rootView must itself be a SwipeRefreshLayout, or the casts further down throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    // Success returns from inside this block. Control reaches the code after it only through a
    // break, and then id holds the id of the view that was not found.
    missingId: {
      // id is set before each lookup, not after, so the error path can report which view was
      // absent. A new lookup added without its own assignment would be reported under the previous
      // view's id.
      id = R.id.activitiesDistance;
      // findViewById searches rootView and all its descendants and returns the match or null. The
      // result is assigned to a TextView, so a view of another class with this id ends in
      // ClassCastException rather than the missing-view message.
      TextView activitiesDistance = rootView.findViewById(id);
      if (activitiesDistance == null) {
        break missingId;
      }

      id = R.id.activitiesDistanceIcon;
      ImageView activitiesDistanceIcon = rootView.findViewById(id);
      if (activitiesDistanceIcon == null) {
        break missingId;
      }

      id = R.id.activitiesDuration;
      TextView activitiesDuration = rootView.findViewById(id);
      if (activitiesDuration == null) {
        break missingId;
      }

      id = R.id.activitiesNumber;
      TextView activitiesNumber = rootView.findViewById(id);
      if (activitiesNumber == null) {
        break missingId;
      }

      id = R.id.activitiesRecyclerView;
      RecyclerView activitiesRecyclerView = rootView.findViewById(id);
      if (activitiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.activityTitle;
      TextView activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      // Checks run in this fixed order, so when several views are absent the message names the
      // earliest. If badgesLoader and videosTitle were both removed, the exception text ends in
      // id/badgesLoader and the later absence goes unreported.
      id = R.id.badgesLoader;
      ProgressBar badgesLoader = rootView.findViewById(id);
      if (badgesLoader == null) {
        break missingId;
      }

      id = R.id.badgesNumber;
      TextView badgesNumber = rootView.findViewById(id);
      if (badgesNumber == null) {
        break missingId;
      }

      id = R.id.badgesRecyclerView;
      RecyclerView badgesRecyclerView = rootView.findViewById(id);
      if (badgesRecyclerView == null) {
        break missingId;
      }

      id = R.id.badgesSeeMore;
      Button badgesSeeMore = rootView.findViewById(id);
      if (badgesSeeMore == null) {
        break missingId;
      }

      id = R.id.badgesTitle;
      TextView badgesTitle = rootView.findViewById(id);
      if (badgesTitle == null) {
        break missingId;
      }

      id = R.id.guideline67;
      Guideline guideline67 = rootView.findViewById(id);
      if (guideline67 == null) {
        break missingId;
      }

      id = R.id.guideline68;
      Guideline guideline68 = rootView.findViewById(id);
      if (guideline68 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.playlistsLoader;
      ProgressBar playlistsLoader = rootView.findViewById(id);
      if (playlistsLoader == null) {
        break missingId;
      }

      id = R.id.playlistsNumber;
      TextView playlistsNumber = rootView.findViewById(id);
      if (playlistsNumber == null) {
        break missingId;
      }

      id = R.id.playlistsRecyclerView;
      RecyclerView playlistsRecyclerView = rootView.findViewById(id);
      if (playlistsRecyclerView == null) {
        break missingId;
      }

      id = R.id.playlistsSeeMore;
      Button playlistsSeeMore = rootView.findViewById(id);
      if (playlistsSeeMore == null) {
        break missingId;
      }

      id = R.id.playlistsTitle;
      TextView playlistsTitle = rootView.findViewById(id);
      if (playlistsTitle == null) {
        break missingId;
      }

      id = R.id.profileBadgesContainer;
      ConstraintLayout profileBadgesContainer = rootView.findViewById(id);
      if (profileBadgesContainer == null) {
        break missingId;
      }

      id = R.id.profilePlaylistsContainer;
      ConstraintLayout profilePlaylistsContainer = rootView.findViewById(id);
      if (profilePlaylistsContainer == null) {
        break missingId;
      }

      // No lookup and no id update: the root is cast directly. A root of another class throws
      // ClassCastException here, while id still holds profilePlaylistsContainer's id, so the
      // missing-view message is never produced for this case.
      SwipeRefreshLayout profileRefresh = (SwipeRefreshLayout) rootView;

      // None of these finds depends on an earlier one; the order only decides which missing id
      // gets reported.
      id = R.id.profileScrollViewContainer;
      ScrollView profileScrollViewContainer = rootView.findViewById(id);
      if (profileScrollViewContainer == null) {
        break missingId;
      }

      id = R.id.profileTrainingsContainer;
      ConstraintLayout profileTrainingsContainer = rootView.findViewById(id);
      if (profileTrainingsContainer == null) {
        break missingId;
      }

      id = R.id.profileTrainingsStatisticsContainer;
      ConstraintLayout profileTrainingsStatisticsContainer = rootView.findViewById(id);
      if (profileTrainingsStatisticsContainer == null) {
        break missingId;
      }

      id = R.id.profileVideosContainer;
      ConstraintLayout profileVideosContainer = rootView.findViewById(id);
      if (profileVideosContainer == null) {
        break missingId;
      }

      id = R.id.profileVideosStatisticsContainer;
      ConstraintLayout profileVideosStatisticsContainer = rootView.findViewById(id);
      if (profileVideosStatisticsContainer == null) {
        break missingId;
      }

      id = R.id.sectionStat;
      FrameLayout sectionStat = rootView.findViewById(id);
      if (sectionStat == null) {
        break missingId;
      }

      id = R.id.sectionTop;
      FrameLayout sectionTop = rootView.findViewById(id);
      if (sectionTop == null) {
        break missingId;
      }

      // These lookups need no particular class, only a view carrying the id, so they can fail only
      // by being absent.
      id = R.id.separator1;
      View separator1 = rootView.findViewById(id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = rootView.findViewById(id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.textView73;
      TextView textView73 = rootView.findViewById(id);
      if (textView73 == null) {
        break missingId;
      }

      id = R.id.trainingsLoader;
      ProgressBar trainingsLoader = rootView.findViewById(id);
      if (trainingsLoader == null) {
        break missingId;
      }

      id = R.id.trainingsSeeMore;
      Button trainingsSeeMore = rootView.findViewById(id);
      if (trainingsSeeMore == null) {
        break missingId;
      }

      id = R.id.videoDuration;
      TextView videoDuration = rootView.findViewById(id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.videoDurationIcon;
      ImageView videoDurationIcon = rootView.findViewById(id);
      if (videoDurationIcon == null) {
        break missingId;
      }

      id = R.id.videosDistance;
      TextView videosDistance = rootView.findViewById(id);
      if (videosDistance == null) {
        break missingId;
      }

      id = R.id.videosDistanceIcon;
      ImageView videosDistanceIcon = rootView.findViewById(id);
      if (videosDistanceIcon == null) {
        break missingId;
      }

      id = R.id.videosLoader;
      ProgressBar videosLoader = rootView.findViewById(id);
      if (videosLoader == null) {
        break missingId;
      }

      id = R.id.videosNumber;
      TextView videosNumber = rootView.findViewById(id);
      if (videosNumber == null) {
        break missingId;
      }

      id = R.id.videosRecyclerView;
      RecyclerView videosRecyclerView = rootView.findViewById(id);
      if (videosRecyclerView == null) {
        break missingId;
      }

      id = R.id.videosSeeMore;
      Button videosSeeMore = rootView.findViewById(id);
      if (videosSeeMore == null) {
        break missingId;
      }

      // This is the last required view. Once it passes, every local handed to the constructor
      // below is known to be non-null.
      id = R.id.videosTitle;
      TextView videosTitle = rootView.findViewById(id);
      if (videosTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; it is the same object as
      // profileRefresh. Arguments follow the constructor's parameter list exactly.
      return new FragmentProfileBinding((SwipeRefreshLayout) rootView, activitiesDistance,
          activitiesDistanceIcon, activitiesDuration, activitiesNumber, activitiesRecyclerView,
          activityTitle, badgesLoader, badgesNumber, badgesRecyclerView, badgesSeeMore, badgesTitle,
          guideline67, guideline68, imageView4, playlistsLoader, playlistsNumber,
          playlistsRecyclerView, playlistsSeeMore, playlistsTitle, profileBadgesContainer,
          profilePlaylistsContainer, profileRefresh, profileScrollViewContainer,
          profileTrainingsContainer, profileTrainingsStatisticsContainer, profileVideosContainer,
          profileVideosStatisticsContainer, sectionStat, sectionTop, separator1, separator2,
          separator3, textView73, trainingsLoader, trainingsSeeMore, videoDuration,
          videoDurationIcon, videosDistance, videosDistanceIcon, videosLoader, videosNumber,
          videosRecyclerView, videosSeeMore, videosTitle);
    }
    // Reached only through a break, so id is the first missing view. getResourceName turns it into
    // the package:type/entry form, for example ending in id/badgesLoader, to make the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than logged, so no binding with a null field ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
