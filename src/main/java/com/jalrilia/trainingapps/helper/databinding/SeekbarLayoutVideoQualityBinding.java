/*
 * Holds typed references to the views of the seekbar_layout_video_quality resource: an ImageView,
 * a SeekBar and three TextViews under a LinearLayout root. inflate creates the view tree without
 * attaching it and passes its root to bind. bind finds each view by ID, in declaration order, and
 * either returns a filled binding or throws a NullPointerException naming the first ID it could
 * not find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class SeekbarLayoutVideoQualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView picto;

  @NonNull
  public final SeekBar sbValues;

  @NonNull
  public final TextView textViewMax;

  @NonNull
  public final TextView textViewMin;

  @NonNull
  public final TextView title;

  private SeekbarLayoutVideoQualityBinding(@NonNull LinearLayout rootView, @NonNull ImageView picto,
      @NonNull SeekBar sbValues, @NonNull TextView textViewMax, @NonNull TextView textViewMin,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.picto = picto;
    this.sbValues = sbValues;
    this.textViewMax = textViewMax;
    this.textViewMin = textViewMin;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarLayoutVideoQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarLayoutVideoQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root, not the parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.seekbar_layout_video_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarLayoutVideoQualityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, so when several views are absent only the first one, starting
    // with picto, is reported.
    missingId: {
      id = R.id.picto;
      ImageView picto = rootView.findViewById(id);
      if (picto == null) {
        break missingId;
      }

      id = R.id.sbValues;
      SeekBar sbValues = rootView.findViewById(id);
      if (sbValues == null) {
        break missingId;
      }

      id = R.id.textViewMax;
      TextView textViewMax = rootView.findViewById(id);
      if (textViewMax == null) {
        break missingId;
      }

      id = R.id.textViewMin;
      TextView textViewMin = rootView.findViewById(id);
      if (textViewMin == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new SeekbarLayoutVideoQualityBinding((LinearLayout) rootView, picto, sbValues,
          textViewMax, textViewMin, title);
    }
    // Reached only through a break, with id still holding the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
