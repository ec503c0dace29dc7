/*
 * Abstract binding for the trainings_empty_placeholder layout. It holds two ImageViews and one
 * TextView as final fields and has no bindable variables. The inflate and bind factories delegate
 * to ViewDataBinding and fall back to DataBindingUtil's default component when none is given;
 * TrainingsEmptyPlaceholderBindingImpl supplies the concrete views.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;

public abstract class TrainingsEmptyPlaceholderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView trainingsConfettis;

  @NonNull
  public final ImageView trainingsEmptyIcon;

  @NonNull
  public final TextView trainingsEmptyText;

  /**
   * The subclass passes views already cast from its bindings array, with a local field count of 0.
   */
  protected TrainingsEmptyPlaceholderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView trainingsConfettis, ImageView trainingsEmptyIcon,
      TextView trainingsEmptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trainingsConfettis = trainingsConfettis;
    this.trainingsEmptyIcon = trainingsEmptyIcon;
    this.trainingsEmptyText = trainingsEmptyText;
  }

  @NonNull
  public static TrainingsEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrainingsEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is also added to root.
    return ViewDataBinding.<TrainingsEmptyPlaceholderBinding>inflateInternal(inflater, R.layout.trainings_empty_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static TrainingsEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrainingsEmptyPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must place the returned root view itself.
    return ViewDataBinding.<TrainingsEmptyPlaceholderBinding>inflateInternal(inflater, R.layout.trainings_empty_placeholder, null, false, component);
  }

  public static TrainingsEmptyPlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrainingsEmptyPlaceholderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that has already been inflated from trainings_empty_placeholder, found through
    // that layout id.
    return (TrainingsEmptyPlaceholderBinding)bind(component, view, R.layout.trainings_empty_placeholder);
  }
}
