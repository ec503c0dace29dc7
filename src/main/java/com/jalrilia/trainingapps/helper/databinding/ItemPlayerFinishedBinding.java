/*
 * Declares the finished-player row binding: typed references to eight views of
 * R.layout.item_player_finished and three bindable inputs, which are a training-type flag, a
 * PlayerFinished and a click listener. Setters are left abstract for the implementing class, while
 * the getters return the protected fields that the setters fill. The static inflate and bind
 * factories all resolve to the same layout id. The overloads that take no component use
 * DataBindingUtil's default component.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.multi.PlayerFinishedListener;
import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished;

/**
 * Abstract, so callers get the concrete binding through the inflate and bind factories, not
 * through a constructor.
 */
public abstract class ItemPlayerFinishedBinding extends ViewDataBinding {

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mateInfoLayout;

  @NonNull
  public final android.widget.ImageView screenTrainingRankAdapterAvatarImageView;

  @NonNull
  public final android.widget.TextView screenTrainingRankAdapterDistanceTextview;

  @NonNull
  public final android.widget.TextView screenTrainingRankAdapterPositionUserTextview;

  @NonNull
  public final android.widget.TextView screenTrainingRankAdapterPowerTextview;

  @NonNull
  public final android.widget.TextView screenTrainingRankAdapterUsernameTextview;

  @NonNull
  public final android.widget.ImageView slipstreamEffect;

  @NonNull
  public final android.widget.ImageView volumeImageView;

  /**
   * Protected, so the subclass's setters can write these fields and the getters below can read
   * them.
   */
  @Bindable
  protected Boolean mTrainingType;

  @Bindable
  protected PlayerFinished mPlayerFinished;

  @Bindable
  protected PlayerFinishedListener mClickListener;

  /**
   * Receives views already mapped by the subclass and keeps them in public final fields for
   * callers. _localFieldCount is passed straight to ViewDataBinding.
   */
  protected ItemPlayerFinishedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout mateInfoLayout,
      android.widget.ImageView screenTrainingRankAdapterAvatarImageView,
      android.widget.TextView screenTrainingRankAdapterDistanceTextview,
      android.widget.TextView screenTrainingRankAdapterPositionUserTextview,
      android.widget.TextView screenTrainingRankAdapterPowerTextview,
      android.widget.TextView screenTrainingRankAdapterUsernameTextview,
      android.widget.ImageView slipstreamEffect, android.widget.ImageView volumeImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mateInfoLayout = mateInfoLayout;
    this.screenTrainingRankAdapterAvatarImageView = screenTrainingRankAdapterAvatarImageView;
    this.screenTrainingRankAdapterDistanceTextview = screenTrainingRankAdapterDistanceTextview;
    this.screenTrainingRankAdapterPositionUserTextview = screenTrainingRankAdapterPositionUserTextview;
    this.screenTrainingRankAdapterPowerTextview = screenTrainingRankAdapterPowerTextview;
    this.screenTrainingRankAdapterUsernameTextview = screenTrainingRankAdapterUsernameTextview;
    this.slipstreamEffect = slipstreamEffect;
    this.volumeImageView = volumeImageView;
  }

  /**
   * How a new value reaches the views is up to the subclass: a setter there may or may not request
   * a rebind.
   */
  public abstract void setTrainingType(@Nullable Boolean trainingType);

  @Nullable
  public Boolean getTrainingType() {
    return mTrainingType;
  }

  public abstract void setPlayerFinished(@Nullable PlayerFinished playerFinished);

  @Nullable
  public PlayerFinished getPlayerFinished() {
    return mPlayerFinished;
  }

  public abstract void setClickListener(@Nullable PlayerFinishedListener clickListener);

  @Nullable
  public PlayerFinishedListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ItemPlayerFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so most callers need only an inflater and a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemPlayerFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies layout parameters. With attachToRoot true, the inflated row is also
    // added to it.
    return ViewDataBinding.<ItemPlayerFinishedBinding>inflateInternal(inflater, R.layout.item_player_finished, root, attachToRoot, component);
  }
  @NonNull
  public static ItemPlayerFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemPlayerFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a row with no parent and no layout parameters from
    // one. The caller must add it somewhere.
    return ViewDataBinding.<ItemPlayerFinishedBinding>inflateInternal(inflater, R.layout.item_player_finished, null, false, component);
  }
  public static ItemPlayerFinishedBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemPlayerFinishedBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the base class's bind for this layout id to the row's binding type.
    return (ItemPlayerFinishedBinding)bind(component, view, R.layout.item_player_finished);
  }
}
