/*
 * Holds typed references to the views of the fragment_schedule_session layout, including nested
 * bindings for three included layouts. inflate builds the layout unattached, adds it to the parent
 * if asked, and passes the root to bind. bind resolves required views in a fixed order, stopping
 * at the first missing one and throwing with its resource name. Optional views and includes are
 * looked up without that check and stay null when absent, so callers must test them before use.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentScheduleSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deleteButton;

  @Nullable
  public final Guideline guideline54;

  @Nullable
  public final Guideline guideline56;

  @Nullable
  public final Guideline guideline57;

  /**
   * A nested binding built from the included layout's root, not a plain View; its child views are
   * reached through it.
   */
  @NonNull
  public final ItemScheduleBinding includeScheduleTraining;

  @NonNull
  public final Group listGroup;

  /**
   * Present only when the inflated layout contains the resultFollowersDialog include; otherwise
   * null.
   */
  @Nullable
  public final DialogSeeAllFollowersBinding resultFollowersDialog;

  @NonNull
  public final IncludeFollowersListBinding resultFollowersGroup;

  @NonNull
  public final Group runningTypeGroup;

  @NonNull
  public final Spinner runningTypeSpinner;

  @NonNull
  public final TextView runningTypeTextView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView scheduledSessionsTitle;

  /**
   * Optional like the guidelines, so it can be null even though the surrounding follower controls
   * are required.
   */
  @Nullable
  public final TextView seeAllFollowersTextView;

  @NonNull
  public final Switch selectAllFollowersSwitch;

  @NonNull
  public final View separator;

  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final TextView timeSlotEditText;

  @NonNull
  public final TextView timeSlotTitle;

  @NonNull
  public final Spinner whoCanJoinSpinner;

  @NonNull
  public final TextView whoCanJoinTitle;

  private FragmentScheduleSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deleteButton, @Nullable Guideline guideline54, @Nullable Guideline guideline56,
      @Nullable Guideline guideline57, @NonNull ItemScheduleBinding includeScheduleTraining,
      @NonNull Group listGroup, @Nullable DialogSeeAllFollowersBinding resultFollowersDialog,
      @NonNull IncludeFollowersListBinding resultFollowersGroup, @NonNull Group runningTypeGroup,
      @NonNull Spinner runningTypeSpinner, @NonNull TextView runningTypeTextView,
      @NonNull Button saveButton, @NonNull TextView scheduledSessionsTitle,
      @Nullable TextView seeAllFollowersTextView, @NonNull Switch selectAllFollowersSwitch,
      @NonNull View separator, @NonNull View separator2, @NonNull View separator3,
      @NonNull TextView timeSlotEditText, @NonNull TextView timeSlotTitle,
      @NonNull Spinner whoCanJoinSpinner, @NonNull TextView whoCanJoinTitle) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.guideline54 = guideline54;
    this.guideline56 = guideline56;
    this.guideline57 = guideline57;
    this.includeScheduleTraining = includeScheduleTraining;
    this.listGroup = listGroup;
    this.resultFollowersDialog = resultFollowersDialog;
    this.resultFollowersGroup = resultFollowersGroup;
    this.runningTypeGroup = runningTypeGroup;
    this.runningTypeSpinner = runningTypeSpinner;
    this.runningTypeTextView = runningTypeTextView;
    this.saveButton = saveButton;
    this.scheduledSessionsTitle = scheduledSessionsTitle;
    this.seeAllFollowersTextView = seeAllFollowersTextView;
    this.selectAllFollowersSwitch = selectAllFollowersSwitch;
    this.separator = separator;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.timeSlotEditText = timeSlotEditText;
    this.timeSlotTitle = timeSlotTitle;
    this.whoCanJoinSpinner = whoCanJoinSpinner;
    this.whoCanJoinTitle = whoCanJoinTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so that bind always receives the layout root; inflating with attach
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_schedule_session, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleSessionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up required view id so a missing one can be reported.
    int id;
    // A required lookup that fails breaks out of this block with id set to that view; success
    // returns from within the block.
    missingId: {
      id = R.id.deleteButton;
      Button deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      // Optional lookups pass the id directly and leave id unchanged, so if a later required view
      // is missing, the message names that view and not a guideline.
      Guideline guideline54 = rootView.findViewById(R.id.guideline54);

      Guideline guideline56 = rootView.findViewById(R.id.guideline56);

      Guideline guideline57 = rootView.findViewById(R.id.guideline57);

      id = R.id.includeScheduleTraining;
      View includeScheduleTraining = rootView.findViewById(id);
      if (includeScheduleTraining == null) {
        break missingId;
      }
      // The include's root is found by the include id, then handed to the nested binding's own
      // bind to resolve its children.
      ItemScheduleBinding binding_includeScheduleTraining = ItemScheduleBinding.bind(includeScheduleTraining);

      id = R.id.listGroup;
      Group listGroup = rootView.findViewById(id);
      if (listGroup == null) {
        break missingId;
      }

      View resultFollowersDialog = rootView.findViewById(R.id.resultFollowersDialog);
      DialogSeeAllFollowersBinding binding_resultFollowersDialog;
      // Only a present include gets a binding; a missing one is allowed and stored as null rather
      // than ending the lookup.
      if (resultFollowersDialog != null) {
        binding_resultFollowersDialog = DialogSeeAllFollowersBinding.bind(resultFollowersDialog);
      } else {
        binding_resultFollowersDialog = null;
      }

      id = R.id.resultFollowersGroup;
      View resultFollowersGroup = rootView.findViewById(id);
      if (resultFollowersGroup == null) {
        break missingId;
      }
      // Unlike resultFollowersDialog, this include is required: its absence already broke out just
      // above.
      IncludeFollowersListBinding binding_resultFollowersGroup = IncludeFollowersListBinding.bind(resultFollowersGroup);

      id = R.id.runningTypeGroup;
      Group runningTypeGroup = rootView.findViewById(id);
      if (runningTypeGroup == null) {
        break missingId;
      }

      id = R.id.runningTypeSpinner;
      Spinner runningTypeSpinner = rootView.findViewById(id);
      if (runningTypeSpinner == null) {
        break missingId;
      }

      id = R.id.runningTypeTextView;
      TextView runningTypeTextView = rootView.findViewById(id);
      if (runningTypeTextView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scheduledSessionsTitle;
      TextView scheduledSessionsTitle = rootView.findViewById(id);
      if (scheduledSessionsTitle == null) {
        break missingId;
      }

      // Optional, so no break when it is missing.
      TextView seeAllFollowersTextView = rootView.findViewById(R.id.seeAllFollowersTextView);

      id = R.id.selectAllFollowersSwitch;
      Switch selectAllFollowersSwitch = rootView.findViewById(id);
      if (selectAllFollowersSwitch == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = rootView.findViewById(id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator3;
      View separator3 = rootView.findViewById(id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.timeSlotEditText;
      TextView timeSlotEditText = rootView.findViewById(id);
      if (timeSlotEditText == null) {
        break missingId;
      }

      id = R.id.timeSlotTitle;
      TextView timeSlotTitle = rootView.findViewById(id);
      if (timeSlotTitle == null) {
        break missingId;
      }

      id = R.id.whoCanJoinSpinner;
      Spinner whoCanJoinSpinner = rootView.findViewById(id);
      if (whoCanJoinSpinner == null) {
        break missingId;
      }

      id = R.id.whoCanJoinTitle;
      TextView whoCanJoinTitle = rootView.findViewById(id);
      if (whoCanJoinTitle == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FragmentScheduleSessionBinding((ConstraintLayout) rootView, deleteButton,
          guideline54, guideline56, guideline57, binding_includeScheduleTraining, listGroup,
          binding_resultFollowersDialog, binding_resultFollowersGroup, runningTypeGroup,
          runningTypeSpinner, runningTypeTextView, saveButton, scheduledSessionsTitle,
          seeAllFollowersTextView, selectAllFollowersSwitch, separator, separator2, separator3,
          timeSlotEditText, timeSlotTitle, whoCanJoinSpinner, whoCanJoinTitle);
    }
    // Reached only through a break, so id is the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
