/*
 * Binds one finished-player row for the sw600dp layout variant. A PlayerFinished model supplies an
 * avatar URL, user name, rank and finish time, and these are pushed into four views. Setters
 * record which inputs changed in a bit mask and ask for a rebind. executeBindings later takes and
 * clears that mask under the object's lock, and it refreshes the views only when the player bit or
 * the full-invalidate bit is set. The constructor locates the views through mapBindings, then
 * invalidates everything so that the first pass fills every bound view.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

public class ItemPlayerFinishedBindingSw600dpImpl extends ItemPlayerFinishedBinding  {

    /**
     * Null because the layout has no include entries for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists only the views that need no binding expression, each with its slot in the 9-slot
        // array that mapBindings fills: slots 5 to 8. The root and the four bound views in slots 0
        // to 4 are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mateInfoLayout, 5);
        sViewsWithIds.put(R.id.screenTrainingRankAdapterDistanceTextview, 6);
        sViewsWithIds.put(R.id.slipstreamEffect, 7);
        sViewsWithIds.put(R.id.volumeImageView, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemPlayerFinishedBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size mapBindings allocates, so it must cover every index from 0 to 8 that
        // the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemPlayerFinishedBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches onFieldChange always
        // returning false.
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
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these views, which leaves each
        // view's tag free once lookup is done.
        this.mboundView0.setTag(null);
        this.screenTrainingRankAdapterAvatarImageView.setTag(null);
        this.screenTrainingRankAdapterPositionUserTextview.setTag(null);
        this.screenTrainingRankAdapterPowerTextview.setTag(null);
        this.screenTrainingRankAdapterUsernameTextview.setTag(null);
        // Links the root view to this binding, so later lookups for the same root return this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs in bit 0x8, the full-invalidate bit. That bit falls
                // inside the 0xa mask tested in executeBindings, so every bound view is refreshed
                // on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether 0x2 or 0x8, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known variable id is routed to its typed setter, and a value of the wrong type
        // fails the cast with ClassCastException. Unknown ids return false, so the caller can tell
        // that the variable was not consumed.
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
    public void setTrainingType(@Nullable java.lang.Boolean TrainingType) {
        // Only stores the value. No dirty bit is set and executeBindings never reads
        // mTrainingType, so calling this neither triggers nor changes a rebind.
        this.mTrainingType = TrainingType;
    }
    @Override
    public void setPlayerFinished(@Nullable com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished PlayerFinished) {
        this.mPlayerFinished = PlayerFinished;
        synchronized(this) {
            // Bit 0x2 marks the player as changed. requestRebind then schedules executeBindings,
            // which consumes the bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.playerFinished);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.jalrilia.trainingapps.helper.fragment.multi.PlayerFinishedListener ClickListener) {
        this.mClickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and reset inside the lock. A setter that runs during binding
        // therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String avatarUrl = null;
        java.lang.String userName = null;
        int playerFinishedRank = 0;
        com.jalrilia.trainingapps.helper.fragment.multi.model.PlayerFinished playerFinished = mPlayerFinished;
        java.lang.Long playerFinishedTime = null;
        java.lang.String stringValueOfPlayerFinishedRank = null;
        long javaLangStringValueOfplayerFinished = 0;

        // 0xa is 0x2 | 0x8, so this runs for a new player or for a full invalidate. With a null
        // player the defaults stay: rank 0 becomes "0", a null time becomes 0 through safeUnbox,
        // and the avatar and name stay null. For example, rank 3 is shown as "3".
        if ((dirtyFlags & 0xaL) != 0) {



                if (playerFinished != null) {
                    // read playerFinished.avatarUrl
                    avatarUrl = playerFinished.getAvatarUrl();
                    // read playerFinished.userName
                    userName = playerFinished.getUserName();
                    // read playerFinished.rank
                    playerFinishedRank = playerFinished.getRank();
                    // read playerFinished.time
                    playerFinishedTime = playerFinished.getTime();
                }


                // read String.valueOf(playerFinished.rank)
                stringValueOfPlayerFinishedRank = java.lang.String.valueOf(playerFinishedRank);
                // read ViewDataBinding.safeUnbox(playerFinished.time)
                javaLangStringValueOfplayerFinished = androidx.databinding.ViewDataBinding.safeUnbox(playerFinishedTime);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // All four views are updated in the same pass from the values read above, so the row
            // never shows a mix of old and new player data.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.screenTrainingRankAdapterAvatarImageView, avatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.screenTrainingRankAdapterPositionUserTextview, stringValueOfPlayerFinishedRank);
            com.jalrilia.trainingapps.helper.bindingadapters.RankFragmentBindingAdapterKt.setTimeFinish(this.screenTrainingRankAdapterPowerTextview, javaLangStringValueOfplayerFinished);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.screenTrainingRankAdapterUsernameTextview, userName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
