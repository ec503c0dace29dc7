/*
 * Holds typed references to the views of the fragment_training_details layout, plus two bindable
 * values: a TrainingDetailsViewModel and a View. Callers reach each view through a field instead
 * of looking it up by ID. Every static inflate and bind factory ends in a ViewDataBinding routine
 * that receives R.layout.fragment_training_details and either a caller-given binding component or
 * the one from DataBindingUtil.getDefaultComponent(). The class is abstract, so every object a
 * factory returns is an instance of a subclass, and that subclass must implement setViewModel and
 * setView.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.highsoft.highcharts.core.HIChartView;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel;

/**
 * Every view field is final and is set once by the protected constructor. The two bindable fields
 * are the only state here that can change after construction.
 */
public abstract class FragmentTrainingDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView avgSpeed;

  @NonNull
  public final TextView avgSpeedUnit;

  @NonNull
  public final Button btnComment;

  @NonNull
  public final Button btnLike;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button buttonDistanceGraph;

  @NonNull
  public final Button buttonShowRankAll;

  @NonNull
  public final Button buttonTrainNow;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final FrameLayout collapsableContainer;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView distanceGraph;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final ImageView distanceOnYellowIcon;

  @NonNull
  public final TextView distanceUnit;

  @NonNull
  public final TextView distanceUnitGraph;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView durationGraph;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final ImageView durationIconButton;

  @NonNull
  public final TextView durationUnit;

  /**
   * This ConstraintLayout Guideline is held like the other views, although a guideline only
   * anchors constraints and draws nothing.
   */
  @NonNull
  public final Guideline guideline61;

  /**
   * The fields from here through hcSpeedTime are Highcharts HIChartView instances. Pairs such as
   * hcCadence and hcCadenceTime are separate views, so each one has to be configured on its own.
   */
  @NonNull
  public final HIChartView hcCadence;

  @NonNull
  public final HIChartView hcCadenceTime;

  @NonNull
  public final HIChartView hcElevation;

  @NonNull
  public final HIChartView hcElevationTime;

  @NonNull
  public final HIChartView hcFreeRideDistance;

  @NonNull
  public final HIChartView hcFreeRideTime;

  @NonNull
  public final HIChartView hcHearTrate;

  @NonNull
  public final HIChartView hcHearTrateTime;

  @NonNull
  public final HIChartView hcPower;

  @NonNull
  public final HIChartView hcPowerTime;

  @NonNull
  public final HIChartView hcProfilPower;

  @NonNull
  public final HIChartView hcSpeed;

  @NonNull
  public final HIChartView hcSpeedTime;

  @NonNull
  public final ImageButton imageButtonFilter;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView43;

  @NonNull
  public final ImageView imageView44;

  @NonNull
  public final ImageView imageView45;

  @NonNull
  public final ImageView imageView47;

  @NonNull
  public final ImageView imageView48;

  @NonNull
  public final ImageView imageViewHearth;

  @NonNull
  public final ImageView imageViewStatusDetailsTraining;

  @NonNull
  public final ImageView latitudeIcon;

  @NonNull
  public final ImageButton layerImageButton;

  /**
   * line1 to line6 are typed as plain View, so only View methods can be used on them without a
   * cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  /**
   * This is the Google Play services MapView, which expects its host to forward lifecycle calls
   * such as onCreate, onResume and onDestroy. This class forwards none of them.
   */
  @NonNull
  public final MapView mapView;

  /**
   * The type is fully qualified because the simple name MapView already refers to the Google Maps
   * class imported above.
   */
  @NonNull
  public final org.osmdroid.views.MapView mapviewOSM;

  @NonNull
  public final ProgressBar progressBar3;

  @NonNull
  public final ProgressBar progressBar6;

  @NonNull
  public final ProgressBar progressBarDistance;

  @NonNull
  public final ProgressBar progressBarHRZone1;

  @NonNull
  public final ProgressBar progressBarHRZone2;

  @NonNull
  public final ProgressBar progressBarHRZone3;

  @NonNull
  public final ProgressBar progressBarHRZone4;

  @NonNull
  public final ProgressBar progressBarHRZone5;

  @NonNull
  public final ProgressBar progressBarTime;

  /**
   * This class sets no adapter or layout manager on the RecyclerView, so it shows nothing until
   * some other code sets both.
   */
  @NonNull
  public final RecyclerView recyclerViewTopRank;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView75;

  @NonNull
  public final TextView textView77;

  @NonNull
  public final TextView textView79;

  @NonNull
  public final TextView textView81;

  @NonNull
  public final TextView textView82;

  @NonNull
  public final TextView textView83;

  @NonNull
  public final TextView textView84;

  @NonNull
  public final TextView textView87;

  @NonNull
  public final TextView textView88;

  @NonNull
  public final TextView textView89;

  @NonNull
  public final TextView textView90;

  @NonNull
  public final TextView textView91;

  @NonNull
  public final TextView textView92;

  @NonNull
  public final TextView textView93;

  @NonNull
  public final TextView textView94;

  @NonNull
  public final TextView textViewBPMZone1;

  @NonNull
  public final TextView textViewBPMZone2;

  @NonNull
  public final TextView textViewBPMZone3;

  @NonNull
  public final TextView textViewBPMZone4;

  @NonNull
  public final TextView textViewBPMZone5;

  @NonNull
  public final TextView textViewHeartMax;

  @NonNull
  public final TextView textViewHeartUnitAvg;

  @NonNull
  public final TextView textViewHeartUnitMax;

  @NonNull
  public final TextView textViewHearth;

  @NonNull
  public final TextView textViewHearthAvg;

  @NonNull
  public final TextView textViewNoRanking;

  @NonNull
  public final TextView textViewPercentZone1;

  @NonNull
  public final TextView textViewPercentZone2;

  @NonNull
  public final TextView textViewPercentZone3;

  @NonNull
  public final TextView textViewPercentZone4;

  @NonNull
  public final TextView textViewPercentZone5;

  @NonNull
  public final TextView textViewTimeZone1;

  @NonNull
  public final TextView textViewTimeZone2;

  @NonNull
  public final TextView textViewTimeZone3;

  @NonNull
  public final TextView textViewTimeZone4;

  @NonNull
  public final TextView textViewTimeZone5;

  @NonNull
  public final TextView textViewTitleHR;

  @NonNull
  public final TextView textViewTitleZone1;

  @NonNull
  public final TextView textViewTitleZone2;

  @NonNull
  public final TextView textViewTitleZone3;

  @NonNull
  public final TextView textViewTitleZone4;

  @NonNull
  public final TextView textViewTitleZone5;

  @NonNull
  public final ImageView timelineProfileImage;

  /**
   * Nothing in this class assigns this protected field, so it stays null unless a subclass sets
   * it. getViewModel returns it as it stands.
   */
  @Bindable
  protected TrainingDetailsViewModel mViewModel;

  /**
   * This is a bindable value kept apart from the binding's own root view. Like mViewModel, it is
   * assigned only outside this class, and it is null until then.
   */
  @Bindable
  protected View mView;

  /**
   * Many neighbouring parameters share a type such as TextView or ImageView. Swapping two of them
   * still compiles but attaches fields to the wrong views, so arguments must follow the declared
   * order exactly.
   */
  protected FragmentTrainingDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView avgSpeed, TextView avgSpeedUnit, Button btnComment, Button btnLike, Button button2,
      Button buttonDistanceGraph, Button buttonShowRankAll, Button buttonTrainNow, CardView cardView2,
      CardView cardView3, FrameLayout collapsableContainer, TextView distance, TextView distanceGraph,
      ImageView distanceIcon, ImageView distanceOnYellowIcon, TextView distanceUnit, TextView distanceUnitGraph,
      TextView duration, TextView durationGraph, ImageView durationIcon, ImageView durationIconButton,
      TextView durationUnit, Guideline guideline61, HIChartView hcCadence, HIChartView hcCadenceTime,
      HIChartView hcElevation, HIChartView hcElevationTime, HIChartView hcFreeRideDistance,
      HIChartView hcFreeRideTime, HIChartView hcHearTrate, HIChartView hcHearTrateTime, HIChartView hcPower,
      HIChartView hcPowerTime, HIChartView hcProfilPower, HIChartView hcSpeed, HIChartView hcSpeedTime,
      ImageButton imageButtonFilter, ImageView imageView13, ImageView imageView43, ImageView imageView44,
      ImageView imageView45, ImageView imageView47, ImageView imageView48, ImageView imageViewHearth,
      ImageView imageViewStatusDetailsTraining, ImageView latitudeIcon, ImageButton layerImageButton, View line1,
      View line2, View line3, View line4, View line5, View line6, MapView mapView,
      org.osmdroid.views.MapView mapviewOSM, ProgressBar progressBar3, ProgressBar progressBar6,
      ProgressBar progressBarDistance, ProgressBar progressBarHRZone1, ProgressBar progressBarHRZone2,
      ProgressBar progressBarHRZone3, ProgressBar progressBarHRZone4, ProgressBar progressBarHRZone5,
      ProgressBar progressBarTime, RecyclerView recyclerViewTopRank, TextView textView11, TextView textView12,
      TextView textView13, TextView textView16, TextView textView24, TextView textView25, TextView textView34,
      TextView textView40, TextView textView56, TextView textView75, TextView textView77, TextView textView79,
      TextView textView81, TextView textView82, TextView textView83, TextView textView84, TextView textView87,
      TextView textView88, TextView textView89, TextView textView90, TextView textView91, TextView textView92,
      TextView textView93, TextView textView94, TextView textViewBPMZone1, TextView textViewBPMZone2,
      TextView textViewBPMZone3, TextView textViewBPMZone4, TextView textViewBPMZone5, TextView textViewHeartMax,
      TextView textViewHeartUnitAvg, TextView textViewHeartUnitMax, TextView textViewHearth,
      TextView textViewHearthAvg, TextView textViewNoRanking, TextView textViewPercentZone1,
      TextView textViewPercentZone2, TextView textViewPercentZone3, TextView textViewPercentZone4,
      TextView textViewPercentZone5, TextView textViewTimeZone1, TextView textViewTimeZone2,
      TextView textViewTimeZone3, TextView textViewTimeZone4, TextView textViewTimeZone5,
      TextView textViewTitleHR, TextView textViewTitleZone1, TextView textViewTitleZone2,
      TextView textViewTitleZone3, TextView textViewTitleZone4, TextView textViewTitleZone5,
      ImageView timelineProfileImage) {
    // Java requires this call to come first. It hands the binding component, the root view and the
    // local field count to ViewDataBinding before any view field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    // Each line copies one view reference into its final field. This constructor is therefore the
    // only place any of them can be set.
    this.avgSpeed = avgSpeed;
    this.avgSpeedUnit = avgSpeedUnit;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.button2 = button2;
    this.buttonDistanceGraph = buttonDistanceGraph;
    this.buttonShowRankAll = buttonShowRankAll;
    this.buttonTrainNow = buttonTrainNow;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.collapsableContainer = collapsableContainer;
    this.distance = distance;
    this.distanceGraph = distanceGraph;
    this.distanceIcon = distanceIcon;
    this.distanceOnYellowIcon = distanceOnYellowIcon;
    this.distanceUnit = distanceUnit;
    this.distanceUnitGraph = distanceUnitGraph;
    this.duration = duration;
    this.durationGraph = durationGraph;
    this.durationIcon = durationIcon;
    this.durationIconButton = durationIconButton;
    this.durationUnit = durationUnit;
    this.guideline61 = guideline61;
    this.hcCadence = hcCadence;
    this.hcCadenceTime = hcCadenceTime;
    this.hcElevation = hcElevation;
    this.hcElevationTime = hcElevationTime;
    this.hcFreeRideDistance = hcFreeRideDistance;
    this.hcFreeRideTime = hcFreeRideTime;
    this.hcHearTrate = hcHearTrate;
    this.hcHearTrateTime = hcHearTrateTime;
    this.hcPower = hcPower;
    this.hcPowerTime = hcPowerTime;
    this.hcProfilPower = hcProfilPower;
    this.hcSpeed = hcSpeed;
    this.hcSpeedTime = hcSpeedTime;
    this.imageButtonFilter = imageButtonFilter;
    this.imageView13 = imageView13;
    this.imageView43 = imageView43;
    this.imageView44 = imageView44;
    this.imageView45 = imageView45;
    this.imageView47 = imageView47;
    this.imageView48 = imageView48;
    this.imageViewHearth = imageViewHearth;
    this.imageViewStatusDetailsTraining = imageViewStatusDetailsTraining;
    this.latitudeIcon = latitudeIcon;
    this.layerImageButton = layerImageButton;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.mapView = mapView;
    this.mapviewOSM = mapviewOSM;
    this.progressBar3 = progressBar3;
    this.progressBar6 = progressBar6;
    this.progressBarDistance = progressBarDistance;
    this.progressBarHRZone1 = progressBarHRZone1;
    this.progressBarHRZone2 = progressBarHRZone2;
    this.progressBarHRZone3 = progressBarHRZone3;
    this.progressBarHRZone4 = progressBarHRZone4;
    this.progressBarHRZone5 = progressBarHRZone5;
    this.progressBarTime = progressBarTime;
    this.recyclerViewTopRank = recyclerViewTopRank;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView16 = textView16;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView34 = textView34;
    this.textView40 = textView40;
    this.textView56 = textView56;
    this.textView75 = textView75;
    this.textView77 = textView77;
    this.textView79 = textView79;
    this.textView81 = textView81;
    this.textView82 = textView82;
    this.textView83 = textView83;
    this.textView84 = textView84;
    this.textView87 = textView87;
    this.textView88 = textView88;
    this.textView89 = textView89;
    this.textView90 = textView90;
    this.textView91 = textView91;
    this.textView92 = textView92;
    this.textView93 = textView93;
    this.textView94 = textView94;
    this.textViewBPMZone1 = textViewBPMZone1;
    this.textViewBPMZone2 = textViewBPMZone2;
    this.textViewBPMZone3 = textViewBPMZone3;
    this.textViewBPMZone4 = textViewBPMZone4;
    this.textViewBPMZone5 = textViewBPMZone5;
    this.textViewHeartMax = textViewHeartMax;
    this.textViewHeartUnitAvg = textViewHeartUnitAvg;
    this.textViewHeartUnitMax = textViewHeartUnitMax;
    this.textViewHearth = textViewHearth;
    this.textViewHearthAvg = textViewHearthAvg;
    this.textViewNoRanking = textViewNoRanking;
    this.textViewPercentZone1 = textViewPercentZone1;
    this.textViewPercentZone2 = textViewPercentZone2;
    this.textViewPercentZone3 = textViewPercentZone3;
    this.textViewPercentZone4 = textViewPercentZone4;
    this.textViewPercentZone5 = textViewPercentZone5;
    this.textViewTimeZone1 = textViewTimeZone1;
    this.textViewTimeZone2 = textViewTimeZone2;
    this.textViewTimeZone3 = textViewTimeZone3;
    this.textViewTimeZone4 = textViewTimeZone4;
    this.textViewTimeZone5 = textViewTimeZone5;
    this.textViewTitleHR = textViewTitleHR;
    this.textViewTitleZone1 = textViewTitleZone1;
    this.textViewTitleZone2 = textViewTitleZone2;
    this.textViewTitleZone3 = textViewTitleZone3;
    this.textViewTitleZone4 = textViewTitleZone4;
    this.textViewTitleZone5 = textViewTitleZone5;
    this.timelineProfileImage = timelineProfileImage;
  }

  public abstract void setViewModel(@Nullable TrainingDetailsViewModel viewModel);

  /**
   * This getter reads mViewModel directly, so it returns null until a subclass has stored a model.
   */
  @Nullable
  public TrainingDetailsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * This is abstract like setViewModel. A subclass decides how the given View is stored and used,
   * and null is allowed.
   */
  public abstract void setView(@Nullable View view);

  /**
   * This getter returns the bindable mView field, not the binding's root view.
   */
  @Nullable
  public View getView() {
    return mView;
  }

  /**
   * This inflates the layout under the given parent and passes DataBindingUtil's default binding
   * component through the four-argument overload.
   */
  @NonNull
  public static FragmentTrainingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This shows how the two overloads are layered: the non-deprecated one supplies the default
    // component and otherwise forwards its arguments unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload takes an explicit binding component in place of the default one. The component
   * then reaches ViewDataBinding.inflateInternal together with the layout ID.
   */
  @NonNull
  @Deprecated
  public static FragmentTrainingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type. The root and attachToRoot values go through as
    // given, so attaching happens only when the caller asks for it.
    return ViewDataBinding.<FragmentTrainingDetailsBinding>inflateInternal(inflater, R.layout.fragment_training_details, root, attachToRoot, component);
  }

  /**
   * This is for callers with no parent view at hand. It delegates to the two-argument form with
   * the default binding component.
   */
  @NonNull
  public static FragmentTrainingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Because no parent is given, the two-argument overload inflates with a null root and false
    // for attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTrainingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false leaves the returned root view unattached, so the caller must add it
    // to a hierarchy itself.
    return ViewDataBinding.<FragmentTrainingDetailsBinding>inflateInternal(inflater, R.layout.fragment_training_details, null, false, component);
  }

  public static FragmentTrainingDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This binds an existing view with an explicit component. The same layout ID ties the view to
   * this binding type.
   */
  @Deprecated
  public static FragmentTrainingDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's static bind takes the component first and returns a ViewDataBinding. The
    // cast narrows that result to this class, and a result of any other type would throw
    // ClassCastException.
    return (FragmentTrainingDetailsBinding)bind(component, view, R.layout.fragment_training_details);
  }
}
