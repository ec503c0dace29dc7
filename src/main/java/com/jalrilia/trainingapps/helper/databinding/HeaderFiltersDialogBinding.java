/*
 * Binds the header_filters_dialog layout: six check boxes, one Guideline and two title text views
 * become final fields beside the ConstraintLayout root. Both inflate overloads end in bind, which
 * checks the nine children one by one in field order. It returns a binding only when every lookup
 * succeeds. Any absent child stops the search and raises a NullPointerException carrying that
 * child's resource name, so a partly filled binding is never returned.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class HeaderFiltersDialogBinding implements ViewBinding {
  /**
   * Held so getRoot can return the layout root as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox filterDialogCoachingButton;

  @NonNull
  public final CheckBox filterDialogCyclingButton;

  @NonNull
  public final CheckBox filterDialogElipticalButton;

  @NonNull
  public final CheckBox filterDialogOutdoorsButton;

  @NonNull
  public final CheckBox filterDialogRowingButton;

  @NonNull
  public final CheckBox filterDialogTreadmillButton;

  /**
   * A Guideline only positions other views inside the ConstraintLayout, yet bind still requires it
   * to be present.
   */
  @NonNull
  public final Guideline guideline9;

  @NonNull
  public final TextView sportFilterTitle;

  @NonNull
  public final TextView videoTypeFilterTitle;

  private HeaderFiltersDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox filterDialogCoachingButton,
      @NonNull CheckBox filterDialogCyclingButton,
      @NonNull CheckBox filterDialogElipticalButton,
      @NonNull CheckBox filterDialogOutdoorsButton,
      @NonNull CheckBox filterDialogRowingButton,
      @NonNull CheckBox filterDialogTreadmillButton,
      @NonNull Guideline guideline9,
      @NonNull TextView sportFilterTitle,
      @NonNull TextView videoTypeFilterTitle) {
    this.rootView = rootView;
    this.filterDialogCoachingButton = filterDialogCoachingButton;
    this.filterDialogCyclingButton = filterDialogCyclingButton;
    this.filterDialogElipticalButton = filterDialogElipticalButton;
    this.filterDialogOutdoorsButton = filterDialogOutdoorsButton;
    this.filterDialogRowingButton = filterDialogRowingButton;
    this.filterDialogTreadmillButton = filterDialogTreadmillButton;
    this.guideline9 = guideline9;
    this.sportFilterTitle = sportFilterTitle;
    this.videoTypeFilterTitle = videoTypeFilterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderFiltersDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderFiltersDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root itself, which bind
    // expects; the parent, if any, only shapes that root's LayoutParams. With attachToParent true
    // the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.header_filters_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderFiltersDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Because id is reassigned just before each lookup, it still holds the failing id after a
    // break; the only way past the block is a break, since the block ends in a return.
    missingId: {
      // Lookups run in field order, so if both the rowing and treadmill check boxes are missing,
      // the exception names filterDialogRowingButton, which is checked first.
      id = R.id.filterDialogCoachingButton;
      CheckBox filterDialogCoachingButton = rootView.findViewById(id);
      if (filterDialogCoachingButton == null) {
        break missingId;
      }

      id = R.id.filterDialogCyclingButton;
      CheckBox filterDialogCyclingButton = rootView.findViewById(id);
      if (filterDialogCyclingButton == null) {
        break missingId;
      }

      id = R.id.filterDialogElipticalButton;
      CheckBox filterDialogElipticalButton = rootView.findViewById(id);
      if (filterDialogElipticalButton == null) {
        break missingId;
      }

      id = R.id.filterDialogOutdoorsButton;
      CheckBox filterDialogOutdoorsButton = rootView.findViewById(id);
      if (filterDialogOutdoorsButton == null) {
        break missingId;
      }

      id = R.id.filterDialogRowingButton;
      CheckBox filterDialogRowingButton = rootView.findViewById(id);
      if (filterDialogRowingButton == null) {
        break missingId;
      }

      id = R.id.filterDialogTreadmillButton;
      CheckBox filterDialogTreadmillButton = rootView.findViewById(id);
      if (filterDialogTreadmillButton == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = rootView.findViewById(id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.sportFilterTitle;
      TextView sportFilterTitle = rootView.findViewById(id);
      if (sportFilterTitle == null) {
        break missingId;
      }

      id = R.id.videoTypeFilterTitle;
      TextView videoTypeFilterTitle = rootView.findViewById(id);
      if (videoTypeFilterTitle == null) {
        break missingId;
      }

      // Casting requires the passed view to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new HeaderFiltersDialogBinding((ConstraintLayout) rootView,
          filterDialogCoachingButton, filterDialogCyclingButton, filterDialogElipticalButton,
          filterDialogOutdoorsButton, filterDialogRowingButton, filterDialogTreadmillButton,
          guideline9, sportFilterTitle, videoTypeFilterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
