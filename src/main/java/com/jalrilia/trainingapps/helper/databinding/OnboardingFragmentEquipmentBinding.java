/*
 * Wraps the inflated onboarding_fragment_equipment layout and exposes each of its named child
 * views as a final field, so callers need no lookups of their own. The inflate overloads build the
 * view tree from the layout resource and hand its root to bind. bind looks up every view by id in
 * a fixed order and passes them all to the private constructor. It either returns a binding with
 * every field set or throws, so no field of a returned instance is null, and the root must be a
 * FrameLayout because bind casts it to one.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class OnboardingFragmentEquipmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as FrameLayout because bind casts the view it receives to that
   * class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The cycling, rowing and running cells are LinearLayout containers that the layout must declare
   * with these ids; bind fails if any one of them is absent.
   */
  @NonNull
  public final LinearLayout onboardingEquipmentCellCycling;

  @NonNull
  public final LinearLayout onboardingEquipmentCellRowing;

  @NonNull
  public final LinearLayout onboardingEquipmentCellRunning;

  /**
   * The summary cell and the four views after it (brand image, brand text, discovery name and
   * model text) are searched for from the root like every other view, not from inside the summary
   * cell, so they may sit anywhere in the tree.
   */
  @NonNull
  public final LinearLayout onboardingEquipmentCellSummary;

  @NonNull
  public final ImageView onboardingEquipmentCellSummaryBrandImageView;

  @NonNull
  public final TextView onboardingEquipmentCellSummaryBrandTextView;

  @NonNull
  public final TextView onboardingEquipmentCellSummaryEquipmentDiscoveryNameTextView;

  @NonNull
  public final TextView onboardingEquipmentCellSummaryEquipmentModelTextView;

  /**
   * Five ImageButton fields (cross trainer, exercise bike, home trainer, rowing machine,
   * treadmill) use plain camelCase ids without the _cell_ segment that the cell ids carry.
   */
  @NonNull
  public final ImageButton onboardingEquipmentCrossTrainerImageButton;

  @NonNull
  public final ImageButton onboardingEquipmentExerciseBikeImageButton;

  @NonNull
  public final ImageButton onboardingEquipmentHomeTrainerImageButton;

  @NonNull
  public final TextView onboardingEquipmentIgnore2TextView;

  @NonNull
  public final ImageView onboardingEquipmentLogo;

  @NonNull
  public final ImageButton onboardingEquipmentRowingMachineImageButton;

  /**
   * Declared as Button, not ImageButton; since ImageButton does not extend Button, a view with
   * this id must really be a Button or the cast in bind fails.
   */
  @NonNull
  public final Button onboardingEquipmentStartButton;

  @NonNull
  public final ImageButton onboardingEquipmentTreadmillImageButton;

  /**
   * This is the last view bind checks, so a layout missing only this view still runs every earlier
   * lookup before it fails.
   */
  @NonNull
  public final ScrollView scrollView3;

  /**
   * Private so instances come only from bind, which has already null-checked every argument; the
   * constructor itself stores references and checks nothing.
   */
  private OnboardingFragmentEquipmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout onboardingEquipmentCellCycling,
      @NonNull LinearLayout onboardingEquipmentCellRowing,
      @NonNull LinearLayout onboardingEquipmentCellRunning,
      @NonNull LinearLayout onboardingEquipmentCellSummary,
      @NonNull ImageView onboardingEquipmentCellSummaryBrandImageView,
      @NonNull TextView onboardingEquipmentCellSummaryBrandTextView,
      @NonNull TextView onboardingEquipmentCellSummaryEquipmentDiscoveryNameTextView,
      @NonNull TextView onboardingEquipmentCellSummaryEquipmentModelTextView,
      @NonNull ImageButton onboardingEquipmentCrossTrainerImageButton,
      @NonNull ImageButton onboardingEquipmentExerciseBikeImageButton,
      @NonNull ImageButton onboardingEquipmentHomeTrainerImageButton,
      @NonNull TextView onboardingEquipmentIgnore2TextView, @NonNull ImageView onboardingEquipmentLogo,
      @NonNull ImageButton onboardingEquipmentRowingMachineImageButton,
      @NonNull Button onboardingEquipmentStartButton,
      @NonNull ImageButton onboardingEquipmentTreadmillImageButton,
      @NonNull ScrollView scrollView3) {
    // Each field is final and set once here, so a binding keeps pointing at the same view objects
    // for its whole life, even if the tree changes later.
    this.rootView = rootView;
    this.onboardingEquipmentCellCycling = onboardingEquipmentCellCycling;
    this.onboardingEquipmentCellRowing = onboardingEquipmentCellRowing;
    this.onboardingEquipmentCellRunning = onboardingEquipmentCellRunning;
    this.onboardingEquipmentCellSummary = onboardingEquipmentCellSummary;
    this.onboardingEquipmentCellSummaryBrandImageView = onboardingEquipmentCellSummaryBrandImageView;
    this.onboardingEquipmentCellSummaryBrandTextView = onboardingEquipmentCellSummaryBrandTextView;
    this.onboardingEquipmentCellSummaryEquipmentDiscoveryNameTextView = onboardingEquipmentCellSummaryEquipmentDiscoveryNameTextView;
    this.onboardingEquipmentCellSummaryEquipmentModelTextView = onboardingEquipmentCellSummaryEquipmentModelTextView;
    this.onboardingEquipmentCrossTrainerImageButton = onboardingEquipmentCrossTrainerImageButton;
    this.onboardingEquipmentExerciseBikeImageButton = onboardingEquipmentExerciseBikeImageButton;
    this.onboardingEquipmentHomeTrainerImageButton = onboardingEquipmentHomeTrainerImageButton;
    this.onboardingEquipmentIgnore2TextView = onboardingEquipmentIgnore2TextView;
    this.onboardingEquipmentLogo = onboardingEquipmentLogo;
    this.onboardingEquipmentRowingMachineImageButton = onboardingEquipmentRowingMachineImageButton;
    this.onboardingEquipmentStartButton = onboardingEquipmentStartButton;
    this.onboardingEquipmentTreadmillImageButton = onboardingEquipmentTreadmillImageButton;
    this.scrollView3 = scrollView3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Gives back the same object that was passed to bind; it is the top of the tree every field
    // was found in.
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params, so the caller must supply them when adding the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so it returns the layout's own root rather than parent;
    // passing parent still lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.onboarding_fragment_equipment, parent, false);
    // Attaching by hand keeps root pointing at the layout's root, which bind needs; with
    // attachToParent true the parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths, attached or not, end here, so a layout lacking any expected id fails through
    // bind's exception even after the view was already added to parent.
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentEquipmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error message.
    int id;
    // The labeled block acts as a jump target: any break skips the return and lands on the error
    // code after the block, so a complete layout never reaches the throw.
    missingId: {
      // The lookup order decides which id is reported when several are missing; if both the rowing
      // cell and the start button are absent, only the rowing cell's name appears in the message.
      id = R.id.onboardingEquipment_cell_cycling;
      // findViewById is generic, so the result is cast on assignment; a view that has this id but
      // another type throws ClassCastException instead of the missing-view error.
      LinearLayout onboardingEquipmentCellCycling = rootView.findViewById(id);
      if (onboardingEquipmentCellCycling == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_rowing;
      LinearLayout onboardingEquipmentCellRowing = rootView.findViewById(id);
      if (onboardingEquipmentCellRowing == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_running;
      LinearLayout onboardingEquipmentCellRunning = rootView.findViewById(id);
      if (onboardingEquipmentCellRunning == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_summary;
      LinearLayout onboardingEquipmentCellSummary = rootView.findViewById(id);
      if (onboardingEquipmentCellSummary == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_summary_brandImageView;
      ImageView onboardingEquipmentCellSummaryBrandImageView = rootView.findViewById(id);
      if (onboardingEquipmentCellSummaryBrandImageView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_summary_brandTextView;
      TextView onboardingEquipmentCellSummaryBrandTextView = rootView.findViewById(id);
      if (onboardingEquipmentCellSummaryBrandTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_summary_equipmentDiscoveryNameTextView;
      TextView onboardingEquipmentCellSummaryEquipmentDiscoveryNameTextView = rootView.findViewById(id);
      if (onboardingEquipmentCellSummaryEquipmentDiscoveryNameTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_summary_equipmentModelTextView;
      TextView onboardingEquipmentCellSummaryEquipmentModelTextView = rootView.findViewById(id);
      if (onboardingEquipmentCellSummaryEquipmentModelTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentCrossTrainerImageButton;
      ImageButton onboardingEquipmentCrossTrainerImageButton = rootView.findViewById(id);
      if (onboardingEquipmentCrossTrainerImageButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentExerciseBikeImageButton;
      ImageButton onboardingEquipmentExerciseBikeImageButton = rootView.findViewById(id);
      if (onboardingEquipmentExerciseBikeImageButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentHomeTrainerImageButton;
      ImageButton onboardingEquipmentHomeTrainerImageButton = rootView.findViewById(id);
      if (onboardingEquipmentHomeTrainerImageButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentIgnore2TextView;
      TextView onboardingEquipmentIgnore2TextView = rootView.findViewById(id);
      if (onboardingEquipmentIgnore2TextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentLogo;
      ImageView onboardingEquipmentLogo = rootView.findViewById(id);
      if (onboardingEquipmentLogo == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentRowingMachineImageButton;
      ImageButton onboardingEquipmentRowingMachineImageButton = rootView.findViewById(id);
      if (onboardingEquipmentRowingMachineImageButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentStartButton;
      Button onboardingEquipmentStartButton = rootView.findViewById(id);
      if (onboardingEquipmentStartButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentTreadmillImageButton;
      ImageButton onboardingEquipmentTreadmillImageButton = rootView.findViewById(id);
      if (onboardingEquipmentTreadmillImageButton == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = rootView.findViewById(id);
      if (scrollView3 == null) {
        break missingId;
      }

      // The root cast runs only after all seventeen lookups pass, so a root of another class
      // throws ClassCastException here rather than the missing-view error.
      return new OnboardingFragmentEquipmentBinding((FrameLayout) rootView,
          onboardingEquipmentCellCycling, onboardingEquipmentCellRowing,
          onboardingEquipmentCellRunning, onboardingEquipmentCellSummary,
          onboardingEquipmentCellSummaryBrandImageView, onboardingEquipmentCellSummaryBrandTextView,
          onboardingEquipmentCellSummaryEquipmentDiscoveryNameTextView, onboardingEquipmentCellSummaryEquipmentModelTextView,
          onboardingEquipmentCrossTrainerImageButton, onboardingEquipmentExerciseBikeImageButton,
          onboardingEquipmentHomeTrainerImageButton, onboardingEquipmentIgnore2TextView,
          onboardingEquipmentLogo, onboardingEquipmentRowingMachineImageButton,
          onboardingEquipmentStartButton, onboardingEquipmentTreadmillImageButton, scrollView3);
    }
    // getResourceName turns the int id into its full package:id/entry name, so the message names
    // the view; a missing scrollView3, for example, yields a message ending in :id/scrollView3.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only when a lookup returned null; a caller that wants to handle a mismatched layout
    // must catch NullPointerException, as no dedicated exception type is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
