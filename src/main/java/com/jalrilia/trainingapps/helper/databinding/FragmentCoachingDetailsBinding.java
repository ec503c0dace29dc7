/*
 * Holds typed references to the views of the fragment_coaching_details layout, found by id in a
 * single pass. inflate builds the view tree and hands it to bind. bind looks up each view in turn,
 * wraps included layouts in their own binding classes, and passes everything to the private
 * constructor. A lookup for a required view stops at the first one missing and throws with that
 * view's resource name, while views typed @Nullable are stored as null when absent. The root must
 * be a ConstraintLayout, which is exposed both through getRoot() and as frameLayout4.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.highsoft.highcharts.core.HIChartView;
import com.jalrilia.trainingapps.helper.R;

/**
 * All fields are final and set once, so an instance describes only the tree it was bound to.
 * Inflating the layout again needs a new binding.
 */
public final class FragmentCoachingDetailsBinding implements ViewBinding {
  /**
   * The same object as frameLayout4, since bind assigns both from the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bannerSubscribeText;

  @NonNull
  public final TextView chartsTitle;

  @NonNull
  public final ConstraintLayout constraintLayout3;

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

  @Nullable
  public final VideoDetailsHeaderCellBinding include10;

  @Nullable
  public final IncludeVideoSportFlagBinding include11;

  @Nullable
  public final IncludeVideoSportFlagBinding include13;

  @Nullable
  public final IncludeVideoCoachingStatisticsWhiteBinding include14;

  @Nullable
  public final ButtonsLikeCommentVideoBinding include15;

  @Nullable
  public final ButtonsLikeCommentVideoBinding include16;

  /**
   * include9 and legendCoaching are required includes, and bind throws if either root view is
   * missing.
   */
  @NonNull
  public final VideoDetailsOptionsCellBinding include9;

  @NonNull
  public final IncludeCoachingLegendBinding legendCoaching;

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

  /**
   * The chart view comes from the Highcharts Android library and is required like the plain views.
   */
  @NonNull
  public final HIChartView videoDetailsHIChartView;

  @Nullable
  public final VideoDetailsHeaderCellBinding videoDetailsIncludeHeader;

  @NonNull
  public final VideoDetailsHeaderMultiCellBinding videoDetailsIncludeHeaderMulti;

  @NonNull
  public final Button videoDetailsScheduleButton;

  @NonNull
  public final Button videoDetailsStartButton;

  /**
   * The switch and its two labels are each optional, so any of the three can be null independently
   * of the others.
   */
  @Nullable
  public final Switch videoDetailsSwitch;

  @Nullable
  public final TextView videoDetailsSwitchDistanceText;

  @Nullable
  public final TextView videoDetailsSwitchTimeText;

  @NonNull
  public final VideoDetailsCoachingCellBinding videoDetailsTrainingInclude;

  /**
   * view10, view11, view15 and view9 are optional plain views and may each be null.
   */
  @Nullable
  public final View view10;

  @Nullable
  public final View view11;

  @Nullable
  public final View view15;

  @Nullable
  public final View view9;

  private FragmentCoachingDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bannerSubscribeText, @NonNull TextView chartsTitle,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout frameLayout4,
      @Nullable Guideline guideline18, @Nullable Guideline guideline20, @Nullable Guideline guideline21,
      @NonNull Guideline guideline50, @NonNull Guideline guideline51, @NonNull Guideline guideline52,
      @NonNull ConstraintLayout headerConstraintLayout,
      @Nullable VideoDetailsHeaderCellBinding include10,
      @Nullable IncludeVideoSportFlagBinding include11,
      @Nullable IncludeVideoSportFlagBinding include13,
      @Nullable IncludeVideoCoachingStatisticsWhiteBinding include14,
      @Nullable ButtonsLikeCommentVideoBinding include15,
      @Nullable ButtonsLikeCommentVideoBinding include16,
      @NonNull VideoDetailsOptionsCellBinding include9,
      @NonNull IncludeCoachingLegendBinding legendCoaching,
      @NonNull Button manageAcountButton, @NonNull RecyclerView tagsListView,
      @NonNull TextView textView29, @NonNull TextView trainingNotAvailableTextView,
      @NonNull Button tryFreeRidesButton, @NonNull TextView videoDetailsDescTextView,
      @NonNull HIChartView videoDetailsHIChartView,
      @Nullable VideoDetailsHeaderCellBinding videoDetailsIncludeHeader,
      @NonNull VideoDetailsHeaderMultiCellBinding videoDetailsIncludeHeaderMulti,
      @NonNull Button videoDetailsScheduleButton, @NonNull Button videoDetailsStartButton,
      @Nullable Switch videoDetailsSwitch, @Nullable TextView videoDetailsSwitchDistanceText,
      @Nullable TextView videoDetailsSwitchTimeText,
      @NonNull VideoDetailsCoachingCellBinding videoDetailsTrainingInclude, @Nullable View view10,
      @Nullable View view11, @Nullable View view15, @Nullable View view9) {
    // Plain assignment with no checks, because bind has already decided which views must be
    // present.
    this.rootView = rootView;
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
    this.include10 = include10;
    this.include11 = include11;
    this.include13 = include13;
    this.include14 = include14;
    this.include15 = include15;
    this.include16 = include16;
    this.include9 = include9;
    this.legendCoaching = legendCoaching;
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
    this.view10 = view10;
    this.view11 = view11;
    this.view15 = view15;
    this.view9 = view9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoachingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoachingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the call returns the layout's own root, which
    // bind needs; with true it would return parent instead. The parent is still passed so that it
    // can supply layout params.
    View root = inflater.inflate(R.layout.fragment_coaching_details, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoachingDetailsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block; id then names the missing view.
    int id;
    // Lookups run in field order, so when several required views are missing only the first one is
    // reported. Optional lookups skip the assignment to id, since they never break.
    missingId: {
      id = R.id.bannerSubscribeText;
      TextView bannerSubscribeText = rootView.findViewById(id);
      if (bannerSubscribeText == null) {
        break missingId;
      }

      id = R.id.chartsTitle;
      TextView chartsTitle = rootView.findViewById(id);
      if (chartsTitle == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = rootView.findViewById(id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      // There is no lookup here: the root itself becomes frameLayout4. This cast, like the one in
      // the return, throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout frameLayout4 = (ConstraintLayout) rootView;

      // Optional lookup: a null result is kept and passed on as is.
      Guideline guideline18 = rootView.findViewById(R.id.guideline18);

      Guideline guideline20 = rootView.findViewById(R.id.guideline20);

      Guideline guideline21 = rootView.findViewById(R.id.guideline21);

      id = R.id.guideline50;
      Guideline guideline50 = rootView.findViewById(id);
      if (guideline50 == null) {
        break missingId;
      }

      id = R.id.guideline51;
      Guideline guideline51 = rootView.findViewById(id);
      if (guideline51 == null) {
        break missingId;
      }

      id = R.id.guideline52;
      Guideline guideline52 = rootView.findViewById(id);
      if (guideline52 == null) {
        break missingId;
      }

      id = R.id.headerConstraintLayout;
      ConstraintLayout headerConstraintLayout = rootView.findViewById(id);
      if (headerConstraintLayout == null) {
        break missingId;
      }

      View include10 = rootView.findViewById(R.id.include10);
      VideoDetailsHeaderCellBinding include10Binding = null;
      // An optional include is wrapped only when found; otherwise its binding stays null.
      if (include10 != null) {
        include10Binding = VideoDetailsHeaderCellBinding.bind(include10);
      }

      View include11 = rootView.findViewById(R.id.include11);
      IncludeVideoSportFlagBinding include11Binding = null;
      if (include11 != null) {
        include11Binding = IncludeVideoSportFlagBinding.bind(include11);
      }

      View include13 = rootView.findViewById(R.id.include13);
      IncludeVideoSportFlagBinding include13Binding = null;
      if (include13 != null) {
        include13Binding = IncludeVideoSportFlagBinding.bind(include13);
      }

      View include14 = rootView.findViewById(R.id.include14);
      IncludeVideoCoachingStatisticsWhiteBinding include14Binding = null;
      if (include14 != null) {
        include14Binding = IncludeVideoCoachingStatisticsWhiteBinding.bind(include14);
      }

      View include15 = rootView.findViewById(R.id.include15);
      ButtonsLikeCommentVideoBinding include15Binding = null;
      if (include15 != null) {
        include15Binding = ButtonsLikeCommentVideoBinding.bind(include15);
      }

      View include16 = rootView.findViewById(R.id.include16);
      ButtonsLikeCommentVideoBinding include16Binding = null;
      if (include16 != null) {
        include16Binding = ButtonsLikeCommentVideoBinding.bind(include16);
      }

      // Required include: a missing root breaks out of the block, and a found one is wrapped at
      // once by its own binding class.
      id = R.id.include9;
      View include9 = rootView.findViewById(id);
      if (include9 == null) {
        break missingId;
      }
      VideoDetailsOptionsCellBinding include9Binding = VideoDetailsOptionsCellBinding.bind(include9);

      id = R.id.legendCoaching;
      View legendCoaching = rootView.findViewById(id);
      if (legendCoaching == null) {
        break missingId;
      }
      IncludeCoachingLegendBinding legendCoachingBinding = IncludeCoachingLegendBinding.bind(legendCoaching);

      id = R.id.manageAcountButton;
      Button manageAcountButton = rootView.findViewById(id);
      if (manageAcountButton == null) {
        break missingId;
      }

      id = R.id.tagsListView;
      RecyclerView tagsListView = rootView.findViewById(id);
      if (tagsListView == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = rootView.findViewById(id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.trainingNotAvailableTextView;
      TextView trainingNotAvailableTextView = rootView.findViewById(id);
      if (trainingNotAvailableTextView == null) {
        break missingId;
      }

      id = R.id.tryFreeRidesButton;
      Button tryFreeRidesButton = rootView.findViewById(id);
      if (tryFreeRidesButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsDescTextView;
      TextView videoDetailsDescTextView = rootView.findViewById(id);
      if (videoDetailsDescTextView == null) {
        break missingId;
      }

      id = R.id.videoDetailsHIChartView;
      HIChartView videoDetailsHIChartView = rootView.findViewById(id);
      if (videoDetailsHIChartView == null) {
        break missingId;
      }

      // This uses the same binding class as include10 but a different id, so the two fields hold
      // separate instances over different views.
      View videoDetailsIncludeHeader = rootView.findViewById(R.id.videoDetailsIncludeHeader);
      VideoDetailsHeaderCellBinding videoDetailsIncludeHeaderBinding = null;
      if (videoDetailsIncludeHeader != null) {
        videoDetailsIncludeHeaderBinding = VideoDetailsHeaderCellBinding.bind(videoDetailsIncludeHeader);
      }

      id = R.id.videoDetailsIncludeHeaderMulti;
      View videoDetailsIncludeHeaderMulti = rootView.findViewById(id);
      if (videoDetailsIncludeHeaderMulti == null) {
        break missingId;
      }
      VideoDetailsHeaderMultiCellBinding videoDetailsIncludeHeaderMultiBinding = VideoDetailsHeaderMultiCellBinding.bind(videoDetailsIncludeHeaderMulti);

      id = R.id.videoDetailsScheduleButton;
      Button videoDetailsScheduleButton = rootView.findViewById(id);
      if (videoDetailsScheduleButton == null) {
        break missingId;
      }

      id = R.id.videoDetailsStartButton;
      Button videoDetailsStartButton = rootView.findViewById(id);
      if (videoDetailsStartButton == null) {
        break missingId;
      }

      // The switch and both of its texts are optional and can be null independently.
      Switch videoDetailsSwitch = rootView.findViewById(R.id.videoDetailsSwitch);

      TextView videoDetailsSwitchDistanceText = rootView.findViewById(R.id.videoDetailsSwitchDistanceText);

      TextView videoDetailsSwitchTimeText = rootView.findViewById(R.id.videoDetailsSwitchTimeText);

      id = R.id.videoDetailsTrainingInclude;
      View videoDetailsTrainingInclude = rootView.findViewById(id);
      if (videoDetailsTrainingInclude == null) {
        break missingId;
      }
      VideoDetailsCoachingCellBinding videoDetailsTrainingIncludeBinding = VideoDetailsCoachingCellBinding.bind(videoDetailsTrainingInclude);

      View view10 = rootView.findViewById(R.id.view10);

      View view11 = rootView.findViewById(R.id.view11);

      View view15 = rootView.findViewById(R.id.view15);

      View view9 = rootView.findViewById(R.id.view9);

      // Arguments are positional and several share a type, so a swap here would still compile but
      // bind the wrong view. Their order must match the constructor's parameter list exactly.
      return new FragmentCoachingDetailsBinding((ConstraintLayout) rootView, bannerSubscribeText,
          chartsTitle, constraintLayout3, frameLayout4, guideline18, guideline20, guideline21,
          guideline50, guideline51, guideline52, headerConstraintLayout, include10Binding,
          include11Binding, include13Binding, include14Binding, include15Binding, include16Binding,
          include9Binding, legendCoachingBinding, manageAcountButton, tagsListView, textView29,
          trainingNotAvailableTextView, tryFreeRidesButton, videoDetailsDescTextView,
          videoDetailsHIChartView, videoDetailsIncludeHeaderBinding,
          videoDetailsIncludeHeaderMultiBinding, videoDetailsScheduleButton,
          videoDetailsStartButton, videoDetailsSwitch, videoDetailsSwitchDistanceText,
          videoDetailsSwitchTimeText, videoDetailsTrainingIncludeBinding, view10, view11, view15,
          view9);
    }
    // Only reached through a break. getResourceName turns the numeric id into its full resource
    // name (package, type and entry) for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
