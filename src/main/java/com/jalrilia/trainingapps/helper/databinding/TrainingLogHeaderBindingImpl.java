/*
 * Binds one TrainingLogYear to a training-log header, filling in the year number, the session
 * count, the distance and its unit, and the elapsed time. setYear (also reached through
 * setVariable) stores the year, raises dirty bit 0x1 and requests a rebind. executeBindings later
 * takes and clears the flags, reads the year's totals and writes them to the views with text
 * setters and TrainingLogBindingAdapter. invalidateAll raises bit 0x2, so a new instance still
 * binds once before any year is set. Every read and write of mDirtyFlags is synchronized on the
 * instance.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

public class TrainingLogHeaderBindingImpl extends TrainingLogHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have no binding expression are found by id and put in slots 6 to 9 of the
        // bindings array; mapBindings fills slots 0 to 5 from the layout's binding tags.
        sViewsWithIds.put(R.id.activitiesCountIcon, 6);
        sViewsWithIds.put(R.id.timeIcon, 7);
        sViewsWithIds.put(R.id.timeUnit, 8);
        sViewsWithIds.put(R.id.distanceIcon, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView yearText;

    public TrainingLogHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 10 slots, which must cover the highest index read below (9).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TrainingLogHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Only the views that have expressions had binding tags, so only those are cleared here
        // after mapBindings has used them.
        this.activitiesCountValue.setTag(null);
        this.distanceUnit.setTag(null);
        this.distanceValue.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.yearText = (android.widget.TextView) bindings[1];
        this.yearText.setTag(null);
        this.timeValue.setTag(null);
        // Stores this binding on the root view, so a later lookup on that root finds this
        // instance.
        setRootTag(root);
        // Makes sure the first pass writes every view even if setYear is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: on a fresh instance the flags start as all ones and are
                // narrowed to 0x2 here.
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
        // BR.year is the only accepted id; any other id returns false and changes nothing. A
        // non-TrainingLogYear value throws ClassCastException at the cast.
        if (BR.year == variableId) {
            setYear((com.jalrilia.api.helper.model.training.log.TrainingLogYear) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setYear(@Nullable com.jalrilia.api.helper.model.training.log.TrainingLogYear Year) {
        // The field is written before the flag so that the next executeBindings reads the new
        // year.
        this.mYear = Year;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.year);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setYear that runs during binding sets a
            // new bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int yearTotalDistance = 0;
        String stringValueOfYearTotalSessions = null;
        int yearTotalElapsedTime = 0;
        com.jalrilia.api.helper.model.training.log.TrainingLogYear year = mYear;
        java.lang.String yearOfString = null;
        java.lang.String yearDistanceUnit = null;
        int yearYear = 0;
        int yearTotalSessions = 0;

        // 0x3 matches both a new year (0x1) and a full invalidation (0x2), and both take the same
        // path.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null year keeps the defaults, so the views show "0" sessions, year "0", zero
                // distance and time, and a null unit text.
                if (year != null) {
                    // read year.totalDistance
                    yearTotalDistance = year.getTotalDistance();
                    // read year.distanceUnit
                    yearDistanceUnit = year.getDistanceUnit();
                    // read year.totalSessions
                    yearTotalSessions = year.getTotalSessions();
                    // read year.totalElapsedTime
                    yearTotalElapsedTime = year.getTotalElapsedTime();
                    // read year.year
                    yearYear = year.getYear();
                }


                // read String.valueOf(year.totalSessions)
                stringValueOfYearTotalSessions = java.lang.String.valueOf(yearTotalSessions);
                // read String.valueOf(year.year)
                yearOfString = java.lang.String.valueOf(yearYear);
        }
        // Uses the same mask as the read step, so views are written only when values were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activitiesCountValue, stringValueOfYearTotalSessions);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceUnit, yearDistanceUnit);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.distanceValue(this.distanceValue, yearTotalDistance);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearText, yearOfString);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingLogBindingAdapter.setTimeValue(this.timeValue, yearTotalElapsedTime);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields (the local field count passed to super is 0), so no field
        // change is ever handled.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): year
        flag 1 (0x2L): null
    flag mapping end*/
}
