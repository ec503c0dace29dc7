/*
 * Binds the fragment_settings_page_1 layout, mixing required views that must exist with optional
 * ones that may be absent. inflate builds the tree and passes its root to bind, which looks views
 * up by id in field order. A required view stops the walk at the first miss and raises a
 * NullPointerException naming it, while an optional view is stored as found, possibly null.
 * Callers must null-check each @Nullable field before use, because bind never rejects a layout for
 * lacking one.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentSettingsPage1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView equipmentSettingsTitle;

  /**
   * Optional: bind looks this guideline up with no null check, so a layout without it still binds
   * and the field is null.
   */
  @Nullable
  public final Guideline guideline54;

  @Nullable
  public final Guideline guideline56;

  @Nullable
  public final Guideline guideline57;

  @Nullable
  public final Guideline guideline58;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView22;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView27;

  /**
   * Optional like the guidelines above; null when the inflated layout has no view with this id.
   */
  @Nullable
  public final ImageView imageView28;

  @Nullable
  public final ImageView imageView29;

  @NonNull
  public final ImageView imageView30;

  @Nullable
  public final ImageView imageView32;

  @NonNull
  public final ConstraintLayout manageEquipmentLayout;

  @NonNull
  public final ConstraintLayout manageRemoteDisplayLayout;

  @NonNull
  public final ImageView notificationIcon;

  /**
   * Typed as a plain View, like the other settings...View fields, so any widget class with this id
   * passes the lookup in bind.
   */
  @NonNull
  public final View settingsAboutView;

  /**
   * Optional, and so is settingsBetaView below. bind checks neither, so each can be null
   * independently of the other.
   */
  @Nullable
  public final ConstraintLayout settingsBetaContainer;

  @Nullable
  public final View settingsBetaView;

  @NonNull
  public final ConstraintLayout settingsExtraContainer;

  @NonNull
  public final TextView settingsExtraTextView;

  @NonNull
  public final View settingsHelpView;

  @NonNull
  public final View settingsManageEquipmentView;

  @NonNull
  public final View settingsManageUserView;

  @NonNull
  public final View settingsNotificationsView;

  @NonNull
  public final View settingsRateAppView;

  @NonNull
  public final View settingsRemoteDisplayView;

  @NonNull
  public final View settingsSharingView;

  @NonNull
  public final View settingsSharredModeView;

  @NonNull
  public final View settingsTrainingView;

  @NonNull
  public final TextView textView31;

  @Nullable
  public final View view17;

  /**
   * Stores each argument as given. Nullable parameters pass straight through, so a null that bind
   * found ends up in the matching field.
   */
  private FragmentSettingsPage1Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView equipmentSettingsTitle, @Nullable Guideline guideline54,
      @Nullable Guideline guideline56, @Nullable Guideline guideline57,
      @Nullable Guideline guideline58, @NonNull ImageView imageView16,
      @NonNull ImageView imageView19, @NonNull ImageView imageView21,
      @NonNull ImageView imageView22, @NonNull ImageView imageView24,
      @NonNull ImageView imageView26, @NonNull ImageView imageView27,
      @Nullable ImageView imageView28, @Nullable ImageView imageView29,
      @NonNull ImageView imageView30, @Nullable ImageView imageView32,
      @NonNull ConstraintLayout manageEquipmentLayout,
      @NonNull ConstraintLayout manageRemoteDisplayLayout, @NonNull ImageView notificationIcon,
      @NonNull View settingsAboutView, @Nullable ConstraintLayout settingsBetaContainer,
      @Nullable View settingsBetaView, @NonNull ConstraintLayout settingsExtraContainer,
      @NonNull TextView settingsExtraTextView, @NonNull View settingsHelpView,
      @NonNull View settingsManageEquipmentView, @NonNull View settingsManageUserView,
      @NonNull View settingsNotificationsView, @NonNull View settingsRateAppView,
      @NonNull View settingsRemoteDisplayView, @NonNull View settingsSharingView,
      @NonNull View settingsSharredModeView, @NonNull View settingsTrainingView,
      @NonNull TextView textView31, @Nullable View view17) {
    this.rootView = rootView;
    this.equipmentSettingsTitle = equipmentSettingsTitle;
    this.guideline54 = guideline54;
    this.guideline56 = guideline56;
    this.guideline57 = guideline57;
    this.guideline58 = guideline58;
    this.imageView16 = imageView16;
    this.imageView19 = imageView19;
    this.imageView21 = imageView21;
    this.imageView22 = imageView22;
    this.imageView24 = imageView24;
    this.imageView26 = imageView26;
    this.imageView27 = imageView27;
    this.imageView28 = imageView28;
    this.imageView29 = imageView29;
    this.imageView30 = imageView30;
    this.imageView32 = imageView32;
    this.manageEquipmentLayout = manageEquipmentLayout;
    this.manageRemoteDisplayLayout = manageRemoteDisplayLayout;
    this.notificationIcon = notificationIcon;
    this.settingsAboutView = settingsAboutView;
    this.settingsBetaContainer = settingsBetaContainer;
    this.settingsBetaView = settingsBetaView;
    this.settingsExtraContainer = settingsExtraContainer;
    this.settingsExtraTextView = settingsExtraTextView;
    this.settingsHelpView = settingsHelpView;
    this.settingsManageEquipmentView = settingsManageEquipmentView;
    this.settingsManageUserView = settingsManageUserView;
    this.settingsNotificationsView = settingsNotificationsView;
    this.settingsRateAppView = settingsRateAppView;
    this.settingsRemoteDisplayView = settingsRemoteDisplayView;
    this.settingsSharingView = settingsSharingView;
    this.settingsSharredModeView = settingsSharredModeView;
    this.settingsTrainingView = settingsTrainingView;
    this.textView31 = textView31;
    this.view17 = view17;
  }

  /**
   * Returns the layout root that bind received and cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPage1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-based layout params are generated for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that bind receives the inflated layout root rather than the parent
    // LayoutInflater would return when attaching. The parent, when given, only shapes the root's
    // layout params here.
    View root = inflater.inflate(R.layout.fragment_settings_page_1, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, because the constructor call casts it after all
   * lookups.
   */
  @NonNull
  public static FragmentSettingsPage1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing;
    // optional views are looked up without a check.
    int id;
    // id is updated only for required views. For example, if imageView16 is found and imageView19
    // is missing, id holds R.id.imageView19 at the break, even though the optional guideline
    // lookups ran before them.
    missingId: {
      id = R.id.equipmentSettingsTitle;
      TextView equipmentSettingsTitle = rootView.findViewById(id);
      if (equipmentSettingsTitle == null) {
        break missingId;
      }

      // Optional lookups pass the id constant directly and leave id untouched, so they can never
      // be the one reported in the exception. A null result simply flows into the field.
      Guideline guideline54 = rootView.findViewById(R.id.guideline54);

      Guideline guideline56 = rootView.findViewById(R.id.guideline56);

      Guideline guideline57 = rootView.findViewById(R.id.guideline57);

      Guideline guideline58 = rootView.findViewById(R.id.guideline58);

      id = R.id.imageView16;
      ImageView imageView16 = rootView.findViewById(id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = rootView.findViewById(id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = rootView.findViewById(id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.imageView22;
      ImageView imageView22 = rootView.findViewById(id);
      if (imageView22 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = rootView.findViewById(id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = rootView.findViewById(id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.imageView27;
      ImageView imageView27 = rootView.findViewById(id);
      if (imageView27 == null) {
        break missingId;
      }

      // Same optional pattern for imageView28 and imageView29. A missing one does not stop the
      // walk, which goes on to the required imageView30.
      ImageView imageView28 = rootView.findViewById(R.id.imageView28);

      ImageView imageView29 = rootView.findViewById(R.id.imageView29);

      id = R.id.imageView30;
      ImageView imageView30 = rootView.findViewById(id);
      if (imageView30 == null) {
        break missingId;
      }

      // Optional, between two required lookups. A layout lacking imageView32 still reaches the
      // manageEquipmentLayout check.
      ImageView imageView32 = rootView.findViewById(R.id.imageView32);

      id = R.id.manageEquipmentLayout;
      ConstraintLayout manageEquipmentLayout = rootView.findViewById(id);
      if (manageEquipmentLayout == null) {
        break missingId;
      }

      id = R.id.manageRemoteDisplayLayout;
      ConstraintLayout manageRemoteDisplayLayout = rootView.findViewById(id);
      if (manageRemoteDisplayLayout == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = rootView.findViewById(id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.settingsAboutView;
      View settingsAboutView = rootView.findViewById(id);
      if (settingsAboutView == null) {
        break missingId;
      }

      // Both lookups here are optional. Either may be null without stopping the walk, which
      // continues with the required settingsExtraContainer.
      ConstraintLayout settingsBetaContainer = rootView.findViewById(R.id.settingsBetaContainer);

      View settingsBetaView = rootView.findViewById(R.id.settingsBetaView);

      id = R.id.settingsExtraContainer;
      ConstraintLayout settingsExtraContainer = rootView.findViewById(id);
      if (settingsExtraContainer == null) {
        break missingId;
      }

      id = R.id.settingsExtraTextView;
      TextView settingsExtraTextView = rootView.findViewById(id);
      if (settingsExtraTextView == null) {
        break missingId;
      }

      id = R.id.settingsHelpView;
      View settingsHelpView = rootView.findViewById(id);
      if (settingsHelpView == null) {
        break missingId;
      }

      id = R.id.settingsManageEquipmentView;
      View settingsManageEquipmentView = rootView.findViewById(id);
      if (settingsManageEquipmentView == null) {
        break missingId;
      }

      id = R.id.settingsManageUserView;
      View settingsManageUserView = rootView.findViewById(id);
      if (settingsManageUserView == null) {
        break missingId;
      }

      id = R.id.settingsNotificationsView;
      View settingsNotificationsView = rootView.findViewById(id);
      if (settingsNotificationsView == null) {
        break missingId;
      }

      id = R.id.settingsRateAppView;
      View settingsRateAppView = rootView.findViewById(id);
      if (settingsRateAppView == null) {
        break missingId;
      }

      id = R.id.settingsRemoteDisplayView;
      View settingsRemoteDisplayView = rootView.findViewById(id);
      if (settingsRemoteDisplayView == null) {
        break missingId;
      }

      id = R.id.settingsSharingView;
      View settingsSharingView = rootView.findViewById(id);
      if (settingsSharingView == null) {
        break missingId;
      }

      id = R.id.settingsSharredModeView;
      View settingsSharredModeView = rootView.findViewById(id);
      if (settingsSharredModeView == null) {
        break missingId;
      }

      id = R.id.settingsTrainingView;
      View settingsTrainingView = rootView.findViewById(id);
      if (settingsTrainingView == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = rootView.findViewById(id);
      if (textView31 == null) {
        break missingId;
      }

      // Optional and the final lookup, so when this view is absent bind still returns normally,
      // with view17 set to null.
      View view17 = rootView.findViewById(R.id.view17);

      // Reached only when every required lookup succeeded. Arguments must follow the constructor's
      // parameter order exactly, because many share a type (View, ImageView, ConstraintLayout,
      // Guideline); a misordering compiles but wires the wrong view to a field.
      return new FragmentSettingsPage1Binding((ConstraintLayout) rootView, equipmentSettingsTitle,
          guideline54, guideline56, guideline57, guideline58, imageView16, imageView19, imageView21,
          imageView22, imageView24, imageView26, imageView27, imageView28, imageView29, imageView30,
          imageView32, manageEquipmentLayout, manageRemoteDisplayLayout, notificationIcon,
          settingsAboutView, settingsBetaContainer, settingsBetaView, settingsExtraContainer,
          settingsExtraTextView, settingsHelpView, settingsManageEquipmentView,
          settingsManageUserView, settingsNotificationsView, settingsRateAppView,
          settingsRemoteDisplayView, settingsSharingView, settingsSharredModeView,
          settingsTrainingView, textView31, view17);
    }
    // Converts the id of the failed required view into its full package:type/entry resource name.
    // A missing textView31, for example, gives a message ending in id/textView31.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
