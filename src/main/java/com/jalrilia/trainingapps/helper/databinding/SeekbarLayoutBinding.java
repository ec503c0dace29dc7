/*
 * Holds typed references to the views of the seekbar_layout resource: an ImageView, a SeekBar and
 * five TextViews under a LinearLayout root. Both inflate overloads inflate the resource
 * unattached, add it to the parent if asked, then call bind. bind looks up each view by ID and
 * builds the instance through the private constructor. If any lookup returns null, bind instead
 * throws a NullPointerException that names the missing ID's resource.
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

public final class SeekbarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView picto;

  @NonNull
  public final SeekBar sbValues;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textViewMax;

  @NonNull
  public final TextView textViewMin;

  @NonNull
  public final TextView title;

  private SeekbarLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView picto,
      @NonNull SeekBar sbValues, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textViewMax, @NonNull TextView textViewMin, @NonNull TextView title) {
    this.rootView = rootView;
    this.picto = picto;
    this.sbValues = sbValues;
    this.textView3 = textView3;
    this.textView4 = textView4;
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
  public static SeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards gives bind the layout's own root,
    // because inflate with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.seekbar_layout, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID currently being checked, so the code after the labeled block can name the
    // view that was not found.
    int id;
    missingId: {
      id = R.id.picto;
      ImageView picto = rootView.findViewById(id);
      if (picto == null) {
        // break skips the return, so the throw below is reached only through one of these breaks.
        break missingId;
      }

      id = R.id.sbValues;
      SeekBar sbValues = rootView.findViewById(id);
      if (sbValues == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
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

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new SeekbarLayoutBinding((LinearLayout) rootView, picto, sbValues, textView3, textView4,
          textViewMax, textViewMin, title);
    }
    // getResourceName gives the ID in package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
