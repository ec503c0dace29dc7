/*
 * Declares typed references to the twelve views of the top-rank cell, plus two bindable inputs: a
 * `DataRank` entry and a `DataRankListener` callback. The setters are abstract, so the concrete
 * binding decides how each input is stored and applied to the views. The getters return the stored
 * fields. The static `inflate` and `bind` overloads all target `item_top_rank` and use the default
 * binding component unless one is given.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.activityDetails.DataRank;
import com.jalrilia.trainingapps.helper.DataRankListener;
import com.jalrilia.trainingapps.helper.R;

/**
 * Unlike the search-result binding, this one registers no nested binding in its constructor.
 */
public abstract class ItemTopRankBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline62;

  @NonNull
  public final Guideline guideline63;

  @NonNull
  public final Guideline guideline64;

  @NonNull
  public final Guideline guideline65;

  @NonNull
  public final ImageView imageView46;

  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final TextView textViewAge;

  @NonNull
  public final TextView textViewEquipement;

  @NonNull
  public final TextView textViewNameUser;

  @NonNull
  public final TextView textViewRank;

  @NonNull
  public final TextView textViewSex;

  @NonNull
  public final TextView textViewTime;

  /**
   * Returned by `getTopRank`; it stays null until a concrete setter stores a value.
   */
  @Bindable
  protected DataRank mTopRank;

  /**
   * Returned by `getCallback`; it stays null until a concrete setter stores a value.
   */
  @Bindable
  protected DataRankListener mCallback;

  /**
   * `_localFieldCount` goes straight to the superclass. The remaining arguments are assigned
   * one-to-one to the final fields.
   */
  protected ItemTopRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline62, Guideline guideline63, Guideline guideline64, Guideline guideline65,
      ImageView imageView46, ImageView imageViewAvatar, TextView textViewAge,
      TextView textViewEquipement, TextView textViewNameUser, TextView textViewRank,
      TextView textViewSex, TextView textViewTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline62 = guideline62;
    this.guideline63 = guideline63;
    this.guideline64 = guideline64;
    this.guideline65 = guideline65;
    this.imageView46 = imageView46;
    this.imageViewAvatar = imageViewAvatar;
    this.textViewAge = textViewAge;
    this.textViewEquipement = textViewEquipement;
    this.textViewNameUser = textViewNameUser;
    this.textViewRank = textViewRank;
    this.textViewSex = textViewSex;
    this.textViewTime = textViewTime;
  }

  /**
   * Abstract, so storing the rank and refreshing the views are left to the concrete subclass.
   */
  public abstract void setTopRank(@Nullable DataRank topRank);

  @Nullable
  public DataRank getTopRank() {
    return mTopRank;
  }

  /**
   * Abstract as well: the subclass decides how the listener is kept and wired.
   */
  public abstract void setCallback(@Nullable DataRankListener callback);

  @Nullable
  public DataRankListener getCallback() {
    return mCallback;
  }

  /**
   * Delegates to the four-argument form with the app-wide default component.
   */
  @NonNull
  public static ItemTopRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTopRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates `item_top_rank` and returns its binding, attached to `root` only when
    // `attachToRoot` is true.
    return ViewDataBinding.<ItemTopRankBinding>inflateInternal(inflater, R.layout.item_top_rank, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTopRankBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned tree is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTopRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTopRankBinding>inflateInternal(inflater, R.layout.item_top_rank, null, false, component);
  }

  /**
   * Wraps an existing tree of this layout rather than inflating a new one.
   */
  public static ItemTopRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopRankBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass lookup is keyed on the layout id, and its result is cast to this type.
    return (ItemTopRankBinding)bind(component, view, R.layout.item_top_rank);
  }
}
