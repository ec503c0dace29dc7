/*
 * Binds seven required child views of the rangeseekbar_layout layout to typed final fields, with a
 * LinearLayout as root. inflate creates the tree and bind looks up each child by ID in turn. bind
 * throws a NullPointerException naming the first one missing, or passes them all to the private
 * constructor.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class RangeseekbarLayoutBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view whose ID is layout, not layout_2; the field name and the ID differ.
   */
  @NonNull
  public final FrameLayout layout_2;

  @NonNull
  public final ImageView picto;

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

  /**
   * Called only by bind once every argument has passed its null check.
   */
  private RangeseekbarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layout_2, @NonNull ImageView picto, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textViewMax, @NonNull TextView textViewMin,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.picto = picto;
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

  /**
   * Neither gives the root a parent nor attaches it.
   */
  @NonNull
  public static RangeseekbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RangeseekbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own root; addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.rangeseekbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RangeseekbarLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The ID is layout even though the variable and field are layout_2.
      id = R.id.layout;
      FrameLayout layout_2 = rootView.findViewById(id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.picto;
      ImageView picto = rootView.findViewById(id);
      if (picto == null) {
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

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new RangeseekbarLayoutBinding((LinearLayout) rootView, layout_2, picto, textView3,
          textView4, textViewMax, textViewMin, title);
    }
    // For example, if textViewMax is missing, id still holds R.id.textViewMax. The lookups of
    // textViewMin and title never run, and the message ends with the resource name of textViewMax.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
