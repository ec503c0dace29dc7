/*
 * Binds the item_player layout to one player row. It exposes the layout's views as final fields
 * and holds five layout variables: audio availability, training type, click listener, equipment
 * type and player. It also offers static factories that either inflate the layout or wrap an
 * already inflated view. Setters are abstract, so a concrete subclass decides how a new value
 * reaches the views, while the getters here return the last value stored. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_player, and the overloads without a
 * component pass DataBindingUtil.getDefaultComponent().
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.multi.PlayerListener;
import com.jalrilia.trainingapps.helper.fragment.multi.model.Player;

public abstract class ItemPlayerBinding extends ViewDataBinding {
  /**
   * Each view reference below is set once by the constructor and, being final, can't be swapped
   * later; callers may read them directly to adjust views outside the binding expressions.
   */
  @NonNull
  public final LinearLayout coachingMateInfoLayout;

  @NonNull
  public final ImageView mateCoachingCadenceArrowImageView;

  @NonNull
  public final TextView mateCoachingCadenceTextView;

  @NonNull
  public final TextView mateCoachingPowerTextView;

  @NonNull
  public final ConstraintLayout mateInfoLayout;

  @NonNull
  public final ImageView screenTrainingRankAdapterAvatarImageView;

  @NonNull
  public final ImageView screenTrainingRankAdapterCountryFlagImageView;

  @NonNull
  public final TextView screenTrainingRankAdapterDistanceTextview;

  @NonNull
  public final TextView screenTrainingRankAdapterPositionUserTextview;

  @NonNull
  public final TextView screenTrainingRankAdapterPowerTextview;

  @NonNull
  public final TextView screenTrainingRankAdapterUsernameTextview;

  @NonNull
  public final ImageView slipstreamEffect;

  @NonNull
  public final ImageView volumeImageView;

  /**
   * Backing values for the layout variables; they stay null until the matching setter runs, and
   * only subclass setters write them, which lets the subclass record which expressions need
   * recomputing.
   */
  @Bindable
  protected Boolean mIsAudioAvailable;

  @Bindable
  protected Boolean mTrainingType;

  @Bindable
  protected PlayerListener mClickListener;

  @Bindable
  protected Equipment.EQUIPMENT_TYPE mEquipmentType;

  @Bindable
  protected Player mPlayer;

  /**
   * Hands the root view and the count of watched observable fields to ViewDataBinding, then stores
   * the views in parameter order; several parameters share a type, so a caller that swaps two of
   * them would still compile but bind the wrong views.
   */
  protected ItemPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout coachingMateInfoLayout, ImageView mateCoachingCadenceArrowImageView,
      TextView mateCoachingCadenceTextView, TextView mateCoachingPowerTextView,
      ConstraintLayout mateInfoLayout, ImageView screenTrainingRankAdapterAvatarImageView,
      ImageView screenTrainingRankAdapterCountryFlagImageView,
      TextView screenTrainingRankAdapterDistanceTextview,
      TextView screenTrainingRankAdapterPositionUserTextview,
      TextView screenTrainingRankAdapterPowerTextview,
      TextView screenTrainingRankAdapterUsernameTextview, ImageView slipstreamEffect,
      ImageView volumeImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coachingMateInfoLayout = coachingMateInfoLayout;
    this.mateCoachingCadenceArrowImageView = mateCoachingCadenceArrowImageView;
    this.mateCoachingCadenceTextView = mateCoachingCadenceTextView;
    this.mateCoachingPowerTextView = mateCoachingPowerTextView;
    this.mateInfoLayout = mateInfoLayout;
    this.screenTrainingRankAdapterAvatarImageView = screenTrainingRankAdapterAvatarImageView;
    this.screenTrainingRankAdapterCountryFlagImageView = screenTrainingRankAdapterCountryFlagImageView;
    this.screenTrainingRankAdapterDistanceTextview = screenTrainingRankAdapterDistanceTextview;
    this.screenTrainingRankAdapterPositionUserTextview = screenTrainingRankAdapterPositionUserTextview;
    this.screenTrainingRankAdapterPowerTextview = screenTrainingRankAdapterPowerTextview;
    this.screenTrainingRankAdapterUsernameTextview = screenTrainingRankAdapterUsernameTextview;
    this.slipstreamEffect = slipstreamEffect;
    this.volumeImageView = volumeImageView;
  }

  public abstract void setIsAudioAvailable(@Nullable Boolean isAudioAvailable);

  @Nullable
  public Boolean getIsAudioAvailable() {
    return mIsAudioAvailable;
  }

  public abstract void setTrainingType(@Nullable Boolean trainingType);

  @Nullable
  public Boolean getTrainingType() {
    return mTrainingType;
  }

  public abstract void setClickListener(@Nullable PlayerListener clickListener);

  @Nullable
  public PlayerListener getClickListener() {
    return mClickListener;
  }

  public abstract void setEquipmentType(@Nullable Equipment.EQUIPMENT_TYPE equipmentType);

  @Nullable
  public Equipment.EQUIPMENT_TYPE getEquipmentType() {
    return mEquipmentType;
  }

  public abstract void setPlayer(@Nullable Player player);

  @Nullable
  public Player getPlayer() {
    return mPlayer;
  }

  /**
   * Inflates item_player under the given parent; with attachToRoot true the new view is added to
   * root, otherwise root only supplies layout parameters for the new view.
   */
  @NonNull
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that takes the binding component explicitly; the fixed layout id R.layout.item_player
   * is what ties the inflated view to this binding type.
   */
  @NonNull
  @Deprecated
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPlayerBinding>inflateInternal(inflater, R.layout.item_player, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the root element's layout parameters are not
   * resolved against any parent until the view is added somewhere.
   */
  @NonNull
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPlayerBinding>inflateInternal(inflater, R.layout.item_player, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_player instead of inflating a new one, using the
   * default component.
   */
  public static ItemPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed is fixed, so the view must come from item_player for the cast to this
    // binding type to hold.
    return (ItemPlayerBinding)bind(component, view, R.layout.item_player);
  }
}
