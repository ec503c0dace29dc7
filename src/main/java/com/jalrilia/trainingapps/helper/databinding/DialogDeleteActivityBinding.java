/*
 * Gives typed access to the dialog_delete_activity layout, whose root is a ConstraintLayout. Both
 * inflate overloads pass the inflated root to bind, which looks up seven required views by ID in
 * field order (two Buttons, three CardViews, a Guideline and a TextView) and throws a
 * NullPointerException naming the first missing ID. The constructor stores those views unchanged,
 * so the fields mirror the layout's tree.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogDeleteActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only exposed here; this class sets no listeners.
   */
  @NonNull
  public final Button buttonDeleteActivityNo;

  @NonNull
  public final Button buttonDeleteActivityYes;

  /**
   * Three CardViews are required, so removing any of them from the layout makes bind fail for that
   * ID.
   */
  @NonNull
  public final CardView cardViewButtonApply;

  @NonNull
  public final CardView cardViewStatutsPrivate;

  @NonNull
  public final CardView cardViewStatutsPublic;

  /**
   * A Guideline draws nothing, yet bind still requires it like the visible views.
   */
  @NonNull
  public final Guideline guideline66;

  @NonNull
  public final TextView textViewDeleteActivity;

  private DialogDeleteActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDeleteActivityNo, @NonNull Button buttonDeleteActivityYes,
      @NonNull CardView cardViewButtonApply, @NonNull CardView cardViewStatutsPrivate,
      @NonNull CardView cardViewStatutsPublic, @NonNull Guideline guideline66,
      @NonNull TextView textViewDeleteActivity) {
    this.rootView = rootView;
    this.buttonDeleteActivityNo = buttonDeleteActivityNo;
    this.buttonDeleteActivityYes = buttonDeleteActivityYes;
    this.cardViewButtonApply = cardViewButtonApply;
    this.cardViewStatutsPrivate = cardViewStatutsPrivate;
    this.cardViewStatutsPublic = cardViewStatutsPublic;
    this.guideline66 = guideline66;
    this.textViewDeleteActivity = textViewDeleteActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root, which bind needs for its
    // final cast.
    View root = inflater.inflate(R.layout.dialog_delete_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // With both cardViewStatutsPrivate and guideline66 absent, the block breaks at
    // cardViewStatutsPrivate and the message names that ID.
    missingId: {
      id = R.id.buttonDeleteActivityNo;
      Button buttonDeleteActivityNo = rootView.findViewById(id);
      if (buttonDeleteActivityNo == null) {
        break missingId;
      }

      id = R.id.buttonDeleteActivityYes;
      Button buttonDeleteActivityYes = rootView.findViewById(id);
      if (buttonDeleteActivityYes == null) {
        break missingId;
      }

      id = R.id.cardViewButtonApply;
      // Assignment casts to CardView, so another view class under this ID throws
      // ClassCastException before any null check.
      CardView cardViewButtonApply = rootView.findViewById(id);
      if (cardViewButtonApply == null) {
        break missingId;
      }

      id = R.id.cardViewStatutsPrivate;
      CardView cardViewStatutsPrivate = rootView.findViewById(id);
      if (cardViewStatutsPrivate == null) {
        break missingId;
      }

      id = R.id.cardViewStatutsPublic;
      CardView cardViewStatutsPublic = rootView.findViewById(id);
      if (cardViewStatutsPublic == null) {
        break missingId;
      }

      id = R.id.guideline66;
      Guideline guideline66 = rootView.findViewById(id);
      if (guideline66 == null) {
        break missingId;
      }

      id = R.id.textViewDeleteActivity;
      TextView textViewDeleteActivity = rootView.findViewById(id);
      if (textViewDeleteActivity == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all seven lookups succeed.
      return new DialogDeleteActivityBinding((ConstraintLayout) rootView, buttonDeleteActivityNo,
          buttonDeleteActivityYes, cardViewButtonApply, cardViewStatutsPrivate,
          cardViewStatutsPublic, guideline66, textViewDeleteActivity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The prefix and resource name are joined with concat, so the message reads the prefix
    // followed by the full package:type/entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
