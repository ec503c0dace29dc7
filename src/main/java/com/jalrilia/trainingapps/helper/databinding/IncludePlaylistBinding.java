/*
 * Wraps the include_playlist layout so callers get typed references to its child views instead of
 * calling findViewById again and again. A binding comes from inflate, which builds the view tree
 * and then hands it to bind, or from bind on a tree that already exists. bind resolves every view
 * once and passes them to the private constructor, so the fields stay fixed for the binding's
 * lifetime. If any required child is absent, bind throws instead of returning a partial binding.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Instances exist only through the static factories, because the constructor is private.
 */
public final class IncludePlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout playlistContainer;

  @NonNull
  public final TextView playlistCount;

  @NonNull
  public final View playlistCover;

  @NonNull
  public final ImageView playlistImage;

  @NonNull
  public final TextView playlistTitle;

  private IncludePlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView imageView, @NonNull ConstraintLayout playlistContainer,
      @NonNull TextView playlistCount, @NonNull View playlistCover,
      @NonNull ImageView playlistImage, @NonNull TextView playlistTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageView = imageView;
    this.playlistContainer = playlistContainer;
    this.playlistCount = playlistCount;
    this.playlistCover = playlistCover;
    this.playlistImage = playlistImage;
    this.playlistTitle = playlistTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as playlistContainer, since bind passes the root view for both.
    return rootView;
  }

  @NonNull
  public static IncludePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching; attaching is done separately below. When attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.include_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePlaylistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root itself serves as playlistContainer rather than a looked-up child. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, but only after the two earlier
      // lookups have succeeded.
      ConstraintLayout playlistContainer = (ConstraintLayout) rootView;

      id = R.id.playlistCount;
      TextView playlistCount = rootView.findViewById(id);
      if (playlistCount == null) {
        break missingId;
      }

      id = R.id.playlistCover;
      View playlistCover = rootView.findViewById(id);
      if (playlistCover == null) {
        break missingId;
      }

      id = R.id.playlistImage;
      ImageView playlistImage = rootView.findViewById(id);
      if (playlistImage == null) {
        break missingId;
      }

      id = R.id.playlistTitle;
      TextView playlistTitle = rootView.findViewById(id);
      if (playlistTitle == null) {
        break missingId;
      }

      return new IncludePlaylistBinding((ConstraintLayout) rootView, guideline, imageView,
          playlistContainer, playlistCount, playlistCover, playlistImage, playlistTitle);
    }
    // Reached only through a break, with id holding the last resource assigned. For example, if
    // playlistCover is absent, id is R.id.playlistCover and the message ends with that resource's
    // full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
