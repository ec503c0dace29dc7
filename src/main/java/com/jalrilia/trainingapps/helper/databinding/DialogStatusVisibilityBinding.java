/*
 * Exposes the status-visibility dialog's views as typed fields: public and private pairs of
 * buttons, cards, images, labels and descriptions, plus an apply button with its card, another
 * text view and a guideline. Inflation produces the root, and bind finds all fourteen views in a
 * fixed order before calling the private constructor. getRoot hands that root back to the caller.
 * A missing id stops bind with a NullPointerException naming it, so a constructed binding has no
 * null fields. The class holds references only and keeps no record of which option is chosen.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogStatusVisibilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonStatusPrivate;

  @NonNull
  public final Button buttonStatusPublic;

  @NonNull
  public final CardView cardViewButtonApply;

  @NonNull
  public final CardView cardViewStatutsPrivate;

  @NonNull
  public final CardView cardViewStatutsPublic;

  /**
   * A layout helper rather than visible content, yet still required: removing it from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline guideline66;

  @NonNull
  public final ImageView imageViewPrivate;

  @NonNull
  public final ImageView imageViewPublic;

  @NonNull
  public final TextView textView98;

  @NonNull
  public final TextView textViewPrivate;

  @NonNull
  public final TextView textViewPrivateDescription;

  @NonNull
  public final TextView textViewPublic;

  @NonNull
  public final TextView textViewPublicDescription;

  /**
   * Private and performs no checks. Its only caller is bind, which passes non-null views in field
   * order.
   */
  private DialogStatusVisibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonApply, @NonNull Button buttonStatusPrivate,
      @NonNull Button buttonStatusPublic, @NonNull CardView cardViewButtonApply,
      @NonNull CardView cardViewStatutsPrivate, @NonNull CardView cardViewStatutsPublic,
      @NonNull Guideline guideline66, @NonNull ImageView imageViewPrivate,
      @NonNull ImageView imageViewPublic, @NonNull TextView textView98,
      @NonNull TextView textViewPrivate, @NonNull TextView textViewPrivateDescription,
      @NonNull TextView textViewPublic, @NonNull TextView textViewPublicDescription) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonStatusPrivate = buttonStatusPrivate;
    this.buttonStatusPublic = buttonStatusPublic;
    this.cardViewButtonApply = cardViewButtonApply;
    this.cardViewStatutsPrivate = cardViewStatutsPrivate;
    this.cardViewStatutsPublic = cardViewStatutsPublic;
    this.guideline66 = guideline66;
    this.imageViewPrivate = imageViewPrivate;
    this.imageViewPublic = imageViewPublic;
    this.textView98 = textView98;
    this.textViewPrivate = textViewPrivate;
    this.textViewPrivateDescription = textViewPrivateDescription;
    this.textViewPublic = textViewPublic;
    this.textViewPublicDescription = textViewPublicDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatusVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout parameters stay
    // unresolved until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatusVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, which keeps bind's argument the layout root rather than the
    // parent. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_status_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatusVisibilityBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.buttonApply;
      // The declared local type sets the expected class; a non-Button view under this id throws a
      // ClassCastException at this assignment.
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.buttonStatusPrivate;
      Button buttonStatusPrivate = rootView.findViewById(id);
      if (buttonStatusPrivate == null) {
        break missingId;
      }

      id = R.id.buttonStatusPublic;
      Button buttonStatusPublic = rootView.findViewById(id);
      if (buttonStatusPublic == null) {
        break missingId;
      }

      id = R.id.cardViewButtonApply;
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

      id = R.id.imageViewPrivate;
      ImageView imageViewPrivate = rootView.findViewById(id);
      if (imageViewPrivate == null) {
        break missingId;
      }

      id = R.id.imageViewPublic;
      ImageView imageViewPublic = rootView.findViewById(id);
      if (imageViewPublic == null) {
        break missingId;
      }

      id = R.id.textView98;
      TextView textView98 = rootView.findViewById(id);
      if (textView98 == null) {
        break missingId;
      }

      id = R.id.textViewPrivate;
      TextView textViewPrivate = rootView.findViewById(id);
      if (textViewPrivate == null) {
        break missingId;
      }

      id = R.id.textViewPrivateDescription;
      TextView textViewPrivateDescription = rootView.findViewById(id);
      if (textViewPrivateDescription == null) {
        break missingId;
      }

      id = R.id.textViewPublic;
      TextView textViewPublic = rootView.findViewById(id);
      if (textViewPublic == null) {
        break missingId;
      }

      id = R.id.textViewPublicDescription;
      TextView textViewPublicDescription = rootView.findViewById(id);
      if (textViewPublicDescription == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The cast requires the layout's top
      // element to be a ConstraintLayout.
      return new DialogStatusVisibilityBinding((ConstraintLayout) rootView, buttonApply,
          buttonStatusPrivate, buttonStatusPublic, cardViewButtonApply, cardViewStatutsPrivate,
          cardViewStatutsPublic, guideline66, imageViewPrivate, imageViewPublic, textView98,
          textViewPrivate, textViewPrivateDescription, textViewPublic, textViewPublicDescription);
    }
    // Example: if textViewPrivateDescription is absent, the eleven earlier lookups pass and id
    // still holds R.id.textViewPrivateDescription, so that full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
