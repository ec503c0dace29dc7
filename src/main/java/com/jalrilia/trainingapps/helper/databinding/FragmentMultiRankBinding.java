/*
 * Declares the abstract data-binding type for the fragment_multi_rank layout, which exposes its
 * nine views as non-null fields that a subclass fills through the protected constructor. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with this layout id, which resolve the binding object for that layout. The overloads that take
 * no component fall back to DataBindingUtil.getDefaultComponent(). Callers only ever receive the
 * abstract type.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;

public abstract class FragmentMultiRankBinding extends ViewDataBinding {
  @NonNull
  public final Button button3;

  @NonNull
  public final LinearLayout linearLayoutRankBackground;

  @NonNull
  public final ImageView rankingIcon;

  @NonNull
  public final LinearLayout screenTrainingBackgroundListRankLinearLayout;

  @NonNull
  public final ImageView screenTrainingRankArrowImageButton;

  @NonNull
  public final RecyclerView screenTrainingRankRecyclerList;

  @NonNull
  public final TextView screenTrainingRankTitleTextView;

  @NonNull
  public final Button screenTrainingRankToggleListButton;

  @NonNull
  public final LinearLayout topRankFragmentContainer;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding before any field
   * is set. The nine views are stored exactly as received, so the subclass decides which view
   * fills which field.
   */
  protected FragmentMultiRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button3, LinearLayout linearLayoutRankBackground, ImageView rankingIcon,
      LinearLayout screenTrainingBackgroundListRankLinearLayout,
      ImageView screenTrainingRankArrowImageButton, RecyclerView screenTrainingRankRecyclerList,
      TextView screenTrainingRankTitleTextView, Button screenTrainingRankToggleListButton,
      LinearLayout topRankFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button3 = button3;
    this.linearLayoutRankBackground = linearLayoutRankBackground;
    this.rankingIcon = rankingIcon;
    this.screenTrainingBackgroundListRankLinearLayout = screenTrainingBackgroundListRankLinearLayout;
    this.screenTrainingRankArrowImageButton = screenTrainingRankArrowImageButton;
    this.screenTrainingRankRecyclerList = screenTrainingRankRecyclerList;
    this.screenTrainingRankTitleTextView = screenTrainingRankTitleTextView;
    this.screenTrainingRankToggleListButton = screenTrainingRankToggleListButton;
    this.topRankFragmentContainer = topRankFragmentContainer;
  }

  @NonNull
  public static FragmentMultiRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so that both overloads share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the result come back as FragmentMultiRankBinding without a
    // cast at the call site.
    return ViewDataBinding.<FragmentMultiRankBinding>inflateInternal(inflater, R.layout.fragment_multi_rank, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMultiRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMultiRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root is never attached here and the caller must add
    // getRoot() to a hierarchy itself.
    return ViewDataBinding.<FragmentMultiRankBinding>inflateInternal(inflater, R.layout.fragment_multi_rank, null, false, component);
  }

  public static FragmentMultiRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMultiRankBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_multi_rank. The layout id passed along
    // is what ViewDataBinding.bind uses to resolve the matching binding.
    return (FragmentMultiRankBinding)bind(component, view, R.layout.fragment_multi_rank);
  }
}
