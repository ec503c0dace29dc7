/*
 * Binds the nine child views of the include_equipment_cell layout, among them a nested
 * ConstraintLayout, two image views and six text views, after checking each id under the root.
 * inflate builds the layout and passes its root to bind, and bind alone can wrap a root that
 * already exists. Lookups run in field order and stop at the first missing id with a
 * NullPointerException naming it. The root must be a ConstraintLayout, because bind casts it
 * before building the instance.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class IncludeEquipmentCellBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Field names match their ids exactly, so this is looked up as R.id.textView32 and the next as
   * R.id.textView35.
   */
  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final ImageView videoDetails2BrandImageView;

  @NonNull
  public final TextView videoDetails2BrandTitleTextView;

  /**
   * Found by id under the root and stored apart from rootView; since findViewById also tests the
   * root itself, it would be the root only if the root carried this id.
   */
  @NonNull
  public final ConstraintLayout videoDetails2EquipmentContainerConstraintLayout;

  @NonNull
  public final ImageView videoDetails2EquipmentTypeImageView;

  @NonNull
  public final TextView videoDetails2ModelTitleTextView;

  @NonNull
  public final TextView videoDetails2NoEquipment;

  @NonNull
  public final TextView videoDetails2OptionalEquipment;

  /**
   * Private; bind is its only caller and passes only views it has already found.
   */
  private IncludeEquipmentCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView32, @NonNull TextView textView35,
      @NonNull ImageView videoDetails2BrandImageView,
      @NonNull TextView videoDetails2BrandTitleTextView,
      @NonNull ConstraintLayout videoDetails2EquipmentContainerConstraintLayout,
      @NonNull ImageView videoDetails2EquipmentTypeImageView,
      @NonNull TextView videoDetails2ModelTitleTextView, @NonNull TextView videoDetails2NoEquipment,
      @NonNull TextView videoDetails2OptionalEquipment) {
    this.rootView = rootView;
    this.textView32 = textView32;
    this.textView35 = textView35;
    this.videoDetails2BrandImageView = videoDetails2BrandImageView;
    this.videoDetails2BrandTitleTextView = videoDetails2BrandTitleTextView;
    this.videoDetails2EquipmentContainerConstraintLayout = videoDetails2EquipmentContainerConstraintLayout;
    this.videoDetails2EquipmentTypeImageView = videoDetails2EquipmentTypeImageView;
    this.videoDetails2ModelTitleTextView = videoDetails2ModelTitleTextView;
    this.videoDetails2NoEquipment = videoDetails2NoEquipment;
    this.videoDetails2OptionalEquipment = videoDetails2OptionalEquipment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEquipmentCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEquipmentCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind needs, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.include_equipment_cell, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEquipmentCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // When several views are missing, the exception names only the earliest one checked; if both
    // textView35 and videoDetails2NoEquipment are absent, for example, the message names
    // textView35.
    missingId: {
      id = R.id.textView32;
      TextView textView32 = rootView.findViewById(id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = rootView.findViewById(id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.videoDetails2BrandImageView;
      ImageView videoDetails2BrandImageView = rootView.findViewById(id);
      if (videoDetails2BrandImageView == null) {
        break missingId;
      }

      id = R.id.videoDetails2BrandTitleTextView;
      TextView videoDetails2BrandTitleTextView = rootView.findViewById(id);
      if (videoDetails2BrandTitleTextView == null) {
        break missingId;
      }

      id = R.id.videoDetails2EquipmentContainerConstraintLayout;
      // findViewById's generic return type is cast on assignment, so a view with this id but of
      // another type throws ClassCastException here rather than yielding null.
      ConstraintLayout videoDetails2EquipmentContainerConstraintLayout = rootView.findViewById(id);
      if (videoDetails2EquipmentContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.videoDetails2EquipmentTypeImageView;
      ImageView videoDetails2EquipmentTypeImageView = rootView.findViewById(id);
      if (videoDetails2EquipmentTypeImageView == null) {
        break missingId;
      }

      id = R.id.videoDetails2ModelTitleTextView;
      TextView videoDetails2ModelTitleTextView = rootView.findViewById(id);
      if (videoDetails2ModelTitleTextView == null) {
        break missingId;
      }

      id = R.id.videoDetails2NoEquipment;
      TextView videoDetails2NoEquipment = rootView.findViewById(id);
      if (videoDetails2NoEquipment == null) {
        break missingId;
      }

      id = R.id.videoDetails2OptionalEquipment;
      TextView videoDetails2OptionalEquipment = rootView.findViewById(id);
      if (videoDetails2OptionalEquipment == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new IncludeEquipmentCellBinding((ConstraintLayout) rootView, textView32, textView35,
          videoDetails2BrandImageView, videoDetails2BrandTitleTextView,
          videoDetails2EquipmentContainerConstraintLayout, videoDetails2EquipmentTypeImageView,
          videoDetails2ModelTitleTextView, videoDetails2NoEquipment, videoDetails2OptionalEquipment);
    }
    // getResourceName turns the int id into its full resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
