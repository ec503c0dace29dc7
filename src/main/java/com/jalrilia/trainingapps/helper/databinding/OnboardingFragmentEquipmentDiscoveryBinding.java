/*
 * Gives typed access to the views of the onboarding_fragment_equipment_discovery layout, so
 * callers use fields instead of looking each view up by id. Both inflate methods build the view
 * tree from that layout and pass its root to bind. bind finds each required view by id and throws
 * at the first one that is absent. When all are found, it passes the root and the fifteen views to
 * the private constructor. Every field is final and set once there, and getRoot returns the
 * ConstraintLayout that holds the other views.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Immutable holder. The only public ways to get one are inflate and bind, so a caller never sees
 * an instance with a null view field.
 */
public final class OnboardingFragmentEquipmentDiscoveryBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it is given to ConstraintLayout, so a root of any
   * other type fails there before this field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named exactly as its layout id. Like every public field here, it is non-null once bind
   * returns, because bind throws rather than store a missing view.
   */
  @NonNull
  public final FrameLayout frameLayout10;

  @NonNull
  public final Button onboardingEquipmentDiscoveryAllowPermissionButton;

  @NonNull
  public final TextView onboardingEquipmentDiscoveryAntPlusTextView;

  @NonNull
  public final ImageView onboardingEquipmentDiscoveryArrowsImageView;

  @NonNull
  public final Button onboardingEquipmentDiscoveryBackButton;

  @NonNull
  public final TextView onboardingEquipmentDiscoveryBrandNameTextView;

  @NonNull
  public final Button onboardingEquipmentDiscoveryCloseButton;

  @NonNull
  public final TextView onboardingEquipmentDiscoveryDescTextView;

  @NonNull
  public final LinearLayout onboardingEquipmentDiscoveryHeader;

  @NonNull
  public final ImageView onboardingEquipmentDiscoveryImageView;

  /**
   * The binding stores only the RecyclerView itself. Nothing in this class sets an adapter or
   * layout manager, so the caller must supply them.
   */
  @NonNull
  public final RecyclerView onboardingEquipmentDiscoveryListDeviceRecyclerView;

  @NonNull
  public final CardView onboardingEquipmentDiscoveryLogoCardView;

  /**
   * Looked up and kept like the other views. Whether it or the list is showing is left to the
   * caller, since nothing here changes visibility.
   */
  @NonNull
  public final TextView onboardingEquipmentDiscoveryNoDeviceFoundTextView;

  @NonNull
  public final TextView onboardingEquipmentDiscoveryTypeEquipmentTextView;

  @NonNull
  public final ProgressBar onboardingEquipmentLoadingDiscoveryProgressBar;

  /**
   * Private so that instances come only from bind, after every view has been checked. Many
   * parameters share a type (four TextViews, three Buttons), so the argument order in bind's call
   * must match this list; a swap would still compile and would silently bind the wrong view.
   */
  private OnboardingFragmentEquipmentDiscoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameLayout10, @NonNull Button onboardingEquipmentDiscoveryAllowPermissionButton,
      @NonNull TextView onboardingEquipmentDiscoveryAntPlusTextView,
      @NonNull ImageView onboardingEquipmentDiscoveryArrowsImageView,
      @NonNull Button onboardingEquipmentDiscoveryBackButton,
      @NonNull TextView onboardingEquipmentDiscoveryBrandNameTextView,
      @NonNull Button onboardingEquipmentDiscoveryCloseButton,
      @NonNull TextView onboardingEquipmentDiscoveryDescTextView,
      @NonNull LinearLayout onboardingEquipmentDiscoveryHeader,
      @NonNull ImageView onboardingEquipmentDiscoveryImageView,
      @NonNull RecyclerView onboardingEquipmentDiscoveryListDeviceRecyclerView,
      @NonNull CardView onboardingEquipmentDiscoveryLogoCardView,
      @NonNull TextView onboardingEquipmentDiscoveryNoDeviceFoundTextView,
      @NonNull TextView onboardingEquipmentDiscoveryTypeEquipmentTextView,
      @NonNull ProgressBar onboardingEquipmentLoadingDiscoveryProgressBar) {
    this.rootView = rootView;
    this.frameLayout10 = frameLayout10;
    this.onboardingEquipmentDiscoveryAllowPermissionButton = onboardingEquipmentDiscoveryAllowPermissionButton;
    this.onboardingEquipmentDiscoveryAntPlusTextView = onboardingEquipmentDiscoveryAntPlusTextView;
    this.onboardingEquipmentDiscoveryArrowsImageView = onboardingEquipmentDiscoveryArrowsImageView;
    this.onboardingEquipmentDiscoveryBackButton = onboardingEquipmentDiscoveryBackButton;
    this.onboardingEquipmentDiscoveryBrandNameTextView = onboardingEquipmentDiscoveryBrandNameTextView;
    this.onboardingEquipmentDiscoveryCloseButton = onboardingEquipmentDiscoveryCloseButton;
    this.onboardingEquipmentDiscoveryDescTextView = onboardingEquipmentDiscoveryDescTextView;
    this.onboardingEquipmentDiscoveryHeader = onboardingEquipmentDiscoveryHeader;
    this.onboardingEquipmentDiscoveryImageView = onboardingEquipmentDiscoveryImageView;
    this.onboardingEquipmentDiscoveryListDeviceRecyclerView = onboardingEquipmentDiscoveryListDeviceRecyclerView;
    this.onboardingEquipmentDiscoveryLogoCardView = onboardingEquipmentDiscoveryLogoCardView;
    this.onboardingEquipmentDiscoveryNoDeviceFoundTextView = onboardingEquipmentDiscoveryNoDeviceFoundTextView;
    this.onboardingEquipmentDiscoveryTypeEquipmentTextView = onboardingEquipmentDiscoveryTypeEquipmentTextView;
    this.onboardingEquipmentLoadingDiscoveryProgressBar = onboardingEquipmentLoadingDiscoveryProgressBar;
  }

  /**
   * Returns the same view that was passed to bind, with the narrower ConstraintLayout type in
   * place of the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached. With a null parent, LayoutInflater has
   * nothing to build LayoutParams from, so the root's own layout_ attributes are not applied until
   * a parent adds it.
   */
  @NonNull
  public static OnboardingFragmentEquipmentDiscoveryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still handed to the inflater so the root gets LayoutParams built from its XML
   * attributes by that parent. Passing false stops the inflater from attaching it; attaching is
   * done by addView below. A null parent with attachToParent true throws NullPointerException at
   * addView.
   */
  @NonNull
  public static OnboardingFragmentEquipmentDiscoveryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_fragment_equipment_discovery, parent, false);
    // Attaching happens before bind. If bind then throws for a missing view, the root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views by id in the order of the fields, searching rootView and its descendants.
   * The first null ends the labelled block, so later ids are never looked up. For example, if the
   * back button is absent, the four lookups before it succeed, and id holds
   * onboardingEquipmentDiscoveryBackButton when the block exits. A view found under an id but of
   * another class fails with ClassCastException when it is assigned to its typed local.
   */
  @NonNull
  public static OnboardingFragmentEquipmentDiscoveryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in 'id'.
    int id;
    missingId: {
      // The first lookup. Since id is reassigned before each findViewById, id always names the
      // view whose lookup is in progress.
      id = R.id.frameLayout10;
      FrameLayout frameLayout10 = rootView.findViewById(id);
      if (frameLayout10 == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryAllowPermissionButton;
      Button onboardingEquipmentDiscoveryAllowPermissionButton = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryAllowPermissionButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryAntPlusTextView;
      TextView onboardingEquipmentDiscoveryAntPlusTextView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryAntPlusTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryArrowsImageView;
      ImageView onboardingEquipmentDiscoveryArrowsImageView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryArrowsImageView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryBackButton;
      Button onboardingEquipmentDiscoveryBackButton = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryBackButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryBrandNameTextView;
      TextView onboardingEquipmentDiscoveryBrandNameTextView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryBrandNameTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryCloseButton;
      Button onboardingEquipmentDiscoveryCloseButton = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryCloseButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryDescTextView;
      TextView onboardingEquipmentDiscoveryDescTextView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryDescTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryHeader;
      LinearLayout onboardingEquipmentDiscoveryHeader = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryHeader == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryImageView;
      ImageView onboardingEquipmentDiscoveryImageView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryImageView == null) {
        break missingId;
      }

      // A null here means the layout has no view with this id under rootView. Lookups for the logo
      // card and the views after it are skipped.
      id = R.id.onboardingEquipmentDiscoveryListDeviceRecyclerView;
      RecyclerView onboardingEquipmentDiscoveryListDeviceRecyclerView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryListDeviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryLogoCardView;
      CardView onboardingEquipmentDiscoveryLogoCardView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryLogoCardView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryNoDeviceFoundTextView;
      TextView onboardingEquipmentDiscoveryNoDeviceFoundTextView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryNoDeviceFoundTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentDiscoveryTypeEquipmentTextView;
      TextView onboardingEquipmentDiscoveryTypeEquipmentTextView = rootView.findViewById(id);
      if (onboardingEquipmentDiscoveryTypeEquipmentTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentLoadingDiscoveryProgressBar;
      ProgressBar onboardingEquipmentLoadingDiscoveryProgressBar = rootView.findViewById(id);
      if (onboardingEquipmentLoadingDiscoveryProgressBar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null. The cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      return new OnboardingFragmentEquipmentDiscoveryBinding((ConstraintLayout) rootView,
          frameLayout10, onboardingEquipmentDiscoveryAllowPermissionButton,
          onboardingEquipmentDiscoveryAntPlusTextView, onboardingEquipmentDiscoveryArrowsImageView,
          onboardingEquipmentDiscoveryBackButton, onboardingEquipmentDiscoveryBrandNameTextView,
          onboardingEquipmentDiscoveryCloseButton, onboardingEquipmentDiscoveryDescTextView,
          onboardingEquipmentDiscoveryHeader, onboardingEquipmentDiscoveryImageView,
          onboardingEquipmentDiscoveryListDeviceRecyclerView,
          onboardingEquipmentDiscoveryLogoCardView,
          onboardingEquipmentDiscoveryNoDeviceFoundTextView,
          onboardingEquipmentDiscoveryTypeEquipmentTextView,
          onboardingEquipmentLoadingDiscoveryProgressBar);
    }
    // getResourceName turns the int id into its full name of the form package:id/entryName, so the
    // message names the view rather than a number. It throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends bind with an exception instead of returning null, so no partly filled
    // binding ever escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
