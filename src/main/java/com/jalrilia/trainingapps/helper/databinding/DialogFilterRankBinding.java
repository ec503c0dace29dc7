/*
 * Gives typed access to the thirty-one views of the dialog_filter_rank layout below its
 * ConstraintLayout root: buttons, two RadioGroups, eleven RadioButtons, two Switches, two
 * HorizontalScrollViews, a Spinner, text views and five plain views. Both inflate overloads build
 * the tree and hand its root to bind, which also serves a tree inflated elsewhere. bind looks the
 * ids up one by one in a fixed order and builds the instance only when all are found, so no public
 * field is null. The first missing id ends it with a NullPointerException naming that id. The
 * class only holds references and sets no listeners, adapter contents or checked states.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class DialogFilterRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonRemove;

  /**
   * Looked up on their own, separately from the RadioButton fields, so which buttons sit in which
   * group is fixed only by the layout and is not checked by bind.
   */
  @NonNull
  public final RadioGroup filterAllAge;

  @NonNull
  public final RadioGroup filterRankBySex;

  /**
   * This is android.widget.Switch. SwitchCompat and the Material switches do not extend it, so if
   * the layout used one of those, the assignment in bind would throw ClassCastException instead of
   * reporting a missing view.
   */
  @NonNull
  public final Switch filterRankOnlyMyEquipment;

  @NonNull
  public final Switch filterRankOnlyMySession;

  /**
   * Both scroll views are bound as HorizontalScrollView, so changing either to a vertical
   * ScrollView in the layout breaks the cast at its lookup in bind.
   */
  @NonNull
  public final HorizontalScrollView filterScroll;

  @NonNull
  public final HorizontalScrollView filterScrollAge;

  /**
   * Typed as plain View, so any widget class under ids line_1 to line_5 passes the lookup; only
   * the id must exist.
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

  /**
   * All eleven order fields are bound as RadioButton, whatever group holds them, and bind requires
   * every one, so removing a single button from the layout makes the whole dialog fail to bind.
   */
  @NonNull
  public final RadioButton order20;

  @NonNull
  public final RadioButton order24;

  @NonNull
  public final RadioButton order34;

  @NonNull
  public final RadioButton order44;

  @NonNull
  public final RadioButton order54;

  @NonNull
  public final RadioButton order64;

  @NonNull
  public final RadioButton order99;

  @NonNull
  public final RadioButton orderAllAge;

  @NonNull
  public final RadioButton orderByMan;

  @NonNull
  public final RadioButton orderByNoSex;

  @NonNull
  public final RadioButton orderByWoman;

  /**
   * Holds only the reference; this class sets no adapter or selection on it.
   */
  @NonNull
  public final Spinner rankMaterielSpinner;

  /**
   * Text views are bound for their id only; this class writes no text into them.
   */
  @NonNull
  public final TextView textView100;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView95;

  @NonNull
  public final TextView textView96;

  @NonNull
  public final TextView textView97;

  @NonNull
  public final TextView textView99;

  /**
   * Private, so only bind can create an instance, and only after all thirty-one lookups succeed;
   * the parameters follow the same order as the lookups.
   */
  private DialogFilterRankBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonApply,
      @NonNull Button buttonRemove, @NonNull RadioGroup filterAllAge,
      @NonNull RadioGroup filterRankBySex, @NonNull Switch filterRankOnlyMyEquipment,
      @NonNull Switch filterRankOnlyMySession, @NonNull HorizontalScrollView filterScroll,
      @NonNull HorizontalScrollView filterScrollAge, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull View line4, @NonNull View line5, @NonNull RadioButton order20,
      @NonNull RadioButton order24, @NonNull RadioButton order34, @NonNull RadioButton order44,
      @NonNull RadioButton order54, @NonNull RadioButton order64, @NonNull RadioButton order99,
      @NonNull RadioButton orderAllAge, @NonNull RadioButton orderByMan,
      @NonNull RadioButton orderByNoSex, @NonNull RadioButton orderByWoman,
      @NonNull Spinner rankMaterielSpinner, @NonNull TextView textView100,
      @NonNull TextView textView41, @NonNull TextView textView95, @NonNull TextView textView96,
      @NonNull TextView textView97, @NonNull TextView textView99) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonRemove = buttonRemove;
    this.filterAllAge = filterAllAge;
    this.filterRankBySex = filterRankBySex;
    this.filterRankOnlyMyEquipment = filterRankOnlyMyEquipment;
    this.filterRankOnlyMySession = filterRankOnlyMySession;
    this.filterScroll = filterScroll;
    this.filterScrollAge = filterScrollAge;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.order20 = order20;
    this.order24 = order24;
    this.order34 = order34;
    this.order44 = order44;
    this.order54 = order54;
    this.order64 = order64;
    this.order99 = order99;
    this.orderAllAge = orderAllAge;
    this.orderByMan = orderByMan;
    this.orderByNoSex = orderByNoSex;
    this.orderByWoman = orderByWoman;
    this.rankMaterielSpinner = rankMaterielSpinner;
    this.textView100 = textView100;
    this.textView41 = textView41;
    this.textView95 = textView95;
    this.textView96 = textView96;
    this.textView97 = textView97;
    this.textView99 = textView99;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and nothing is attached, so
    // the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so bind receives the
    // layout's root and not the parent that an attaching inflate would return; parent only
    // supplies layout params. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_filter_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterRankBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; leaves the block with the id of the first missing one.
    int id;
    // The lookup order decides which id the error names. If both buttonRemove and textView99 were
    // missing, bind stops at buttonRemove and reports only that one.
    missingId: {
      id = R.id.buttonApply;
      Button buttonApply = rootView.findViewById(id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.buttonRemove;
      Button buttonRemove = rootView.findViewById(id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.filterAllAge;
      RadioGroup filterAllAge = rootView.findViewById(id);
      if (filterAllAge == null) {
        break missingId;
      }

      id = R.id.filterRankBySex;
      RadioGroup filterRankBySex = rootView.findViewById(id);
      if (filterRankBySex == null) {
        break missingId;
      }

      id = R.id.filterRankOnlyMyEquipment;
      // findViewById is generic, so a view of the wrong class under this id throws
      // ClassCastException on this line, not the NullPointerException below.
      Switch filterRankOnlyMyEquipment = rootView.findViewById(id);
      if (filterRankOnlyMyEquipment == null) {
        break missingId;
      }

      id = R.id.filterRankOnlyMySession;
      Switch filterRankOnlyMySession = rootView.findViewById(id);
      if (filterRankOnlyMySession == null) {
        break missingId;
      }

      id = R.id.filterScroll;
      HorizontalScrollView filterScroll = rootView.findViewById(id);
      if (filterScroll == null) {
        break missingId;
      }

      id = R.id.filterScrollAge;
      HorizontalScrollView filterScrollAge = rootView.findViewById(id);
      if (filterScrollAge == null) {
        break missingId;
      }

      // The ids are line_1 to line_5 while the fields drop the underscore, so searching the layout
      // for line1 finds nothing.
      id = R.id.line_1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line_3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line_4;
      View line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line_5;
      View line5 = rootView.findViewById(id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.order20;
      RadioButton order20 = rootView.findViewById(id);
      if (order20 == null) {
        break missingId;
      }

      id = R.id.order24;
      RadioButton order24 = rootView.findViewById(id);
      if (order24 == null) {
        break missingId;
      }

      id = R.id.order34;
      RadioButton order34 = rootView.findViewById(id);
      if (order34 == null) {
        break missingId;
      }

      id = R.id.order44;
      RadioButton order44 = rootView.findViewById(id);
      if (order44 == null) {
        break missingId;
      }

      id = R.id.order54;
      RadioButton order54 = rootView.findViewById(id);
      if (order54 == null) {
        break missingId;
      }

      id = R.id.order64;
      RadioButton order64 = rootView.findViewById(id);
      if (order64 == null) {
        break missingId;
      }

      id = R.id.order99;
      RadioButton order99 = rootView.findViewById(id);
      if (order99 == null) {
        break missingId;
      }

      id = R.id.orderAllAge;
      RadioButton orderAllAge = rootView.findViewById(id);
      if (orderAllAge == null) {
        break missingId;
      }

      id = R.id.orderByMan;
      RadioButton orderByMan = rootView.findViewById(id);
      if (orderByMan == null) {
        break missingId;
      }

      id = R.id.orderByNoSex;
      RadioButton orderByNoSex = rootView.findViewById(id);
      if (orderByNoSex == null) {
        break missingId;
      }

      id = R.id.orderByWoman;
      RadioButton orderByWoman = rootView.findViewById(id);
      if (orderByWoman == null) {
        break missingId;
      }

      id = R.id.rankMaterielSpinner;
      Spinner rankMaterielSpinner = rootView.findViewById(id);
      if (rankMaterielSpinner == null) {
        break missingId;
      }

      // The lookups run in character order of the names, so textView100 is checked, and reported
      // if missing, before textView41.
      id = R.id.textView100;
      TextView textView100 = rootView.findViewById(id);
      if (textView100 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = rootView.findViewById(id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView95;
      TextView textView95 = rootView.findViewById(id);
      if (textView95 == null) {
        break missingId;
      }

      id = R.id.textView96;
      TextView textView96 = rootView.findViewById(id);
      if (textView96 == null) {
        break missingId;
      }

      id = R.id.textView97;
      TextView textView97 = rootView.findViewById(id);
      if (textView97 == null) {
        break missingId;
      }

      id = R.id.textView99;
      TextView textView99 = rootView.findViewById(id);
      if (textView99 == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new DialogFilterRankBinding((ConstraintLayout) rootView, buttonApply, buttonRemove,
          filterAllAge, filterRankBySex, filterRankOnlyMyEquipment, filterRankOnlyMySession,
          filterScroll, filterScrollAge, line1, line2, line3, line4, line5, order20, order24,
          order34, order44, order54, order64, order99, orderAllAge, orderByMan, orderByNoSex,
          orderByWoman, rankMaterielSpinner, textView100, textView41, textView95, textView96,
          textView97, textView99);
    }
    // Reached only by a break; getResourceName turns the int id into its package:type/entry name,
    // so the message points at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
