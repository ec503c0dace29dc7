/*
 * Holds the four views of the include_coaching_legend layout: two plain View cells and two
 * TextViews. inflate builds the layout from its resource and passes the root to bind, which checks
 * the ids in field order, casts the root to ConstraintLayout and stores everything. The first id
 * bind can't find ends the call with a NullPointerException that names it.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeCoachingLegendBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class with this id binds here without a cast failing.
   */
  @NonNull
  public final View blueCellLegendView;

  @NonNull
  public final TextView cadenceTextView;

  @NonNull
  public final View pinkCellLegendView;

  @NonNull
  public final TextView resistanceTextView;

  /**
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private IncludeCoachingLegendBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blueCellLegendView, @NonNull TextView cadenceTextView,
      @NonNull View pinkCellLegendView, @NonNull TextView resistanceTextView) {
    this.rootView = rootView;
    this.blueCellLegendView = blueCellLegendView;
    this.cadenceTextView = cadenceTextView;
    this.pinkCellLegendView = pinkCellLegendView;
    this.resistanceTextView = resistanceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCoachingLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCoachingLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root itself for bind, while parent still shapes the
    // layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.include_coaching_legend, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCoachingLegendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.blueCellLegendView;
      View blueCellLegendView = rootView.findViewById(id);
      if (blueCellLegendView == null) {
        break missingId;
      }

      id = R.id.cadenceTextView;
      TextView cadenceTextView = rootView.findViewById(id);
      if (cadenceTextView == null) {
        break missingId;
      }

      id = R.id.pinkCellLegendView;
      View pinkCellLegendView = rootView.findViewById(id);
      if (pinkCellLegendView == null) {
        break missingId;
      }

      id = R.id.resistanceTextView;
      TextView resistanceTextView = rootView.findViewById(id);
      if (resistanceTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other ViewGroup type, even after
      // all four lookups succeeded.
      return new IncludeCoachingLegendBinding((ConstraintLayout) rootView, blueCellLegendView,
          cadenceTextView, pinkCellLegendView, resistanceTextView);
    }
    // Reached only through a break; a missing pinkCellLegendView, for example, stops the checks
    // before resistanceTextView is tried, so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
