/*
 * Binds the training_log_header layout, holding its icon and text views for activity count,
 * distance and time plus a @Bindable TrainingLogYear field, mYear. Instances come from the static
 * inflate and bind methods, which all pass through ViewDataBinding with a binding component,
 * either the given one or DataBindingUtil's default. setYear is left to a concrete subtype, and
 * getYear reads mYear, which stays null until something assigns it.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.training.log.TrainingLogYear;
import com.jalrilia.trainingapps.helper.R;

/**
 * Abstract because setYear has no body here; inflate and bind return a concrete subtype obtained
 * through ViewDataBinding and cast to this type.
 */
public abstract class TrainingLogHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activitiesCountIcon;

  @NonNull
  public final TextView activitiesCountValue;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeUnit;

  @NonNull
  public final TextView timeValue;

  @Bindable
  protected TrainingLogYear mYear;

  protected TrainingLogHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activitiesCountIcon, TextView activitiesCountValue, ImageView distanceIcon,
      TextView distanceUnit, TextView distanceValue, ImageView timeIcon, TextView timeUnit,
      TextView timeValue) {
    // _localFieldCount is forwarded to ViewDataBinding, which uses it to size its tracking of
    // observed fields; the view arguments are then stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.activitiesCountIcon = activitiesCountIcon;
    this.activitiesCountValue = activitiesCountValue;
    this.distanceIcon = distanceIcon;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.timeIcon = timeIcon;
    this.timeUnit = timeUnit;
    this.timeValue = timeValue;
  }

  /**
   * Abstract, so the concrete subtype decides how the year is stored in mYear and applied to the
   * views; null is accepted.
   */
  public abstract void setYear(@Nullable TrainingLogYear year);

  @Nullable
  public TrainingLogYear getYear() {
    // Returns null until a year has been assigned.
    return mYear;
  }

  @NonNull
  public static TrainingLogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the deprecated four-argument overload with DataBindingUtil's default component;
    // that overload does the actual inflation.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static TrainingLogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates training_log_header with the given parent and attach flag and
    // returns its binding; the cast narrows it to this type.
    return (TrainingLogHeaderBinding)ViewDataBinding.<TrainingLogHeaderBinding>inflateInternal(inflater, R.layout.training_log_header, parent, attachToParent, component);
  }

  @NonNull
  public static TrainingLogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static TrainingLogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above, but with no parent and no attach.
    return (TrainingLogHeaderBinding)ViewDataBinding.<TrainingLogHeaderBinding>inflateInternal(inflater, R.layout.training_log_header, null, false, component);
  }

  @NonNull
  public static TrainingLogHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static TrainingLogHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static ViewDataBinding.bind with the layout ID so the view is matched
    // against training_log_header; the cast narrows the result.
    return (TrainingLogHeaderBinding)bind(component, view, R.layout.training_log_header);
  }
}
