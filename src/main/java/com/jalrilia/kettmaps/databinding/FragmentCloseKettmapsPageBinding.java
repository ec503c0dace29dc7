/*
 * Binds the views of the fragment_close_kettmaps_page layout. inflate builds the view tree and
 * always ends in bind, which looks up six child views by ID and keeps them in final fields next to
 * the ConstraintLayout root. A binding is built only when every required child is found; otherwise
 * bind throws before the constructor runs.
 */
package com.jalrilia.kettmaps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.kettmaps.R;

public final class FragmentCloseKettmapsPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDownloadJalrilia;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView53;

  @NonNull
  public final ImageView imageView56;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView8;

  private FragmentCloseKettmapsPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDownloadJalrilia, @NonNull ImageView imageView2,
      @NonNull ImageView imageView53, @NonNull ImageView imageView56, @NonNull TextView textView10,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.buttonDownloadJalrilia = buttonDownloadJalrilia;
    this.imageView2 = imageView2;
    this.imageView53 = imageView53;
    this.imageView56 = imageView56;
    this.textView10 = textView10;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloseKettmapsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloseKettmapsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand with addView, so
    // bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_close_kettmaps_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloseKettmapsPageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check. Breaking out of this block therefore
    // leaves id holding the first ID that was not found, and the later lookups are skipped.
    missingId: {
      id = R.id.buttonDownloadJalrilia;
      Button buttonDownloadJalrilia = rootView.findViewById(id);
      if (buttonDownloadJalrilia == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView53;
      ImageView imageView53 = rootView.findViewById(id);
      if (imageView53 == null) {
        break missingId;
      }

      id = R.id.imageView56;
      ImageView imageView56 = rootView.findViewById(id);
      if (imageView56 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of any other type
      // throws ClassCastException here.
      return new FragmentCloseKettmapsPageBinding((ConstraintLayout) rootView, buttonDownloadJalrilia,
          imageView2, imageView53, imageView56, textView10, textView8);
    }
    // Turns the numeric ID into its resource name so the message names the view; for example, when
    // only textView8 is absent, the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
