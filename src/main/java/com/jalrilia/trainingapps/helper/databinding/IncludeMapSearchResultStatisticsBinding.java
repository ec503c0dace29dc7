/*
 * Declares a data-binding holder for a statistics row that exposes fifteen views and two bindable
 * variables, a VideoSection and a Boolean highlight flag. The getters here only return the stored
 * values. The setters are abstract, so a subclass decides how a change reaches the views. The
 * static inflate and bind methods pass this class's layout to ViewDataBinding's library routines.
 * They use the default binding component unless the caller supplies one, and cast the result to
 * this type.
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

import com.jalrilia.api.helper.model.VideoSection;
import com.jalrilia.trainingapps.helper.R;

public abstract class IncludeMapSearchResultStatisticsBinding extends ViewDataBinding {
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
   * A boxed Boolean that may be null; it is protected so the subclass setter can store into it
   * before triggering a rebind.
   */
  @Bindable
  protected Boolean mIsHighlight;

  /**
   * May be null, and nothing here checks it; the subclass decides what the views show when it is
   * absent.
   */
  @Bindable
  protected VideoSection mVideo;

  /**
   * Only stores the views after the superclass constructor has recorded the component, root and
   * local field count.
   */
  protected IncludeMapSearchResultStatisticsBinding(Object _bindingComponent, View _root,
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

  @Nullable
  public VideoSection getVideo() {
    return mVideo;
  }

  /**
   * Abstract so the subclass can pair storing the value with marking it changed and scheduling a
   * rebind.
   */
  public abstract void setVideo(@Nullable VideoSection video);

  @Nullable
  public Boolean getIsHighlight() {
    return mIsHighlight;
  }

  public abstract void setIsHighlight(@Nullable Boolean isHighlight);

  /**
   * Convenience overload; it fills in the default component and leaves the real work to the
   * deprecated four-argument form.
   */
  @NonNull
  public static IncludeMapSearchResultStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates this class's layout into root, attaching it when attachToRoot is
   * true, and returns a binding that is cast back to this type.
   */
  @NonNull
  @Deprecated
  public static IncludeMapSearchResultStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (IncludeMapSearchResultStatisticsBinding)ViewDataBinding.<IncludeMapSearchResultStatisticsBinding>inflateInternal(inflater, R.layout.include_map_search_result_statistics, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeMapSearchResultStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludeMapSearchResultStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned tree is always detached.
    return (IncludeMapSearchResultStatisticsBinding)ViewDataBinding.<IncludeMapSearchResultStatisticsBinding>inflateInternal(inflater, R.layout.include_map_search_result_statistics, null, false, component);
  }

  /**
   * view should come from this class's layout, since the lookup below is keyed to that layout id
   * and its result is cast to this type.
   */
  public static IncludeMapSearchResultStatisticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludeMapSearchResultStatisticsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (IncludeMapSearchResultStatisticsBinding)bind(component, view, R.layout.include_map_search_result_statistics);
  }
}
