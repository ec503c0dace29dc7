/*
 * Data-binding base for search_map_results_list_fragment, exposing its single RecyclerView as a
 * typed field. Overloads without a component supply DataBindingUtil.getDefaultComponent(). The
 * deprecated overloads delegate to ViewDataBinding.inflateInternal or to the inherited bind with
 * this layout id, and these produce the concrete subclass.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;

public abstract class SearchMapResultsListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView resultsListRecyclerView;

  /**
   * Protected, so callers obtain instances through inflate or bind; a subclass supplies the
   * RecyclerView it located.
   */
  protected SearchMapResultsListFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView resultsListRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultsListRecyclerView = resultsListRecyclerView;
  }

  @NonNull
  public static SearchMapResultsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchMapResultsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent, if given, is used by the inflater, and the view is attached only when
    // attachToRoot is true.
    return ViewDataBinding.<SearchMapResultsListFragmentBinding>inflateInternal(inflater, R.layout.search_map_results_list_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SearchMapResultsListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchMapResultsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, with no parent, so the caller adds getRoot() to a container.
    return ViewDataBinding.<SearchMapResultsListFragmentBinding>inflateInternal(inflater, R.layout.search_map_results_list_fragment, null, false, component);
  }

  public static SearchMapResultsListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchMapResultsListFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind returns a general binding for this layout id; the cast narrows it to this
    // type.
    return (SearchMapResultsListFragmentBinding)bind(component, view, R.layout.search_map_results_list_fragment);
  }
}
