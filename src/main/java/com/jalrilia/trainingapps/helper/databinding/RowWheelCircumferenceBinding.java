/*
 * Gives typed access to a row layout made of a LinearLayout root holding three text views and a
 * nested LinearLayout. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up the four children by id in a fixed order and builds the holder only when all of them are
 * found. Otherwise it throws a NullPointerException that names the first id it could not find.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class RowWheelCircumferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView circumference;

  @NonNull
  public final TextView iso;

  @NonNull
  public final LinearLayout isoLayout;

  @NonNull
  public final TextView type;

  private RowWheelCircumferenceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView circumference, @NonNull TextView iso, @NonNull LinearLayout isoLayout,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.circumference = circumference;
    this.iso = iso;
    this.isoLayout = isoLayout;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowWheelCircumferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowWheelCircumferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still create layout params
    // for the root from the parent's type. The separate addView then attaches the root, and the
    // returned binding wraps the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.row_wheel_circumference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowWheelCircumferenceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed. For
    // example, if circumference is found but iso is not, the exception message gives the resource
    // name of R.id.iso.
    missingId: {
      id = R.id.circumference;
      TextView circumference = rootView.findViewById(id);
      if (circumference == null) {
        break missingId;
      }

      id = R.id.iso;
      TextView iso = rootView.findViewById(id);
      if (iso == null) {
        break missingId;
      }

      id = R.id.isoLayout;
      LinearLayout isoLayout = rootView.findViewById(id);
      if (isoLayout == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // This cast is reached only after all four lookups succeed; if the root is not a
      // LinearLayout, it throws ClassCastException here.
      return new RowWheelCircumferenceBinding((LinearLayout) rootView, circumference, iso,
          isoLayout, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
