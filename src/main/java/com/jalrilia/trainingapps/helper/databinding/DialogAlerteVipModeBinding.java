/*
 * Gives typed access to the dialog_alerte_vip_mode layout, whose root is a ConstraintLayout. Both
 * inflate overloads hand the inflated root to bind, which finds six required views by ID (two
 * Buttons, a CardView, an inner ConstraintLayout, a TextView and a plain View) and throws a
 * NullPointerException naming the first ID it cannot find. No nested bindings are built.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogAlerteVipModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons are only exposed; this class sets no click listeners.
   */
  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonTry;

  @NonNull
  public final CardView cardView5;

  @NonNull
  public final ConstraintLayout constraintLayout13;

  @NonNull
  public final TextView textView107;

  /**
   * Typed as plain View, so any view class under this ID satisfies the lookup with no narrowing
   * cast.
   */
  @NonNull
  public final View view21;

  private DialogAlerteVipModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonTry, @NonNull CardView cardView5,
      @NonNull ConstraintLayout constraintLayout13, @NonNull TextView textView107,
      @NonNull View view21) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonTry = buttonTry;
    this.cardView5 = cardView5;
    this.constraintLayout13 = constraintLayout13;
    this.textView107 = textView107;
    this.view21 = view21;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlerteVipModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlerteVipModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here whatever attachToParent says; attaching happens separately through
    // addView.
    View root = inflater.inflate(R.layout.dialog_alerte_vip_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlerteVipModeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonTry;
      // findViewById casts to Button on assignment, so a non-Button under this ID throws
      // ClassCastException rather than the missing-ID exception.
      Button buttonTry = rootView.findViewById(id);
      if (buttonTry == null) {
        break missingId;
      }

      id = R.id.cardView5;
      CardView cardView5 = rootView.findViewById(id);
      if (cardView5 == null) {
        break missingId;
      }

      id = R.id.constraintLayout13;
      ConstraintLayout constraintLayout13 = rootView.findViewById(id);
      if (constraintLayout13 == null) {
        break missingId;
      }

      id = R.id.textView107;
      TextView textView107 = rootView.findViewById(id);
      if (textView107 == null) {
        break missingId;
      }

      id = R.id.view21;
      View view21 = rootView.findViewById(id);
      if (view21 == null) {
        break missingId;
      }

      // Every argument is non-null here because each lookup above breaks out on null.
      return new DialogAlerteVipModeBinding((ConstraintLayout) rootView, buttonCancel, buttonTry,
          cardView5, constraintLayout13, textView107, view21);
    }
    // Reached only by a break; id holds the ID of the lookup that failed, e.g. R.id.view21 if only
    // the last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
