/*
 * Holds the root ConstraintLayout and four child views of an inflated layout as final fields.
 * inflate builds the tree, adding it to the parent by hand when asked, and bind looks up the four
 * ids in order. When an id is not found, bind throws a NullPointerException naming that id and
 * never returns a partly filled holder.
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

public final class IncludeMessageNoFavoritesVideosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView50;

  @NonNull
  public final ImageView imageView51;

  @NonNull
  public final TextView textView72;

  @NonNull
  public final TextView textViewNoFavoritesVideosLink;

  /**
   * Private, so every instance comes from bind with all four views present.
   */
  private IncludeMessageNoFavoritesVideosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView50, @NonNull ImageView imageView51, @NonNull TextView textView72,
      @NonNull TextView textViewNoFavoritesVideosLink) {
    this.rootView = rootView;
    this.imageView50 = imageView50;
    this.imageView51 = imageView51;
    this.textView72 = textView72;
    this.textViewNoFavoritesVideosLink = textViewNoFavoritesVideosLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMessageNoFavoritesVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMessageNoFavoritesVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root for bind to cast, while the parent still shapes
    // its LayoutParams. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.include_message_no_favorites_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMessageNoFavoritesVideosBinding bind(@NonNull View rootView) {
    int id;
    // The first absent id in this order is the one reported; for example, if imageView51 and
    // textView72 are both missing, imageView51 is named.
    missingId: {
      id = R.id.imageView50;
      ImageView imageView50 = rootView.findViewById(id);
      if (imageView50 == null) {
        break missingId;
      }

      id = R.id.imageView51;
      ImageView imageView51 = rootView.findViewById(id);
      if (imageView51 == null) {
        break missingId;
      }

      id = R.id.textView72;
      TextView textView72 = rootView.findViewById(id);
      if (textView72 == null) {
        break missingId;
      }

      id = R.id.textViewNoFavoritesVideosLink;
      TextView textViewNoFavoritesVideosLink = rootView.findViewById(id);
      if (textViewNoFavoritesVideosLink == null) {
        break missingId;
      }

      // This cast throws ClassCastException when rootView is not a ConstraintLayout, even though
      // all four lookups succeeded.
      return new IncludeMessageNoFavoritesVideosBinding((ConstraintLayout) rootView, imageView50,
          imageView51, textView72, textViewNoFavoritesVideosLink);
    }
    // The message gives the full resource name of the failing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
