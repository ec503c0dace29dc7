/*
 * Gives typed access to the views of the dialog_disclaimer_contest_mode layout. Both inflate
 * overloads build the view tree and pass its root to bind, which is also the entry point for a
 * tree inflated elsewhere. bind resolves seven ids under that root and calls the private
 * constructor only after all of them are found, so every public field of an instance refers to a
 * view. A missing id ends bind with a NullPointerException naming the resource, and a root that is
 * not a ConstraintLayout fails the cast with a ClassCastException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogDisclaimerContestModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final Button disclaimerAccept;

  @NonNull
  public final Button disclaimerDecline;

  @NonNull
  public final TextView disclaimerTextView;

  @NonNull
  public final Guideline guideline55;

  @NonNull
  public final ConstraintLayout navigationHeaderContainer;

  @NonNull
  public final View view17;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private DialogDisclaimerContestModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView banner, @NonNull Button disclaimerAccept,
      @NonNull Button disclaimerDecline, @NonNull TextView disclaimerTextView,
      @NonNull Guideline guideline55, @NonNull ConstraintLayout navigationHeaderContainer,
      @NonNull View view17) {
    this.rootView = rootView;
    this.banner = banner;
    this.disclaimerAccept = disclaimerAccept;
    this.disclaimerDecline = disclaimerDecline;
    this.disclaimerTextView = disclaimerTextView;
    this.guideline55 = guideline55;
    this.navigationHeaderContainer = navigationHeaderContainer;
    this.view17 = view17;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDisclaimerContestModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and nothing is attached, so
    // the caller must place getRoot itself, for example as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDisclaimerContestModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so bind receives the
    // layout's root rather than the parent that an attaching inflate would return; parent only
    // supplies layout params. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_disclaimer_contest_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDisclaimerContestModeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.banner;
      ImageView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.disclaimerAccept;
      Button disclaimerAccept = rootView.findViewById(id);
      if (disclaimerAccept == null) {
        break missingId;
      }

      id = R.id.disclaimerDecline;
      Button disclaimerDecline = rootView.findViewById(id);
      if (disclaimerDecline == null) {
        break missingId;
      }

      id = R.id.disclaimerTextView;
      TextView disclaimerTextView = rootView.findViewById(id);
      if (disclaimerTextView == null) {
        break missingId;
      }

      id = R.id.guideline55;
      Guideline guideline55 = rootView.findViewById(id);
      if (guideline55 == null) {
        break missingId;
      }

      id = R.id.navigation_header_container;
      ConstraintLayout navigationHeaderContainer = rootView.findViewById(id);
      if (navigationHeaderContainer == null) {
        break missingId;
      }

      id = R.id.view17;
      View view17 = rootView.findViewById(id);
      if (view17 == null) {
        break missingId;
      }

      return new DialogDisclaimerContestModeBinding((ConstraintLayout) rootView, banner,
          disclaimerAccept, disclaimerDecline, disclaimerTextView, guideline55,
          navigationHeaderContainer, view17);
    }
    // Reached only by a break; getResourceName turns the int id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
