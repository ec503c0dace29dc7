/*
 * Binds the activity_profile_training_bkp layout to typed fields. inflate inflates the layout,
 * attaches it to a parent only on request, and hands the root to bind. bind searches for each
 * required view by id in a fixed order, then either constructs the binding or throws with the
 * resource name of the first id not found. Every view field is required, and the root must be a
 * ConstraintLayout for the final cast to succeed.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * The private constructor means bind is the only way to get an instance, so every final field
 * refers to a view confirmed present at bind time.
 */
public final class ActivityProfileTrainingBkpBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btStart;

    @NonNull
    public final Button btTrainingTimeMinus;

    @NonNull
    public final Button btTrainingTimePlus;

    @NonNull
    public final LinearLayout llChart;

    @NonNull
    public final Switch swResistance;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView tvCadence;

    @NonNull
    public final TextView tvHeartRate;

    @NonNull
    public final TextView tvPower;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final TextView tvTrainingTime;

    @NonNull
    public final TextView tvWorkoutLoad;

    /**
     * Assigns fields without checking them; bind has already ensured none of the arguments are
     * null.
     */
    private ActivityProfileTrainingBkpBinding(@NonNull ConstraintLayout rootView, @NonNull Button btStart,
            @NonNull Button btTrainingTimeMinus, @NonNull Button btTrainingTimePlus, @NonNull LinearLayout llChart,
            @NonNull Switch swResistance, @NonNull TextView textView2, @NonNull TextView tvCadence,
            @NonNull TextView tvHeartRate, @NonNull TextView tvPower, @NonNull TextView tvSpeed,
            @NonNull TextView tvTrainingTime, @NonNull TextView tvWorkoutLoad) {
        this.rootView = rootView;
        this.btStart = btStart;
        this.btTrainingTimeMinus = btTrainingTimeMinus;
        this.btTrainingTimePlus = btTrainingTimePlus;
        this.llChart = llChart;
        this.swResistance = swResistance;
        this.textView2 = textView2;
        this.tvCadence = tvCadence;
        this.tvHeartRate = tvHeartRate;
        this.tvPower = tvPower;
        this.tvSpeed = tvSpeed;
        this.tvTrainingTime = tvTrainingTime;
        this.tvWorkoutLoad = tvWorkoutLoad;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileTrainingBkpBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the root is created detached
        // and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileTrainingBkpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is told never to attach, so it returns the layout's root instead of the parent.
        // A given parent only supplies layout params, and addView below does the attaching, which
        // fails if attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.activity_profile_training_bkp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileTrainingBkpBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup first stores its resource id in id, so a break out of this labeled block
        // leaves id pointing at the view that returned null. Lookups stop at the first failure. If
        // llChart and textView2 are both absent, the message names llChart alone.
        missingId: {
            id = R.id.btStart;
            // findViewById also matches rootView itself before searching its children, and returns
            // the first view found with the id.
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

            id = R.id.llChart;
            LinearLayout llChart = rootView.findViewById(id);
            if (llChart == null) {
                break missingId;
            }

            id = R.id.swResistance;
            Switch swResistance = rootView.findViewById(id);
            if (swResistance == null) {
                break missingId;
            }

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

            id = R.id.tvHeartRate;
            TextView tvHeartRate = rootView.findViewById(id);
            if (tvHeartRate == null) {
                break missingId;
            }

            id = R.id.tvPower;
            TextView tvPower = rootView.findViewById(id);
            if (tvPower == null) {
                break missingId;
            }

            id = R.id.tvSpeed;
            TextView tvSpeed = rootView.findViewById(id);
            if (tvSpeed == null) {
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

            // The ConstraintLayout cast comes only after all twelve views are found; a root of
            // another type throws ClassCastException here instead of the missing-view message.
            return new ActivityProfileTrainingBkpBinding((ConstraintLayout) rootView, btStart, btTrainingTimeMinus,
                    btTrainingTimePlus, llChart, swResistance, textView2, tvCadence, tvHeartRate, tvPower, tvSpeed,
                    tvTrainingTime, tvWorkoutLoad);
        }
        // For example, a missing tvWorkoutLoad gives "Missing required view with ID:
        // com.jalrilia.trainingapps.helper:id/tvWorkoutLoad".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
