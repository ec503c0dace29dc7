/*
 * Wraps the video_multi_adapter layout in a typed holder. The inflate overloads build the view
 * tree and pass it to bind. bind looks up each required child by id and hands them to the private
 * constructor, so callers reach views through public final fields. The included include5 subtree
 * gets its own IncludeActivityStatisticsBlackBinding. A missing child makes bind throw rather than
 * return a partly filled binding.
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

public final class VideoMultiAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  /**
   * Holds a binding for the included subtree rather than a raw View, so its children are reached
   * through include5's own fields.
   */
  @NonNull
  public final IncludeActivityStatisticsBlackBinding include5;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView26;

  private VideoMultiAdapterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull IncludeActivityStatisticsBlackBinding include5,
      @NonNull TextView textView18, @NonNull TextView textView19, @NonNull TextView textView26) {
    this.rootView = rootView;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.include5 = include5;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView26 = textView26;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoMultiAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies none of the root's layout parameters from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoMultiAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The view joins it solely through
    // the addView below, and passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.video_multi_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoMultiAdapterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores id before its lookup, so breaking out leaves id naming the first missing
    // view. For example, if imageView11 is absent, the block exits there, the message ends with a
    // resource name such as ...:id/imageView11, and the later views are never checked.
    missingId: {
      id = R.id.imageView10;
      ImageView imageView10 = rootView.findViewById(id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.include5;
      View include5 = rootView.findViewById(id);
      if (include5 == null) {
        break missingId;
      }
      IncludeActivityStatisticsBlackBinding binding_include5 = IncludeActivityStatisticsBlackBinding.bind(include5);

      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = rootView.findViewById(id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = rootView.findViewById(id);
      if (textView26 == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new VideoMultiAdapterBinding((ConstraintLayout) rootView, imageView10, imageView11,
          binding_include5, textView18, textView19, textView26);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
