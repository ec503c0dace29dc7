/*
 * Holds the data-binding object for the video-browse layout: final references to its buttons,
 * lists, titles, progress bar and scroll container, plus two bindable variables, a
 * BrowseSoloViewModel and a View. setViewModel and setView are abstract and left to a concrete
 * subclass, while the getters only read the protected fields that subclass fills. Every inflate
 * and bind overload leads to ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_browse_video and a binding component. When no component is given,
 * DataBindingUtil's default component is used.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel;

public abstract class FragmentBrowseVideoBinding extends ViewDataBinding {
  @NonNull
  public final TextView button4;

  @NonNull
  public final TextView button6;

  @NonNull
  public final Button buttonFavorites;

  @NonNull
  public final Button buttonMyDownloads;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout constraintLayout10;

  @NonNull
  public final Group downloadButtonGroup;

  @NonNull
  public final Guideline guideline53;

  @NonNull
  public final NestedScrollView nestedScrollViewBrowseVideo;

  @NonNull
  public final ProgressBar progressBar6;

  @NonNull
  public final RecyclerView recyclerViewAllVideos;

  @NonNull
  public final RecyclerView recyclerViewVideosRecommended;

  @NonNull
  public final TextView textViewSubTitleAllVideo;

  @NonNull
  public final TextView textViewSubTitleRecommended;

  @NonNull
  public final TextView textViewTitleAllVideo;

  @NonNull
  public final TextView textViewTitleRecommended;

  @NonNull
  public final Button videosAllSeeMore;

  @NonNull
  public final Button videosAllSeeMoreRecommended;

  /**
   * Backing field for the bindable View variable, written by the subclass through setView and read
   * by getView; it stays null until set.
   */
  @Bindable
  protected View mView;

  /**
   * Backing field for the bindable view model, read by getViewModel and null until a subclass's
   * setViewModel stores one.
   */
  @Bindable
  protected BrowseSoloViewModel mViewModel;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding. The view
   * arguments are stored as given, with no null checks here.
   */
  protected FragmentBrowseVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView button4, TextView button6, Button buttonFavorites, Button buttonMyDownloads,
      CardView cardView2, ConstraintLayout constraintLayout10, Group downloadButtonGroup,
      Guideline guideline53, NestedScrollView nestedScrollViewBrowseVideo, ProgressBar progressBar6,
      RecyclerView recyclerViewAllVideos, RecyclerView recyclerViewVideosRecommended,
      TextView textViewSubTitleAllVideo, TextView textViewSubTitleRecommended,
      TextView textViewTitleAllVideo, TextView textViewTitleRecommended, Button videosAllSeeMore,
      Button videosAllSeeMoreRecommended) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button4 = button4;
    this.button6 = button6;
    this.buttonFavorites = buttonFavorites;
    this.buttonMyDownloads = buttonMyDownloads;
    this.cardView2 = cardView2;
    this.constraintLayout10 = constraintLayout10;
    this.downloadButtonGroup = downloadButtonGroup;
    this.guideline53 = guideline53;
    this.nestedScrollViewBrowseVideo = nestedScrollViewBrowseVideo;
    this.progressBar6 = progressBar6;
    this.recyclerViewAllVideos = recyclerViewAllVideos;
    this.recyclerViewVideosRecommended = recyclerViewVideosRecommended;
    this.textViewSubTitleAllVideo = textViewSubTitleAllVideo;
    this.textViewSubTitleRecommended = textViewSubTitleRecommended;
    this.textViewTitleAllVideo = textViewTitleAllVideo;
    this.textViewTitleRecommended = textViewTitleRecommended;
    this.videosAllSeeMore = videosAllSeeMore;
    this.videosAllSeeMoreRecommended = videosAllSeeMoreRecommended;
  }

  /**
   * Implemented by the concrete subclass, which stores the value in mViewModel so that
   * getViewModel can return it.
   */
  public abstract void setViewModel(@Nullable BrowseSoloViewModel viewModel);

  @Nullable
  public BrowseSoloViewModel getViewModel() {
    // Returns whatever the subclass last stored, or null if no view model has been set.
    return mViewModel;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  @NonNull
  public static FragmentBrowseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrowseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Explicit-component overload. inflateInternal inflates the layout under root, attaching if
    // asked, and returns the binding created for it.
    return ViewDataBinding.<FragmentBrowseVideoBinding>inflateInternal(inflater, R.layout.fragment_browse_video, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBrowseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBrowseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the inflated root gets no layout params from a container.
    return ViewDataBinding.<FragmentBrowseVideoBinding>inflateInternal(inflater, R.layout.fragment_browse_video, null, false, component);
  }

  public static FragmentBrowseVideoBinding bind(@NonNull View view) {
    // Binds an existing view tree with the default component rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBrowseVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding created for the given layout ID being a
    // FragmentBrowseVideoBinding, so view must come from fragment_browse_video.
    return (FragmentBrowseVideoBinding)bind(component, view, R.layout.fragment_browse_video);
  }
}
