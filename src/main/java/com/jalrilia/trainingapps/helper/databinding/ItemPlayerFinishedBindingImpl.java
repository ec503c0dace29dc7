/*
 * Puts a finished player's name, rank, finish time and avatar into a row of views. Only
 * playerFinished leads to a rebind: its setter sets bit 0x2, while invalidateAll sets bit 0x8.
 * When either bit is pending, executeBindings reads the four values and writes them to four views
 * through the text and binding adapters. The training-type and click-listener setters only store
 * their values, and the binding pass never reads them.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;
import com.jalrilia.trainingapps.helper.fragment.multi.PlayerFinishedListener;
import com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished;

/**
 * Unlike the player row, this class registers no click callback, so taps on the row are not routed
 * through the binding.
 */
public class ItemPlayerFinishedBindingImpl extends ItemPlayerFinishedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These four views have no binding expression, so they are found by id in slots 5 to 8.
        // The constructor casts those slots to match the superclass parameters.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mateInfoLayout, 5);
        sViewsWithIds.put(R.id.screenTrainingRankAdapterDistanceTextview, 6);
        sViewsWithIds.put(R.id.slipstreamEffect, 7);
        sViewsWithIds.put(R.id.volumeImageView, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemPlayerFinishedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots, 0 through 8: the root, four views found by tag, and four found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemPlayerFinishedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Tags are cleared only on the root and on the four views found by tag (slots 0 to 4). The
        // views found by id keep their ids.
        this.mboundView0.setTag(null);
        this.screenTrainingRankAdapterAvatarImageView.setTag(null);
        this.screenTrainingRankAdapterPositionUserTextview.setTag(null);
        this.screenTrainingRankAdapterPowerTextview.setTag(null);
        this.screenTrainingRankAdapterUsernameTextview.setTag(null);
        setRootTag(root);
        // Marks a full pass, so the four bound views are filled once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of the only mask tested (0xa), so this bit alone makes the pass
                // rewrite all four views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from setPlayerFinished or invalidateAll until executeBindings clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare. A value of the wrong type throws
        // ClassCastException in the matching cast.
        boolean variableSet = true;
        if (BR.trainingType == variableId) {
            setTrainingType((java.lang.Boolean) variable);
        }
        else if (BR.playerFinished == variableId) {
            setPlayerFinished((com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((com.jalrilia.trainingapps.helper.fragment.multi.PlayerFinishedListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTrainingType(@Nullable Boolean TrainingType) {
        // Stores only: no dirty bit is set and no rebind is requested, and executeBindings never
        // reads this field.
        this.mTrainingType = TrainingType;
    }
    @Override
    public void setPlayerFinished(@Nullable PlayerFinished PlayerFinished) {
        this.mPlayerFinished = PlayerFinished;
        // Sets bit 0x2 under the lock that executeBindings uses to read and clear the bits, then
        // schedules a pass.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.playerFinished);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable PlayerFinishedListener ClickListener) {
        // Stores only, like setTrainingType. No view in this class is given a listener.
        this.mClickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since a local field count of 0 means no observable field can report a
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a setPlayerFinished call during the
        // pass marks the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished playerFinished = mPlayerFinished;
        java.lang.String playerFinishedRankJavaLangString = null;
        java.lang.String playerFinishedUserName = null;
        int playerFinishedRank = 0;
        java.lang.Long playerFinishedTimeBoxed = null;
        long playerFinishedTime = 0;
        java.lang.String playerFinishedAvatarUrl = null;

        // Mask 0xa means playerFinished changed or a full pass is pending. Otherwise the four
        // views keep their current values.
        if ((dirtyFlags & 0xaL) != 0) {

                // A null playerFinished leaves name and avatar null, rank 0 (shown as "0") and
                // time null. safeUnbox turns that null time into 0.
                if (playerFinished != null) {
                    // read playerFinished.userName
                    playerFinishedUserName = playerFinished.getUserName();
                    // read playerFinished.rank
                    playerFinishedRank = playerFinished.getRank();
                    // read playerFinished.time
                    playerFinishedTimeBoxed = playerFinished.getTime();
                    // read playerFinished.avatarUrl
                    playerFinishedAvatarUrl = playerFinished.getAvatarUrl();
                }

                // read String.valueOf(playerFinished.rank)
                playerFinishedRankJavaLangString = java.lang.String.valueOf(playerFinishedRank);
                // read androidx.databinding.ViewDataBinding.safeUnbox(playerFinished.time)
                playerFinishedTime = ViewDataBinding.safeUnbox(playerFinishedTimeBoxed);
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // For example, rank 3 and time 125000 give the position text "3", and 125000 goes to
            // setTimeFinish for the text view held in screenTrainingRankAdapterPowerTextview.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.screenTrainingRankAdapterAvatarImageView, playerFinishedAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.screenTrainingRankAdapterPositionUserTextview, playerFinishedRankJavaLangString);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setTimeFinish(this.screenTrainingRankAdapterPowerTextview, playerFinishedTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.screenTrainingRankAdapterUsernameTextview, playerFinishedUserName);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): playerFinished
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
