/*
 * Holds typed references to the views of the fragment_video_details layout, so callers do not have
 * to look each one up. An instance comes only from bind, which is reached directly or through
 * either inflate overload after the layout is inflated. bind finds each view by id under the root
 * and wraps each included sub-layout in its own binding class. It throws a NullPointerException
 * naming the first required view it cannot find. Fields marked @Nullable are looked up without a
 * check and stay null when absent, so callers must test them before use.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.highsoft.highcharts.core.HIChartView;
import com.jalrilia.trainingapps.helper.R;

public final class FragmentVideoDetailsBinding implements ViewBinding {
  /**
   * The same view object that was passed to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up without a null check, so it is null whenever the layout has no view with this id.
   */
  @Nullable
  public final Group bannerSubscribeGroup;

  @NonNull
  public final TextView bannerSubscribeText;

  @NonNull
  public final TextView chartsTitle;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  /**
   * Not found by id: bind assigns the root itself here, so this field and rootView always refer to
   * the same object.
   */
  @NonNull
  public final ConstraintLayout frameLayout4;

  @Nullable
  public final Guideline guideline18;

  @Nullable
  public final Guideline guideline20;

  @Nullable
  public final Guideline guideline21;

  @NonNull
  public final Guideline guideline50;

  @NonNull
  public final Guideline guideline51;

  @NonNull
  public final Guideline guideline52;

  @NonNull
  public final ConstraintLayout headerConstraintLayout;

  /**
   * Binding for an included sub-layout; it is built only when the include's root view exists,
   * otherwise it stays null.
   */
  @Nullable
  public final IncludeVideoSportFlagBinding include11;

  @Nullable
  public final ButtonsLikeCommentVideoBinding include16;

  @Nullable
  public final VideoDetailsStatsBinding include20;

  @Nullable
  public final VideoDetailsStatsBinding include22;

  /**
   * Unlike the other include bindings, this one is required: bind fails if its root view is
   * missing.
   */
  @NonNull
  public final VideoDetailsOptionsCellBinding include9;

  @NonNull
  public final Button manageAcountButton;

  @NonNull
  public final RecyclerView tagsListView;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView trainingNotAvailableTextView;

  @NonNull
  public final Button tryFreeRidesButton;

  @NonNull
  public final TextView videoDetailsDescTextView;

  @NonNull
  public final HIChartView videoDetailsHIChartView;

  /**
   * This header binding and the multi variant below are looked up independently, so either, both
   * or neither may be null.
   */
  @Nullable
  public final VideoDetailsHeaderCellBinding videoDetailsIncludeHeader;

  @Nullable
  public final VideoDetailsHeaderMultiCellBinding videoDetailsIncludeHeaderMulti;

  @NonNull
  public final Button videoDetailsScheduleButton;

  @NonNull
  public final Button videoDetailsStartButton;

  /**
   * The switch and its two text views are each looked up separately, so any of the three may be
   * null on its own.
   */
  @Nullable
  public final Switch videoDetailsSwitch;

  @Nullable
  public final TextView videoDetailsSwitchDistanceText;

  @Nullable
  public final TextView videoDetailsSwitchTimeText;

  @NonNull
  public final VideoDetailsTrainingCellBinding videoDetailsTrainingInclude;

  @Nullable
  public final View view15;

  @Nullable
  public final View view9;

  /**
   * Private, so instances exist only after bind has found every required view; nullable arguments
   * pass straight through.
   */
  private FragmentVideoDetailsBinding(@NonNull ConstraintLayout rootView, @Nullable Group bannerSubscribeGroup,
      @NonNull TextView bannerSubscribeText, @NonNull TextView chartsTitle,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout frameLayout4,
      @Nullable Guideline guideline18, @Nullable Guideline guideline20, @Nullable Guideline guideline21,
      @NonNull Guideline guideline50, @NonNull Guideline guideline51, @NonNull Guideline guideline52,
      @NonNull ConstraintLayout headerConstraintLayout, @Nullable IncludeVideoSportFlagBinding include11,
      @Nullable ButtonsLikeCommentVideoBinding include16, @Nullable VideoDetailsStatsBinding include20,
      @Nullable VideoDetailsStatsBinding include22, @NonNull VideoDetailsOptionsCellBinding include9,
      @NonNull Button manageAcountButton, @NonNull RecyclerView tagsListView, @NonNull TextView textView29,
      @NonNull TextView trainingNotAvailableTextView, @NonNull Button tryFreeRidesButton,
      @NonNull TextView videoDetailsDescTextView, @NonNull HIChartView videoDetailsHIChartView,
      @Nullable VideoDetailsHeaderCellBinding videoDetailsIncludeHeader,
      @Nullable VideoDetailsHeaderMultiCellBinding videoDetailsIncludeHeaderMulti,
      @NonNull Button videoDetailsScheduleButton, @NonNull Button videoDetailsStartButton,
      @Nullable Switch videoDetailsSwitch, @Nullable TextView videoDetailsSwitchDistanceText,
      @Nullable TextView videoDetailsSwitchTimeText,
      @NonNull VideoDetailsTrainingCellBinding videoDetailsTrainingInclude, @Nullable View view15,
      @Nullable View view9) {
    this.rootView = rootView;
    this.bannerSubscribeGroup = bannerSubscribeGroup;
    this.bannerSubscribeText = bannerSubscribeText;
    this.chartsTitle = chartsTitle;
    this.constraintLayout3 = constraintLayout3;
    this.frameLayout4 = frameLayout4;
    this.guideline18 = guideline18;
    this.guideline20 = guideline20;
    this.guideline21 = guideline21;
    this.guideline50 = guideline50;
    this.guideline51 = guideline51;
    this.guideline52 = guideline52;
    this.headerConstraintLayout = headerConstraintLayout;
    this.include11 = include11;
    this.include16 = include16;
    this.include20 = include20;
    this.include22 = include22;
    this.include9 = include9;
    this.manageAcountButton = manageAcountButton;
    this.tagsListView = tagsListView;
    this.textView29 = textView29;
    this.trainingNotAvailableTextView = trainingNotAvailableTextView;
    this.tryFreeRidesButton = tryFreeRidesButton;
    this.videoDetailsDescTextView = videoDetailsDescTextView;
    this.videoDetailsHIChartView = videoDetailsHIChartView;
    this.videoDetailsIncludeHeader = videoDetailsIncludeHeader;
    this.videoDetailsIncludeHeaderMulti = videoDetailsIncludeHeaderMulti;
    this.videoDetailsScheduleButton = videoDetailsScheduleButton;
    this.videoDetailsStartButton = videoDetailsStartButton;
    this.videoDetailsSwitch = videoDetailsSwitch;
    this.videoDetailsSwitchDistanceText = videoDetailsSwitchDistanceText;
    this.videoDetailsSwitchTimeText = videoDetailsSwitchTimeText;
    this.videoDetailsTrainingInclude = videoDetailsTrainingInclude;
    this.view15 = view15;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and no attach, so the root gets no
   * layout params derived from a parent.
   */
  @NonNull
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; the parent is used only to build layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_video_details, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException
    // before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoDetailsBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out with its id.
    int id;
    // id always holds the id of the lookup just tried, because each step assigns it before calling
    // findViewById. When a null check breaks out of the block, id names the view that was missing,
    // and the message below reports it. Lookups run in a fixed order, so only the first missing
    // required view is ever reported.
    missingId: {
      id = R.id.bannerSubscribeGroup;
      Group bannerSubscribeGroup = (Group) rootView.findViewById(id);

      id = R.id.bannerSubscribeText;
      TextView bannerSubscribeText = (TextView) rootView.findViewById(id);
      // bannerSubscribeText is required even though its group above is optional.
      if (bannerSubscribeText == null) {
        break missingId;
      }

      id = R.id.chartsTitle;
      TextView chartsTitle = (TextView) rootView.findViewById(id);
      if (chartsTitle == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a ConstraintLayout throws
      // ClassCastException here, before any required check fails.
      ConstraintLayout frameLayout4 = (ConstraintLayout) rootView;

      id = R.id.guideline18;
      Guideline guideline18 = (Guideline) rootView.findViewById(id);

      id = R.id.guideline20;
      Guideline guideline20 = (Guideline) rootView.findViewById(id);

      id = R.id.guideline21;
      Guideline guideline21 = (Guideline) rootView.findViewById(id);

      id = R.id.guideline50;
      Guideline guideline50 = (Guideline) rootView.findViewById(id);
      if (guideline50 == null) {
        break missingId;
      }

      id = R.id.guideline51;
      Guideline guideline51 = (Guideline) rootView.findViewById(id);
      if (guideline51 == null) {
        break missingId;
      }

      id = R.id.guideline52;
      Guideline guideline52 = (Guideline) rootView.findViewById(id);
      if (guideline52 == null) {
        break missingId;
      }

      id = R.id.headerConstraintLayout;
      ConstraintLayout headerConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (headerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.include11;
      // Starts as null and is replaced only when the include's view is found; a nested bind can
      // still throw for its own required views.
      IncludeVideoSportFlagBinding include11 = null;
      View include11View = rootView.findViewById(id);
      if (include11View != null) {
        include11 = IncludeVideoSportFlagBinding.bind(include11View);
      }

      id = R.id.include16;
      ButtonsLikeCommentVideoBinding include16 = null;
      View include16View = rootView.findViewById(id);
      if (include16View != null) {
        include16 = ButtonsLikeCommentVideoBinding.bind(include16View);
      }

      id = R.id.include20;
      VideoDetailsStatsBinding include20 = null;
      View include20View = rootView.findViewById(id);
      if (include20View != null) {
        include20 = VideoDetailsStatsBinding.bind(include20View);
      }

      id = R.id.include22;
      VideoDetailsStatsBinding include22 = null;
      View include22View = rootView.findViewById(id);
      if (include22View != null) {
        include22 = VideoDetailsStatsBinding.bind(include22View);
      }

      id = R.id.include9;
      View include9View = rootView.findViewById(id);
      // The missing-include check comes before the nested bind, so the error names include9 rather
      // than a view inside it.
      if (include9View == null) {
        break missingId;
      }
      // Delegates to the included layout's binding, and any failure there propagates out of this
      // bind.
      VideoDetailsOptionsCellBinding include9 = VideoDetailsOptionsCellBinding.bind(include9View);

      id = R.id.manageAcountButton;
      Button manageAcountButton = (Button) rootView.findViewById(id);
      if (manageAcountButton == null) {
        break missingId;
      }

      id = R.id.tagsListView;
      RecyclerView tagsListView = (RecyclerView) rootView.findViewById(id);
      if (tagsListView == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = (TextView) rootView.findViewById(id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.trainingNotAvailableTextView;
      TextView trainingNotAvailableTextView = (TextView) rootView.findViewById(id);
      if (trainingNotAvailableTextView == null) {
        break missingId;
      }

      id = R.id.tryFreeRidesButton;
      Button tryFreeRidesButton = (Button) rootView.findViewById(id);
      if (tryFreeRidesButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsDescTextView;
      TextView videoDetailsDescTextView = (TextView) rootView.findViewById(id);
      if (videoDetailsDescTextView == null) {
        break missingId;
      }

      id = R.id.videoDetailsHIChartView;
      // A Highcharts chart view, cast like the others; it is required, so layouts without it
      // cannot be bound.
      HIChartView videoDetailsHIChartView = (HIChartView) rootView.findViewById(id);
      if (videoDetailsHIChartView == null) {
        break missingId;
      }

      id = R.id.videoDetailsIncludeHeader;
      VideoDetailsHeaderCellBinding videoDetailsIncludeHeader = null;
      View videoDetailsIncludeHeaderView = rootView.findViewById(id);
      if (videoDetailsIncludeHeaderView != null) {
        videoDetailsIncludeHeader = VideoDetailsHeaderCellBinding.bind(videoDetailsIncludeHeaderView);
      }

      id = R.id.videoDetailsIncludeHeaderMulti;
      VideoDetailsHeaderMultiCellBinding videoDetailsIncludeHeaderMulti = null;
      View videoDetailsIncludeHeaderMultiView = rootView.findViewById(id);
      if (videoDetailsIncludeHeaderMultiView != null) {
        videoDetailsIncludeHeaderMulti = VideoDetailsHeaderMultiCellBinding.bind(videoDetailsIncludeHeaderMultiView);
      }

      id = R.id.videoDetailsScheduleButton;
      Button videoDetailsScheduleButton = (Button) rootView.findViewById(id);
      if (videoDetailsScheduleButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsStartButton;
      Button videoDetailsStartButton = (Button) rootView.findViewById(id);
      if (videoDetailsStartButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsSwitch;
      Switch videoDetailsSwitch = (Switch) rootView.findViewById(id);

      id = R.id.videoDetailsSwitchDistanceText;
      TextView videoDetailsSwitchDistanceText = (TextView) rootView.findViewById(id);

      id = R.id.videoDetailsSwitchTimeText;
      TextView videoDetailsSwitchTimeText = (TextView) rootView.findViewById(id);

      id = R.id.videoDetailsTrainingInclude;
      View videoDetailsTrainingIncludeView = rootView.findViewById(id);
      if (videoDetailsTrainingIncludeView == null) {
        break missingId;
      }
      // Required like include9: the view is checked first, then passed to the nested bind.
      VideoDetailsTrainingCellBinding videoDetailsTrainingInclude = VideoDetailsTrainingCellBinding.bind(videoDetailsTrainingIncludeView);

      id = R.id.view15;
      View view15 = rootView.findViewById(id);

      id = R.id.view9;
      View view9 = rootView.findViewById(id);

      // Reached only when every required lookup succeeded. The root is cast again here and also
      // passed as frameLayout4.
      return new FragmentVideoDetailsBinding((ConstraintLayout) rootView, bannerSubscribeGroup,
          bannerSubscribeText, chartsTitle, constraintLayout3, frameLayout4, guideline18, guideline20,
          guideline21, guideline50, guideline51, guideline52, headerConstraintLayout, include11,
          include16, include20, include22, include9, manageAcountButton, tagsListView, textView29,
          trainingNotAvailableTextView, tryFreeRidesButton, videoDetailsDescTextView,
          videoDetailsHIChartView, videoDetailsIncludeHeader, videoDetailsIncludeHeaderMulti,
          videoDetailsScheduleButton, videoDetailsStartButton, videoDetailsSwitch,
          videoDetailsSwitchDistanceText, videoDetailsSwitchTimeText, videoDetailsTrainingInclude,
          view15, view9);
    }
    // Turns the numeric id into its resource name for the message. For example, if tagsListView is
    // absent, id equals R.id.tagsListView, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
