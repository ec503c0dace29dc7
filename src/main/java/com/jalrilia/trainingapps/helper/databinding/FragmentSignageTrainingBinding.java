/*
 * Exposes eight views as final fields, which the subclass constructor fills once from its slots in
 * the parameter order below. With no variable and no @Bindable field, any display work on these
 * views falls to the code that holds the binding.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for fragment_signage_training, the signs shown over the training (start, resistance, last
 * mile or kilometre). It has no variable.
 */
public abstract class FragmentSignageTrainingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewResistance;

  @NonNull
  public final ImageView imageViewSignageResistance;

  @NonNull
  public final ImageView imageViewSignageTrainingGO;

  @NonNull
  public final TextView textViewSignageResistance;

  @NonNull
  public final ImageView imageViewSignageTrainingLastMile;

  @NonNull
  public final TextView textViewSignageLastMile;

  @NonNull
  public final ImageView imageViewSignageTrainingLastKm;

  @NonNull
  public final TextView textViewSignageLastKm;

  /**
   * There are five ImageViews and three TextViews, and views of one type can swap places here
   * without a compile error; the order must therefore match the slots the subclass passes, 1 to 8.
   */
  protected FragmentSignageTrainingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewResistance, ImageView imageViewSignageResistance, ImageView
      imageViewSignageTrainingGO, TextView textViewSignageResistance, ImageView
      imageViewSignageTrainingLastMile, TextView textViewSignageLastMile, ImageView
      imageViewSignageTrainingLastKm, TextView textViewSignageLastKm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewResistance = imageViewResistance;
    this.imageViewSignageResistance = imageViewSignageResistance;
    this.imageViewSignageTrainingGO = imageViewSignageTrainingGO;
    this.textViewSignageResistance = textViewSignageResistance;
    this.imageViewSignageTrainingLastMile = imageViewSignageTrainingLastMile;
    this.textViewSignageLastMile = textViewSignageLastMile;
    this.imageViewSignageTrainingLastKm = imageViewSignageTrainingLastKm;
    this.textViewSignageLastKm = textViewSignageLastKm;
  }
}
