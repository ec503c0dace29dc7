/*
 * Gives typed access to the views of the freeride settings dialog layout: three switches, an OK
 * button, five text views, a card, an inner constraint layout and two guidelines. The inflate
 * overloads produce the layout root and defer to bind. bind looks up all thirteen views in a fixed
 * order and constructs the instance only after every lookup succeeds. The first absent id ends the
 * lookup with a NullPointerException carrying that id's resource name, so a partly filled binding
 * is never returned.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogSettingFreerideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CardView cardView5;

  /**
   * Found by id like the other views; the layout's top element is held separately in rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout13;

  /**
   * Guidelines are views in the hierarchy, so they are found and required like any other view; a
   * layout edit that removes one makes bind throw.
   */
  @NonNull
  public final Guideline guideline71;

  @NonNull
  public final Guideline guideline73;

  /**
   * Typed as the platform android.widget.Switch. A view under this id whose class is neither
   * Switch nor a subclass of it fails the cast in bind.
   */
  @NonNull
  public final Switch switchCamera;

  @NonNull
  public final Switch switchDarkMode;

  @NonNull
  public final Switch switchMute;

  @NonNull
  public final TextView textView107;

  @NonNull
  public final TextView textView113;

  @NonNull
  public final TextView textView115;

  @NonNull
  public final TextView textViewCamera;

  @NonNull
  public final TextView textViewReset;

  private DialogSettingFreerideBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOk, @NonNull CardView cardView5,
      @NonNull ConstraintLayout constraintLayout13, @NonNull Guideline guideline71,
      @NonNull Guideline guideline73, @NonNull Switch switchCamera, @NonNull Switch switchDarkMode,
      @NonNull Switch switchMute, @NonNull TextView textView107, @NonNull TextView textView113,
      @NonNull TextView textView115, @NonNull TextView textViewCamera,
      @NonNull TextView textViewReset) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.cardView5 = cardView5;
    this.constraintLayout13 = constraintLayout13;
    this.guideline71 = guideline71;
    this.guideline73 = guideline73;
    this.switchCamera = switchCamera;
    this.switchDarkMode = switchDarkMode;
    this.switchMute = switchMute;
    this.textView107 = textView107;
    this.textView113 = textView113;
    this.textView115 = textView115;
    this.textViewCamera = textViewCamera;
    this.textViewReset = textViewReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingFreerideBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment. The returned root is detached, and its
    // XML layout parameters are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingFreerideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout root itself. Attaching
    // afterwards, only when asked, keeps that root as bind's argument. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_setting_freeride, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingFreerideBinding bind(@NonNull View rootView) {
    // Leaving the block keeps the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.buttonOk;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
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

      id = R.id.guideline71;
      Guideline guideline71 = rootView.findViewById(id);
      if (guideline71 == null) {
        break missingId;
      }

      id = R.id.guideline73;
      Guideline guideline73 = rootView.findViewById(id);
      if (guideline73 == null) {
        break missingId;
      }

      id = R.id.switchCamera;
      Switch switchCamera = rootView.findViewById(id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switchDarkMode;
      Switch switchDarkMode = rootView.findViewById(id);
      if (switchDarkMode == null) {
        break missingId;
      }

      id = R.id.switchMute;
      Switch switchMute = rootView.findViewById(id);
      if (switchMute == null) {
        break missingId;
      }

      id = R.id.textView107;
      TextView textView107 = rootView.findViewById(id);
      if (textView107 == null) {
        break missingId;
      }

      id = R.id.textView113;
      TextView textView113 = rootView.findViewById(id);
      if (textView113 == null) {
        break missingId;
      }

      id = R.id.textView115;
      TextView textView115 = rootView.findViewById(id);
      if (textView115 == null) {
        break missingId;
      }

      id = R.id.textViewCamera;
      TextView textViewCamera = rootView.findViewById(id);
      if (textViewCamera == null) {
        break missingId;
      }

      id = R.id.textViewReset;
      TextView textViewReset = rootView.findViewById(id);
      if (textViewReset == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout. It runs only after every
      // child has been found, so a missing child is reported before a wrong root type.
      return new DialogSettingFreerideBinding((ConstraintLayout) rootView, buttonOk, cardView5,
          constraintLayout13, guideline71, guideline73, switchCamera, switchDarkMode, switchMute,
          textView107, textView113, textView115, textViewCamera, textViewReset);
    }
    // Example: if only switchMute is absent, the seven earlier lookups succeed and id is left at
    // R.id.switchMute. The message then ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
