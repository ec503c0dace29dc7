/*
 * Holds typed references to the views of the heart-rate layout and to two data-binding variables,
 * a HeartRateViewModel and a View. Every static inflate or bind method goes through
 * ViewDataBinding with R.layout.fragment_heart_rate. Unless a component is passed in, they use the
 * default binding component from DataBindingUtil. The constructor fills each view field once, so
 * each field keeps the same view for the life of the binding. The two variables are read through
 * plain getters, while their setters are abstract and left to a concrete subclass.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel;

/**
 * Abstract because setViewModel and setView have no body here; callers get instances from the
 * static factories below, which return a subclass typed as this class.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentHeartRateBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonSaveHeartRate;

  @NonNull
  public final EditText editTextHeartRateRest;

  /**
   * Zones 1 to 5 each have a bpm field and a percent field, but zone 6 has only a bpm field; only
   * zones 1 to 5 have a label TextView.
   */
  @NonNull
  public final EditText editTextZone1Bpm;

  @NonNull
  public final EditText editTextZone1Percent;

  @NonNull
  public final EditText editTextZone2Bpm;

  @NonNull
  public final EditText editTextZone2Percent;

  @NonNull
  public final EditText editTextZone3Bpm;

  @NonNull
  public final EditText editTextZone3Percent;

  @NonNull
  public final EditText editTextZone4Bpm;

  @NonNull
  public final EditText editTextZone4Percent;

  @NonNull
  public final EditText editTextZone5Bpm;

  @NonNull
  public final EditText editTextZone5Percent;

  @NonNull
  public final EditText editTextZone6Bpm;

  @NonNull
  public final Guideline guideline9;

  /**
   * The line fields are typed as plain View, so only View methods work on them without a cast; the
   * numbering skips line3 and line19.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line10;

  @NonNull
  public final View line11;

  @NonNull
  public final View line12;

  @NonNull
  public final View line13;

  @NonNull
  public final View line14;

  @NonNull
  public final View line15;

  @NonNull
  public final View line16;

  @NonNull
  public final View line17;

  @NonNull
  public final View line18;

  @NonNull
  public final View line2;

  @NonNull
  public final View line20;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final View line8;

  @NonNull
  public final View line9;

  @NonNull
  public final RadioButton radioButtonFrequencyMax;

  @NonNull
  public final RadioButton radioButtonFrequencyRest;

  @NonNull
  public final RadioGroup radioGroup3;

  @NonNull
  public final TextView textViewBaseOf;

  @NonNull
  public final TextView textViewBpmHeatRateRest;

  @NonNull
  public final TextView textViewBpmMax;

  @NonNull
  public final TextView textViewBpmTitle;

  @NonNull
  public final TextView textViewErrorMessage;

  @NonNull
  public final TextView textViewPercentTitle;

  @NonNull
  public final TextView textViewRateRest;

  @NonNull
  public final TextView textViewTitleHeartRate;

  @NonNull
  public final TextView textViewZone1;

  @NonNull
  public final TextView textViewZone2;

  @NonNull
  public final TextView textViewZone3;

  @NonNull
  public final TextView textViewZone4;

  @NonNull
  public final TextView textViewZone5;

  /**
   * Data-binding variable for the view model. This class never writes it, so getViewModel returns
   * null unless a subclass stores the value passed to setViewModel.
   */
  @Bindable
  protected HeartRateViewModel mViewModel;

  /**
   * Second data-binding variable, holding a View. getView returns this field, not the binding's
   * root, which comes from getRoot.
   */
  @Bindable
  protected View mView;

  protected FragmentHeartRateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonSaveHeartRate, EditText editTextHeartRateRest, EditText editTextZone1Bpm,
      EditText editTextZone1Percent, EditText editTextZone2Bpm, EditText editTextZone2Percent,
      EditText editTextZone3Bpm, EditText editTextZone3Percent, EditText editTextZone4Bpm,
      EditText editTextZone4Percent, EditText editTextZone5Bpm, EditText editTextZone5Percent,
      EditText editTextZone6Bpm, Guideline guideline9, View line1, View line10, View line11,
      View line12, View line13, View line14, View line15, View line16, View line17, View line18,
      View line2, View line20, View line4, View line5, View line6, View line7, View line8, View line9,
      RadioButton radioButtonFrequencyMax, RadioButton radioButtonFrequencyRest, RadioGroup radioGroup3,
      TextView textViewBaseOf, TextView textViewBpmHeatRateRest, TextView textViewBpmMax,
      TextView textViewBpmTitle, TextView textViewErrorMessage, TextView textViewPercentTitle,
      TextView textViewRateRest, TextView textViewTitleHeartRate, TextView textViewZone1,
      TextView textViewZone2, TextView textViewZone3, TextView textViewZone4, TextView textViewZone5) {
    // The base class receives the binding component, the inflated root and the count of observable
    // local fields it tracks; Java requires this call before the field assignments.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSaveHeartRate = buttonSaveHeartRate;
    this.editTextHeartRateRest = editTextHeartRateRest;
    this.editTextZone1Bpm = editTextZone1Bpm;
    this.editTextZone1Percent = editTextZone1Percent;
    this.editTextZone2Bpm = editTextZone2Bpm;
    this.editTextZone2Percent = editTextZone2Percent;
    this.editTextZone3Bpm = editTextZone3Bpm;
    this.editTextZone3Percent = editTextZone3Percent;
    this.editTextZone4Bpm = editTextZone4Bpm;
    this.editTextZone4Percent = editTextZone4Percent;
    this.editTextZone5Bpm = editTextZone5Bpm;
    this.editTextZone5Percent = editTextZone5Percent;
    this.editTextZone6Bpm = editTextZone6Bpm;
    this.guideline9 = guideline9;
    this.line1 = line1;
    this.line10 = line10;
    this.line11 = line11;
    this.line12 = line12;
    this.line13 = line13;
    this.line14 = line14;
    this.line15 = line15;
    this.line16 = line16;
    this.line17 = line17;
    this.line18 = line18;
    this.line2 = line2;
    this.line20 = line20;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.line8 = line8;
    this.line9 = line9;
    this.radioButtonFrequencyMax = radioButtonFrequencyMax;
    this.radioButtonFrequencyRest = radioButtonFrequencyRest;
    this.radioGroup3 = radioGroup3;
    this.textViewBaseOf = textViewBaseOf;
    this.textViewBpmHeatRateRest = textViewBpmHeatRateRest;
    this.textViewBpmMax = textViewBpmMax;
    this.textViewBpmTitle = textViewBpmTitle;
    this.textViewErrorMessage = textViewErrorMessage;
    this.textViewPercentTitle = textViewPercentTitle;
    this.textViewRateRest = textViewRateRest;
    this.textViewTitleHeartRate = textViewTitleHeartRate;
    this.textViewZone1 = textViewZone1;
    this.textViewZone2 = textViewZone2;
    this.textViewZone3 = textViewZone3;
    this.textViewZone4 = textViewZone4;
    this.textViewZone5 = textViewZone5;
  }

  /**
   * The concrete subclass decides how the new model is stored and what is re-bound; the annotation
   * allows a null argument.
   */
  public abstract void setViewModel(@Nullable HeartRateViewModel viewModel);

  @Nullable
  public HeartRateViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  @NonNull
  public static FragmentHeartRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil. When attachToRoot is true, the
    // inflated layout is added to root, as LayoutInflater defines these arguments.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeartRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_heart_rate and binds the result with the given
    // component, returning it typed as this class.
    return ViewDataBinding.<FragmentHeartRateBinding>inflateInternal(inflater, R.layout.fragment_heart_rate, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHeartRateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a view
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHeartRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null and false mean no layout parameters from a parent and no attachment.
    return ViewDataBinding.<FragmentHeartRateBinding>inflateInternal(inflater, R.layout.fragment_heart_rate, null, false, component);
  }

  public static FragmentHeartRateBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component, instead of
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHeartRateBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id and view. The cast assumes the
    // view came from fragment_heart_rate, because a binding for another layout is not of this
    // type.
    return (FragmentHeartRateBinding)bind(component, view, R.layout.fragment_heart_rate);
  }
}
