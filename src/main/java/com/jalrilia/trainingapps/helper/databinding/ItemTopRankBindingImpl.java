/*
 * Binds one ranking entry to a row layout: it holds a DataRank and a DataRankListener, and records
 * each change as a bit in mDirtyFlags. executeBindings copies the rank, time, manufacturer and
 * user fields into the row's views through binding adapters. The constructor maps the row's views,
 * builds the avatar click listener and calls invalidateAll, so the first pass fills every view.
 * Setters only raise a flag and request a rebind. Avatar clicks come back through
 * _internalCallbackOnClick, which hands the current rank to the listener.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

/**
 * Implementing the OnClickListener.Listener interface lets the click listener built with id 1
 * forward avatar clicks back to this binding.
 */
public class ItemTopRankBindingImpl extends ItemTopRankBinding  implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views that have an id but no binding expression are listed here, at array slots 8
        // to 12; slots 0 to 7 hold the root and the views the bindings write to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView46, 8);
        sViewsWithIds.put(R.id.guideline62, 9);
        sViewsWithIds.put(R.id.guideline63, 10);
        sViewsWithIds.put(R.id.guideline64, 11);
        sViewsWithIds.put(R.id.guideline65, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    public ItemTopRankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 13 slots because the highest index used in sViewsWithIds is 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemTopRankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.imageViewAvatar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textViewAge.setTag(null);
        this.textViewEquipement.setTag(null);
        this.textViewNameUser.setTag(null);
        this.textViewRank.setTag(null);
        this.textViewSex.setTag(null);
        this.textViewTime.setTag(null);
        // Storing this binding on the root lets it be looked up again from the view.
        setRootTag(root);
        // listeners
        mCallback10 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        // invalidateAll raises flag 0x4, which both the listener check and the 0x5 mask test, so
        // the first pass sets the click listener and every text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops any pending 0x1 or 0x2. Nothing is lost,
                // because 0x4 is inside mask 0x5 and no mask tests 0x2.
                mDirtyFlags = 0x4L;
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
        // Returns true only for BR.topRank and BR.callback. Any other id changes nothing, and a
        // value of the wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
        if (BR.topRank == variableId) {
            setTopRank((com.jalrilia.api.helper.model.activityDetails.DataRank) variable);
        }
        else if (BR.callback == variableId) {
            setCallback((com.jalrilia.trainingapps.helper.DataRankListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopRank(@Nullable com.jalrilia.api.helper.model.activityDetails.DataRank TopRank) {
        this.mTopRank = TopRank;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topRank);
        super.requestRebind();
    }
    @Override
    public void setCallback(@Nullable com.jalrilia.trainingapps.helper.DataRankListener Callback) {
        // Bit 0x2 is tested by no mask in executeBindings, so a new listener redraws nothing; the
        // click handler reads mCallback at click time instead.
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.callback);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the same lock the setters use, so a concurrent
        // change either falls into this pass or leaves a bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.api.helper.model.activityDetails.DataRank topRank = mTopRank;
        int topRankRank = 0;
        com.jalrilia.trainingapps.helper.DataRankListener callback = mCallback;
        double topRankActivityTime = 0.0;
        java.lang.String topRankUserComponent9 = null;
        java.lang.String topRankUserBirthdate = null;
        com.jalrilia.api.helper.model.activityDetails.UserRank topRankUser = null;
        java.lang.String topRankManufacturerName = null;
        java.lang.String topRankUserComponent5 = null;
        java.lang.String topRankUserComponent1 = null;

        // Mask 0x5 is topRank (0x1) plus the full pass (0x4). With a null topRank every local
        // keeps its default (rank 0, time 0.0, null strings), and those defaults are still written
        // to the views.
        if ((dirtyFlags & 0x5L) != 0) {



                if (topRank != null) {
                    // read topRank.manufacturer_name
                    topRankManufacturerName = topRank.getManufacturer_name();
                    // read topRank.rank
                    topRankRank = topRank.getRank();
                    // read topRank.activity_time
                    topRankActivityTime = topRank.getActivity_time();
                    // read topRank.user
                    topRankUser = topRank.getUser();
                }


                // A rank with a null user still shows its rank, time and manufacturer, but the
                // avatar, age, name and sex views get null.
                if (topRankUser != null) {
                    // read topRank.user.birthdate
                    topRankUserBirthdate = topRankUser.getBirthdate();
                    // read topRank.user.component2()
                    topRankUserComponent1 = topRankUser.component2();
                    // read topRank.user.component10()
                    topRankUserComponent9 = topRankUser.component10();
                    // read topRank.user.component6()
                    topRankUserComponent5 = topRankUser.component6();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.imageViewAvatar.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The single rank value feeds two views: for rank 3, both setBackgroudIfPairOrImpaire
            // on the row root and setIntToString on textViewRank receive 3.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.imageViewAvatar, topRankUserComponent1);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setBackgroudIfPairOrImpaire(this.mboundView0, topRankRank);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setBirthdaySlice(this.textViewAge, topRankUserBirthdate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewEquipement, topRankManufacturerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewNameUser, topRankUserComponent9);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.textViewRank, topRankRank);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewSex, topRankUserComponent5);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setRealActivityTime(this.textViewTime, topRankActivityTime);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // topRank
        com.jalrilia.api.helper.model.activityDetails.DataRank topRank = mTopRank;
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // callback
        com.jalrilia.trainingapps.helper.DataRankListener callback = mCallback;



        // With no listener set, the click does nothing; a null topRank is passed to the listener
        // as it is.
        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {


            callback.onClick(topRank);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topRank
        flag 1 (0x2L): callback
        flag 2 (0x4L): null
    flag mapping end*/
}
