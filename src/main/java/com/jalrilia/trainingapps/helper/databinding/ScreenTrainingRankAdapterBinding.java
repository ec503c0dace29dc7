/*
 * Holds typed references to the views of the screen_training_rank_adapter layout. Its LinearLayout
 * root carries thirteen required child views: avatar and flag images, username, position, distance
 * and power text, a cadence and power info block, and several image indicators. inflate creates
 * the hierarchy and can attach it to a parent. bind then resolves each child by id in a fixed
 * order and returns a fully populated object, or throws with the first missing id. All fields are
 * final and set once, so the object can be kept and its views updated repeatedly without further
 * lookups.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ScreenTrainingRankAdapterBinding implements ViewBinding {
  /**
   * The root is typed as LinearLayout because bind casts the passed view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container for the cadence and power views below it; bind only requires that a LinearLayout
   * with this id exists somewhere under the root.
   */
  @NonNull
  public final LinearLayout coachingMateInfoLayout;

  @NonNull
  public final ImageView mateCoachingCadenceArrowImageView;

  @NonNull
  public final TextView mateCoachingCadenceTextView;

  @NonNull
  public final TextView mateCoachingPowerTextView;

  /**
   * Typed as plain View, so only View methods are available without a cast; bind accepts any view
   * class under this id.
   */
  @NonNull
  public final View mateInfoLayout;

  @NonNull
  public final ImageView screenTrainingRankAdapterAvatarImageView;

  @NonNull
  public final ImageView screenTrainingRankAdapterCountryFlagImageView;

  @NonNull
  public final TextView screenTrainingRankAdapterDistanceTextview;

  @NonNull
  public final TextView screenTrainingRankAdapterPositionUserTextview;

  @NonNull
  public final TextView screenTrainingRankAdapterPowerTextview;

  @NonNull
  public final TextView screenTrainingRankAdapterUsernameTextview;

  @NonNull
  public final ImageView slipstreamEffect;

  @NonNull
  public final ImageView volumeImageView;

  /**
   * Private, so instances come only from bind, after every one of the thirteen lookups has
   * succeeded.
   */
  private ScreenTrainingRankAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout coachingMateInfoLayout,
      @NonNull ImageView mateCoachingCadenceArrowImageView,
      @NonNull TextView mateCoachingCadenceTextView, @NonNull TextView mateCoachingPowerTextView,
      @NonNull View mateInfoLayout, @NonNull ImageView screenTrainingRankAdapterAvatarImageView,
      @NonNull ImageView screenTrainingRankAdapterCountryFlagImageView,
      @NonNull TextView screenTrainingRankAdapterDistanceTextview,
      @NonNull TextView screenTrainingRankAdapterPositionUserTextview,
      @NonNull TextView screenTrainingRankAdapterPowerTextview,
      @NonNull TextView screenTrainingRankAdapterUsernameTextview,
      @NonNull ImageView slipstreamEffect, @NonNull ImageView volumeImageView) {
    this.rootView = rootView;
    this.coachingMateInfoLayout = coachingMateInfoLayout;
    this.mateCoachingCadenceArrowImageView = mateCoachingCadenceArrowImageView;
    this.mateCoachingCadenceTextView = mateCoachingCadenceTextView;
    this.mateCoachingPowerTextView = mateCoachingPowerTextView;
    this.mateInfoLayout = mateInfoLayout;
    this.screenTrainingRankAdapterAvatarImageView = screenTrainingRankAdapterAvatarImageView;
    this.screenTrainingRankAdapterCountryFlagImageView = screenTrainingRankAdapterCountryFlagImageView;
    this.screenTrainingRankAdapterDistanceTextview = screenTrainingRankAdapterDistanceTextview;
    this.screenTrainingRankAdapterPositionUserTextview = screenTrainingRankAdapterPositionUserTextview;
    this.screenTrainingRankAdapterPowerTextview = screenTrainingRankAdapterPowerTextview;
    this.screenTrainingRankAdapterUsernameTextview = screenTrainingRankAdapterUsernameTextview;
    this.slipstreamEffect = slipstreamEffect;
    this.volumeImageView = volumeImageView;
  }

  /**
   * Returns the same LinearLayout that bind received, not a copy or a new inflation.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenTrainingRankAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without parent or attachment; layout params of the root are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenTrainingRankAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually only when asked, so attachToParent true requires a
    // non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_training_rank_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenTrainingRankAdapterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that, after a break, the exception names exactly the view
    // that was missing.
    int id;
    missingId: {
      // Lookups run in this order; if several views are missing, only the first in this sequence
      // is reported.
      id = R.id.coachingMateInfoLayout;
      LinearLayout coachingMateInfoLayout = (LinearLayout) rootView.findViewById(id);
      if (coachingMateInfoLayout == null) {
        break missingId;
      }

      id = R.id.mateCoachingCadenceArrowImageView;
      ImageView mateCoachingCadenceArrowImageView = (ImageView) rootView.findViewById(id);
      if (mateCoachingCadenceArrowImageView == null) {
        break missingId;
      }

      id = R.id.mateCoachingCadenceTextView;
      TextView mateCoachingCadenceTextView = (TextView) rootView.findViewById(id);
      if (mateCoachingCadenceTextView == null) {
        break missingId;
      }

      id = R.id.mateCoachingPowerTextView;
      TextView mateCoachingPowerTextView = (TextView) rootView.findViewById(id);
      if (mateCoachingPowerTextView == null) {
        break missingId;
      }

      id = R.id.mateInfoLayout;
      // No cast here, matching the field's View type, so any view class under this id is accepted.
      View mateInfoLayout = rootView.findViewById(id);
      if (mateInfoLayout == null) {
        break missingId;
      }

      id = R.id.screenTrainingRankAdapterAvatarImageView;
      ImageView screenTrainingRankAdapterAvatarImageView = (ImageView) rootView.findViewById(id);
      if (screenTrainingRankAdapterAvatarImageView == null) {
        break missingId;
      }

      id = R.id.screenTrainingRankAdapterCountryFlagImageView;
      ImageView screenTrainingRankAdapterCountryFlagImageView = (ImageView) rootView.findViewById(id);
      if (screenTrainingRankAdapterCountryFlagImageView == null) {
        break missingId;
      }

      id = R.id.screenTrainingRankAdapterDistanceTextview;
      TextView screenTrainingRankAdapterDistanceTextview = (TextView) rootView.findViewById(id);
      if (screenTrainingRankAdapterDistanceTextview == null) {
        break missingId;
      }

      id = R.id.screenTrainingRankAdapterPositionUserTextview;
      TextView screenTrainingRankAdapterPositionUserTextview = (TextView) rootView.findViewById(id);
      if (screenTrainingRankAdapterPositionUserTextview == null) {
        break missingId;
      }

      id = R.id.screenTrainingRankAdapterPowerTextview;
      TextView screenTrainingRankAdapterPowerTextview = (TextView) rootView.findViewById(id);
      if (screenTrainingRankAdapterPowerTextview == null) {
        break missingId;
      }

      id = R.id.screenTrainingRankAdapterUsernameTextview;
      TextView screenTrainingRankAdapterUsernameTextview = (TextView) rootView.findViewById(id);
      if (screenTrainingRankAdapterUsernameTextview == null) {
        break missingId;
      }

      // Like every other lookup, this one is required; a layout without it makes bind throw rather
      // than return a partial object.
      id = R.id.slipstreamEffect;
      ImageView slipstreamEffect = (ImageView) rootView.findViewById(id);
      if (slipstreamEffect == null) {
        break missingId;
      }

      id = R.id.volumeImageView;
      ImageView volumeImageView = (ImageView) rootView.findViewById(id);
      if (volumeImageView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException even when all children were found.
      return new ScreenTrainingRankAdapterBinding((LinearLayout) rootView, coachingMateInfoLayout,
          mateCoachingCadenceArrowImageView, mateCoachingCadenceTextView,
          mateCoachingPowerTextView, mateInfoLayout, screenTrainingRankAdapterAvatarImageView,
          screenTrainingRankAdapterCountryFlagImageView, screenTrainingRankAdapterDistanceTextview,
          screenTrainingRankAdapterPositionUserTextview, screenTrainingRankAdapterPowerTextview,
          screenTrainingRankAdapterUsernameTextview, slipstreamEffect, volumeImageView);
    }
    // Reached only through break; the resource name of the remaining id forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
