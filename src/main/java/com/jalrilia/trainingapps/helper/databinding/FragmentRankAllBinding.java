/*
 * Declares the data-binding class for the fragment_rank_all layout. It has five typed view fields
 * and two bindable variables, a View and a TrainingDetailsViewModel, whose setters are abstract
 * and left to a concrete subclass. Every inflate and bind overload ends in ViewDataBinding's
 * inflateInternal or bind, called with this layout's id. The shorter overloads fill in
 * DataBindingUtil's default component.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel;

public abstract class FragmentRankAllBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageButton imageButtonFilterShowAllRank;

  @NonNull
  public final ProgressBar progressBar6;

  @NonNull
  public final RecyclerView recyclerViewRankAllUsers;

  @NonNull
  public final TextView textViewNoRanking;

  /**
   * The getters below read these fields directly; writing them is left to the abstract setters.
   */
  @Bindable
  protected View mView;

  @Bindable
  protected TrainingDetailsViewModel mViewModel;

  /**
   * The component, root and _localFieldCount go to ViewDataBinding first; the five views are
   * stored only after the superclass constructor has run.
   */
  protected FragmentRankAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView2, ImageButton imageButtonFilterShowAllRank, ProgressBar progressBar6,
      RecyclerView recyclerViewRankAllUsers, TextView textViewNoRanking) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView2 = cardView2;
    this.imageButtonFilterShowAllRank = imageButtonFilterShowAllRank;
    this.progressBar6 = progressBar6;
    this.recyclerViewRankAllUsers = recyclerViewRankAllUsers;
    this.textViewNoRanking = textViewNoRanking;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  public abstract void setViewModel(@Nullable TrainingDetailsViewModel viewModel);

  @Nullable
  public TrainingDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRankAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRankAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attachment is left to inflateInternal, which receives
    // attachToRoot as given.
    return ViewDataBinding.<FragmentRankAllBinding>inflateInternal(inflater, R.layout.fragment_rank_all, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRankAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRankAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes are not turned
    // into params here.
    return ViewDataBinding.<FragmentRankAllBinding>inflateInternal(inflater, R.layout.fragment_rank_all, null, false, component);
  }

  public static FragmentRankAllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRankAllBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data-binding library which layout the view belongs to. The result
    // comes back typed as ViewDataBinding and is narrowed by this cast.
    return (FragmentRankAllBinding)bind(component, view, R.layout.fragment_rank_all);
  }
}
