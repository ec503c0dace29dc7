/*
 * Wraps the include_download_button layout: a progress bar and an image button under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind, which looks up
 * both ids and throws naming the first missing one, so callers get either both views or an
 * exception.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeDownloadButtonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A public final reference; the binding keeps no state of its own, so all state lives in the
   * views.
   */
  @NonNull
  public final ProgressBar downloadVideoProgressBar;

  @NonNull
  public final ImageButton videoDetailsDownloadButton;

  /**
   * Private; instances come only from bind, after both lookups returned non-null views.
   */
  private IncludeDownloadButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar downloadVideoProgressBar,
      @NonNull ImageButton videoDetailsDownloadButton) {
    this.rootView = rootView;
    this.downloadVideoProgressBar = downloadVideoProgressBar;
    this.videoDetailsDownloadButton = videoDetailsDownloadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDownloadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDownloadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root instead of parent, and parent is
    // still used for layout params; the addView below attaches it when asked.
    View root = inflater.inflate(R.layout.include_download_button, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDownloadButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.downloadVideoProgressBar;
      ProgressBar downloadVideoProgressBar = rootView.findViewById(id);
      if (downloadVideoProgressBar == null) {
        break missingId;
      }

      id = R.id.videoDetailsDownloadButton;
      ImageButton videoDetailsDownloadButton = rootView.findViewById(id);
      if (videoDetailsDownloadButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root has another
      // type.
      return new IncludeDownloadButtonBinding((ConstraintLayout) rootView, downloadVideoProgressBar,
          videoDetailsDownloadButton);
    }
    // Only reached by a break, when id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
