/*
 * Gives typed access to the views of the training charts screen: text views, icons, image buttons,
 * nested ConstraintLayouts, a FrameLayout used as a chart host, and an included coaching legend.
 * Both inflate overloads create the tree and hand it to bind. bind searches the root for each
 * child by id in the field order and stops at the first one it cannot find. It builds the included
 * legend's own binding from the legend's root view. Only when all nineteen lookups succeed does it
 * call the private constructor; otherwise it throws a NullPointerException naming the missing id.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ScreenTrainingFragmentChartsBinding implements ViewBinding {
  /**
   * This is the inflated layout's root; getRoot returns it, and bind casts the view it is given to
   * this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bulleSlopeTextView;

  @NonNull
  public final ImageView cadenceIcon;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView flecheBulleSlopeImageView;

  @NonNull
  public final ImageView imageViewNoConnect;

  /**
   * Unlike the other fields, this holds a nested binding built over the included legend's view,
   * not the view itself, so the legend's children are reached through it.
   */
  @NonNull
  public final IncludeCoachingLegendBinding legendCoaching;

  @NonNull
  public final ImageView nextResistanceArrowIcon;

  @NonNull
  public final TextView resistanceIcon;

  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final TextView screenTrainingChartsCadenceTextview;

  @NonNull
  public final ConstraintLayout screenTrainingChartsContainerFrameLayout;

  @NonNull
  public final TextView screenTrainingChartsDistanceSlopeTextview;

  @NonNull
  public final ImageButton screenTrainingChartsFullscreenImageButton;

  @NonNull
  public final FrameLayout screenTrainingChartsHighChartsView;

  @NonNull
  public final TextView screenTrainingChartsPercentSlopeTextview;

  @NonNull
  public final TextView screenTrainingChartsPercentSlopeTextviewIn;

  @NonNull
  public final ImageButton screenTrainingReloadChartImageView;

  @NonNull
  public final ImageButton slideButton;

  /**
   * The constructor takes its arguments in the same order bind resolves them and only stores them.
   * It is private, so a binding can only come from bind or from one of the inflate overloads that
   * call it.
   */
  private ScreenTrainingFragmentChartsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bulleSlopeTextView, @NonNull ImageView cadenceIcon,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView flecheBulleSlopeImageView, @NonNull ImageView imageViewNoConnect,
      @NonNull IncludeCoachingLegendBinding legendCoaching,
      @NonNull ImageView nextResistanceArrowIcon, @NonNull TextView resistanceIcon,
      @NonNull ConstraintLayout rootConstraintLayout,
      @NonNull TextView screenTrainingChartsCadenceTextview,
      @NonNull ConstraintLayout screenTrainingChartsContainerFrameLayout,
      @NonNull TextView screenTrainingChartsDistanceSlopeTextview,
      @NonNull ImageButton screenTrainingChartsFullscreenImageButton,
      @NonNull FrameLayout screenTrainingChartsHighChartsView,
      @NonNull TextView screenTrainingChartsPercentSlopeTextview,
      @NonNull TextView screenTrainingChartsPercentSlopeTextviewIn,
      @NonNull ImageButton screenTrainingReloadChartImageView,
      @NonNull ImageButton slideButton) {
    this.rootView = rootView;
    this.bulleSlopeTextView = bulleSlopeTextView;
    this.cadenceIcon = cadenceIcon;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.flecheBulleSlopeImageView = flecheBulleSlopeImageView;
    this.imageViewNoConnect = imageViewNoConnect;
    this.legendCoaching = legendCoaching;
    this.nextResistanceArrowIcon = nextResistanceArrowIcon;
    this.resistanceIcon = resistanceIcon;
    this.rootConstraintLayout = rootConstraintLayout;
    this.screenTrainingChartsCadenceTextview = screenTrainingChartsCadenceTextview;
    this.screenTrainingChartsContainerFrameLayout = screenTrainingChartsContainerFrameLayout;
    this.screenTrainingChartsDistanceSlopeTextview = screenTrainingChartsDistanceSlopeTextview;
    this.screenTrainingChartsFullscreenImageButton = screenTrainingChartsFullscreenImageButton;
    this.screenTrainingChartsHighChartsView = screenTrainingChartsHighChartsView;
    this.screenTrainingChartsPercentSlopeTextview = screenTrainingChartsPercentSlopeTextview;
    this.screenTrainingChartsPercentSlopeTextviewIn = screenTrainingChartsPercentSlopeTextviewIn;
    this.screenTrainingReloadChartImageView = screenTrainingReloadChartImageView;
    this.slideButton = slideButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTrainingFragmentChartsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached; the
    // caller must add it somewhere before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTrainingFragmentChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params can be created for the root. The actual
    // attach is the addView below, so bind always receives the inflated root and never the parent.
    View root = inflater.inflate(R.layout.screen_training_fragment_charts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTrainingFragmentChartsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break out of this block leaves id set to the
    // view that was missing. For example, if the first six views exist but legendCoaching does
    // not, id equals R.id.legendCoaching when the block exits.
    missingId: {
      id = R.id.bulleSlopeTextView;
      TextView bulleSlopeTextView = rootView.findViewById(id);
      if (bulleSlopeTextView == null) {
        break missingId;
      }

      id = R.id.cadenceIcon;
      ImageView cadenceIcon = rootView.findViewById(id);
      if (cadenceIcon == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.flecheBulleSlopeImageView;
      ImageView flecheBulleSlopeImageView = rootView.findViewById(id);
      if (flecheBulleSlopeImageView == null) {
        break missingId;
      }

      id = R.id.imageViewNoConnect;
      ImageView imageViewNoConnect = rootView.findViewById(id);
      if (imageViewNoConnect == null) {
        break missingId;
      }

      id = R.id.legendCoaching;
      // The included layout is found as a plain View under the include's id. The null check
      // happens before the nested bind, so a missing include is reported by this method's own
      // message.
      View legendCoaching = rootView.findViewById(id);
      if (legendCoaching == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups. An exception thrown inside it
      // propagates straight out of this method, bypassing the missing-id message below.
      IncludeCoachingLegendBinding binding_legendCoaching = IncludeCoachingLegendBinding.bind(legendCoaching);

      id = R.id.nextResistanceArrowIcon;
      ImageView nextResistanceArrowIcon = rootView.findViewById(id);
      if (nextResistanceArrowIcon == null) {
        break missingId;
      }

      id = R.id.resistanceIcon;
      TextView resistanceIcon = rootView.findViewById(id);
      if (resistanceIcon == null) {
        break missingId;
      }

      id = R.id.rootConstraintLayout;
      ConstraintLayout rootConstraintLayout = rootView.findViewById(id);
      if (rootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsCadenceTextview;
      TextView screenTrainingChartsCadenceTextview = rootView.findViewById(id);
      if (screenTrainingChartsCadenceTextview == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsContainerFrameLayout;
      // The declared type is ConstraintLayout even though the name ends in FrameLayout. If the
      // view found under this id is another class, the assignment throws ClassCastException rather
      // than reaching the null check.
      ConstraintLayout screenTrainingChartsContainerFrameLayout = rootView.findViewById(id);
      if (screenTrainingChartsContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsDistanceSlopeTextview;
      TextView screenTrainingChartsDistanceSlopeTextview = rootView.findViewById(id);
      if (screenTrainingChartsDistanceSlopeTextview == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsFullscreenImageButton;
      ImageButton screenTrainingChartsFullscreenImageButton = rootView.findViewById(id);
      if (screenTrainingChartsFullscreenImageButton == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsHighChartsView;
      // This chart host is typed as a FrameLayout, so the view in the layout under this id must be
      // a FrameLayout or a subclass of it.
      FrameLayout screenTrainingChartsHighChartsView = rootView.findViewById(id);
      if (screenTrainingChartsHighChartsView == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsPercentSlopeTextview;
      TextView screenTrainingChartsPercentSlopeTextview = rootView.findViewById(id);
      if (screenTrainingChartsPercentSlopeTextview == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsPercentSlopeTextviewIn;
      TextView screenTrainingChartsPercentSlopeTextviewIn = rootView.findViewById(id);
      if (screenTrainingChartsPercentSlopeTextviewIn == null) {
        break missingId;
      }

      id = R.id.screenTrainingReloadChartImageView;
      ImageButton screenTrainingReloadChartImageView = rootView.findViewById(id);
      if (screenTrainingReloadChartImageView == null) {
        break missingId;
      }

      id = R.id.slideButton;
      ImageButton slideButton = rootView.findViewById(id);
      if (slideButton == null) {
        break missingId;
      }

      // This is reached only after all lookups pass. The root must be a FrameLayout or this cast
      // throws ClassCastException.
      return new ScreenTrainingFragmentChartsBinding((FrameLayout) rootView, bulleSlopeTextView,
          cadenceIcon, constraintLayout, constraintLayout2, flecheBulleSlopeImageView,
          imageViewNoConnect, binding_legendCoaching, nextResistanceArrowIcon, resistanceIcon,
          rootConstraintLayout, screenTrainingChartsCadenceTextview,
          screenTrainingChartsContainerFrameLayout, screenTrainingChartsDistanceSlopeTextview,
          screenTrainingChartsFullscreenImageButton, screenTrainingChartsHighChartsView,
          screenTrainingChartsPercentSlopeTextview, screenTrainingChartsPercentSlopeTextviewIn,
          screenTrainingReloadChartImageView, slideButton);
    }
    // getResourceName turns the numeric id left by the failed step into its full resource name, so
    // the message identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
