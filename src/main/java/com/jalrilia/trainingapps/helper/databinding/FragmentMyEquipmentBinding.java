/*
 * Binds the fragment_my_equipment layout. inflate builds the tree and attaches it if asked, then
 * bind resolves one RecyclerView and three TextViews by id and constructs the object with the
 * ConstraintLayout root. An instance exists only when all four lookups succeed, so its fields are
 * never null.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class FragmentMyEquipmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final RecyclerView equipmentRecyclerView;
  @NonNull
  public final TextView textView49;
  @NonNull
  public final TextView textView50;
  @NonNull
  public final TextView textView51;

  private FragmentMyEquipmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView equipmentRecyclerView, @NonNull TextView textView49,
      @NonNull TextView textView50, @NonNull TextView textView51) {
    this.rootView = rootView;
    this.equipmentRecyclerView = equipmentRecyclerView;
    this.textView49 = textView49;
    this.textView50 = textView50;
    this.textView51 = textView51;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still takes layout params from the parent but leaves attaching to addView.
    // Calling with attachToParent true and a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_my_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyEquipmentBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id still in "id".
    int id;
    // Checks run in field order. If textView49 and textView51 are both absent, the message names
    // textView49, because id still holds its value when the block is left.
    missingId: {
      id = R.id.equipmentRecyclerView;
      RecyclerView equipmentRecyclerView = rootView.findViewById(id);
      if (equipmentRecyclerView == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = rootView.findViewById(id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = rootView.findViewById(id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.id.textView51;
      TextView textView51 = rootView.findViewById(id);
      if (textView51 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentMyEquipmentBinding((ConstraintLayout) rootView, equipmentRecyclerView,
          textView49, textView50, textView51);
    }
    // This line is reached only through a break. id is the resource id of the first absent view,
    // turned into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
