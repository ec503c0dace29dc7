/*
 * Wraps the videos_empty_placeholder layout. The inflate overloads create its view tree and call
 * bind, which finds the two images and the text by id. It stores them in public final fields
 * alongside the ConstraintLayout root returned by getRoot. bind fails with an exception naming the
 * first absent id rather than returning a binding with null fields.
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
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class VideosEmptyPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView videosConfettis;

  @NonNull
  public final ImageView videosEmptyIcon;

  @NonNull
  public final TextView videosEmptyText;

  private VideosEmptyPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView videosConfettis, @NonNull ImageView videosEmptyIcon,
      @NonNull TextView videosEmptyText) {
    this.rootView = rootView;
    this.videosConfettis = videosConfettis;
    this.videosEmptyIcon = videosEmptyIcon;
    this.videosEmptyText = videosEmptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideosEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's layout parameters from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideosEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The view joins it solely through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.videos_empty_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideosEmptyPlaceholderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null, so each call reports only one missing
    // id. findViewById searches rootView and its descendants.
    missingId: {
      id = R.id.videosConfettis;
      ImageView videosConfettis = rootView.findViewById(id);
      if (videosConfettis == null) {
        break missingId;
      }

      id = R.id.videosEmptyIcon;
      ImageView videosEmptyIcon = rootView.findViewById(id);
      if (videosEmptyIcon == null) {
        break missingId;
      }

      id = R.id.videosEmptyText;
      TextView videosEmptyText = rootView.findViewById(id);
      if (videosEmptyText == null) {
        break missingId;
      }

      return new VideosEmptyPlaceholderBinding((ConstraintLayout) rootView, videosConfettis,
          videosEmptyIcon, videosEmptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
