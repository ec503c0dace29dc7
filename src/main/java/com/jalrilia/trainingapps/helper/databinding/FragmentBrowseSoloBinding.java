/*
 * Wraps the solo-browse layout, whose root is a ScrollView, in an object with one final field per
 * child view, so callers reach its cards, banners, text and guidelines without repeated lookups.
 * Both inflate overloads build the view tree from R.layout.fragment_browse_solo and hand the root
 * to bind. bind finds each child by ID and passes them all to the private constructor. Because
 * bind is the only way to get an instance, every field marked NonNull has been checked before the
 * object exists, while guideline14 and guideline70 may be null. Fields are assigned once, so a
 * binding stays tied to the single view tree it was built from.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Instances hold references only and do no work after construction; reading a field is just a
 * field access.
 */
public final class FragmentBrowseSoloBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the inflated root to ScrollView, so a layout with any
   * other root type fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView freeRideTrainingBannerImageView;

  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline13;

  /**
   * May be null because bind looks this guideline up but does not require it, so any code touching
   * it must check for null first.
   */
  @Nullable
  public final Guideline guideline14;

  @NonNull
  public final Guideline guideline65;

  /**
   * Optional like guideline14: it is null when the layout has no view with this ID.
   */
  @Nullable
  public final Guideline guideline70;

  @NonNull
  public final CardView soloCoachingCard;

  @NonNull
  public final CardView soloFreeRideCard;

  @NonNull
  public final CardView soloIntervalsCard;

  @NonNull
  public final CardView soloVideoCard;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView61;

  @NonNull
  public final TextView textView62;

  @NonNull
  public final TextView textView63;

  @NonNull
  public final TextView textViewFreeRideDescription;

  @NonNull
  public final TextView textViewTitleFreeRide;

  @NonNull
  public final ImageView videoMultiBannerImageView;

  @NonNull
  public final CardView videoMultiCardView;

  @NonNull
  public final TextView videoMultiDescTextView;

  @NonNull
  public final TextView videoMultiTextView;

  @NonNull
  public final ImageView videoSoloCoachingBannerImageView;

  @NonNull
  public final ImageView videoSoloSessionsTrainingBannerImageView;

  @NonNull
  public final ImageView videoSoloVideosBannerImageView;

  /**
   * Private so that bind is the only caller, and bind has already null-checked every argument
   * except guideline14 and guideline70. The constructor itself only stores references and does no
   * checking.
   */
  private FragmentBrowseSoloBinding(@NonNull ScrollView rootView,
      @NonNull ImageView freeRideTrainingBannerImageView, @NonNull Guideline guideline10,
      @NonNull Guideline guideline11, @NonNull Guideline guideline12, @NonNull Guideline guideline13,
      @Nullable Guideline guideline14, @NonNull Guideline guideline65, @Nullable Guideline guideline70,
      @NonNull CardView soloCoachingCard, @NonNull CardView soloFreeRideCard,
      @NonNull CardView soloIntervalsCard, @NonNull CardView soloVideoCard,
      @NonNull TextView textView, @NonNull TextView textView14, @NonNull TextView textView15,
      @NonNull TextView textView61, @NonNull TextView textView62, @NonNull TextView textView63,
      @NonNull TextView textViewFreeRideDescription, @NonNull TextView textViewTitleFreeRide,
      @NonNull ImageView videoMultiBannerImageView, @NonNull CardView videoMultiCardView,
      @NonNull TextView videoMultiDescTextView, @NonNull TextView videoMultiTextView,
      @NonNull ImageView videoSoloCoachingBannerImageView,
      @NonNull ImageView videoSoloSessionsTrainingBannerImageView,
      @NonNull ImageView videoSoloVideosBannerImageView) {
    this.rootView = rootView;
    this.freeRideTrainingBannerImageView = freeRideTrainingBannerImageView;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline13 = guideline13;
    this.guideline14 = guideline14;
    this.guideline65 = guideline65;
    this.guideline70 = guideline70;
    this.soloCoachingCard = soloCoachingCard;
    this.soloFreeRideCard = soloFreeRideCard;
    this.soloIntervalsCard = soloIntervalsCard;
    this.soloVideoCard = soloVideoCard;
    this.textView = textView;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView61 = textView61;
    this.textView62 = textView62;
    this.textView63 = textView63;
    this.textViewFreeRideDescription = textViewFreeRideDescription;
    this.textViewTitleFreeRide = textViewTitleFreeRide;
    this.videoMultiBannerImageView = videoMultiBannerImageView;
    this.videoMultiCardView = videoMultiCardView;
    this.videoMultiDescTextView = videoMultiDescTextView;
    this.videoMultiTextView = videoMultiTextView;
    this.videoSoloCoachingBannerImageView = videoSoloCoachingBannerImageView;
    this.videoSoloSessionsTrainingBannerImageView = videoSoloSessionsTrainingBannerImageView;
    this.videoSoloVideosBannerImageView = videoSoloVideosBannerImageView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, so it is the view to hand to whatever hosts
    // this layout.
    return rootView;
  }

  @NonNull
  public static FragmentBrowseSoloBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root gets no layout params from a container.
    // Use the three-argument overload when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseSoloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it.
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // rather than the inflated layout, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_browse_solo, parent, false);
    // Attaching happens here instead of in inflate. parent must then be non-null, since addView is
    // called on it directly; a null parent with attachToParent true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is absent, and the layout may already have been added to
    // parent by then.
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseSoloBinding bind(@NonNull View rootView) {
    // Each required lookup records its ID so a missing view can be reported by name.
    int id;
    // The labeled block is the single exit for every failed lookup: break jumps past the return to
    // the error code, with id still holding the ID that was not found. Lookups run in a fixed
    // order and stop at the first miss, so only one missing view is reported even if several are
    // absent.
    missingId: {
      id = R.id.freeRideTrainingBannerImageView;
      // findViewById searches rootView and its descendants, and the result is cast by assignment.
      // An ID that belongs to a view of another type fails with a ClassCastException rather than
      // the missing-view error.
      ImageView freeRideTrainingBannerImageView = rootView.findViewById(id);
      if (freeRideTrainingBannerImageView == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = rootView.findViewById(id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline11;
      Guideline guideline11 = rootView.findViewById(id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = rootView.findViewById(id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = rootView.findViewById(id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.guideline14;
      // No null check here because guideline14 is optional, so a layout without it still binds and
      // the field stays null. id is still updated, which does no harm because any later required
      // miss overwrites it.
      Guideline guideline14 = rootView.findViewById(id);

      id = R.id.guideline65;
      Guideline guideline65 = rootView.findViewById(id);
      if (guideline65 == null) {
        break missingId;
      }

      id = R.id.guideline70;
      // Optional for the same reason as guideline14, so a null result is passed through to the
      // constructor.
      Guideline guideline70 = rootView.findViewById(id);

      id = R.id.soloCoachingCard;
      CardView soloCoachingCard = rootView.findViewById(id);
      if (soloCoachingCard == null) {
        break missingId;
      }

      id = R.id.soloFreeRideCard;
      CardView soloFreeRideCard = rootView.findViewById(id);
      if (soloFreeRideCard == null) {
        break missingId;
      }

      id = R.id.soloIntervalsCard;
      CardView soloIntervalsCard = rootView.findViewById(id);
      if (soloIntervalsCard == null) {
        break missingId;
      }

      id = R.id.soloVideoCard;
      CardView soloVideoCard = rootView.findViewById(id);
      if (soloVideoCard == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = rootView.findViewById(id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = rootView.findViewById(id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView61;
      TextView textView61 = rootView.findViewById(id);
      if (textView61 == null) {
        break missingId;
      }

      id = R.id.textView62;
      TextView textView62 = rootView.findViewById(id);
      if (textView62 == null) {
        break missingId;
      }

      id = R.id.textView63;
      TextView textView63 = rootView.findViewById(id);
      if (textView63 == null) {
        break missingId;
      }

      id = R.id.textViewFreeRideDescription;
      TextView textViewFreeRideDescription = rootView.findViewById(id);
      if (textViewFreeRideDescription == null) {
        break missingId;
      }

      id = R.id.textViewTitleFreeRide;
      TextView textViewTitleFreeRide = rootView.findViewById(id);
      if (textViewTitleFreeRide == null) {
        break missingId;
      }

      id = R.id.videoMultiBannerImageView;
      ImageView videoMultiBannerImageView = rootView.findViewById(id);
      if (videoMultiBannerImageView == null) {
        break missingId;
      }

      id = R.id.videoMultiCardView;
      CardView videoMultiCardView = rootView.findViewById(id);
      if (videoMultiCardView == null) {
        break missingId;
      }

      id = R.id.videoMultiDescTextView;
      TextView videoMultiDescTextView = rootView.findViewById(id);
      if (videoMultiDescTextView == null) {
        break missingId;
      }

      id = R.id.videoMultiTextView;
      TextView videoMultiTextView = rootView.findViewById(id);
      if (videoMultiTextView == null) {
        break missingId;
      }

      id = R.id.videoSoloCoachingBannerImageView;
      ImageView videoSoloCoachingBannerImageView = rootView.findViewById(id);
      if (videoSoloCoachingBannerImageView == null) {
        break missingId;
      }

      id = R.id.videoSoloSessionsTrainingBannerImageView;
      ImageView videoSoloSessionsTrainingBannerImageView = rootView.findViewById(id);
      if (videoSoloSessionsTrainingBannerImageView == null) {
        break missingId;
      }

      id = R.id.videoSoloVideosBannerImageView;
      ImageView videoSoloVideosBannerImageView = rootView.findViewById(id);
      if (videoSoloVideosBannerImageView == null) {
        break missingId;
      }

      // Reached only when every required lookup returned a view. The cast assumes the root is a
      // ScrollView.
      return new FragmentBrowseSoloBinding((ScrollView) rootView, freeRideTrainingBannerImageView,
          guideline10, guideline11, guideline12, guideline13, guideline14, guideline65, guideline70,
          soloCoachingCard, soloFreeRideCard, soloIntervalsCard, soloVideoCard, textView, textView14,
          textView15, textView61, textView62, textView63, textViewFreeRideDescription,
          textViewTitleFreeRide, videoMultiBannerImageView, videoMultiCardView, videoMultiDescTextView,
          videoMultiTextView, videoSoloCoachingBannerImageView, videoSoloSessionsTrainingBannerImageView,
          videoSoloVideosBannerImageView);
    }
    // getResourceName turns the numeric ID into its full resource name, so a layout lacking
    // soloVideoCard is reported by that name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, so the failure states which required
    // view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
