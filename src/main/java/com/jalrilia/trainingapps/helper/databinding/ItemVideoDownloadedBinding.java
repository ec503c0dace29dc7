/*
 * Binds the item_video_downloaded layout, whose root must be a ConstraintLayout. Inflation and
 * binding follow the same path: either inflate overload calls bind on the inflated root, which
 * resolves each required view by ID and fails fast with the name of the first missing one. The
 * videoDownloaded child is wrapped in an ItemVideoBinding, so a full video item is nested inside
 * this row along with its delete button and text fields.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Immutable once built; all fields are set only by the private constructor that bind calls.
 */
public final class ItemVideoDownloadedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnVideoDownloadedDelete;

  @NonNull
  public final View line;

  /**
   * Nested ItemVideoBinding over the view with ID videoDownloaded, giving access to the embedded
   * video item's children.
   */
  @NonNull
  public final ItemVideoBinding videoDownloaded;

  @NonNull
  public final TextView videoDownloadedDate;

  @NonNull
  public final TextView videoDownloadedDateTitle;

  @NonNull
  public final TextView videoDownloadedFileSize;

  @NonNull
  public final TextView videoDownloadedFileSizeTitle;

  private ItemVideoDownloadedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnVideoDownloadedDelete, @NonNull View line,
      @NonNull ItemVideoBinding videoDownloaded, @NonNull TextView videoDownloadedDate,
      @NonNull TextView videoDownloadedDateTitle, @NonNull TextView videoDownloadedFileSize,
      @NonNull TextView videoDownloadedFileSizeTitle) {
    this.rootView = rootView;
    this.btnVideoDownloadedDelete = btnVideoDownloadedDelete;
    this.line = line;
    this.videoDownloaded = videoDownloaded;
    this.videoDownloadedDate = videoDownloadedDate;
    this.videoDownloadedDateTitle = videoDownloadedDateTitle;
    this.videoDownloadedFileSize = videoDownloadedFileSize;
    this.videoDownloadedFileSizeTitle = videoDownloadedFileSizeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone with a null parent and no attachment.
   */
  @NonNull
  public static ItemVideoDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned; the parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.item_video_downloaded, parent, false);
    // Requires a non-null parent when attachToParent is true, because parent is used without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoDownloadedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each assignment to id happens before its lookup, so after a break id names the view that
    // could not be found.
    missingId: {
      id = R.id.btnVideoDownloadedDelete;
      Button btnVideoDownloadedDelete = rootView.findViewById(id);
      if (btnVideoDownloadedDelete == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.videoDownloaded;
      View videoDownloaded = rootView.findViewById(id);
      if (videoDownloaded == null) {
        break missingId;
      }
      // The nested bind validates the embedded item's own views and may throw before the date and
      // file size lookups run.
      ItemVideoBinding binding_videoDownloaded = ItemVideoBinding.bind(videoDownloaded);

      id = R.id.videoDownloadedDate;
      TextView videoDownloadedDate = rootView.findViewById(id);
      if (videoDownloadedDate == null) {
        break missingId;
      }

      id = R.id.videoDownloadedDateTitle;
      TextView videoDownloadedDateTitle = rootView.findViewById(id);
      if (videoDownloadedDateTitle == null) {
        break missingId;
      }

      id = R.id.videoDownloadedFileSize;
      TextView videoDownloadedFileSize = rootView.findViewById(id);
      if (videoDownloadedFileSize == null) {
        break missingId;
      }

      id = R.id.videoDownloadedFileSizeTitle;
      TextView videoDownloadedFileSizeTitle = rootView.findViewById(id);
      if (videoDownloadedFileSizeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // lookup succeeded.
      return new ItemVideoDownloadedBinding((ConstraintLayout) rootView, btnVideoDownloadedDelete,
          line, binding_videoDownloaded, videoDownloadedDate, videoDownloadedDateTitle,
          videoDownloadedFileSize, videoDownloadedFileSizeTitle);
    }
    // Resolves the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
