/*
 * Binds the video_details_training_cell layout. inflate creates the tree, and bind resolves its
 * children by ID, wraps the optional include12 subtree in IncludeVideoStatisticsBinding and
 * returns a holder whose fields are final. include12 and view6 are optional, and their absence
 * leaves the matching field null instead of ending the bind. Any other absent child raises a
 * NullPointerException naming its resource.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class VideoDetailsTrainingCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the layout has no include12 view, so callers must check it before reaching into the
   * nested binding.
   */
  @Nullable
  public final IncludeVideoStatisticsBinding include12;

  @NonNull
  public final LinearLayout testContainer;

  /**
   * Despite its name, this field is typed TextView and bind assigns the lookup to that type, so
   * the view under this ID must be a TextView or binding throws ClassCastException.
   */
  @NonNull
  public final TextView videoDetailsQualityImageView;

  @NonNull
  public final ImageView videoDetailsStaticMapImageView;

  @NonNull
  public final ImageView videoDetailsTrainingImageView;

  /**
   * Null whenever no view with this ID exists under the root.
   */
  @Nullable
  public final View view6;

  @NonNull
  public final View view8;

  private VideoDetailsTrainingCellBinding(@NonNull ConstraintLayout rootView,
      @Nullable IncludeVideoStatisticsBinding include12, @NonNull LinearLayout testContainer,
      @NonNull TextView videoDetailsQualityImageView,
      @NonNull ImageView videoDetailsStaticMapImageView,
      @NonNull ImageView videoDetailsTrainingImageView, @Nullable View view6, @NonNull View view8) {
    this.rootView = rootView;
    this.include12 = include12;
    this.testContainer = testContainer;
    this.videoDetailsQualityImageView = videoDetailsQualityImageView;
    this.videoDetailsStaticMapImageView = videoDetailsStaticMapImageView;
    this.videoDetailsTrainingImageView = videoDetailsTrainingImageView;
    this.view6 = view6;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailsTrainingCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDetailsTrainingCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root for bind, while a given parent supplies layout
    // params. Attaching is manual, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.video_details_training_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailsTrainingCellBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one is reported.
    int id;
    missingId: {
      View include12;
      id = R.id.include12;
      include12 = rootView.findViewById(id);
      IncludeVideoStatisticsBinding binding_include12;
      // The nested binding is built only when the include exists; otherwise the field stays null
      // and binding continues with testContainer.
      if (include12 != null) {
        binding_include12 = IncludeVideoStatisticsBinding.bind(include12);
      } else {
        binding_include12 = null;
      }

      id = R.id.testContainer;
      LinearLayout testContainer = rootView.findViewById(id);
      if (testContainer == null) {
        break missingId;
      }

      id = R.id.videoDetailsQualityImageView;
      TextView videoDetailsQualityImageView = rootView.findViewById(id);
      if (videoDetailsQualityImageView == null) {
        break missingId;
      }

      id = R.id.videoDetailsStaticMapImageView;
      ImageView videoDetailsStaticMapImageView = rootView.findViewById(id);
      if (videoDetailsStaticMapImageView == null) {
        break missingId;
      }

      id = R.id.videoDetailsTrainingImageView;
      ImageView videoDetailsTrainingImageView = rootView.findViewById(id);
      if (videoDetailsTrainingImageView == null) {
        break missingId;
      }

      // view6 is looked up without storing its ID in id, because its absence never breaks out of
      // the block. id is reassigned on the next line, so a failure there reports view8.
      View view6 = rootView.findViewById(R.id.view6);
      id = R.id.view8;
      View view8 = rootView.findViewById(id);
      if (view8 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; the nullable include12 and view6 pass through
      // unchanged, possibly as null.
      return new VideoDetailsTrainingCellBinding((ConstraintLayout) rootView, binding_include12,
          testContainer, videoDetailsQualityImageView, videoDetailsStaticMapImageView,
          videoDetailsTrainingImageView, view6, view8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
