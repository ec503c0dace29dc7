/*
 * Abstract binding for the training_log_item layout. It holds the ten views the layout exposes as
 * final fields, together with the bindable TrainingLogMonth. The inflate and bind factories all go
 * through ViewDataBinding and use DataBindingUtil's default component when none is given. setMonth
 * is left abstract; TrainingLogItemBindingImpl implements it by storing the month in mMonth and
 * scheduling a rebind.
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

import com.jalrilia.api.helper.model.training.log.TrainingLogMonth;
import com.jalrilia.trainingapps.helper.R;

public abstract class TrainingLogItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activitiesCountIcon;

  @NonNull
  public final TextView activitiesCountUnit;

  @NonNull
  public final TextView activitiesCountValue;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final ImageView monthIcon;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeUnit;

  @NonNull
  public final TextView timeValue;

  /**
   * Null until a subclass's setMonth stores a value; getMonth returns exactly what was stored.
   */
  @Bindable
  protected TrainingLogMonth mMonth;

  /**
   * The views arrive already resolved and cast by the subclass from its bindings array, and
   * _localFieldCount is the number of observable fields the binding tracks (0 in
   * TrainingLogItemBindingImpl).
   */
  protected TrainingLogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activitiesCountIcon, TextView activitiesCountUnit, TextView activitiesCountValue,
      ImageView distanceIcon, TextView distanceUnit, TextView distanceValue, ImageView monthIcon,
      ImageView timeIcon, TextView timeUnit, TextView timeValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitiesCountIcon = activitiesCountIcon;
    this.activitiesCountUnit = activitiesCountUnit;
    this.activitiesCountValue = activitiesCountValue;
    this.distanceIcon = distanceIcon;
    this.distanceUnit = distanceUnit;
    this.distanceValue = distanceValue;
    this.monthIcon = monthIcon;
    this.timeIcon = timeIcon;
    this.timeUnit = timeUnit;
    this.timeValue = timeValue;
  }

  public abstract void setMonth(@Nullable TrainingLogMonth month);

  @Nullable
  public TrainingLogMonth getMonth() {
    return mMonth;
  }

  @NonNull
  public static TrainingLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers that pass none get the same result as the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrainingLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates training_log_item; when attachToRoot is true the new view is also added to root.
    return ViewDataBinding.<TrainingLogItemBinding>inflateInternal(inflater, R.layout.training_log_item, root, attachToRoot, component);
  }

  @NonNull
  public static TrainingLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TrainingLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view itself.
    return ViewDataBinding.<TrainingLogItemBinding>inflateInternal(inflater, R.layout.training_log_item, null, false, component);
  }

  public static TrainingLogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TrainingLogItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that has already been inflated from training_log_item, looked up by that layout
    // id.
    return (TrainingLogItemBinding)bind(component, view, R.layout.training_log_item);
  }
}
