/*
 * Binds the locale_video_adapter layout, which mixes plain views, two nested bindings and a
 * ViewStub under a ConstraintLayout root. bind walks eleven ids in field order. For the two
 * included layouts, it null-checks the found View and then wraps it with ItemVideoMiniBinding.bind
 * or IncludeDownloadButtonBinding.bind, so their children are reached through those objects. The
 * first missing id ends the walk with a NullPointerException carrying that id's resource name.
 * Otherwise, the cast root and all eleven references go to the private constructor.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class LocaleVideoAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final TextView downloadDateTextView;

  @NonNull
  public final TextView downloadDateTitleTextView;

  @NonNull
  public final TextView downloadTitleTextView;

  @NonNull
  public final TextView fileSizeTextView;

  @NonNull
  public final TextView fileSizeTitleTextView;

  /**
   * Holds a nested binding built from the view with id hideVideoInclude, not the view itself.
   */
  @NonNull
  public final ItemVideoMiniBinding hideVideoInclude;

  /**
   * Holds a nested binding built from the view with id progressBarDownloadButton; its children are
   * reached through this object.
   */
  @NonNull
  public final IncludeDownloadButtonBinding progressBarDownloadButton;

  /**
   * Typed as plain View, so bind requires no particular subclass for the view with this id.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView startOrResumeTextView;

  /**
   * Holds the stub itself. A ViewStub removes itself from the hierarchy when inflated, so take the
   * produced view from the stub's inflate result, not from this field.
   */
  @NonNull
  public final ViewStub videoInclude;

  /**
   * The constructor is private; bind passes the nested bindings here in place of the raw included
   * views.
   */
  private LocaleVideoAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deleteTextView, @NonNull TextView downloadDateTextView,
      @NonNull TextView downloadDateTitleTextView, @NonNull TextView downloadTitleTextView,
      @NonNull TextView fileSizeTextView, @NonNull TextView fileSizeTitleTextView,
      @NonNull ItemVideoMiniBinding hideVideoInclude,
      @NonNull IncludeDownloadButtonBinding progressBarDownloadButton, @NonNull View separator,
      @NonNull TextView startOrResumeTextView, @NonNull ViewStub videoInclude) {
    this.rootView = rootView;
    this.deleteTextView = deleteTextView;
    this.downloadDateTextView = downloadDateTextView;
    this.downloadDateTitleTextView = downloadDateTitleTextView;
    this.downloadTitleTextView = downloadTitleTextView;
    this.fileSizeTextView = fileSizeTextView;
    this.fileSizeTitleTextView = fileSizeTitleTextView;
    this.hideVideoInclude = hideVideoInclude;
    this.progressBarDownloadButton = progressBarDownloadButton;
    this.separator = separator;
    this.startOrResumeTextView = startOrResumeTextView;
    this.videoInclude = videoInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocaleVideoAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocaleVideoAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout root for bind and still
    // applies parent's layout params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.locale_video_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocaleVideoAdapterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.deleteTextView;
      TextView deleteTextView = rootView.findViewById(id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.downloadDateTextView;
      TextView downloadDateTextView = rootView.findViewById(id);
      if (downloadDateTextView == null) {
        break missingId;
      }

      id = R.id.downloadDateTitleTextView;
      TextView downloadDateTitleTextView = rootView.findViewById(id);
      if (downloadDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.downloadTitleTextView;
      TextView downloadTitleTextView = rootView.findViewById(id);
      if (downloadTitleTextView == null) {
        break missingId;
      }

      id = R.id.fileSizeTextView;
      TextView fileSizeTextView = rootView.findViewById(id);
      if (fileSizeTextView == null) {
        break missingId;
      }

      id = R.id.fileSizeTitleTextView;
      TextView fileSizeTitleTextView = rootView.findViewById(id);
      if (fileSizeTitleTextView == null) {
        break missingId;
      }

      id = R.id.hideVideoInclude;
      // This is fetched as a plain View and wrapped below only after it is known to be non-null.
      View hideVideoInclude = rootView.findViewById(id);
      if (hideVideoInclude == null) {
        break missingId;
      }
      // An exception from the nested bind leaves this method before the remaining ids are checked.
      // Its message comes from that bind, not from the error below.
      ItemVideoMiniBinding binding_hideVideoInclude = ItemVideoMiniBinding.bind(hideVideoInclude);

      id = R.id.progressBarDownloadButton;
      View progressBarDownloadButton = rootView.findViewById(id);
      if (progressBarDownloadButton == null) {
        break missingId;
      }
      // This nested bind runs only after the null check. A failure inside it stops the walk before
      // separator, startOrResumeTextView and videoInclude are looked up.
      IncludeDownloadButtonBinding binding_progressBarDownloadButton = IncludeDownloadButtonBinding.bind(progressBarDownloadButton);

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.startOrResumeTextView;
      TextView startOrResumeTextView = rootView.findViewById(id);
      if (startOrResumeTextView == null) {
        break missingId;
      }

      id = R.id.videoInclude;
      // Call bind before inflating the stub. Once inflated, the stub leaves the tree, so this
      // lookup either returns null or finds a view that is not a ViewStub.
      ViewStub videoInclude = rootView.findViewById(id);
      if (videoInclude == null) {
        break missingId;
      }

      // The root is cast only after all eleven lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LocaleVideoAdapterBinding((ConstraintLayout) rootView, deleteTextView,
          downloadDateTextView, downloadDateTitleTextView, downloadTitleTextView, fileSizeTextView,
          fileSizeTitleTextView, binding_hideVideoInclude, binding_progressBarDownloadButton,
          separator, startOrResumeTextView, videoInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
