/*
 * Binds one TrainingLogMonth to a month card, showing the month label, session count, distance
 * with its unit and elapsed time. The month's isCurrentMonth flag also picks the icon tint, text
 * colors and card background through TrainingLogBindingAdapter. setMonth or setVariable raises
 * dirty bit 0x1, and invalidateAll raises 0x2. executeBindings takes and clears the flags under
 * the instance lock, reads the month, then writes every view in one block.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

public class TrainingLogItemBindingImpl extends TrainingLogItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The three unit labels have no binding expression, so they are found by id and go in
        // slots 9 to 11.
        sViewsWithIds.put(R.id.activitiesCountUnit, 9);
        sViewsWithIds.put(R.id.timeUnit, 10);
        sViewsWithIds.put(R.id.distanceUnit, 11);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView rootCard;
    @NonNull
    private final android.widget.TextView monthText;

    public TrainingLogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, which covers index 11, the highest one used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private TrainingLogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order. For example, bindings[3]
        // is activitiesCountIcon and bindings[1] is monthIcon; a wrong index passes the wrong view
        // or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        // Only the views that carry expressions had binding tags to clear; the unit labels in
        // slots 9 to 11 are skipped.
        this.activitiesCountIcon.setTag(null);
        this.activitiesCountValue.setTag(null);
        this.distanceIcon.setTag(null);
        this.distanceValue.setTag(null);
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        this.monthText = (android.widget.TextView) bindings[2];
        this.monthText.setTag(null);
        this.monthIcon.setTag(null);
        this.timeIcon.setTag(null);
        this.timeValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, which narrows the initial all-ones value to a single
                // full-invalidation bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.month is the only accepted id; any other id returns false, and a value of the wrong
        // type throws ClassCastException.
        if (BR.month == variableId) {
            setMonth((com.jalrilia.api.helper.model.training.log.TrainingLogMonth) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMonth(@Nullable com.jalrilia.api.helper.model.training.log.TrainingLogMonth Month) {
        // Stores the month, then raises 0x1 under the lock so the rebind that is requested below
        // reads it.
        this.mMonth = Month;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.month);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A setMonth that runs during the pass sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int monthTotalDistance = 0;
        int monthTotalElapsedTime = 0;
        // Defaults to false, so a null month styles every view as a month that is not the current
        // one.
        boolean monthIsCurrentMonth = false;
        int monthTotalSessions = 0;
        com.jalrilia.api.helper.model.training.log.TrainingLogMonth month = mMonth;
        java.lang.String stringValueOfMonthTotalSessions = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null month the session count shows "0" and distance and time are passed
                // as 0.
                if (month != null) {
                    // read month.totalDistance
                    monthTotalDistance = month.getTotalDistance();
                    // read month.totalElapsedTime
                    monthTotalElapsedTime = month.getTotalElapsedTime();
                    // read month.isCurrentMonth
                    monthIsCurrentMonth = month.isCurrentMonth();
                    // read month.totalSessions
                    monthTotalSessions = month.getTotalSessions();
                }


                // read String.valueOf(month.totalSessions)
                stringValueOfMonthTotalSessions = java.lang.String.valueOf(monthTotalSessions);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each styled view receives the same boolean. A current month (true) and a non-current
            // one (false) therefore change all tints, text colors and the card background
            // together.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setDrawableTint(this.activitiesCountIcon, monthIsCurrentMonth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activitiesCountValue, stringValueOfMonthTotalSessions);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setTextColor(this.activitiesCountValue, monthIsCurrentMonth);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setDrawableTint(this.distanceIcon, monthIsCurrentMonth);
            // The unit comes from distanceValueWithUnit here; the separate distanceUnit label is
            // never written.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.distanceValueWithUnit(this.distanceValue, monthTotalDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setTextColor(this.distanceValue, monthIsCurrentMonth);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setBackgroundColor(this.rootCard, monthIsCurrentMonth);
            // The whole month object, possibly null, goes to the adapter that builds the label.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setMonth(this.monthText, month);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setTextColor(this.monthText, monthIsCurrentMonth);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setDrawableTint(this.monthIcon, monthIsCurrentMonth);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setDrawableTint(this.timeIcon, monthIsCurrentMonth);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setTextColor(this.timeValue, monthIsCurrentMonth);
            // timeValue gets both its color and its text from the same pass, so they always
            // reflect the same month.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setTimeValue(this.timeValue, monthTotalElapsedTime);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so field changes never trigger a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): month
        flag 1 (0x2L): null
    flag mapping end*/
}
