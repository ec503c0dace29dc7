/*
 * Holds typed references to the tft_equipment_type_picker_dialog layout: a TextView and two
 * ImageButtons under a FrameLayout root. inflate creates the tree unattached, adds it to the
 * parent if asked, and passes the root to bind. bind looks up the three views in order and returns
 * them together, or throws a NullPointerException naming the first missing ID.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class TftEquipmentTypePickerDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView equipmentPickerText;

  @NonNull
  public final ImageButton tftBikeIcon;

  @NonNull
  public final ImageButton tftEllipticalIcon;

  private TftEquipmentTypePickerDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView equipmentPickerText, @NonNull ImageButton tftBikeIcon,
      @NonNull ImageButton tftEllipticalIcon) {
    this.rootView = rootView;
    this.equipmentPickerText = equipmentPickerText;
    this.tftBikeIcon = tftBikeIcon;
    this.tftEllipticalIcon = tftEllipticalIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TftEquipmentTypePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TftEquipmentTypePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tft_equipment_type_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TftEquipmentTypePickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check order is equipmentPickerText, tftBikeIcon, tftEllipticalIcon, which fixes which
      // ID is named when several are absent.
      id = R.id.equipmentPickerText;
      TextView equipmentPickerText = rootView.findViewById(id);
      if (equipmentPickerText == null) {
        break missingId;
      }

      id = R.id.tftBikeIcon;
      // Assigned as an ImageButton, so a view with this ID of another type throws
      // ClassCastException.
      ImageButton tftBikeIcon = rootView.findViewById(id);
      if (tftBikeIcon == null) {
        break missingId;
      }

      id = R.id.tftEllipticalIcon;
      ImageButton tftEllipticalIcon = rootView.findViewById(id);
      if (tftEllipticalIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new TftEquipmentTypePickerDialogBinding((FrameLayout) rootView, equipmentPickerText,
          tftBikeIcon, tftEllipticalIcon);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
