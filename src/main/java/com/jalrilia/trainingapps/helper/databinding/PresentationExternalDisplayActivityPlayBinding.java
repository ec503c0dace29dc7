/*
 * Binds the presentation_external_display_activity_play layout, whose root is a FrameLayout, to
 * typed references for 33 views found by ID, among them a Google Maps MapView, a SurfaceView and
 * ten tvProgressBonus text views, plus the root itself exposed a second time as flPlayFrame. The
 * static inflate overloads funnel into the three-argument form, which inflates the layout and
 * passes the root to bind. bind looks each child up by ID in a fixed order inside a labelled
 * block. The first null breaks out to an exception naming that ID, and only when every lookup
 * succeeds is the private constructor called. The binding keeps only references and does nothing
 * further with the views after construction.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.jalrilia.trainingapps.helper.R;

public final class PresentationExternalDisplayActivityPlayBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind stores the same object in flPlayFrame as well.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView caloriesCounterImageView;

  @NonNull
  public final LinearLayout chart;

  @NonNull
  public final FrameLayout chartParent;

  @NonNull
  public final TextView currentCaloriesImageView;

  @NonNull
  public final ImageView dial;

  @NonNull
  public final ImageView dialValues;

  /**
   * Same object as rootView: bind assigns it from the root rather than looking it up, so it can
   * never be reported missing.
   */
  @NonNull
  public final FrameLayout flPlayFrame;

  @NonNull
  public final TextView hoverMessage;

  @NonNull
  public final ImageView ivVideoSpeed;

  @NonNull
  public final LinearLayout layoutPlayer;

  @NonNull
  public final TableLayout layoutPositionVisualizer;

  @NonNull
  public final LinearLayout layoutResistanceIndicator;

  @NonNull
  public final LinearLayout llKinoVisualizer;

  @NonNull
  public final LinearLayout llKinosCounter;

  @NonNull
  public final LinearLayout llPositionVisualizer;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llProgressBonus;

  @NonNull
  public final MapView mapview;

  @NonNull
  public final TextView resistanceIndicator;

  @NonNull
  public final TextView resistanceIndicatorPermanent;

  @NonNull
  public final ImageView secondaryDisplaySlipStreamAnimationImageView;

  /**
   * tvProgressBonus1 through tvProgressBonus10 are ten separate fields rather than an array, each
   * resolved from its own ID.
   */
  @NonNull
  public final TextView tvProgressBonus1;

  @NonNull
  public final TextView tvProgressBonus10;

  @NonNull
  public final TextView tvProgressBonus2;

  @NonNull
  public final TextView tvProgressBonus3;

  @NonNull
  public final TextView tvProgressBonus4;

  @NonNull
  public final TextView tvProgressBonus5;

  @NonNull
  public final TextView tvProgressBonus6;

  @NonNull
  public final TextView tvProgressBonus7;

  @NonNull
  public final TextView tvProgressBonus8;

  @NonNull
  public final TextView tvProgressBonus9;

  @NonNull
  public final ImageView userPositionVisualizer;

  @NonNull
  public final TextView userSlope;

  @NonNull
  public final SurfaceView videoView;

  /**
   * Private and reached only from bind once all lookups have succeeded; rootView and flPlayFrame
   * arrive as the same object.
   */
  private PresentationExternalDisplayActivityPlayBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView caloriesCounterImageView, @NonNull LinearLayout chart,
      @NonNull FrameLayout chartParent, @NonNull TextView currentCaloriesImageView,
      @NonNull ImageView dial, @NonNull ImageView dialValues, @NonNull FrameLayout flPlayFrame,
      @NonNull TextView hoverMessage, @NonNull ImageView ivVideoSpeed,
      @NonNull LinearLayout layoutPlayer, @NonNull TableLayout layoutPositionVisualizer,
      @NonNull LinearLayout layoutResistanceIndicator, @NonNull LinearLayout llKinoVisualizer,
      @NonNull LinearLayout llKinosCounter, @NonNull LinearLayout llPositionVisualizer,
      @NonNull LinearLayout llProgress, @NonNull LinearLayout llProgressBonus,
      @NonNull MapView mapview, @NonNull TextView resistanceIndicator,
      @NonNull TextView resistanceIndicatorPermanent,
      @NonNull ImageView secondaryDisplaySlipStreamAnimationImageView,
      @NonNull TextView tvProgressBonus1, @NonNull TextView tvProgressBonus10,
      @NonNull TextView tvProgressBonus2, @NonNull TextView tvProgressBonus3,
      @NonNull TextView tvProgressBonus4, @NonNull TextView tvProgressBonus5,
      @NonNull TextView tvProgressBonus6, @NonNull TextView tvProgressBonus7,
      @NonNull TextView tvProgressBonus8, @NonNull TextView tvProgressBonus9,
      @NonNull ImageView userPositionVisualizer, @NonNull TextView userSlope,
      @NonNull SurfaceView videoView) {
    this.rootView = rootView;
    this.caloriesCounterImageView = caloriesCounterImageView;
    this.chart = chart;
    this.chartParent = chartParent;
    this.currentCaloriesImageView = currentCaloriesImageView;
    this.dial = dial;
    this.dialValues = dialValues;
    this.flPlayFrame = flPlayFrame;
    this.hoverMessage = hoverMessage;
    this.ivVideoSpeed = ivVideoSpeed;
    this.layoutPlayer = layoutPlayer;
    this.layoutPositionVisualizer = layoutPositionVisualizer;
    this.layoutResistanceIndicator = layoutResistanceIndicator;
    this.llKinoVisualizer = llKinoVisualizer;
    this.llKinosCounter = llKinosCounter;
    this.llPositionVisualizer = llPositionVisualizer;
    this.llProgress = llProgress;
    this.llProgressBonus = llProgressBonus;
    this.mapview = mapview;
    this.resistanceIndicator = resistanceIndicator;
    this.resistanceIndicatorPermanent = resistanceIndicatorPermanent;
    this.secondaryDisplaySlipStreamAnimationImageView = secondaryDisplaySlipStreamAnimationImageView;
    this.tvProgressBonus1 = tvProgressBonus1;
    this.tvProgressBonus10 = tvProgressBonus10;
    this.tvProgressBonus2 = tvProgressBonus2;
    this.tvProgressBonus3 = tvProgressBonus3;
    this.tvProgressBonus4 = tvProgressBonus4;
    this.tvProgressBonus5 = tvProgressBonus5;
    this.tvProgressBonus6 = tvProgressBonus6;
    this.tvProgressBonus7 = tvProgressBonus7;
    this.tvProgressBonus8 = tvProgressBonus8;
    this.tvProgressBonus9 = tvProgressBonus9;
    this.userPositionVisualizer = userPositionVisualizer;
    this.userSlope = userSlope;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that flPlayFrame holds.
    return rootView;
  }

  @NonNull
  public static PresentationExternalDisplayActivityPlayBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is free-standing and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentationExternalDisplayActivityPlayBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params of the parent's type for the root,
    // while false keeps inflate returning the layout's own root (which bind needs) instead of the
    // parent.
    View root = inflater.inflate(R.layout.presentation_external_display_activity_play, parent, false);
    // Attachment is done by hand after inflating; if attachToParent is true, parent must not be
    // null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Public, so a view tree that is already inflated and has the same IDs can be bound without
   * inflating again.
   */
  @NonNull
  public static PresentationExternalDisplayActivityPlayBinding bind(@NonNull View rootView) {
    // Tracks the ID of the latest lookup so the code after the block can name whichever view was
    // absent.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return. Falling out of
    // the block means some view was missing, so the code below it always ends in an exception.
    missingId: {
      id = R.id.caloriesCounterImageView;
      // findViewById searches the root and its descendants; the cast throws ClassCastException if
      // the view under this ID is not an ImageView.
      ImageView caloriesCounterImageView = (ImageView) rootView.findViewById(id);
      // The first missing view ends the search, so if several IDs are absent only the earliest in
      // this order is reported.
      if (caloriesCounterImageView == null) {
        break missingId;
      }

      id = R.id.chart;
      LinearLayout chart = (LinearLayout) rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      // The resource entry is chart_parent while the field is chartParent, so a failure here
      // reports the underscored name, for example a message ending in id/chart_parent.
      id = R.id.chart_parent;
      FrameLayout chartParent = (FrameLayout) rootView.findViewById(id);
      if (chartParent == null) {
        break missingId;
      }

      id = R.id.currentCaloriesImageView;
      TextView currentCaloriesImageView = (TextView) rootView.findViewById(id);
      if (currentCaloriesImageView == null) {
        break missingId;
      }

      id = R.id.dial;
      ImageView dial = (ImageView) rootView.findViewById(id);
      if (dial == null) {
        break missingId;
      }

      id = R.id.dialValues;
      ImageView dialValues = (ImageView) rootView.findViewById(id);
      if (dialValues == null) {
        break missingId;
      }

      // No lookup here: the root itself, cast to FrameLayout, serves as flPlayFrame, and id keeps
      // the dialValues ID since nothing can fail at this step.
      FrameLayout flPlayFrame = (FrameLayout) rootView;

      // Lookups resume after the root assignment; a missing hoverMessage overwrites id, so the
      // message names hoverMessage, not dialValues.
      id = R.id.hoverMessage;
      TextView hoverMessage = (TextView) rootView.findViewById(id);
      if (hoverMessage == null) {
        break missingId;
      }

      id = R.id.ivVideoSpeed;
      ImageView ivVideoSpeed = (ImageView) rootView.findViewById(id);
      if (ivVideoSpeed == null) {
        break missingId;
      }

      id = R.id.layoutPlayer;
      LinearLayout layoutPlayer = (LinearLayout) rootView.findViewById(id);
      if (layoutPlayer == null) {
        break missingId;
      }

      id = R.id.layoutPositionVisualizer;
      // Unlike its neighbours this one is a TableLayout, so the layout must put a TableLayout or
      // subclass under this ID or the cast fails.
      TableLayout layoutPositionVisualizer = (TableLayout) rootView.findViewById(id);
      if (layoutPositionVisualizer == null) {
        break missingId;
      }

      id = R.id.layoutResistanceIndicator;
      LinearLayout layoutResistanceIndicator = (LinearLayout) rootView.findViewById(id);
      if (layoutResistanceIndicator == null) {
        break missingId;
      }

      id = R.id.llKinoVisualizer;
      LinearLayout llKinoVisualizer = (LinearLayout) rootView.findViewById(id);
      if (llKinoVisualizer == null) {
        break missingId;
      }

      id = R.id.llKinosCounter;
      LinearLayout llKinosCounter = (LinearLayout) rootView.findViewById(id);
      if (llKinosCounter == null) {
        break missingId;
      }

      id = R.id.llPositionVisualizer;
      LinearLayout llPositionVisualizer = (LinearLayout) rootView.findViewById(id);
      if (llPositionVisualizer == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = (LinearLayout) rootView.findViewById(id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.llProgressBonus;
      LinearLayout llProgressBonus = (LinearLayout) rootView.findViewById(id);
      if (llProgressBonus == null) {
        break missingId;
      }

      id = R.id.mapview;
      // The binding only holds this MapView and calls none of its lifecycle methods, so the code
      // using it has to drive the map's lifecycle itself.
      MapView mapview = (MapView) rootView.findViewById(id);
      if (mapview == null) {
        break missingId;
      }

      id = R.id.resistanceIndicator;
      TextView resistanceIndicator = (TextView) rootView.findViewById(id);
      if (resistanceIndicator == null) {
        break missingId;
      }

      id = R.id.resistanceIndicatorPermanent;
      TextView resistanceIndicatorPermanent = (TextView) rootView.findViewById(id);
      if (resistanceIndicatorPermanent == null) {
        break missingId;
      }

      id = R.id.secondaryDisplaySlipStreamAnimationImageView;
      ImageView secondaryDisplaySlipStreamAnimationImageView = (ImageView) rootView.findViewById(id);
      if (secondaryDisplaySlipStreamAnimationImageView == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus1;
      TextView tvProgressBonus1 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus1 == null) {
        break missingId;
      }

      // Lookups run in field-name order compared as plain strings, which is why tvProgressBonus10
      // is checked before tvProgressBonus2; that order decides which ID is reported when several
      // are missing.
      id = R.id.tvProgressBonus10;
      TextView tvProgressBonus10 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus10 == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus2;
      TextView tvProgressBonus2 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus2 == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus3;
      TextView tvProgressBonus3 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus3 == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus4;
      TextView tvProgressBonus4 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus4 == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus5;
      TextView tvProgressBonus5 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus5 == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus6;
      TextView tvProgressBonus6 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus6 == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus7;
      TextView tvProgressBonus7 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus7 == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus8;
      TextView tvProgressBonus8 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus8 == null) {
        break missingId;
      }

      id = R.id.tvProgressBonus9;
      TextView tvProgressBonus9 = (TextView) rootView.findViewById(id);
      if (tvProgressBonus9 == null) {
        break missingId;
      }

      id = R.id.userPositionVisualizer;
      ImageView userPositionVisualizer = (ImageView) rootView.findViewById(id);
      if (userPositionVisualizer == null) {
        break missingId;
      }

      id = R.id.userSlope;
      TextView userSlope = (TextView) rootView.findViewById(id);
      if (userSlope == null) {
        break missingId;
      }

      id = R.id.videoView;
      // Last lookup, cast to SurfaceView; once it passes, all 33 searched views exist and the
      // block's return runs.
      SurfaceView videoView = (SurfaceView) rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order; the root goes in as
      // rootView and again, through flPlayFrame, as a second field.
      return new PresentationExternalDisplayActivityPlayBinding((FrameLayout) rootView,
          caloriesCounterImageView, chart, chartParent, currentCaloriesImageView, dial, dialValues,
          flPlayFrame, hoverMessage, ivVideoSpeed, layoutPlayer, layoutPositionVisualizer,
          layoutResistanceIndicator, llKinoVisualizer, llKinosCounter, llPositionVisualizer,
          llProgress, llProgressBonus, mapview, resistanceIndicator, resistanceIndicatorPermanent,
          secondaryDisplaySlipStreamAnimationImageView, tvProgressBonus1, tvProgressBonus10,
          tvProgressBonus2, tvProgressBonus3, tvProgressBonus4, tvProgressBonus5, tvProgressBonus6,
          tvProgressBonus7, tvProgressBonus8, tvProgressBonus9, userPositionVisualizer, userSlope,
          videoView);
    }
    // Reached only after a break; getResourceName turns the stored ID into a full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view fails at once with NullPointerException instead of yielding a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
