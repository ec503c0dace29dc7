/*
 * Holds an inflated view tree together with its root ConstraintLayout and twenty child views, kept
 * as final fields so callers reach them without repeated lookups. The two inflate methods build
 * the tree and then pass it to bind. bind looks up each child by id in a fixed order and
 * constructs the holder only when every lookup succeeds. The first lookup that finds nothing ends
 * the method with a NullPointerException naming that id. An instance holds no other state and
 * never changes after construction.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * getRoot is the only method an instance has, and it satisfies ViewBinding by returning the view
 * bind was given.
 */
public final class IncludeGradientFeelBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind fills it by casting the passed view to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView resistanceRacerSIcon;

  @NonNull
  public final TextView resistanceRacerSName;

  @NonNull
  public final TextView resistanceRacerSValue;

  @NonNull
  public final ProgressBar screenTrainingChartsInteractive100To150ProgressBar;

  @NonNull
  public final ProgressBar screenTrainingChartsInteractive50To100ProgressBar;

  @NonNull
  public final ConstraintLayout screenTrainingChartsInteractiveContainer;

  @NonNull
  public final ImageButton screenTrainingChartsInteractiveIncreaseResistanceImageButton;

  @NonNull
  public final TextView screenTrainingChartsInteractivePesistanceTextview;

  /**
   * Typed as an ImageView despite its name, so only ImageView methods are available on it.
   */
  @NonNull
  public final ImageView screenTrainingChartsInteractiveProgressBar;

  @NonNull
  public final ImageButton screenTrainingChartsInteractiveReduceResistanceImageButton;

  @NonNull
  public final ConstraintLayout screenTrainingChartsNoInteractiveContainer;

  @NonNull
  public final TextView screenTrainingChartsPercentResistanceNoInteractive;

  @NonNull
  public final ConstraintLayout screenTrainingChartsRacerSContainer;

  @NonNull
  public final ImageButton screenTrainingChartsRacerSIncreaseResistanceImageButton;

  @NonNull
  public final ImageButton screenTrainingChartsRacerSReduceResistanceImageButton;

  @NonNull
  public final ImageView screenTrainingDifficultyTypeIconImageView;

  @NonNull
  public final ProgressBar screenTrainingResistanceNoInteractiveProgressBar;

  @NonNull
  public final TextView textView;

  /**
   * Private, so bind is the only path that builds an instance, and each argument it receives has
   * already passed a null check.
   */
  private IncludeGradientFeelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView12, @NonNull ImageView imageView14,
      @NonNull ImageView resistanceRacerSIcon, @NonNull TextView resistanceRacerSName,
      @NonNull TextView resistanceRacerSValue,
      @NonNull ProgressBar screenTrainingChartsInteractive100To150ProgressBar,
      @NonNull ProgressBar screenTrainingChartsInteractive50To100ProgressBar,
      @NonNull ConstraintLayout screenTrainingChartsInteractiveContainer,
      @NonNull ImageButton screenTrainingChartsInteractiveIncreaseResistanceImageButton,
      @NonNull TextView screenTrainingChartsInteractivePesistanceTextview,
      @NonNull ImageView screenTrainingChartsInteractiveProgressBar,
      @NonNull ImageButton screenTrainingChartsInteractiveReduceResistanceImageButton,
      @NonNull ConstraintLayout screenTrainingChartsNoInteractiveContainer,
      @NonNull TextView screenTrainingChartsPercentResistanceNoInteractive,
      @NonNull ConstraintLayout screenTrainingChartsRacerSContainer,
      @NonNull ImageButton screenTrainingChartsRacerSIncreaseResistanceImageButton,
      @NonNull ImageButton screenTrainingChartsRacerSReduceResistanceImageButton,
      @NonNull ImageView screenTrainingDifficultyTypeIconImageView,
      @NonNull ProgressBar screenTrainingResistanceNoInteractiveProgressBar,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView12 = imageView12;
    this.imageView14 = imageView14;
    this.resistanceRacerSIcon = resistanceRacerSIcon;
    this.resistanceRacerSName = resistanceRacerSName;
    this.resistanceRacerSValue = resistanceRacerSValue;
    this.screenTrainingChartsInteractive100To150ProgressBar = screenTrainingChartsInteractive100To150ProgressBar;
    this.screenTrainingChartsInteractive50To100ProgressBar = screenTrainingChartsInteractive50To100ProgressBar;
    this.screenTrainingChartsInteractiveContainer = screenTrainingChartsInteractiveContainer;
    this.screenTrainingChartsInteractiveIncreaseResistanceImageButton = screenTrainingChartsInteractiveIncreaseResistanceImageButton;
    this.screenTrainingChartsInteractivePesistanceTextview = screenTrainingChartsInteractivePesistanceTextview;
    this.screenTrainingChartsInteractiveProgressBar = screenTrainingChartsInteractiveProgressBar;
    this.screenTrainingChartsInteractiveReduceResistanceImageButton = screenTrainingChartsInteractiveReduceResistanceImageButton;
    this.screenTrainingChartsNoInteractiveContainer = screenTrainingChartsNoInteractiveContainer;
    this.screenTrainingChartsPercentResistanceNoInteractive = screenTrainingChartsPercentResistanceNoInteractive;
    this.screenTrainingChartsRacerSContainer = screenTrainingChartsRacerSContainer;
    this.screenTrainingChartsRacerSIncreaseResistanceImageButton = screenTrainingChartsRacerSIncreaseResistanceImageButton;
    this.screenTrainingChartsRacerSReduceResistanceImageButton = screenTrainingChartsRacerSReduceResistanceImageButton;
    this.screenTrainingDifficultyTypeIconImageView = screenTrainingDifficultyTypeIconImageView;
    this.screenTrainingResistanceNoInteractiveProgressBar = screenTrainingResistanceNoInteractiveProgressBar;
    this.textView = textView;
  }

  /**
   * Returns the same object bind received, not a copy, so adding it to a hierarchy adds the whole
   * bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no parent to produce LayoutParams from, so
   * the caller supplies layout parameters when it adds the view.
   */
  @NonNull
  public static IncludeGradientFeelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and a null
   * parent, addView is called on null.
   */
  @NonNull
  public static IncludeGradientFeelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs for its cast. Passing the parent still lets the root get LayoutParams of
    // the parent's type before it is added manually.
    View root = inflater.inflate(R.layout.include_gradient_feel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout at the top of this layout: findViewById searches the
   * view and its descendants, and the cast at the end throws ClassCastException only after every
   * id has been found.
   */
  @NonNull
  public static IncludeGradientFeelBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the block can report which one
    // failed.
    int id;
    // Any break leaves this block and falls through to the throw below; finishing the block
    // normally never happens because its last statement returns.
    missingId: {
      // The order decides which id is reported when several are absent. For example, if both
      // imageView14 and textView are missing, the message names imageView14, because its check
      // comes first.
      id = R.id.imageView12;
      // findViewById is generic and the cast happens on assignment, so a view of the wrong class
      // under this id throws ClassCastException rather than breaking out.
      ImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = rootView.findViewById(id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.resistanceRacerSIcon;
      ImageView resistanceRacerSIcon = rootView.findViewById(id);
      if (resistanceRacerSIcon == null) {
        break missingId;
      }

      id = R.id.resistanceRacerSName;
      TextView resistanceRacerSName = rootView.findViewById(id);
      if (resistanceRacerSName == null) {
        break missingId;
      }

      id = R.id.resistanceRacerSValue;
      TextView resistanceRacerSValue = rootView.findViewById(id);
      if (resistanceRacerSValue == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsInteractive100To150ProgressBar;
      ProgressBar screenTrainingChartsInteractive100To150ProgressBar = rootView.findViewById(id);
      if (screenTrainingChartsInteractive100To150ProgressBar == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsInteractive50To100ProgressBar;
      ProgressBar screenTrainingChartsInteractive50To100ProgressBar = rootView.findViewById(id);
      if (screenTrainingChartsInteractive50To100ProgressBar == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsInteractiveContainer;
      ConstraintLayout screenTrainingChartsInteractiveContainer = rootView.findViewById(id);
      if (screenTrainingChartsInteractiveContainer == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsInteractiveIncreaseResistanceImageButton;
      ImageButton screenTrainingChartsInteractiveIncreaseResistanceImageButton = rootView.findViewById(id);
      if (screenTrainingChartsInteractiveIncreaseResistanceImageButton == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsInteractivePesistanceTextview;
      TextView screenTrainingChartsInteractivePesistanceTextview = rootView.findViewById(id);
      if (screenTrainingChartsInteractivePesistanceTextview == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsInteractiveProgressBar;
      ImageView screenTrainingChartsInteractiveProgressBar = rootView.findViewById(id);
      if (screenTrainingChartsInteractiveProgressBar == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsInteractiveReduceResistanceImageButton;
      ImageButton screenTrainingChartsInteractiveReduceResistanceImageButton = rootView.findViewById(id);
      if (screenTrainingChartsInteractiveReduceResistanceImageButton == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsNoInteractiveContainer;
      ConstraintLayout screenTrainingChartsNoInteractiveContainer = rootView.findViewById(id);
      if (screenTrainingChartsNoInteractiveContainer == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsPercentResistanceNoInteractive;
      TextView screenTrainingChartsPercentResistanceNoInteractive = rootView.findViewById(id);
      if (screenTrainingChartsPercentResistanceNoInteractive == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsRacerSContainer;
      ConstraintLayout screenTrainingChartsRacerSContainer = rootView.findViewById(id);
      if (screenTrainingChartsRacerSContainer == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsRacerSIncreaseResistanceImageButton;
      ImageButton screenTrainingChartsRacerSIncreaseResistanceImageButton = rootView.findViewById(id);
      if (screenTrainingChartsRacerSIncreaseResistanceImageButton == null) {
        break missingId;
      }

      id = R.id.screenTrainingChartsRacerSReduceResistanceImageButton;
      ImageButton screenTrainingChartsRacerSReduceResistanceImageButton = rootView.findViewById(id);
      if (screenTrainingChartsRacerSReduceResistanceImageButton == null) {
        break missingId;
      }

      id = R.id.screenTrainingDifficultyTypeIconImageView;
      ImageView screenTrainingDifficultyTypeIconImageView = rootView.findViewById(id);
      if (screenTrainingDifficultyTypeIconImageView == null) {
        break missingId;
      }

      id = R.id.screenTrainingResistanceNoInteractiveProgressBar;
      ProgressBar screenTrainingResistanceNoInteractiveProgressBar = rootView.findViewById(id);
      if (screenTrainingResistanceNoInteractiveProgressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The fields are assigned in this argument order, so a reordering here must match the
      // constructor's parameter list exactly.
      return new IncludeGradientFeelBinding((ConstraintLayout) rootView, imageView12, imageView14,
          resistanceRacerSIcon, resistanceRacerSName, resistanceRacerSValue,
          screenTrainingChartsInteractive100To150ProgressBar,
          screenTrainingChartsInteractive50To100ProgressBar,
          screenTrainingChartsInteractiveContainer,
          screenTrainingChartsInteractiveIncreaseResistanceImageButton,
          screenTrainingChartsInteractivePesistanceTextview, screenTrainingChartsInteractiveProgressBar,
          screenTrainingChartsInteractiveReduceResistanceImageButton,
          screenTrainingChartsNoInteractiveContainer, screenTrainingChartsPercentResistanceNoInteractive,
          screenTrainingChartsRacerSContainer, screenTrainingChartsRacerSIncreaseResistanceImageButton,
          screenTrainingChartsRacerSReduceResistanceImageButton,
          screenTrainingDifficultyTypeIconImageView,
          screenTrainingResistanceNoInteractiveProgressBar, textView);
    }
    // getResourceName returns the full "package:type/entry" form, so the message carries a
    // readable name instead of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled holder is ever returned; the caller gets either a complete binding or this
    // unchecked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
