/*
 * Declares a data-binding holder for the browse_video_fragment layout. It exposes the layout's tab
 * strip and ViewPager2 as final fields and holds an optional BrowseSoloViewModel. The static
 * inflate and bind overloads all resolve to ViewDataBinding.inflateInternal or bind with this
 * layout's resource ID. The shorter overloads fill in the default binding component from
 * DataBindingUtil. Subclasses must supply setViewModel, while getViewModel only reads the
 * protected field they write.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel;

public abstract class BrowseVideoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tableLayoutBrowse;

  @NonNull
  public final ViewPager2 viewPagerBrowse;

  /**
   * Protected so the concrete subclass can store into it; getViewModel returns whatever was last
   * stored, and null until something is set.
   */
  @Bindable
  protected BrowseSoloViewModel mViewModel;

  /**
   * The two views arrive already located in the inflated tree, and the local field count is passed
   * to the superclass unchanged.
   */
  protected BrowseVideoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tableLayoutBrowse, ViewPager2 viewPagerBrowse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableLayoutBrowse = tableLayoutBrowse;
    this.viewPagerBrowse = viewPagerBrowse;
  }

  public abstract void setViewModel(@Nullable BrowseSoloViewModel viewModel);

  @Nullable
  public BrowseSoloViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BrowseVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, so both overloads inflate
    // the same layout the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowseVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BrowseVideoFragmentBinding>inflateInternal(inflater, R.layout.browse_video_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BrowseVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BrowseVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the inflated tree is created detached, with no parent to supply
    // layout parameters.
    return ViewDataBinding.<BrowseVideoFragmentBinding>inflateInternal(inflater, R.layout.browse_video_fragment, null, false, component);
  }

  public static BrowseVideoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BrowseVideoFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this view was made for browse_video_fragment; any
    // other type would fail here with ClassCastException.
    return (BrowseVideoFragmentBinding)bind(component, view, R.layout.browse_video_fragment);
  }
}
