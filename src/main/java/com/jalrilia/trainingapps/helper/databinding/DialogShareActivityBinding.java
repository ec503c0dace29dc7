/*
 * Maps the share-activity dialog layout onto typed fields: a spinner, an apply button, two cards
 * and a text view. bind fills them from the root that either inflate overload produces. It checks
 * the five ids in a fixed order and throws a NullPointerException with the first missing id's
 * resource name, so every instance it returns is complete.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogShareActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonShareApply;

  @NonNull
  public final CardView cardView4;

  @NonNull
  public final CardView cardViewShareButtonApply;

  /**
   * Declared as android.widget.Spinner, so a view of another class under this id fails the cast in
   * bind rather than being returned.
   */
  @NonNull
  public final Spinner sharableSpinner;

  @NonNull
  public final TextView textViewDeleteActivity;

  private DialogShareActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonShareApply, @NonNull CardView cardView4,
      @NonNull CardView cardViewShareButtonApply, @NonNull Spinner sharableSpinner,
      @NonNull TextView textViewDeleteActivity) {
    this.rootView = rootView;
    this.buttonShareApply = buttonShareApply;
    this.cardView4 = cardView4;
    this.cardViewShareButtonApply = cardViewShareButtonApply;
    this.sharableSpinner = sharableSpinner;
    this.textViewDeleteActivity = textViewDeleteActivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and its XML layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind always receives the layout root. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_share_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareActivityBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.buttonShareApply;
      Button buttonShareApply = rootView.findViewById(id);
      if (buttonShareApply == null) {
        break missingId;
      }

      id = R.id.cardView4;
      CardView cardView4 = rootView.findViewById(id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.cardViewShareButtonApply;
      CardView cardViewShareButtonApply = rootView.findViewById(id);
      if (cardViewShareButtonApply == null) {
        break missingId;
      }

      id = R.id.sharableSpinner;
      Spinner sharableSpinner = rootView.findViewById(id);
      if (sharableSpinner == null) {
        break missingId;
      }

      id = R.id.textViewDeleteActivity;
      TextView textViewDeleteActivity = rootView.findViewById(id);
      if (textViewDeleteActivity == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast needs the layout's top element to be
      // a ConstraintLayout.
      return new DialogShareActivityBinding((ConstraintLayout) rootView, buttonShareApply, cardView4,
          cardViewShareButtonApply, sharableSpinner, textViewDeleteActivity);
    }
    // Example: with sharableSpinner absent, the first three lookups pass and id is
    // R.id.sharableSpinner when the block is left, so that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
