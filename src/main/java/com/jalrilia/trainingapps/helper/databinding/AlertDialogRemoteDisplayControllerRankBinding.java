/*
 * Binds the rank variant of the remote display controller dialog layout, with close, disable,
 * global and zoom controls under IDs ending in Rank. Both inflate overloads funnel into bind,
 * which collects each child by ID and passes it to the private constructor. Unlike every other
 * child, guideline36 may be null in a finished binding, so code reading it must check for null;
 * each remaining field is non-null once bind returns.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class AlertDialogRemoteDisplayControllerRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated layout has no view with this ID; no exception is raised for it.
   */
  @Nullable
  public final Guideline guideline36;

  @NonNull
  public final TextView remoteControllerModalCloseTextViewRank;

  @NonNull
  public final ConstraintLayout remoteControllerModalContainerConstaintLayoutRank;

  @NonNull
  public final ImageButton remoteControllerModalDisableButtonRank;

  @NonNull
  public final TextView remoteControllerModalDisableTextViewRank;

  /**
   * Declared as plain View, so the lookup accepts any view type with this ID.
   */
  @NonNull
  public final View remoteControllerModalDisableViewRank;

  @NonNull
  public final TextView remoteControllerModalGLobalTextViewRank;

  @NonNull
  public final ImageButton remoteControllerModalGlobalButtonRank;

  @NonNull
  public final ImageButton remoteControllerModalZoomButtonRank;

  @NonNull
  public final TextView remoteControllerModalZoomTextViewRank;

  /**
   * Private; only bind calls it, after the null checks on the nine required views.
   */
  private AlertDialogRemoteDisplayControllerRankBinding(@NonNull ConstraintLayout rootView,
      @Nullable Guideline guideline36, @NonNull TextView remoteControllerModalCloseTextViewRank,
      @NonNull ConstraintLayout remoteControllerModalContainerConstaintLayoutRank,
      @NonNull ImageButton remoteControllerModalDisableButtonRank,
      @NonNull TextView remoteControllerModalDisableTextViewRank,
      @NonNull View remoteControllerModalDisableViewRank,
      @NonNull TextView remoteControllerModalGLobalTextViewRank,
      @NonNull ImageButton remoteControllerModalGlobalButtonRank,
      @NonNull ImageButton remoteControllerModalZoomButtonRank,
      @NonNull TextView remoteControllerModalZoomTextViewRank) {
    this.rootView = rootView;
    this.guideline36 = guideline36;
    this.remoteControllerModalCloseTextViewRank = remoteControllerModalCloseTextViewRank;
    this.remoteControllerModalContainerConstaintLayoutRank = remoteControllerModalContainerConstaintLayoutRank;
    this.remoteControllerModalDisableButtonRank = remoteControllerModalDisableButtonRank;
    this.remoteControllerModalDisableTextViewRank = remoteControllerModalDisableTextViewRank;
    this.remoteControllerModalDisableViewRank = remoteControllerModalDisableViewRank;
    this.remoteControllerModalGLobalTextViewRank = remoteControllerModalGLobalTextViewRank;
    this.remoteControllerModalGlobalButtonRank = remoteControllerModalGlobalButtonRank;
    this.remoteControllerModalZoomButtonRank = remoteControllerModalZoomButtonRank;
    this.remoteControllerModalZoomTextViewRank = remoteControllerModalZoomTextViewRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static AlertDialogRemoteDisplayControllerRankBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogRemoteDisplayControllerRankBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating detached, so the returned binding wraps the layout root
    // itself; passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.alert_dialog_remote_display_controller_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogRemoteDisplayControllerRankBinding bind(@NonNull View rootView) {
    // Set before each required lookup and read only on the error path, so the exception names the
    // view that failed.
    int id;
    // The guideline lookup below uses its ID directly, never stores it in id and has no null
    // check, so its absence never reaches the error path.
    missingId: {
      // Optional view: may be absent in some layout variants
      Guideline guideline36 = rootView.findViewById(R.id.guideline36);

      // First tracked lookup; if the close text view is missing, the break leaves id equal to this
      // ID and the message names it.
      id = R.id.remoteControllerModalCloseTextViewRank;
      TextView remoteControllerModalCloseTextViewRank = rootView.findViewById(id);
      if (remoteControllerModalCloseTextViewRank == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalContainerConstaintLayoutRank;
      ConstraintLayout remoteControllerModalContainerConstaintLayoutRank = rootView.findViewById(id);
      if (remoteControllerModalContainerConstaintLayoutRank == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalDisableButtonRank;
      ImageButton remoteControllerModalDisableButtonRank = rootView.findViewById(id);
      if (remoteControllerModalDisableButtonRank == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalDisableTextViewRank;
      TextView remoteControllerModalDisableTextViewRank = rootView.findViewById(id);
      if (remoteControllerModalDisableTextViewRank == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalDisableViewRank;
      View remoteControllerModalDisableViewRank = rootView.findViewById(id);
      if (remoteControllerModalDisableViewRank == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalGLobalTextViewRank;
      TextView remoteControllerModalGLobalTextViewRank = rootView.findViewById(id);
      if (remoteControllerModalGLobalTextViewRank == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalGlobalButtonRank;
      ImageButton remoteControllerModalGlobalButtonRank = rootView.findViewById(id);
      if (remoteControllerModalGlobalButtonRank == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalZoomButtonRank;
      ImageButton remoteControllerModalZoomButtonRank = rootView.findViewById(id);
      if (remoteControllerModalZoomButtonRank == null) {
        break missingId;
      }

      id = R.id.remoteControllerModalZoomTextViewRank;
      TextView remoteControllerModalZoomTextViewRank = rootView.findViewById(id);
      if (remoteControllerModalZoomTextViewRank == null) {
        break missingId;
      }

      // Reached only when all nine required views were found; guideline36 is passed through even
      // when null, and the cast throws ClassCastException if the root is not a ConstraintLayout.
      return new AlertDialogRemoteDisplayControllerRankBinding((ConstraintLayout) rootView,
          guideline36, remoteControllerModalCloseTextViewRank,
          remoteControllerModalContainerConstaintLayoutRank, remoteControllerModalDisableButtonRank,
          remoteControllerModalDisableTextViewRank, remoteControllerModalDisableViewRank,
          remoteControllerModalGLobalTextViewRank, remoteControllerModalGlobalButtonRank,
          remoteControllerModalZoomButtonRank, remoteControllerModalZoomTextViewRank);
    }
    // Example: a layout that has every view except remoteControllerModalZoomTextViewRank breaks
    // out at the last check, so id holds that ID and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
