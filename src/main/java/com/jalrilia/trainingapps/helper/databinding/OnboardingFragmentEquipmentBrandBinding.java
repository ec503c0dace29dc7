/*
 * Binds the onboarding_fragment_equipment_brand layout, rooted at a ConstraintLayout, to ten typed
 * fields, among them a RecyclerView and a ProgressBar. inflate builds the tree from the layout and
 * passes its root to bind. bind checks each id in a set order and builds the binding only if all
 * ten are present; otherwise it throws, naming the first id it could not find. Callers can
 * therefore use every field without null checks.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class OnboardingFragmentEquipmentBrandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final Button onboardingEquipmentBrandBackButton;

  @NonNull
  public final ImageView onboardingEquipmentBrandBitgymImageView;

  @NonNull
  public final Button onboardingEquipmentBrandCloseButton;

  /**
   * Bound as a bare view; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView onboardingEquipmentBrandListRecyclerView;

  @NonNull
  public final TextView onboardingEquipmentBrandTypeEquipmentTextView;

  /**
   * The two cell views use underscore ids, onboardingEquipment_cell_bitgym and
   * onboardingEquipment_cell_bitgym_text_view, unlike the camelCase ids of the other views; the
   * field names drop the underscores.
   */
  @NonNull
  public final LinearLayout onboardingEquipmentCellBitgym;

  @NonNull
  public final TextView onboardingEquipmentCellBitgymTextView;

  @NonNull
  public final ProgressBar onboardingEquipmentLoadingBrandProgressBar;

  @NonNull
  public final TextView onboardingEquipmentSelectBrandInfoTextView;

  /**
   * Private, so the only way to get an instance is through bind, which passes ten views it has
   * already confirmed are non-null.
   */
  private OnboardingFragmentEquipmentBrandBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout2, @NonNull Button onboardingEquipmentBrandBackButton,
      @NonNull ImageView onboardingEquipmentBrandBitgymImageView,
      @NonNull Button onboardingEquipmentBrandCloseButton,
      @NonNull RecyclerView onboardingEquipmentBrandListRecyclerView,
      @NonNull TextView onboardingEquipmentBrandTypeEquipmentTextView,
      @NonNull LinearLayout onboardingEquipmentCellBitgym,
      @NonNull TextView onboardingEquipmentCellBitgymTextView,
      @NonNull ProgressBar onboardingEquipmentLoadingBrandProgressBar,
      @NonNull TextView onboardingEquipmentSelectBrandInfoTextView) {
    this.rootView = rootView;
    this.frameLayout2 = frameLayout2;
    this.onboardingEquipmentBrandBackButton = onboardingEquipmentBrandBackButton;
    this.onboardingEquipmentBrandBitgymImageView = onboardingEquipmentBrandBitgymImageView;
    this.onboardingEquipmentBrandCloseButton = onboardingEquipmentBrandCloseButton;
    this.onboardingEquipmentBrandListRecyclerView = onboardingEquipmentBrandListRecyclerView;
    this.onboardingEquipmentBrandTypeEquipmentTextView = onboardingEquipmentBrandTypeEquipmentTextView;
    this.onboardingEquipmentCellBitgym = onboardingEquipmentCellBitgym;
    this.onboardingEquipmentCellBitgymTextView = onboardingEquipmentCellBitgymTextView;
    this.onboardingEquipmentLoadingBrandProgressBar = onboardingEquipmentLoadingBrandProgressBar;
    this.onboardingEquipmentSelectBrandInfoTextView = onboardingEquipmentSelectBrandInfoTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout cast in bind; it is the tree root that every field lies under.
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentEquipmentBrandBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not turned into layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentEquipmentBrandBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the returned view is the layout's root, not parent, while parent, if
    // given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.onboarding_fragment_equipment_brand, parent, false);
    // A true flag with a null parent makes the addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even after the view has been added to parent, so a layout missing an id throws
    // with the view already attached.
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentEquipmentBrandBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id for the error message.
    int id;
    // A break from inside this labeled block jumps past the return to the error code below, so the
    // throw runs only after a null lookup.
    missingId: {
      // frameLayout2 is checked first, so when several views are missing it is the one named if it
      // is among them.
      id = R.id.frameLayout2;
      FrameLayout frameLayout2 = rootView.findViewById(id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBrandBackButton;
      Button onboardingEquipmentBrandBackButton = rootView.findViewById(id);
      if (onboardingEquipmentBrandBackButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBrandBitgymImageView;
      ImageView onboardingEquipmentBrandBitgymImageView = rootView.findViewById(id);
      if (onboardingEquipmentBrandBitgymImageView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBrandCloseButton;
      Button onboardingEquipmentBrandCloseButton = rootView.findViewById(id);
      if (onboardingEquipmentBrandCloseButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBrandListRecyclerView;
      // The declared type sets the cast; a view with this id that is not a RecyclerView throws
      // ClassCastException rather than the missing-view error.
      RecyclerView onboardingEquipmentBrandListRecyclerView = rootView.findViewById(id);
      if (onboardingEquipmentBrandListRecyclerView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentBrandTypeEquipmentTextView;
      TextView onboardingEquipmentBrandTypeEquipmentTextView = rootView.findViewById(id);
      if (onboardingEquipmentBrandTypeEquipmentTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_bitgym;
      LinearLayout onboardingEquipmentCellBitgym = rootView.findViewById(id);
      if (onboardingEquipmentCellBitgym == null) {
        break missingId;
      }

      id = R.id.onboardingEquipment_cell_bitgym_text_view;
      TextView onboardingEquipmentCellBitgymTextView = rootView.findViewById(id);
      if (onboardingEquipmentCellBitgymTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentLoadingBrandProgressBar;
      ProgressBar onboardingEquipmentLoadingBrandProgressBar = rootView.findViewById(id);
      if (onboardingEquipmentLoadingBrandProgressBar == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentSelectBrandInfoTextView;
      TextView onboardingEquipmentSelectBrandInfoTextView = rootView.findViewById(id);
      if (onboardingEquipmentSelectBrandInfoTextView == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException here.
      return new OnboardingFragmentEquipmentBrandBinding((ConstraintLayout) rootView, frameLayout2,
          onboardingEquipmentBrandBackButton, onboardingEquipmentBrandBitgymImageView,
          onboardingEquipmentBrandCloseButton, onboardingEquipmentBrandListRecyclerView,
          onboardingEquipmentBrandTypeEquipmentTextView, onboardingEquipmentCellBitgym,
          onboardingEquipmentCellBitgymTextView, onboardingEquipmentLoadingBrandProgressBar,
          onboardingEquipmentSelectBrandInfoTextView);
    }
    // Converts the failing int id into its package:id/entry name; a missing progress bar, for
    // example, gives a message ending in :id/onboardingEquipmentLoadingBrandProgressBar.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the only failure signalled for a missing view, so any handler for a
    // mismatched layout has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
