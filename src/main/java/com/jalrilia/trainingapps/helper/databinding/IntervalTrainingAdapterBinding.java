/*
 * Binds the interval_training_adapter layout: a ConstraintLayout root holding a CardView, two
 * ImageViews and a TextView. inflate builds the tree and bind resolves the four ids in order,
 * building the binding only when all are found. Otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IntervalTrainingAdapterBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. bind casts to ConstraintLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView intervalTrainingAdapterContainerCardView;

  @NonNull
  public final ImageView intervalTrainingAdapterImageView;

  /**
   * Distinct from intervalTrainingAdapterImageView; the two ImageViews are found by separate ids
   * and both are required.
   */
  @NonNull
  public final ImageView intervalTrainingAdapterLockImageView;

  @NonNull
  public final TextView intervalTrainingTitleTextView;

  /**
   * Invoked only from bind once all four lookups succeed, so every field is non-null.
   */
  private IntervalTrainingAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView intervalTrainingAdapterContainerCardView,
      @NonNull ImageView intervalTrainingAdapterImageView,
      @NonNull ImageView intervalTrainingAdapterLockImageView,
      @NonNull TextView intervalTrainingTitleTextView) {
    this.rootView = rootView;
    this.intervalTrainingAdapterContainerCardView = intervalTrainingAdapterContainerCardView;
    this.intervalTrainingAdapterImageView = intervalTrainingAdapterImageView;
    this.intervalTrainingAdapterLockImageView = intervalTrainingAdapterLockImageView;
    this.intervalTrainingTitleTextView = intervalTrainingTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without parent layout params; the caller must add it to a
   * hierarchy.
   */
  @NonNull
  public static IntervalTrainingAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntervalTrainingAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned View is this layout's root. parent, when
    // given, only shapes its layout params.
    View root = inflater.inflate(R.layout.interval_training_adapter, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntervalTrainingAdapterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in declaration order, so with several ids absent, the earliest, such as
    // intervalTrainingAdapterContainerCardView, is the one reported.
    missingId: {
      id = R.id.intervalTrainingAdapterContainerCardView;
      CardView intervalTrainingAdapterContainerCardView = rootView.findViewById(id);
      if (intervalTrainingAdapterContainerCardView == null) {
        break missingId;
      }

      id = R.id.intervalTrainingAdapterImageView;
      ImageView intervalTrainingAdapterImageView = rootView.findViewById(id);
      if (intervalTrainingAdapterImageView == null) {
        break missingId;
      }

      id = R.id.intervalTrainingAdapterLockImageView;
      ImageView intervalTrainingAdapterLockImageView = rootView.findViewById(id);
      if (intervalTrainingAdapterLockImageView == null) {
        break missingId;
      }

      id = R.id.intervalTrainingTitleTextView;
      TextView intervalTrainingTitleTextView = rootView.findViewById(id);
      if (intervalTrainingTitleTextView == null) {
        break missingId;
      }

      // The root is cast only after all four views are found. A root of another type that holds
      // every id fails here with ClassCastException.
      return new IntervalTrainingAdapterBinding((ConstraintLayout) rootView,
          intervalTrainingAdapterContainerCardView, intervalTrainingAdapterImageView,
          intervalTrainingAdapterLockImageView, intervalTrainingTitleTextView);
    }
    // getResourceName turns the id that failed into its package:type/entry form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
