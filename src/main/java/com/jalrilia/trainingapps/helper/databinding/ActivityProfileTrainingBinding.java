/*
 * Binds the activity_profile_training layout to typed fields so callers read views directly
 * instead of calling findViewById. The inflate overloads inflate the layout, optionally add it to
 * a parent, and pass the root to bind. bind looks up every required view by id in a fixed order
 * and either builds the binding or throws, naming the first id it could not find. tableLayout is
 * the one view allowed to be absent, and the toolbar view is wrapped in its own
 * JalriliaToolbarBinding. The root must be a ConstraintLayout, because bind casts it when building
 * the result.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

public final class ActivityProfileTrainingBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btStart;

    @NonNull
    public final Button btTrainingTimeMinus;

    @NonNull
    public final Button btTrainingTimePlus;

    @NonNull
    public final ImageView dial;

    @NonNull
    public final ImageView dialValues;

    @NonNull
    public final LinearLayout layoutResistanceIndicator;

    @NonNull
    public final LinearLayout llChart;

    @NonNull
    public final LinearLayout llData1;

    @NonNull
    public final LinearLayout llData2;

    @NonNull
    public final LinearLayout llData3;

    @NonNull
    public final LinearLayout llData4;

    @NonNull
    public final LinearLayout llData5;

    @NonNull
    public final LinearLayout llData6;

    @NonNull
    public final TextView placeDeviceOnEquipmentTextView;

    /**
     * This field is a nested binding, not a View. bind builds it by passing the view with the
     * profileTrainingToolbar id to JalriliaToolbarBinding.bind.
     */
    @NonNull
    public final JalriliaToolbarBinding profileTrainingToolbar;

    @NonNull
    public final TextView resistanceIndicator;

    @NonNull
    public final TextView resistanceIndicatorPermanent;

    @NonNull
    public final TextView resistanceIndicatorText;

    @NonNull
    public final Switch swResistance;

    /**
     * The only view field that may be null: bind looks it up without a presence check, so callers
     * must test it before use.
     */
    @Nullable
    public final TableLayout tableLayout;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView tvCadence;

    @NonNull
    public final TextView tvDifficulty;

    @NonNull
    public final TextView tvDistance;

    @NonNull
    public final TextView tvHeartRate;

    @NonNull
    public final TextView tvIncline;

    @NonNull
    public final TextView tvPower;

    @NonNull
    public final TextView tvTrainingTime;

    @NonNull
    public final TextView tvWorkoutLoad;

    private ActivityProfileTrainingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btStart,
            @NonNull Button btTrainingTimeMinus, @NonNull Button btTrainingTimePlus, @NonNull ImageView dial,
            @NonNull ImageView dialValues, @NonNull LinearLayout layoutResistanceIndicator,
            @NonNull LinearLayout llChart, @NonNull LinearLayout llData1, @NonNull LinearLayout llData2,
            @NonNull LinearLayout llData3, @NonNull LinearLayout llData4, @NonNull LinearLayout llData5,
            @NonNull LinearLayout llData6, @NonNull TextView placeDeviceOnEquipmentTextView,
            @NonNull JalriliaToolbarBinding profileTrainingToolbar, @NonNull TextView resistanceIndicator,
            @NonNull TextView resistanceIndicatorPermanent, @NonNull TextView resistanceIndicatorText,
            @NonNull Switch swResistance, @Nullable TableLayout tableLayout, @NonNull TextView textView2,
            @NonNull TextView tvCadence, @NonNull TextView tvDifficulty, @NonNull TextView tvDistance,
            @NonNull TextView tvHeartRate, @NonNull TextView tvIncline, @NonNull TextView tvPower,
            @NonNull TextView tvTrainingTime, @NonNull TextView tvWorkoutLoad) {
        this.rootView = rootView;
        this.btStart = btStart;
        this.btTrainingTimeMinus = btTrainingTimeMinus;
        this.btTrainingTimePlus = btTrainingTimePlus;
        this.dial = dial;
        this.dialValues = dialValues;
        this.layoutResistanceIndicator = layoutResistanceIndicator;
        this.llChart = llChart;
        this.llData1 = llData1;
        this.llData2 = llData2;
        this.llData3 = llData3;
        this.llData4 = llData4;
        this.llData5 = llData5;
        this.llData6 = llData6;
        this.placeDeviceOnEquipmentTextView = placeDeviceOnEquipmentTextView;
        this.profileTrainingToolbar = profileTrainingToolbar;
        this.resistanceIndicator = resistanceIndicator;
        this.resistanceIndicatorPermanent = resistanceIndicatorPermanent;
        this.resistanceIndicatorText = resistanceIndicatorText;
        this.swResistance = swResistance;
        this.tableLayout = tableLayout;
        this.textView2 = textView2;
        this.tvCadence = tvCadence;
        this.tvDifficulty = tvDifficulty;
        this.tvDistance = tvDistance;
        this.tvHeartRate = tvHeartRate;
        this.tvIncline = tvIncline;
        this.tvPower = tvPower;
        this.tvTrainingTime = tvTrainingTime;
        this.tvWorkoutLoad = tvWorkoutLoad;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object that was passed to bind, not a fresh lookup.
        return rootView;
    }

    @NonNull
    public static ActivityProfileTrainingBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no container supplies layout params and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileTrainingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, even when attachToParent is true. Passing false makes
        // inflate return the layout's own root rather than the parent, while a non-null parent
        // still supplies layout params for it. Attachment is done separately by addView below.
        View root = inflater.inflate(R.layout.activity_profile_training, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; with a null parent this
            // call fails before bind runs.
            parent.addView(root);
        }
        // Any exception from bind propagates out of both inflate overloads, so a caller never
        // receives a partly filled binding.
        return bind(root);
    }

    @NonNull
    public static ActivityProfileTrainingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step sets id before its lookup, so when a view is missing and control breaks out of
        // this labeled block, id still names that view. Lookups run top to bottom and stop at the
        // first failure. For example, if both dial and tvPower are absent, the exception names
        // dial and tvPower is never searched for.
        missingId: {
            id = R.id.btStart;
            // findViewById checks rootView itself and then its descendants, returning the first
            // match. If an id appears twice in the layout, the first view reached is bound.
            Button btStart = rootView.findViewById(id);
            if (btStart == null) {
                break missingId;
            }

            id = R.id.btTrainingTimeMinus;
            Button btTrainingTimeMinus = rootView.findViewById(id);
            if (btTrainingTimeMinus == null) {
                break missingId;
            }

            id = R.id.btTrainingTimePlus;
            Button btTrainingTimePlus = rootView.findViewById(id);
            if (btTrainingTimePlus == null) {
                break missingId;
            }

            id = R.id.dial;
            ImageView dial = rootView.findViewById(id);
            if (dial == null) {
                break missingId;
            }

            id = R.id.dialValues;
            ImageView dialValues = rootView.findViewById(id);
            if (dialValues == null) {
                break missingId;
            }

            id = R.id.layoutResistanceIndicator;
            LinearLayout layoutResistanceIndicator = rootView.findViewById(id);
            if (layoutResistanceIndicator == null) {
                break missingId;
            }

            id = R.id.llChart;
            LinearLayout llChart = rootView.findViewById(id);
            if (llChart == null) {
                break missingId;
            }

            id = R.id.llData1;
            LinearLayout llData1 = rootView.findViewById(id);
            if (llData1 == null) {
                break missingId;
            }

            id = R.id.llData2;
            LinearLayout llData2 = rootView.findViewById(id);
            if (llData2 == null) {
                break missingId;
            }

            id = R.id.llData3;
            LinearLayout llData3 = rootView.findViewById(id);
            if (llData3 == null) {
                break missingId;
            }

            id = R.id.llData4;
            LinearLayout llData4 = rootView.findViewById(id);
            if (llData4 == null) {
                break missingId;
            }

            id = R.id.llData5;
            LinearLayout llData5 = rootView.findViewById(id);
            if (llData5 == null) {
                break missingId;
            }

            id = R.id.llData6;
            LinearLayout llData6 = rootView.findViewById(id);
            if (llData6 == null) {
                break missingId;
            }

            id = R.id.placeDeviceOnEquipmentTextView;
            TextView placeDeviceOnEquipmentTextView = rootView.findViewById(id);
            if (placeDeviceOnEquipmentTextView == null) {
                break missingId;
            }

            id = R.id.profileTrainingToolbar;
            View profileTrainingToolbar = rootView.findViewById(id);
            if (profileTrainingToolbar == null) {
                break missingId;
            }
            // The nested binding is built as soon as the toolbar view is found, before the
            // remaining lookups, and it works from the toolbar view rather than from rootView.
            JalriliaToolbarBinding binding_profileTrainingToolbar = JalriliaToolbarBinding.bind(profileTrainingToolbar);

            id = R.id.resistanceIndicator;
            TextView resistanceIndicator = rootView.findViewById(id);
            if (resistanceIndicator == null) {
                break missingId;
            }

            id = R.id.resistanceIndicatorPermanent;
            TextView resistanceIndicatorPermanent = rootView.findViewById(id);
            if (resistanceIndicatorPermanent == null) {
                break missingId;
            }

            id = R.id.resistanceIndicatorText;
            TextView resistanceIndicatorText = rootView.findViewById(id);
            if (resistanceIndicatorText == null) {
                break missingId;
            }

            id = R.id.swResistance;
            Switch swResistance = rootView.findViewById(id);
            if (swResistance == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants
            TableLayout tableLayout = rootView.findViewById(R.id.tableLayout);

            // The tableLayout lookup above leaves id unchanged and never breaks out, so a null
            // tableLayout neither stops binding nor changes which id a later failure reports; id
            // still holds swResistance's value until this line overwrites it.
            id = R.id.textView2;
            TextView textView2 = rootView.findViewById(id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.tvCadence;
            TextView tvCadence = rootView.findViewById(id);
            if (tvCadence == null) {
                break missingId;
            }

            id = R.id.tvDifficulty;
            TextView tvDifficulty = rootView.findViewById(id);
            if (tvDifficulty == null) {
                break missingId;
            }

            id = R.id.tvDistance;
            TextView tvDistance = rootView.findViewById(id);
            if (tvDistance == null) {
                break missingId;
            }

            id = R.id.tvHeartRate;
            TextView tvHeartRate = rootView.findViewById(id);
            if (tvHeartRate == null) {
                break missingId;
            }

            id = R.id.tvIncline;
            TextView tvIncline = rootView.findViewById(id);
            if (tvIncline == null) {
                break missingId;
            }

            id = R.id.tvPower;
            TextView tvPower = rootView.findViewById(id);
            if (tvPower == null) {
                break missingId;
            }

            id = R.id.tvTrainingTime;
            TextView tvTrainingTime = rootView.findViewById(id);
            if (tvTrainingTime == null) {
                break missingId;
            }

            id = R.id.tvWorkoutLoad;
            TextView tvWorkoutLoad = rootView.findViewById(id);
            if (tvWorkoutLoad == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only after every required view has been found. A
            // root of another type therefore fails with ClassCastException, not with the
            // missing-view message.
            return new ActivityProfileTrainingBinding((ConstraintLayout) rootView, btStart, btTrainingTimeMinus,
                    btTrainingTimePlus, dial, dialValues, layoutResistanceIndicator, llChart, llData1, llData2, llData3,
                    llData4, llData5, llData6, placeDeviceOnEquipmentTextView, binding_profileTrainingToolbar,
                    resistanceIndicator, resistanceIndicatorPermanent, resistanceIndicatorText, swResistance,
                    tableLayout, textView2, tvCadence, tvDifficulty, tvDistance, tvHeartRate, tvIncline, tvPower,
                    tvTrainingTime, tvWorkoutLoad);
        }
        // id always comes from R here, so the name resolves. The message reads like "Missing
        // required view with ID: com.jalrilia.trainingapps.helper:id/btStart". NullPointerException
        // is thrown even though no null was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, so id holds the id assigned just before the lookup that
        // returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
