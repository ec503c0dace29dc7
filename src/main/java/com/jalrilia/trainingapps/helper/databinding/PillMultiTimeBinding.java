/*
 * Declares the data-binding type for the pill_multi_time layout: three final fields expose its
 * ConstraintLayout, the MultiplayersPieProgress and the timer TextView, and static methods create
 * instances through ViewDataBinding. The overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Every route ends
 * in inflateInternal or ViewDataBinding.bind with R.layout.pill_multi_time.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.ui.MultiplayersPieProgress;

public abstract class PillMultiTimeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout pillParent;

  @NonNull
  public final MultiplayersPieProgress timerPieProgress;

  @NonNull
  public final TextView timerTextView;

  /**
   * Subclasses pass the views they have already resolved. The shown subclass passes 0 for
   * _localFieldCount, as it observes no fields.
   */
  protected PillMultiTimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout pillParent, MultiplayersPieProgress timerPieProgress,
      TextView timerTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pillParent = pillParent;
    this.timerPieProgress = timerPieProgress;
    this.timerTextView = timerTextView;
  }

  @NonNull
  public static PillMultiTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PillMultiTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is forwarded unchanged; the library inflates the layout and wraps it in the
    // binding type for this layout id.
    return ViewDataBinding.<PillMultiTimeBinding>inflateInternal(inflater, R.layout.pill_multi_time, root, attachToRoot, component);
  }

  @NonNull
  public static PillMultiTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PillMultiTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PillMultiTimeBinding>inflateInternal(inflater, R.layout.pill_multi_time, null, false, component);
  }

  public static PillMultiTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PillMultiTimeBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the library can build the binding that matches pill_multi_time; the
    // result is cast back to this abstract type.
    return (PillMultiTimeBinding)bind(component, view, R.layout.pill_multi_time);
  }
}
