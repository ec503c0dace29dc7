/*
 * Binds the activity_profile_training_bkp2 layout to typed fields. inflate inflates the layout,
 * optionally adds it to a parent, and passes the root to bind. bind finds each of the required
 * views by id, in declaration order, and either builds the binding or throws, naming the first
 * missing id. Every view field is @NonNull here, including the guideline, and the root must be a
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * Only bind creates instances, since the constructor is private, so each final field holds a view
 * already confirmed present under the root.
 */
public final class ActivityProfileTrainingBkp2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btStart;

    @NonNull
    public final Button btTrainingTimeMinus;

    @NonNull
    public final Button btTrainingTimePlus;

    /**
     * A required view like the others: bind fails if the layout has no view with this id.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final LinearLayout llChart;

    @NonNull
    public final Switch swResistance;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView tvHeartRate;

    @NonNull
    public final TextView tvPower;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final TextView tvTrainingTime;

    private ActivityProfileTrainingBkp2Binding(@NonNull ConstraintLayout rootView, @NonNull Button btStart,
            @NonNull Button btTrainingTimeMinus, @NonNull Button btTrainingTimePlus, @NonNull Guideline guideline,
            @NonNull LinearLayout llChart, @NonNull Switch swResistance, @NonNull TextView textView9,
            @NonNull TextView tvHeartRate, @NonNull TextView tvPower, @NonNull TextView tvSpeed,
            @NonNull TextView tvTrainingTime) {
        this.rootView = rootView;
        this.btStart = btStart;
        this.btTrainingTimeMinus = btTrainingTimeMinus;
        this.btTrainingTimePlus = btTrainingTimePlus;
        this.guideline = guideline;
        this.llChart = llChart;
        this.swResistance = swResistance;
        this.textView9 = textView9;
        this.tvHeartRate = tvHeartRate;
        this.tvPower = tvPower;
        this.tvSpeed = tvSpeed;
        this.tvTrainingTime = tvTrainingTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileTrainingBkp2Binding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no container, so no parent layout params
        // and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileTrainingBkp2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that inflate returns the layout's root; a non-null
        // parent still supplies its layout params. Attachment is handled by addView below, which
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_profile_training_bkp2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileTrainingBkp2Binding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so breaking out of the labeled block leaves it naming the
        // view that was not found. Because lookups stop at the first null, only one missing view
        // is ever reported. If btStart and tvSpeed are both absent, only btStart appears in the
        // message.
        missingId: {
            id = R.id.btStart;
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

            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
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

            id = R.id.textView9;
            TextView textView9 = rootView.findViewById(id);
            if (textView9 == null) {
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

            // The root is cast only here, after all lookups succeed, so a non-ConstraintLayout
            // root raises ClassCastException rather than the missing-view exception.
            return new ActivityProfileTrainingBkp2Binding((ConstraintLayout) rootView, btStart, btTrainingTimeMinus,
                    btTrainingTimePlus, guideline, llChart, swResistance, textView9, tvHeartRate, tvPower, tvSpeed,
                    tvTrainingTime);
        }
        // For example, a layout without the guideline produces "Missing required view with ID:
        // com.jalrilia.trainingapps.helper:id/guideline".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
