/*
 * Wraps the free-ride layout's view tree and gives callers direct typed references to 76 views
 * inside it, so code can reach them without doing its own id lookups. Both inflate overloads pass
 * their new view tree to bind. bind looks up every required view by resource id under the root and
 * passes them all to the private constructor, which is the only place the final fields are set.
 * The freeRide field and the private root field hold the same ConstraintLayout, and getRoot
 * returns that view. A missing view stops bind at the first failed lookup, and a binding holds no
 * state beyond these references.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.highsoft.highcharts.core.HIChartView;
import com.jalrilia.trainingapps.helper.R;

/**
 * Binding for free_ride_fragment.xml layout.
 * Provides type-safe access to all views defined in the layout.
 */
public final class FreeRideFragmentBinding implements ViewBinding {
    /**
     * Set once in the constructor from the root given to bind and returned by getRoot. bind passes
     * this same object as freeRide, so the two fields always point at one view.
     */
    @NonNull
    private final ConstraintLayout rootView;
    
    // Layout views
    @NonNull
    public final ConstraintLayout freeRide;
    /**
     * Found by id under the root, so it is a nested ConstraintLayout and not the root itself,
     * unless the layout gives the root this same id. findViewById checks the view it is called on
     * before its children.
     */
    @NonNull
    public final ConstraintLayout constraintLayout12;
    @NonNull
    public final ImageView imageView59;
    @NonNull
    public final ImageView freeRideDifficultyTypeIconImageView;
    /**
     * Only the type is fixed here. bind sets no range or progress, so the max and progress the
     * layout declares stay in place until other code changes them.
     */
    @NonNull
    public final ProgressBar freeRideResistanceNoInteractiveProgressBar;
    /**
     * Typed as FrameLayout, so the layout must declare a FrameLayout or a subclass under this id.
     * A view of another class makes bind throw ClassCastException at the lookup, before the null
     * check, instead of the missing-view exception.
     */
    @NonNull
    public final FrameLayout bitgymFragmentFrame;
    /**
     * The binding registers no click listener on this or the other ImageButton fields. It only
     * exposes the buttons, so any behaviour must be attached by the code that holds the binding.
     */
    @NonNull
    public final ImageButton buttonLessResistance;
    @NonNull
    public final TextView screenTrainingChartsPercentResistanceFreeRide;
    @NonNull
    public final ImageButton buttonMoreResistance;
    @NonNull
    public final ImageButton buttonPauseOrStart;
    @NonNull
    public final ImageButton buttonSetting;
    @NonNull
    public final TextView textView112;
    @NonNull
    public final TextView textView114;
    @NonNull
    public final ImageView imageView54;
    @NonNull
    public final TextView testSlopeTextViewFreeRide;
    @NonNull
    public final ProgressBar progressBarSlope;
    /**
     * The type comes from the Highcharts Android library. bind gets it like any other view, so
     * layout inflation creates the chart view and this field only refers to it; no chart options
     * are set in this class.
     */
    @NonNull
    public final HIChartView highchartFreeRide;
    @NonNull
    public final TextView textViewSlope;
    @NonNull
    public final ImageView imageViewSlope;
    @NonNull
    public final TextView valueSlopePeriod;
    @NonNull
    public final TextView textViewDistanceUnit;
    @NonNull
    public final ImageView imageViewDistance;
    @NonNull
    public final TextView valueDistancePeriod;
    @NonNull
    public final TextView valueDistanceUnitPeriod;
    @NonNull
    public final TextView valueDistanceSession;
    @NonNull
    public final TextView textView108;
    @NonNull
    public final TextView textView109;
    @NonNull
    public final ImageView imageViewWatts;
    @NonNull
    public final TextView textView110;
    @NonNull
    public final TextView valueWatts;
    @NonNull
    public final TextView valueWattsUnit;
    @NonNull
    public final TextView valueWattsAVG;
    @NonNull
    public final ImageView imageView58;
    @NonNull
    public final ImageView imageViewRPM;
    @NonNull
    public final TextView textView102;
    @NonNull
    public final TextView valueRPM;
    @NonNull
    public final TextView valueRPMUnit;
    @NonNull
    public final TextView valueRPMAVG;
    @NonNull
    public final ImageView imageView60;
    @NonNull
    public final ImageView imageViewBPM;
    @NonNull
    public final TextView textView103;
    @NonNull
    public final TextView valueBPM;
    @NonNull
    public final TextView valueBPMUnit;
    @NonNull
    public final TextView valueBPMAVG;
    @NonNull
    public final TextView textView104;
    @NonNull
    public final TextView textView105;
    @NonNull
    public final TextView textView106;
    @NonNull
    public final ImageView imageViewSpeed;
    @NonNull
    public final TextView textViewTimeUnit;
    @NonNull
    public final TextView valueTimePeriodHours;
    @NonNull
    public final TextView valueTimePeriodMinutes;
    @NonNull
    public final TextView valueTimePeriodSecondes;
    @NonNull
    public final TextView valueSpeed;
    @NonNull
    public final TextView valueSpeedUnit;
    @NonNull
    public final TextView valueSpeedAVG;
    @NonNull
    public final ImageView imageViewBanana;
    @NonNull
    public final TextView textView122;
    @NonNull
    public final TextView valueTimeSessionHours;
    @NonNull
    public final TextView valueTimeSessionMinutes;
    @NonNull
    public final TextView valueTimeSessionSecondes;
    @NonNull
    public final TextView textView150;
    @NonNull
    public final TextView textView120;
    /**
     * Declared among the layout views but typed as a Guideline like the fields below. In both the
     * constructor parameters and the call in bind it comes right before guidelineVerticalStart,
     * and that shared order is what puts each argument into the right field.
     */
    @NonNull
    public final Guideline guideline70;
    
    // Guidelines
    @NonNull
    public final Guideline guidelineVerticalStart;
    /**
     * Guideline comes from the ConstraintLayout library and draws nothing itself. bind still
     * requires every guideline, so removing one from the layout makes bind fail even if no code
     * reads the field.
     */
    @NonNull
    public final Guideline guidelineVerticalFirst;
    @NonNull
    public final Guideline guidelineVerticalCenter;
    @NonNull
    public final Guideline guidelineVerticalEnd;
    @NonNull
    public final Guideline guidelineHorizontalTop;
    @NonNull
    public final Guideline guidelineHorizontalStartMid;
    @NonNull
    public final Guideline guidelineHorizontalCenter;
    @NonNull
    public final Guideline guidelineHorizontalEnd;
    @NonNull
    public final Guideline guidelineHorizontalBottom;
    @NonNull
    public final Guideline guidelineHorizontalStart;
    @NonNull
    public final Guideline guidelineHorizontalEndMid;
    
    // Other views
    @NonNull
    public final ImageView entrainementBarreHandicap;
    /**
     * Typed as plain View, so a view of any class under this id passes the lookup; only a missing
     * view makes bind fail for this entry.
     */
    @NonNull
    public final View separator;

    /**
     * Private, so the last step of bind is the only way to build a binding. Many parameters share
     * a type, so swapping two TextView or ImageView arguments here or in the call in bind still
     * compiles but points a field at the wrong view. This parameter list and that call must be
     * kept in the same order.
     */
    private FreeRideFragmentBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConstraintLayout freeRide,
                                    @NonNull ConstraintLayout constraintLayout12,
                                    @NonNull ImageView imageView59,
                                    @NonNull ImageView freeRideDifficultyTypeIconImageView,
                                    @NonNull ProgressBar freeRideResistanceNoInteractiveProgressBar,
                                    @NonNull FrameLayout bitgymFragmentFrame,
                                    @NonNull ImageButton buttonLessResistance,
                                    @NonNull TextView screenTrainingChartsPercentResistanceFreeRide,
                                    @NonNull ImageButton buttonMoreResistance,
                                    @NonNull ImageButton buttonPauseOrStart,
                                    @NonNull ImageButton buttonSetting,
                                    @NonNull TextView textView112,
                                    @NonNull TextView textView114,
                                    @NonNull ImageView imageView54,
                                    @NonNull TextView testSlopeTextViewFreeRide,
                                    @NonNull ProgressBar progressBarSlope,
                                    @NonNull HIChartView highchartFreeRide,
                                    @NonNull TextView textViewSlope,
                                    @NonNull ImageView imageViewSlope,
                                    @NonNull TextView valueSlopePeriod,
                                    @NonNull TextView textViewDistanceUnit,
                                    @NonNull ImageView imageViewDistance,
                                    @NonNull TextView valueDistancePeriod,
                                    @NonNull TextView valueDistanceUnitPeriod,
                                    @NonNull TextView valueDistanceSession,
                                    @NonNull TextView textView108,
                                    @NonNull TextView textView109,
                                    @NonNull ImageView imageViewWatts,
                                    @NonNull TextView textView110,
                                    @NonNull TextView valueWatts,
                                    @NonNull TextView valueWattsUnit,
                                    @NonNull TextView valueWattsAVG,
                                    @NonNull ImageView imageView58,
                                    @NonNull ImageView imageViewRPM,
                                    @NonNull TextView textView102,
                                    @NonNull TextView valueRPM,
                                    @NonNull TextView valueRPMUnit,
                                    @NonNull TextView valueRPMAVG,
                                    @NonNull ImageView imageView60,
                                    @NonNull ImageView imageViewBPM,
                                    @NonNull TextView textView103,
                                    @NonNull TextView valueBPM,
                                    @NonNull TextView valueBPMUnit,
                                    @NonNull TextView valueBPMAVG,
                                    @NonNull TextView textView104,
                                    @NonNull TextView textView105,
                                    @NonNull TextView textView106,
                                    @NonNull ImageView imageViewSpeed,
                                    @NonNull TextView textViewTimeUnit,
                                    @NonNull TextView valueTimePeriodHours,
                                    @NonNull TextView valueTimePeriodMinutes,
                                    @NonNull TextView valueTimePeriodSecondes,
                                    @NonNull TextView valueSpeed,
                                    @NonNull TextView valueSpeedUnit,
                                    @NonNull TextView valueSpeedAVG,
                                    @NonNull ImageView imageViewBanana,
                                    @NonNull TextView textView122,
                                    @NonNull TextView valueTimeSessionHours,
                                    @NonNull TextView valueTimeSessionMinutes,
                                    @NonNull TextView valueTimeSessionSecondes,
                                    @NonNull TextView textView150,
                                    @NonNull TextView textView120,
                                    @NonNull Guideline guideline70,
                                    @NonNull Guideline guidelineVerticalStart,
                                    @NonNull Guideline guidelineVerticalFirst,
                                    @NonNull Guideline guidelineVerticalCenter,
                                    @NonNull Guideline guidelineVerticalEnd,
                                    @NonNull Guideline guidelineHorizontalTop,
                                    @NonNull Guideline guidelineHorizontalStartMid,
                                    @NonNull Guideline guidelineHorizontalCenter,
                                    @NonNull Guideline guidelineHorizontalEnd,
                                    @NonNull Guideline guidelineHorizontalBottom,
                                    @NonNull Guideline guidelineHorizontalStart,
                                    @NonNull Guideline guidelineHorizontalEndMid,
                                    @NonNull ImageView entrainementBarreHandicap,
                                    @NonNull View separator) {
        // Plain reference assignments with no null checks. The @NonNull marks are annotations
        // only, so the fields are non-null only because bind checked every lookup before calling
        // here.
        this.rootView = rootView;
        this.freeRide = freeRide;
        this.constraintLayout12 = constraintLayout12;
        this.imageView59 = imageView59;
        this.freeRideDifficultyTypeIconImageView = freeRideDifficultyTypeIconImageView;
        this.freeRideResistanceNoInteractiveProgressBar = freeRideResistanceNoInteractiveProgressBar;
        this.bitgymFragmentFrame = bitgymFragmentFrame;
        this.buttonLessResistance = buttonLessResistance;
        this.screenTrainingChartsPercentResistanceFreeRide = screenTrainingChartsPercentResistanceFreeRide;
        this.buttonMoreResistance = buttonMoreResistance;
        this.buttonPauseOrStart = buttonPauseOrStart;
        this.buttonSetting = buttonSetting;
        this.textView112 = textView112;
        this.textView114 = textView114;
        this.imageView54 = imageView54;
        this.testSlopeTextViewFreeRide = testSlopeTextViewFreeRide;
        this.progressBarSlope = progressBarSlope;
        this.highchartFreeRide = highchartFreeRide;
        this.textViewSlope = textViewSlope;
        this.imageViewSlope = imageViewSlope;
        this.valueSlopePeriod = valueSlopePeriod;
        this.textViewDistanceUnit = textViewDistanceUnit;
        this.imageViewDistance = imageViewDistance;
        this.valueDistancePeriod = valueDistancePeriod;
        this.valueDistanceUnitPeriod = valueDistanceUnitPeriod;
        this.valueDistanceSession = valueDistanceSession;
        this.textView108 = textView108;
        this.textView109 = textView109;
        this.imageViewWatts = imageViewWatts;
        this.textView110 = textView110;
        this.valueWatts = valueWatts;
        this.valueWattsUnit = valueWattsUnit;
        this.valueWattsAVG = valueWattsAVG;
        this.imageView58 = imageView58;
        this.imageViewRPM = imageViewRPM;
        this.textView102 = textView102;
        this.valueRPM = valueRPM;
        this.valueRPMUnit = valueRPMUnit;
        this.valueRPMAVG = valueRPMAVG;
        this.imageView60 = imageView60;
        this.imageViewBPM = imageViewBPM;
        this.textView103 = textView103;
        this.valueBPM = valueBPM;
        this.valueBPMUnit = valueBPMUnit;
        this.valueBPMAVG = valueBPMAVG;
        this.textView104 = textView104;
        this.textView105 = textView105;
        this.textView106 = textView106;
        this.imageViewSpeed = imageViewSpeed;
        this.textViewTimeUnit = textViewTimeUnit;
        this.valueTimePeriodHours = valueTimePeriodHours;
        this.valueTimePeriodMinutes = valueTimePeriodMinutes;
        this.valueTimePeriodSecondes = valueTimePeriodSecondes;
        this.valueSpeed = valueSpeed;
        this.valueSpeedUnit = valueSpeedUnit;
        this.valueSpeedAVG = valueSpeedAVG;
        this.imageViewBanana = imageViewBanana;
        this.textView122 = textView122;
        this.valueTimeSessionHours = valueTimeSessionHours;
        this.valueTimeSessionMinutes = valueTimeSessionMinutes;
        this.valueTimeSessionSecondes = valueTimeSessionSecondes;
        this.textView150 = textView150;
        this.textView120 = textView120;
        this.guideline70 = guideline70;
        this.guidelineVerticalStart = guidelineVerticalStart;
        this.guidelineVerticalFirst = guidelineVerticalFirst;
        this.guidelineVerticalCenter = guidelineVerticalCenter;
        this.guidelineVerticalEnd = guidelineVerticalEnd;
        this.guidelineHorizontalTop = guidelineHorizontalTop;
        this.guidelineHorizontalStartMid = guidelineHorizontalStartMid;
        this.guidelineHorizontalCenter = guidelineHorizontalCenter;
        this.guidelineHorizontalEnd = guidelineHorizontalEnd;
        this.guidelineHorizontalBottom = guidelineHorizontalBottom;
        this.guidelineHorizontalStart = guidelineHorizontalStart;
        this.guidelineHorizontalEndMid = guidelineHorizontalEndMid;
        this.entrainementBarreHandicap = entrainementBarreHandicap;
        // Every field is final, so a binding keeps the views it was built with for its whole life.
        // Binding a freshly inflated tree needs a new call to bind or inflate.
        this.separator = separator;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout. This is sound
     * because bind casts the root to ConstraintLayout before any binding is built.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same object as freeRide, whether or not inflate attached it to a parent.
        return rootView;
    }

    @NonNull
    public static FreeRideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so LayoutInflater cannot turn the root element's layout_ attributes
        // into layout params. The root comes back detached, and the caller must attach it and
        // supply params if it needs them.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true and a null parent, the
     * addView call throws NullPointerException after inflation has already run.
     */
    @NonNull
    public static FreeRideFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Always inflates with attachToRoot false, so the inflater returns the layout's own root
        // rather than the parent. The parent is still passed so that the root's layout_ attributes
        // become layout params suited to it. For example, inflate(inflater, container, true) gets
        // the ConstraintLayout back here and only then adds it to container.
        View root = inflater.inflate(R.layout.free_ride_fragment, parent, false);
        if (attachToParent) {
            // Runs only after inflation, so the view joins parent as its last child and keeps the
            // layout params the inflater already set.
            parent.addView(root);
        }
        // bind only searches downward from the root, so it gives the same result whether the root
        // is attached or not. If a view is missing after addView, the exception is thrown while
        // the root stays attached to parent.
        return bind(root);
    }

    /**
     * Works on any view tree built from this layout, whether it was inflated here or elsewhere, as
     * long as rootView is that tree's ConstraintLayout root. Each of the 75 id lookups must return
     * a view. The freeRide entry is the root itself, cast rather than looked up.
     */
    @NonNull
    public static FreeRideFragmentBinding bind(@NonNull View rootView) {
        // The first view that is not found aborts the binding with its resource name.
        int id;
        // The labeled block lets a failed lookup jump past the return to the error code below,
        // with id still holding the id that failed. The block ends in a return, so the code after
        // it runs only through a break.
        missingId: {
            // id is set before each lookup rather than after, so that when the lookup returns null
            // the throw below names exactly that id.
            id = R.id.bitgymFragmentFrame;
            // findViewById tests rootView itself first and then its descendants depth-first, so
            // views nested at any level are found. If the layout repeats an id, the first match in
            // that walk is used.
            FrameLayout bitgymFragmentFrame = rootView.findViewById(id);
            if (bitgymFragmentFrame == null) {
                // Leaves the block with id still equal to R.id.bitgymFragmentFrame, so the message
                // names this entry's resource.
                break missingId;
            }
            id = R.id.buttonLessResistance;
            ImageButton buttonLessResistance = rootView.findViewById(id);
            if (buttonLessResistance == null) {
                break missingId;
            }
            id = R.id.buttonMoreResistance;
            ImageButton buttonMoreResistance = rootView.findViewById(id);
            if (buttonMoreResistance == null) {
                break missingId;
            }
            id = R.id.buttonPauseOrStart;
            ImageButton buttonPauseOrStart = rootView.findViewById(id);
            if (buttonPauseOrStart == null) {
                break missingId;
            }
            id = R.id.buttonSetting;
            ImageButton buttonSetting = rootView.findViewById(id);
            if (buttonSetting == null) {
                break missingId;
            }
            // Views inside this nested container are still found from rootView, because the search
            // walks every descendant and not only direct children.
            id = R.id.constraintLayout12;
            ConstraintLayout constraintLayout12 = rootView.findViewById(id);
            if (constraintLayout12 == null) {
                break missingId;
            }
            // Lookups run in alphabetical order of id name, not in field order. The freeRide cast
            // falls after this entry, so a root that is not a ConstraintLayout throws
            // ClassCastException only after these first seven lookups pass, and a missing view
            // among them is reported first.
            id = R.id.entrainementBarreHandicap;
            ImageView entrainementBarreHandicap = rootView.findViewById(id);
            if (entrainementBarreHandicap == null) {
                break missingId;
            }
            // The root of this layout is the freeRide view itself.
            ConstraintLayout freeRide = (ConstraintLayout) rootView;
            // The lookups from here on run only once the root is known to be a ConstraintLayout,
            // because the cast just above throws otherwise.
            id = R.id.freeRideDifficultyTypeIconImageView;
            ImageView freeRideDifficultyTypeIconImageView = rootView.findViewById(id);
            if (freeRideDifficultyTypeIconImageView == null) {
                break missingId;
            }
            id = R.id.freeRideResistanceNoInteractiveProgressBar;
            ProgressBar freeRideResistanceNoInteractiveProgressBar = rootView.findViewById(id);
            if (freeRideResistanceNoInteractiveProgressBar == null) {
                break missingId;
            }
            // guideline70 sorts here by name even though its field sits among the layout views.
            // Position in this chain decides only which missing view is reported when several are
            // absent.
            id = R.id.guideline70;
            Guideline guideline70 = rootView.findViewById(id);
            if (guideline70 == null) {
                break missingId;
            }
            id = R.id.guidelineHorizontalBottom;
            Guideline guidelineHorizontalBottom = rootView.findViewById(id);
            if (guidelineHorizontalBottom == null) {
                break missingId;
            }
            id = R.id.guidelineHorizontalCenter;
            Guideline guidelineHorizontalCenter = rootView.findViewById(id);
            if (guidelineHorizontalCenter == null) {
                break missingId;
            }
            id = R.id.guidelineHorizontalEnd;
            Guideline guidelineHorizontalEnd = rootView.findViewById(id);
            if (guidelineHorizontalEnd == null) {
                break missingId;
            }
            id = R.id.guidelineHorizontalEndMid;
            Guideline guidelineHorizontalEndMid = rootView.findViewById(id);
            if (guidelineHorizontalEndMid == null) {
                break missingId;
            }
            id = R.id.guidelineHorizontalStart;
            Guideline guidelineHorizontalStart = rootView.findViewById(id);
            if (guidelineHorizontalStart == null) {
                break missingId;
            }
            id = R.id.guidelineHorizontalStartMid;
            Guideline guidelineHorizontalStartMid = rootView.findViewById(id);
            if (guidelineHorizontalStartMid == null) {
                break missingId;
            }
            id = R.id.guidelineHorizontalTop;
            Guideline guidelineHorizontalTop = rootView.findViewById(id);
            if (guidelineHorizontalTop == null) {
                break missingId;
            }
            id = R.id.guidelineVerticalCenter;
            Guideline guidelineVerticalCenter = rootView.findViewById(id);
            if (guidelineVerticalCenter == null) {
                break missingId;
            }
            id = R.id.guidelineVerticalEnd;
            Guideline guidelineVerticalEnd = rootView.findViewById(id);
            if (guidelineVerticalEnd == null) {
                break missingId;
            }
            id = R.id.guidelineVerticalFirst;
            Guideline guidelineVerticalFirst = rootView.findViewById(id);
            if (guidelineVerticalFirst == null) {
                break missingId;
            }
            id = R.id.guidelineVerticalStart;
            Guideline guidelineVerticalStart = rootView.findViewById(id);
            if (guidelineVerticalStart == null) {
                break missingId;
            }
            // The lookup's generic result is cast to HIChartView at this assignment. An id bound
            // to a view of another class therefore throws ClassCastException here, without
            // reaching the null check.
            id = R.id.highchartFreeRide;
            HIChartView highchartFreeRide = rootView.findViewById(id);
            if (highchartFreeRide == null) {
                break missingId;
            }
            id = R.id.imageView54;
            ImageView imageView54 = rootView.findViewById(id);
            if (imageView54 == null) {
                break missingId;
            }
            id = R.id.imageView58;
            ImageView imageView58 = rootView.findViewById(id);
            if (imageView58 == null) {
                break missingId;
            }
            id = R.id.imageView59;
            ImageView imageView59 = rootView.findViewById(id);
            if (imageView59 == null) {
                break missingId;
            }
            id = R.id.imageView60;
            ImageView imageView60 = rootView.findViewById(id);
            if (imageView60 == null) {
                break missingId;
            }
            id = R.id.imageViewBPM;
            ImageView imageViewBPM = rootView.findViewById(id);
            if (imageViewBPM == null) {
                break missingId;
            }
            id = R.id.imageViewBanana;
            ImageView imageViewBanana = rootView.findViewById(id);
            if (imageViewBanana == null) {
                break missingId;
            }
            id = R.id.imageViewDistance;
            ImageView imageViewDistance = rootView.findViewById(id);
            if (imageViewDistance == null) {
                break missingId;
            }
            id = R.id.imageViewRPM;
            ImageView imageViewRPM = rootView.findViewById(id);
            if (imageViewRPM == null) {
                break missingId;
            }
            id = R.id.imageViewSlope;
            ImageView imageViewSlope = rootView.findViewById(id);
            if (imageViewSlope == null) {
                break missingId;
            }
            id = R.id.imageViewSpeed;
            ImageView imageViewSpeed = rootView.findViewById(id);
            if (imageViewSpeed == null) {
                break missingId;
            }
            id = R.id.imageViewWatts;
            ImageView imageViewWatts = rootView.findViewById(id);
            if (imageViewWatts == null) {
                break missingId;
            }
            id = R.id.progressBarSlope;
            ProgressBar progressBarSlope = rootView.findViewById(id);
            if (progressBarSlope == null) {
                break missingId;
            }
            id = R.id.screenTrainingChartsPercentResistanceFreeRide;
            TextView screenTrainingChartsPercentResistanceFreeRide = rootView.findViewById(id);
            if (screenTrainingChartsPercentResistanceFreeRide == null) {
                break missingId;
            }
            // Assigned to View, so no class cast can fail for this id; only a null result breaks
            // out.
            id = R.id.separator;
            View separator = rootView.findViewById(id);
            if (separator == null) {
                break missingId;
            }
            id = R.id.testSlopeTextViewFreeRide;
            TextView testSlopeTextViewFreeRide = rootView.findViewById(id);
            if (testSlopeTextViewFreeRide == null) {
                break missingId;
            }
            // The textView ids sort as strings, so textView102 through textView150 appear in
            // numeric order only because each has three digits.
            id = R.id.textView102;
            TextView textView102 = rootView.findViewById(id);
            if (textView102 == null) {
                break missingId;
            }
            id = R.id.textView103;
            TextView textView103 = rootView.findViewById(id);
            if (textView103 == null) {
                break missingId;
            }
            id = R.id.textView104;
            TextView textView104 = rootView.findViewById(id);
            if (textView104 == null) {
                break missingId;
            }
            id = R.id.textView105;
            TextView textView105 = rootView.findViewById(id);
            if (textView105 == null) {
                break missingId;
            }
            id = R.id.textView106;
            TextView textView106 = rootView.findViewById(id);
            if (textView106 == null) {
                break missingId;
            }
            id = R.id.textView108;
            TextView textView108 = rootView.findViewById(id);
            if (textView108 == null) {
                break missingId;
            }
            id = R.id.textView109;
            TextView textView109 = rootView.findViewById(id);
            if (textView109 == null) {
                break missingId;
            }
            id = R.id.textView110;
            TextView textView110 = rootView.findViewById(id);
            if (textView110 == null) {
                break missingId;
            }
            id = R.id.textView112;
            TextView textView112 = rootView.findViewById(id);
            if (textView112 == null) {
                break missingId;
            }
            id = R.id.textView114;
            TextView textView114 = rootView.findViewById(id);
            if (textView114 == null) {
                break missingId;
            }
            id = R.id.textView120;
            TextView textView120 = rootView.findViewById(id);
            if (textView120 == null) {
                break missingId;
            }
            id = R.id.textView122;
            TextView textView122 = rootView.findViewById(id);
            if (textView122 == null) {
                break missingId;
            }
            id = R.id.textView150;
            TextView textView150 = rootView.findViewById(id);
            if (textView150 == null) {
                break missingId;
            }
            // textViewDistanceUnit comes after textView150 because in this ordering letters sort
            // after digits.
            id = R.id.textViewDistanceUnit;
            TextView textViewDistanceUnit = rootView.findViewById(id);
            if (textViewDistanceUnit == null) {
                break missingId;
            }
            id = R.id.textViewSlope;
            TextView textViewSlope = rootView.findViewById(id);
            if (textViewSlope == null) {
                break missingId;
            }
            id = R.id.textViewTimeUnit;
            TextView textViewTimeUnit = rootView.findViewById(id);
            if (textViewTimeUnit == null) {
                break missingId;
            }
            // The value ids follow here. Sorting puts each base name before its AVG and Unit
            // variants, as in valueBPM, valueBPMAVG, valueBPMUnit, because A sorts before U.
            id = R.id.valueBPM;
            TextView valueBPM = rootView.findViewById(id);
            if (valueBPM == null) {
                break missingId;
            }
            id = R.id.valueBPMAVG;
            TextView valueBPMAVG = rootView.findViewById(id);
            if (valueBPMAVG == null) {
                break missingId;
            }
            id = R.id.valueBPMUnit;
            TextView valueBPMUnit = rootView.findViewById(id);
            if (valueBPMUnit == null) {
                break missingId;
            }
            id = R.id.valueDistancePeriod;
            TextView valueDistancePeriod = rootView.findViewById(id);
            if (valueDistancePeriod == null) {
                break missingId;
            }
            id = R.id.valueDistanceSession;
            TextView valueDistanceSession = rootView.findViewById(id);
            if (valueDistanceSession == null) {
                break missingId;
            }
            id = R.id.valueDistanceUnitPeriod;
            TextView valueDistanceUnitPeriod = rootView.findViewById(id);
            if (valueDistanceUnitPeriod == null) {
                break missingId;
            }
            id = R.id.valueRPM;
            TextView valueRPM = rootView.findViewById(id);
            if (valueRPM == null) {
                break missingId;
            }
            id = R.id.valueRPMAVG;
            TextView valueRPMAVG = rootView.findViewById(id);
            if (valueRPMAVG == null) {
                break missingId;
            }
            id = R.id.valueRPMUnit;
            TextView valueRPMUnit = rootView.findViewById(id);
            if (valueRPMUnit == null) {
                break missingId;
            }
            id = R.id.valueSlopePeriod;
            TextView valueSlopePeriod = rootView.findViewById(id);
            if (valueSlopePeriod == null) {
                break missingId;
            }
            id = R.id.valueSpeed;
            TextView valueSpeed = rootView.findViewById(id);
            if (valueSpeed == null) {
                break missingId;
            }
            id = R.id.valueSpeedAVG;
            TextView valueSpeedAVG = rootView.findViewById(id);
            if (valueSpeedAVG == null) {
                break missingId;
            }
            id = R.id.valueSpeedUnit;
            TextView valueSpeedUnit = rootView.findViewById(id);
            if (valueSpeedUnit == null) {
                break missingId;
            }
            // Hours, Minutes and Secondes come in that order because H sorts before M and M before
            // S. The Period entries come before the Session ones because P sorts before S.
            id = R.id.valueTimePeriodHours;
            TextView valueTimePeriodHours = rootView.findViewById(id);
            if (valueTimePeriodHours == null) {
                break missingId;
            }
            id = R.id.valueTimePeriodMinutes;
            TextView valueTimePeriodMinutes = rootView.findViewById(id);
            if (valueTimePeriodMinutes == null) {
                break missingId;
            }
            id = R.id.valueTimePeriodSecondes;
            TextView valueTimePeriodSecondes = rootView.findViewById(id);
            if (valueTimePeriodSecondes == null) {
                break missingId;
            }
            id = R.id.valueTimeSessionHours;
            TextView valueTimeSessionHours = rootView.findViewById(id);
            if (valueTimeSessionHours == null) {
                break missingId;
            }
            id = R.id.valueTimeSessionMinutes;
            TextView valueTimeSessionMinutes = rootView.findViewById(id);
            if (valueTimeSessionMinutes == null) {
                break missingId;
            }
            id = R.id.valueTimeSessionSecondes;
            TextView valueTimeSessionSecondes = rootView.findViewById(id);
            if (valueTimeSessionSecondes == null) {
                break missingId;
            }
            id = R.id.valueWatts;
            TextView valueWatts = rootView.findViewById(id);
            if (valueWatts == null) {
                break missingId;
            }
            id = R.id.valueWattsAVG;
            TextView valueWattsAVG = rootView.findViewById(id);
            if (valueWattsAVG == null) {
                break missingId;
            }
            // Last of the 75 lookups. Once its null check passes, every view the constructor needs
            // is non-null.
            id = R.id.valueWattsUnit;
            TextView valueWattsUnit = rootView.findViewById(id);
            if (valueWattsUnit == null) {
                break missingId;
            }

            // rootView is cast again for the root parameter, and freeRide holds the same cast
            // reference, so both arguments are one object. The argument order follows the
            // constructor's parameters, not the lookup order above.
            return new FreeRideFragmentBinding(
                    (ConstraintLayout) rootView,
                    freeRide,
                    constraintLayout12,
                    imageView59,
                    freeRideDifficultyTypeIconImageView,
                    freeRideResistanceNoInteractiveProgressBar,
                    bitgymFragmentFrame,
                    buttonLessResistance,
                    screenTrainingChartsPercentResistanceFreeRide,
                    buttonMoreResistance,
                    buttonPauseOrStart,
                    buttonSetting,
                    textView112,
                    textView114,
                    imageView54,
                    testSlopeTextViewFreeRide,
                    progressBarSlope,
                    highchartFreeRide,
                    textViewSlope,
                    imageViewSlope,
                    valueSlopePeriod,
                    textViewDistanceUnit,
                    imageViewDistance,
                    valueDistancePeriod,
                    valueDistanceUnitPeriod,
                    valueDistanceSession,
                    textView108,
                    textView109,
                    imageViewWatts,
                    textView110,
                    valueWatts,
                    valueWattsUnit,
                    valueWattsAVG,
                    imageView58,
                    imageViewRPM,
                    textView102,
                    valueRPM,
                    valueRPMUnit,
                    valueRPMAVG,
                    imageView60,
                    imageViewBPM,
                    textView103,
                    valueBPM,
                    valueBPMUnit,
                    valueBPMAVG,
                    textView104,
                    textView105,
                    textView106,
                    imageViewSpeed,
                    textViewTimeUnit,
                    valueTimePeriodHours,
                    valueTimePeriodMinutes,
                    valueTimePeriodSecondes,
                    valueSpeed,
                    valueSpeedUnit,
                    valueSpeedAVG,
                    imageViewBanana,
                    textView122,
                    valueTimeSessionHours,
                    valueTimeSessionMinutes,
                    valueTimeSessionSecondes,
                    textView150,
                    textView120,
                    guideline70,
                    guidelineVerticalStart,
                    guidelineVerticalFirst,
                    guidelineVerticalCenter,
                    guidelineVerticalEnd,
                    guidelineHorizontalTop,
                    guidelineHorizontalStartMid,
                    guidelineHorizontalCenter,
                    guidelineHorizontalEnd,
                    guidelineHorizontalBottom,
                    guidelineHorizontalStart,
                    guidelineHorizontalEndMid,
                    entrainementBarreHandicap,
                    separator
            );
        }
        // Reached only through a break, so id always holds the lookup that failed. getResourceName
        // returns the full package:type/entry name; for a missing separator, for example, the
        // message ends with :id/separator.
        String resourceName = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException. Neither bind nor either inflate overload
        // catches it, so callers see it from whichever entry point they used, and no partial
        // binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
