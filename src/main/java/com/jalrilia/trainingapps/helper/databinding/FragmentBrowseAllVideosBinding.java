/*
 * Data-binding class for fragment_browse_all_videos: it keeps references to eight views of the
 * layout and to three bindable variables, two view models and a View. Instances are made through
 * ViewDataBinding, whose inflateInternal and bind resolve the binding for this layout ID. The
 * variable setters are abstract, so storing values and refreshing expressions falls to a subclass.
 * Each non-deprecated factory forwards to a deprecated overload, passing
 * DataBindingUtil.getDefaultComponent() as the component.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel;
import com.jalrilia.trainingapps.helper.fragment.browse.coaching.BrowseCoachingViewModel;

public abstract class FragmentBrowseAllVideosBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imageButtonFilter;

  @NonNull
  public final ImageView imageView50;

  @NonNull
  public final ImageView imageView51;

  @NonNull
  public final ProgressBar progressBar6;

  @NonNull
  public final RecyclerView recyclerViewVideosFilters;

  @NonNull
  public final TextView textView72;

  @NonNull
  public final TextView textViewNoFavoritesVideosLink;

  @NonNull
  public final TextView textViewTitleAllVideo;

  /**
   * Backing fields for the three bindable variables; the getters read them directly, so they
   * return whatever the subclass setters last stored, or null before any set.
   */
  @Bindable
  protected BrowseSoloViewModel mViewModel;

  @Bindable
  protected BrowseCoachingViewModel mViewModelCoaching;

  @Bindable
  protected View mView;

  /**
   * Protected, so only subclasses construct it; the first three arguments go straight to
   * ViewDataBinding, and the eight views are stored as given without null checks.
   */
  protected FragmentBrowseAllVideosBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton imageButtonFilter, ImageView imageView50,
      ImageView imageView51, ProgressBar progressBar6, RecyclerView recyclerViewVideosFilters,
      TextView textView72, TextView textViewNoFavoritesVideosLink, TextView textViewTitleAllVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButtonFilter = imageButtonFilter;
    this.imageView50 = imageView50;
    this.imageView51 = imageView51;
    this.progressBar6 = progressBar6;
    this.recyclerViewVideosFilters = recyclerViewVideosFilters;
    this.textView72 = textView72;
    this.textViewNoFavoritesVideosLink = textViewNoFavoritesVideosLink;
    this.textViewTitleAllVideo = textViewTitleAllVideo;
  }

  /**
   * Abstract: storing the value into mViewModel is left to the implementing subclass, and the same
   * holds for the two setters below.
   */
  public abstract void setViewModel(@Nullable BrowseSoloViewModel viewModel);

  @Nullable
  public BrowseSoloViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModelCoaching(@Nullable BrowseCoachingViewModel viewModelCoaching);

  @Nullable
  public BrowseCoachingViewModel getViewModelCoaching() {
    return mViewModelCoaching;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  /**
   * Uses the default binding component from DataBindingUtil; the deprecated overload below does
   * the actual work.
   */
  @NonNull
  public static FragmentBrowseAllVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrowseAllVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the return type; inflateInternal inflates
    // fragment_browse_all_videos into root as attachToRoot says and binds it with the given
    // component.
    return ViewDataBinding.<FragmentBrowseAllVideosBinding>inflateInternal(inflater, R.layout.fragment_browse_all_videos, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBrowseAllVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrowseAllVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, with no parent and nothing attached, so the caller must place the root
    // itself.
    return ViewDataBinding.<FragmentBrowseAllVideosBinding>inflateInternal(inflater, R.layout.fragment_browse_all_videos, null, false, component);
  }

  @NonNull
  public static FragmentBrowseAllVideosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root of a fragment_browse_all_videos layout; ViewDataBinding.bind
   * resolves the binding for that layout ID with the given component.
   */
  @NonNull
  @Deprecated
  public static FragmentBrowseAllVideosBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBrowseAllVideosBinding) ViewDataBinding.bind(component, view, R.layout.fragment_browse_all_videos);
  }
}
