/*
 * Gives typed access to the views of the onboarding_fragment_equipment_model layout: a progress
 * bar, back and close buttons, texts and an image. It also holds three RecyclerViews, each paired
 * with a ToggleButton. inflate builds the tree from the layout and hands the root to bind. bind
 * checks the thirteen required ids in field order and either throws, naming the first missing one,
 * or constructs the binding. All fields are final and set once, and getRoot exposes the
 * ConstraintLayout they sit under.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Immutable holder whose instances come only from inflate or bind. Each public view field is
 * therefore non-null for the life of the object.
 */
public final class OnboardingFragmentEquipmentModelBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts its argument to ConstraintLayout, so any other root type fails
   * there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar onboardingEquipmentLoadingModelProgressBar;

  @NonNull
  public final Button onboardingEquipmentModelBackButton;

  @NonNull
  public final TextView onboardingEquipmentModelBrandNameTextView;

  @NonNull
  public final Button onboardingEquipmentModelCloseButton;

  @NonNull
  public final ImageView onboardingEquipmentModelImageView;

  @NonNull
  public final TextView onboardingEquipmentModelLienMarchandTextView;

  /**
   * The first of three RecyclerViews kept side by side. This class sets no adapter, layout manager
   * or visibility on them; that is left to the caller.
   */
  @NonNull
  public final RecyclerView onboardingEquipmentModelListInteractiveRecyclerView;

  @NonNull
  public final RecyclerView onboardingEquipmentModelListNoInteractiveRecyclerView;

  @NonNull
  public final RecyclerView onboardingEquipmentModelListSmartRecyclerView;

  /**
   * Typed as ToggleButton. A view with this id of a plainer class passes the lookup but throws
   * ClassCastException in bind.
   */
  @NonNull
  public final ToggleButton onboardingEquipmentModelShowListInteractiveButton;

  @NonNull
  public final ToggleButton onboardingEquipmentModelShowListNoInteractiveButton;

  @NonNull
  public final ToggleButton onboardingEquipmentModelShowListSmartButton;

  @NonNull
  public final TextView onboardingEquipmentModelTypeEquipmentTextView;

  /**
   * Private so that only bind can construct the binding, after checking every view. Three
   * RecyclerViews, three ToggleButtons and three TextViews share types, so the argument order in
   * bind must match this list exactly; a swap compiles but binds the wrong view.
   */
  private OnboardingFragmentEquipmentModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar onboardingEquipmentLoadingModelProgressBar,
      @NonNull Button onboardingEquipmentModelBackButton,
      @NonNull TextView onboardingEquipmentModelBrandNameTextView,
      @NonNull Button onboardingEquipmentModelCloseButton,
      @NonNull ImageView onboardingEquipmentModelImageView,
      @NonNull TextView onboardingEquipmentModelLienMarchandTextView,
      @NonNull RecyclerView onboardingEquipmentModelListInteractiveRecyclerView,
      @NonNull RecyclerView onboardingEquipmentModelListNoInteractiveRecyclerView,
      @NonNull RecyclerView onboardingEquipmentModelListSmartRecyclerView,
      @NonNull ToggleButton onboardingEquipmentModelShowListInteractiveButton,
      @NonNull ToggleButton onboardingEquipmentModelShowListNoInteractiveButton,
      @NonNull ToggleButton onboardingEquipmentModelShowListSmartButton,
      @NonNull TextView onboardingEquipmentModelTypeEquipmentTextView) {
    this.rootView = rootView;
    this.onboardingEquipmentLoadingModelProgressBar = onboardingEquipmentLoadingModelProgressBar;
    this.onboardingEquipmentModelBackButton = onboardingEquipmentModelBackButton;
    this.onboardingEquipmentModelBrandNameTextView = onboardingEquipmentModelBrandNameTextView;
    this.onboardingEquipmentModelCloseButton = onboardingEquipmentModelCloseButton;
    this.onboardingEquipmentModelImageView = onboardingEquipmentModelImageView;
    this.onboardingEquipmentModelLienMarchandTextView = onboardingEquipmentModelLienMarchandTextView;
    this.onboardingEquipmentModelListInteractiveRecyclerView = onboardingEquipmentModelListInteractiveRecyclerView;
    this.onboardingEquipmentModelListNoInteractiveRecyclerView = onboardingEquipmentModelListNoInteractiveRecyclerView;
    this.onboardingEquipmentModelListSmartRecyclerView = onboardingEquipmentModelListSmartRecyclerView;
    this.onboardingEquipmentModelShowListInteractiveButton = onboardingEquipmentModelShowListInteractiveButton;
    this.onboardingEquipmentModelShowListNoInteractiveButton = onboardingEquipmentModelShowListNoInteractiveButton;
    this.onboardingEquipmentModelShowListSmartButton = onboardingEquipmentModelShowListSmartButton;
    this.onboardingEquipmentModelTypeEquipmentTextView = onboardingEquipmentModelTypeEquipmentTextView;
  }

  /**
   * Returns the view passed to bind, typed as ConstraintLayout rather than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment. The inflater has no parent to build LayoutParams with, so the
   * root's layout_ attributes wait until something adds it.
   */
  @NonNull
  public static OnboardingFragmentEquipmentModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so it can build LayoutParams for the root; the false
   * argument keeps the inflater from attaching it. Attaching is done by hand below, and it needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static OnboardingFragmentEquipmentModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_fragment_equipment_model, parent, false);
    // Runs before bind, so the root is already in parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each id in field order and stops at the first null.
   * For example, if the smart list toggle is missing, eleven lookups succeed, the twelfth fails,
   * and the type text view is never looked up. The thrown message then names
   * onboardingEquipmentModelShowListSmartButton.
   */
  @NonNull
  public static OnboardingFragmentEquipmentModelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view still in 'id'.
    int id;
    missingId: {
      // id is reassigned before every lookup, so it names the view being sought at each possible
      // break.
      id = R.id.onboardingEquipmentLoadingModelProgressBar;
      ProgressBar onboardingEquipmentLoadingModelProgressBar = rootView.findViewById(id);
      if (onboardingEquipmentLoadingModelProgressBar == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelBackButton;
      Button onboardingEquipmentModelBackButton = rootView.findViewById(id);
      if (onboardingEquipmentModelBackButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelBrandNameTextView;
      TextView onboardingEquipmentModelBrandNameTextView = rootView.findViewById(id);
      if (onboardingEquipmentModelBrandNameTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelCloseButton;
      Button onboardingEquipmentModelCloseButton = rootView.findViewById(id);
      if (onboardingEquipmentModelCloseButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelImageView;
      ImageView onboardingEquipmentModelImageView = rootView.findViewById(id);
      if (onboardingEquipmentModelImageView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelLienMarchandTextView;
      TextView onboardingEquipmentModelLienMarchandTextView = rootView.findViewById(id);
      if (onboardingEquipmentModelLienMarchandTextView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelListInteractiveRecyclerView;
      RecyclerView onboardingEquipmentModelListInteractiveRecyclerView = rootView.findViewById(id);
      if (onboardingEquipmentModelListInteractiveRecyclerView == null) {
        break missingId;
      }

      // A missing second list stops here, before the smart list and the three toggles are looked
      // up.
      id = R.id.onboardingEquipmentModelListNoInteractiveRecyclerView;
      RecyclerView onboardingEquipmentModelListNoInteractiveRecyclerView = rootView.findViewById(id);
      if (onboardingEquipmentModelListNoInteractiveRecyclerView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelListSmartRecyclerView;
      RecyclerView onboardingEquipmentModelListSmartRecyclerView = rootView.findViewById(id);
      if (onboardingEquipmentModelListSmartRecyclerView == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelShowListInteractiveButton;
      ToggleButton onboardingEquipmentModelShowListInteractiveButton = rootView.findViewById(id);
      if (onboardingEquipmentModelShowListInteractiveButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelShowListNoInteractiveButton;
      ToggleButton onboardingEquipmentModelShowListNoInteractiveButton = rootView.findViewById(id);
      if (onboardingEquipmentModelShowListNoInteractiveButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelShowListSmartButton;
      ToggleButton onboardingEquipmentModelShowListSmartButton = rootView.findViewById(id);
      if (onboardingEquipmentModelShowListSmartButton == null) {
        break missingId;
      }

      id = R.id.onboardingEquipmentModelTypeEquipmentTextView;
      TextView onboardingEquipmentModelTypeEquipmentTextView = rootView.findViewById(id);
      if (onboardingEquipmentModelTypeEquipmentTextView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The cast to ConstraintLayout
      // throws if rootView is another view type.
      return new OnboardingFragmentEquipmentModelBinding((ConstraintLayout) rootView,
          onboardingEquipmentLoadingModelProgressBar, onboardingEquipmentModelBackButton,
          onboardingEquipmentModelBrandNameTextView, onboardingEquipmentModelCloseButton,
          onboardingEquipmentModelImageView, onboardingEquipmentModelLienMarchandTextView,
          onboardingEquipmentModelListInteractiveRecyclerView,
          onboardingEquipmentModelListNoInteractiveRecyclerView,
          onboardingEquipmentModelListSmartRecyclerView,
          onboardingEquipmentModelShowListInteractiveButton,
          onboardingEquipmentModelShowListNoInteractiveButton,
          onboardingEquipmentModelShowListSmartButton,
          onboardingEquipmentModelTypeEquipmentTextView);
    }
    // Turns the int id into a full name of the form package:id/entryName for the message. An id
    // these resources do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned when any view is missing, so callers never get one with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
