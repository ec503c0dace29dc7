/*
 * Inflates the notifications placeholder layout, whose root is a ConstraintLayout, and binds two
 * image views and one text view by id. A missing view aborts binding with a NullPointerException
 * that carries its resource name.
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

public final class ItemNotificationsPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView33;

  @NonNull
  public final ImageView imageView34;

  @NonNull
  public final TextView textView57;

  private ItemNotificationsPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView33, @NonNull ImageView imageView34, @NonNull TextView textView57) {
    this.rootView = rootView;
    this.imageView33 = imageView33;
    this.imageView34 = imageView34;
    this.textView57 = textView57;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationsPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the placeholder is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationsPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The placeholder is inflated unattached and added by hand only on request; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_notifications_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationsPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a break report exactly which of the three views was
    // missing.
    missingId: {
      id = R.id.imageView33;
      ImageView imageView33 = rootView.findViewById(id);
      if (imageView33 == null) {
        break missingId;
      }

      id = R.id.imageView34;
      ImageView imageView34 = rootView.findViewById(id);
      if (imageView34 == null) {
        break missingId;
      }

      id = R.id.textView57;
      TextView textView57 = rootView.findViewById(id);
      if (textView57 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemNotificationsPlaceholderBinding((ConstraintLayout) rootView, imageView33,
          imageView34, textView57);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
