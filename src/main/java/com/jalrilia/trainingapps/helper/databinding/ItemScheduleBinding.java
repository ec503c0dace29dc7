/*
 * Holds typed references to the nine child views of the schedule cell layout. `inflate` builds the
 * tree and hands it to `bind`, which checks each id in turn and fills final fields through the
 * private constructor. The first missing id aborts the lookup with an exception naming that
 * resource.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * The root is cast to `ConstraintLayout`, and `mainContent` is a second `ConstraintLayout` found
 * inside it.
 */
public final class ItemScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  /**
   * The reference stays on the stub itself; once the stub is inflated it removes itself from its
   * parent, so this field then points at a detached view.
   */
  @NonNull
  public final ViewStub includeStatisticSchedule;

  /**
   * A nested container looked up by id, distinct from the root returned by `getRoot`.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView resumeMyTrainingPercentTextView;

  @NonNull
  public final ProgressBar resumeMyTrainingProgressBar;

  @NonNull
  public final ImageView trainingImage;

  @NonNull
  public final TextView trainingTitle;

  /**
   * Reachable only through `bind`, after all nine lookups have succeeded.
   */
  private ItemScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull ViewStub includeStatisticSchedule, @NonNull ConstraintLayout mainContent,
      @NonNull TextView resumeMyTrainingPercentTextView,
      @NonNull ProgressBar resumeMyTrainingProgressBar, @NonNull ImageView trainingImage,
      @NonNull TextView trainingTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.includeStatisticSchedule = includeStatisticSchedule;
    this.mainContent = mainContent;
    this.resumeMyTrainingPercentTextView = resumeMyTrainingPercentTextView;
    this.resumeMyTrainingProgressBar = resumeMyTrainingProgressBar;
    this.trainingImage = trainingImage;
    this.trainingTitle = trainingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached cell with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so `bind` receives the layout root; the optional attach happens
    // below.
    View root = inflater.inflate(R.layout.item_schedule, parent, false);
    if (attachToParent) {
      // Throws a `NullPointerException` if `attachToParent` is true and `parent` is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    // Any lookup that returns null breaks out with `id` set to that view. Only a full pass reaches
    // the `return`.
    missingId: {
      // With several views absent, the error names the earliest one in this sequence.
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = rootView.findViewById(id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.includeStatisticSchedule;
      // The stub must still be in the tree when `bind` runs. A root whose stub was already
      // inflated fails this lookup.
      ViewStub includeStatisticSchedule = rootView.findViewById(id);
      if (includeStatisticSchedule == null) {
        break missingId;
      }

      id = R.id.mainContent;
      ConstraintLayout mainContent = rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.resumeMyTrainingPercentTextView;
      TextView resumeMyTrainingPercentTextView = rootView.findViewById(id);
      if (resumeMyTrainingPercentTextView == null) {
        break missingId;
      }

      id = R.id.resumeMyTrainingProgressBar;
      ProgressBar resumeMyTrainingProgressBar = rootView.findViewById(id);
      if (resumeMyTrainingProgressBar == null) {
        break missingId;
      }

      id = R.id.trainingImage;
      ImageView trainingImage = rootView.findViewById(id);
      if (trainingImage == null) {
        break missingId;
      }

      id = R.id.trainingTitle;
      TextView trainingTitle = rootView.findViewById(id);
      if (trainingTitle == null) {
        break missingId;
      }

      // A root of any other class throws `ClassCastException` here, even with every child present.
      return new ItemScheduleBinding((ConstraintLayout) rootView, cardView, guideline1, guideline2,
          includeStatisticSchedule, mainContent, resumeMyTrainingPercentTextView,
          resumeMyTrainingProgressBar, trainingImage, trainingTitle);
    }
    // Converts the failing numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
