/*
 * Abstract data-binding base for the rank screen layout, shared by the three subclasses in this
 * document that each map one variant of that layout. Its fields cover the union of the variants'
 * views: a field is @Nullable where a variant may leave it out, and the sw600dp subclasses pass
 * null for the title text view. The static inflate and bind methods delegate to ViewDataBinding
 * with either the default binding component or one supplied by the caller. They cast the result to
 * this type, so callers work with it without knowing which subclass was built.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;

public abstract class ScreenTrainingFragmentRankBinding extends ViewDataBinding {
  /**
   * Non-null in every subclass shown, each of which fills it from bindings[0], the layout root.
   */
  @NonNull
  public final LinearLayout linearLayoutRankBackground;

  /**
   * Nullable fields must be null-checked before use, since a layout variant can lack the view.
   */
  @Nullable
  public final ImageView rankingIcon;

  @NonNull
  public final NestedScrollView screenTrainingBackgroundListRankLinearLayout;

  @Nullable
  public final ImageView screenTrainingRankArrowImageButton;

  @NonNull
  public final RecyclerView screenTrainingRankRecyclerList;

  @Nullable
  public final RecyclerView screenTrainingRankRecyclerListFinished;

  /**
   * Both sw600dp subclasses pass null here, so code that sets the title must handle null on
   * large-screen layouts.
   */
  @Nullable
  public final TextView screenTrainingRankTitleTextView;

  @Nullable
  public final Button screenTrainingRankToggleListButton;

  @Nullable
  public final LinearLayout topRankFragmentContainer;

  /**
   * _localFieldCount is the number of observed fields for change tracking. Every subclass shown
   * passes 0, and the view arguments arrive in this parameter order, not in the subclasses'
   * array-slot order.
   */
  protected ScreenTrainingFragmentRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayoutRankBackground, ImageView rankingIcon,
      NestedScrollView screenTrainingBackgroundListRankLinearLayout,
      ImageView screenTrainingRankArrowImageButton, RecyclerView screenTrainingRankRecyclerList,
      RecyclerView screenTrainingRankRecyclerListFinished, TextView screenTrainingRankTitleTextView,
      Button screenTrainingRankToggleListButton, LinearLayout topRankFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayoutRankBackground = linearLayoutRankBackground;
    this.rankingIcon = rankingIcon;
    this.screenTrainingBackgroundListRankLinearLayout = screenTrainingBackgroundListRankLinearLayout;
    this.screenTrainingRankArrowImageButton = screenTrainingRankArrowImageButton;
    this.screenTrainingRankRecyclerList = screenTrainingRankRecyclerList;
    this.screenTrainingRankRecyclerListFinished = screenTrainingRankRecyclerListFinished;
    this.screenTrainingRankTitleTextView = screenTrainingRankTitleTextView;
    this.screenTrainingRankToggleListButton = screenTrainingRankToggleListButton;
    this.topRankFragmentContainer = topRankFragmentContainer;
  }

  /**
   * Uses the global default component set through DataBindingUtil, which may be null when none has
   * been set.
   */
  @NonNull
  public static ScreenTrainingFragmentRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScreenTrainingFragmentRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.screen_training_fragment_rank with the given parent and
    // attach flag, then creates the binding for whichever variant of that layout was inflated.
    return ViewDataBinding.<ScreenTrainingFragmentRankBinding>inflateInternal(inflater, R.layout.screen_training_fragment_rank, root, attachToRoot, component);
  }

  @NonNull
  public static ScreenTrainingFragmentRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScreenTrainingFragmentRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, so the inflated tree is not added to any parent.
    return ViewDataBinding.<ScreenTrainingFragmentRankBinding>inflateInternal(inflater, R.layout.screen_training_fragment_rank, null, false, component);
  }

  @NonNull
  public static ScreenTrainingFragmentRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScreenTrainingFragmentRankBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id ties the view to this layout's bindings. The cast assumes the binding created
    // for the view is a ScreenTrainingFragmentRankBinding.
    return (ScreenTrainingFragmentRankBinding)bind(component, view, R.layout.screen_training_fragment_rank);
  }
}
