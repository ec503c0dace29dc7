/*
 * Wraps the view tree built from R.layout.fragment_settings_page_2_help and keeps typed references
 * to ten of its child views. The inflate methods build that tree and pass its root to bind. bind
 * looks up the children one at a time in a fixed order, aborts with NullPointerException at the
 * first absent id, and otherwise hands all of them to the private constructor. An instance
 * therefore exists only with every field non-null. Four fields are plain Views, so their lookups
 * can fail only by absence, never by type.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentSettingsPage2HelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView24;

  /**
   * Cast to ConstraintLayout in bind, so the view with this id must be a ConstraintLayout or a
   * subclass of it.
   */
  @NonNull
  public final ConstraintLayout saveDBLayout;

  /**
   * Typed as plain View, so bind accepts whatever view carries this id without a cast; the same
   * holds for settingsReportBugView, settingsWebSupportView and switchProdDebugView.
   */
  @NonNull
  public final View saveDBView;

  @NonNull
  public final View settingsReportBugView;

  @NonNull
  public final ImageView settingsWebSupportImageview;

  @NonNull
  public final View settingsWebSupportView;

  @NonNull
  public final ImageView switchProdDebug;

  @NonNull
  public final ConstraintLayout switchProdDebugLayout;

  @NonNull
  public final View switchProdDebugView;

  @NonNull
  public final ImageView switchSaveDB;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all ten
   * lookups returned non-null.
   */
  private FragmentSettingsPage2HelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView24, @NonNull ConstraintLayout saveDBLayout,
      @NonNull View saveDBView, @NonNull View settingsReportBugView,
      @NonNull ImageView settingsWebSupportImageview, @NonNull View settingsWebSupportView,
      @NonNull ImageView switchProdDebug, @NonNull ConstraintLayout switchProdDebugLayout,
      @NonNull View switchProdDebugView, @NonNull ImageView switchSaveDB) {
    this.rootView = rootView;
    this.imageView24 = imageView24;
    this.saveDBLayout = saveDBLayout;
    this.saveDBView = saveDBView;
    this.settingsReportBugView = settingsReportBugView;
    this.settingsWebSupportImageview = settingsWebSupportImageview;
    this.settingsWebSupportView = settingsWebSupportView;
    this.switchProdDebug = switchProdDebug;
    this.switchProdDebugLayout = switchProdDebugLayout;
    this.switchProdDebugView = switchProdDebugView;
    this.switchSaveDB = switchSaveDB;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPage2HelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPage2HelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false in this call; a true attachToParent is handled by the addView
    // below, which needs a non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_page_2_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPage2HelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageView24;
      // The lookups run in the constructor's parameter order, so the reported id is the first
      // missing one in that order, not necessarily the first in the layout file.
      ImageView imageView24 = (ImageView) rootView.findViewById(id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.saveDBLayout;
      ConstraintLayout saveDBLayout = (ConstraintLayout) rootView.findViewById(id);
      if (saveDBLayout == null) {
        break missingId;
      }

      id = R.id.saveDBView;
      // No cast here, so this step can stop the binding only when the id is absent.
      View saveDBView = rootView.findViewById(id);
      if (saveDBView == null) {
        break missingId;
      }

      id = R.id.settingsReportBugView;
      View settingsReportBugView = rootView.findViewById(id);
      if (settingsReportBugView == null) {
        break missingId;
      }

      id = R.id.settingsWebSupportImageview;
      ImageView settingsWebSupportImageview = (ImageView) rootView.findViewById(id);
      if (settingsWebSupportImageview == null) {
        break missingId;
      }

      id = R.id.settingsWebSupportView;
      View settingsWebSupportView = rootView.findViewById(id);
      if (settingsWebSupportView == null) {
        break missingId;
      }

      id = R.id.switchProdDebug;
      ImageView switchProdDebug = (ImageView) rootView.findViewById(id);
      if (switchProdDebug == null) {
        break missingId;
      }

      id = R.id.switchProdDebugLayout;
      ConstraintLayout switchProdDebugLayout = (ConstraintLayout) rootView.findViewById(id);
      if (switchProdDebugLayout == null) {
        break missingId;
      }

      id = R.id.switchProdDebugView;
      View switchProdDebugView = rootView.findViewById(id);
      if (switchProdDebugView == null) {
        break missingId;
      }

      id = R.id.switchSaveDB;
      ImageView switchSaveDB = (ImageView) rootView.findViewById(id);
      if (switchSaveDB == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentSettingsPage2HelpBinding((ConstraintLayout) rootView, imageView24,
          saveDBLayout, saveDBView, settingsReportBugView, settingsWebSupportImageview,
          settingsWebSupportView, switchProdDebug, switchProdDebugLayout, switchProdDebugView,
          switchSaveDB);
    }
    // For example, if imageView24 and saveDBLayout are found but saveDBView is not, id holds
    // R.id.saveDBView, and the exception message ends with its resource name of the form
    // package:id/saveDBView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
