/*
 * Holds typed references to the views of the fragment_video_downloads layout. Either inflate
 * overload inflates that layout and passes its root to bind. bind finds each view by id and stops
 * at the first one that is missing. Every field is required, so a bound instance has no null view
 * references.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Each field is checked during bind, so none of them is ever null once an instance exists.
 */
public final class FragmentVideoDownloadsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countVideoTextView;

  /**
   * The field is named downloadVideo, but bind looks it up under the resource id download_video.
   */
  @NonNull
  public final TextView downloadVideo;

  @NonNull
  public final ImageView imageView49;

  @NonNull
  public final ImageView imageViewNoVideos;

  @NonNull
  public final TextView textViewNoVideos;

  @NonNull
  public final TextView textViewNoVideosLink;

  @NonNull
  public final TextView textViewNoVideosSuite;

  @NonNull
  public final TextView textViewNoVideosTitle;

  @NonNull
  public final RecyclerView videoDownloadedRecyclerView;

  private FragmentVideoDownloadsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countVideoTextView, @NonNull TextView downloadVideo,
      @NonNull ImageView imageView49, @NonNull ImageView imageViewNoVideos,
      @NonNull TextView textViewNoVideos, @NonNull TextView textViewNoVideosLink,
      @NonNull TextView textViewNoVideosSuite, @NonNull TextView textViewNoVideosTitle,
      @NonNull RecyclerView videoDownloadedRecyclerView) {
    this.rootView = rootView;
    this.countVideoTextView = countVideoTextView;
    this.downloadVideo = downloadVideo;
    this.imageView49 = imageView49;
    this.imageViewNoVideos = imageViewNoVideos;
    this.textViewNoVideos = textViewNoVideos;
    this.textViewNoVideosLink = textViewNoVideosLink;
    this.textViewNoVideosSuite = textViewNoVideosSuite;
    this.textViewNoVideosTitle = textViewNoVideosTitle;
    this.videoDownloadedRecyclerView = videoDownloadedRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root has no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_video_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoDownloadsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id.
    int id;
    // id is set before each lookup, so on a break it holds the id of the first missing view in the
    // order below.
    missingId: {
      id = R.id.countVideoTextView;
      TextView countVideoTextView = (TextView) rootView.findViewById(id);
      if (countVideoTextView == null) {
        break missingId;
      }

      id = R.id.download_video;
      TextView downloadVideo = (TextView) rootView.findViewById(id);
      if (downloadVideo == null) {
        break missingId;
      }

      id = R.id.imageView49;
      ImageView imageView49 = (ImageView) rootView.findViewById(id);
      if (imageView49 == null) {
        break missingId;
      }

      id = R.id.imageViewNoVideos;
      ImageView imageViewNoVideos = (ImageView) rootView.findViewById(id);
      if (imageViewNoVideos == null) {
        break missingId;
      }

      id = R.id.textViewNoVideos;
      TextView textViewNoVideos = (TextView) rootView.findViewById(id);
      if (textViewNoVideos == null) {
        break missingId;
      }

      id = R.id.textViewNoVideosLink;
      TextView textViewNoVideosLink = (TextView) rootView.findViewById(id);
      if (textViewNoVideosLink == null) {
        break missingId;
      }

      id = R.id.textViewNoVideosSuite;
      TextView textViewNoVideosSuite = (TextView) rootView.findViewById(id);
      if (textViewNoVideosSuite == null) {
        break missingId;
      }

      id = R.id.textViewNoVideosTitle;
      TextView textViewNoVideosTitle = (TextView) rootView.findViewById(id);
      if (textViewNoVideosTitle == null) {
        break missingId;
      }

      id = R.id.videoDownloadedRecyclerView;
      RecyclerView videoDownloadedRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (videoDownloadedRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new FragmentVideoDownloadsBinding((ConstraintLayout) rootView, countVideoTextView,
          downloadVideo, imageView49, imageViewNoVideos, textViewNoVideos, textViewNoVideosLink,
          textViewNoVideosSuite, textViewNoVideosTitle, videoDownloadedRecyclerView);
    }
    // Resolves the id to its resource name so the exception message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
