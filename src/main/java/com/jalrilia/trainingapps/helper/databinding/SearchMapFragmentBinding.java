/*
 * Declares the typed view fields of the search_map_fragment data-binding layout and the static
 * factories that create it. The constructor is protected because concrete instances come from the
 * data-binding library. That library maps the layout id to a subclass such as
 * SearchMapFragmentBindingImpl, which fills these fields from the views it located. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(), so most callers need
 * only the inflater or a view.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;

public abstract class SearchMapFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSearchFilter;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView countResultTextView;

  @NonNull
  public final ProgressBar loading1;

  @NonNull
  public final ProgressBar loading2;

  /**
   * ConstraintLayout Group views change the visibility of all their referenced views together, so
   * toggling loadingGroup, placeholderSearchGroup or searchResultsGroup switches a whole set at
   * once.
   */
  @NonNull
  public final Group loadingGroup;

  @NonNull
  public final Group placeholderSearchGroup;

  @NonNull
  public final ConstraintLayout resultVideoConstraintLayout;

  @NonNull
  public final ImageView searchConfettis;

  @NonNull
  public final ImageView searchEmptyIcon;

  @NonNull
  public final Group searchResultsGroup;

  @NonNull
  public final RecyclerView searchResultsRecyclerView;

  @NonNull
  public final TextView seeAllTextView;

  /**
   * _localFieldCount is the number of observable fields the base class tracks; the concrete
   * subclass passes 0. The remaining arguments must arrive in this exact order, because the
   * subclass passes them by position.
   */
  protected SearchMapFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSearchFilter, ConstraintLayout container, TextView countResultTextView,
      ProgressBar loading1, ProgressBar loading2, Group loadingGroup,
      Group placeholderSearchGroup, ConstraintLayout resultVideoConstraintLayout,
      ImageView searchConfettis, ImageView searchEmptyIcon, Group searchResultsGroup,
      RecyclerView searchResultsRecyclerView, TextView seeAllTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSearchFilter = btnSearchFilter;
    this.container = container;
    this.countResultTextView = countResultTextView;
    this.loading1 = loading1;
    this.loading2 = loading2;
    this.loadingGroup = loadingGroup;
    this.placeholderSearchGroup = placeholderSearchGroup;
    this.resultVideoConstraintLayout = resultVideoConstraintLayout;
    this.searchConfettis = searchConfettis;
    this.searchEmptyIcon = searchEmptyIcon;
    this.searchResultsGroup = searchResultsGroup;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
    this.seeAllTextView = seeAllTextView;
  }

  @NonNull
  public static SearchMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, which stays null unless DataBindingUtil.setDefaultComponent
    // has been called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the matching concrete binding;
    // attachToRoot is forwarded as given.
    return ViewDataBinding.<SearchMapFragmentBinding>inflateInternal(inflater, R.layout.search_map_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SearchMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchMapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always detached: null parent and attachToRoot false, so the caller places getRoot() itself.
    return ViewDataBinding.<SearchMapFragmentBinding>inflateInternal(inflater, R.layout.search_map_fragment, null, false, component);
  }

  public static SearchMapFragmentBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchMapFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the inherited static bind with this layout id, which selects the concrete
    // binding; the cast narrows the general result to this type.
    return (SearchMapFragmentBinding)bind(component, view, R.layout.search_map_fragment);
  }
}
