/*
 * Holds the views and two bindable variables of the include_video_multi_statistics layout: the
 * ConstraintLayout root, three value TextViews with their icons and unit TextViews, three
 * guidelines and two divider views, plus a Video and a nullable Boolean feature flag. The concrete
 * subclass implements the two setters, which store the value and schedule a rebind, while the
 * getters only return the stored field. The static inflate and bind methods go through
 * ViewDataBinding with this layout's id. The forms without a component pass DataBindingUtil's
 * default component to the deprecated overloads that take an Object.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.api.helper.model.multiplayer.event.Video;
import com.jalrilia.trainingapps.helper.R;

public abstract class IncludeVideoMultiStatisticsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cellVideoStatistique;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationUnit;

  @NonNull
  public final TextView elevationAscent;

  @NonNull
  public final ImageView elevationIcon;

  @NonNull
  public final TextView elevationUnit;

  @NonNull
  public final Guideline guideline0;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * Source of all six texts when the subclass rebinds; a null video leaves every value and unit
   * view empty.
   */
  @Bindable
  protected Video mVideo;

  /**
   * The subclass unboxes null to false, so an unset flag picks the accent color instead of black
   * for the three value views.
   */
  @Bindable
  protected Boolean mIsFeature;

  /**
   * Receives views the subclass has already located. The subclass passes zero for _localFieldCount
   * because it watches no observable fields.
   */
  protected IncludeVideoMultiStatisticsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout cellVideoStatistique, TextView distance,
      ImageView distanceIcon, TextView distanceUnit, TextView duration, ImageView durationIcon,
      TextView durationUnit, TextView elevationAscent, ImageView elevationIcon,
      TextView elevationUnit, Guideline guideline0, Guideline guideline1, Guideline guideline2,
      View line1, View line2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cellVideoStatistique = cellVideoStatistique;
    this.distance = distance;
    this.distanceIcon = distanceIcon;
    this.distanceUnit = distanceUnit;
    this.duration = duration;
    this.durationIcon = durationIcon;
    this.durationUnit = durationUnit;
    this.elevationAscent = elevationAscent;
    this.elevationIcon = elevationIcon;
    this.elevationUnit = elevationUnit;
    this.guideline0 = guideline0;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.line1 = line1;
    this.line2 = line2;
  }

  /**
   * The implementation stores the value in mVideo and schedules a rebind that rewrites only the
   * texts, not the colors.
   */
  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  /**
   * The implementation stores the value in mIsFeature and schedules a rebind that rewrites only
   * the three text colors.
   */
  public abstract void setIsFeature(@Nullable Boolean isFeature);

  @Nullable
  public Boolean getIsFeature() {
    return mIsFeature;
  }

  @NonNull
  public static IncludeVideoMultiStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static IncludeVideoMultiStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<IncludeVideoMultiStatisticsBinding>inflateInternal(inflater, R.layout.include_video_multi_statistics, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeVideoMultiStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static IncludeVideoMultiStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout params are not resolved
    // against any parent.
    return ViewDataBinding.<IncludeVideoMultiStatisticsBinding>inflateInternal(inflater, R.layout.include_video_multi_statistics, null, false, component);
  }

  @NonNull
  public static IncludeVideoMultiStatisticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static IncludeVideoMultiStatisticsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding to create; the cast relies on view being the root of this
    // layout.
    return (IncludeVideoMultiStatisticsBinding)bind(component, view, R.layout.include_video_multi_statistics);
  }
}
