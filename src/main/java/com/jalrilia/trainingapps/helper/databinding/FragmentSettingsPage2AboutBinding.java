/*
 * Wraps the view tree built from R.layout.fragment_settings_page_2_about and keeps typed
 * references to seven of its child views, so callers can use them without their own lookups. Both
 * inflate methods build the tree and pass its root to bind. bind looks up each child by id and
 * throws NullPointerException at the first one that is absent. Only when every lookup succeeds
 * does it call the private constructor. Because of that order, every public field of an instance
 * is non-null, and the object holds no state beyond these references.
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

public final class FragmentSettingsPage2AboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView17;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final TextView settingsAboutCopyrightTextView;

  @NonNull
  public final TextView settingsAppNameTextView;

  @NonNull
  public final TextView settingsPrivacyTextView;

  @NonNull
  public final TextView settingsTermsTextView;

  @NonNull
  public final TextView settingsVersionTextView;

  /**
   * Private, so bind is the only way to get an instance and its null checks cannot be skipped.
   */
  private FragmentSettingsPage2AboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView17, @NonNull ImageView imageView18,
      @NonNull TextView settingsAboutCopyrightTextView, @NonNull TextView settingsAppNameTextView,
      @NonNull TextView settingsPrivacyTextView, @NonNull TextView settingsTermsTextView,
      @NonNull TextView settingsVersionTextView) {
    this.rootView = rootView;
    this.imageView17 = imageView17;
    this.imageView18 = imageView18;
    this.settingsAboutCopyrightTextView = settingsAboutCopyrightTextView;
    this.settingsAppNameTextView = settingsAppNameTextView;
    this.settingsPrivacyTextView = settingsPrivacyTextView;
    this.settingsTermsTextView = settingsTermsTextView;
    this.settingsVersionTextView = settingsVersionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPage2AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPage2AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, and attaching is
    // always off here. The addView below does the attaching, so attachToParent true with a null
    // parent calls addView on null and throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_page_2_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPage2AboutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageView17;
      // findViewById searches rootView itself and its descendants. The cast throws
      // ClassCastException if this id belongs to a view that is not an ImageView.
      ImageView imageView17 = (ImageView) rootView.findViewById(id);
      if (imageView17 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = (ImageView) rootView.findViewById(id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.settingsAboutCopyrightTextView;
      TextView settingsAboutCopyrightTextView = (TextView) rootView.findViewById(id);
      if (settingsAboutCopyrightTextView == null) {
        break missingId;
      }

      id = R.id.settingsAppNameTextView;
      TextView settingsAppNameTextView = (TextView) rootView.findViewById(id);
      if (settingsAppNameTextView == null) {
        break missingId;
      }

      id = R.id.settingsPrivacyTextView;
      TextView settingsPrivacyTextView = (TextView) rootView.findViewById(id);
      if (settingsPrivacyTextView == null) {
        break missingId;
      }

      id = R.id.settingsTermsTextView;
      TextView settingsTermsTextView = (TextView) rootView.findViewById(id);
      if (settingsTermsTextView == null) {
        break missingId;
      }

      id = R.id.settingsVersionTextView;
      TextView settingsVersionTextView = (TextView) rootView.findViewById(id);
      if (settingsVersionTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after all seven children were found.
      return new FragmentSettingsPage2AboutBinding((ConstraintLayout) rootView, imageView17,
          imageView18, settingsAboutCopyrightTextView, settingsAppNameTextView,
          settingsPrivacyTextView, settingsTermsTextView, settingsVersionTextView);
    }
    // Turns the numeric id into its full resource name of the form package:id/entry. For example,
    // if both image views are found but settingsAboutCopyrightTextView is not, id still holds that
    // view's id when the block is left, and the message ends with its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
