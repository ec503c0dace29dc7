/*
 * Fills the abstract rank-screen binding from an inflated view tree and tracks whether a rebind is
 * pending. The static table sViewsWithIds maps view ids to slots of the array that mapBindings
 * returns. The private constructor then hands those slots to the superclass in its own parameter
 * order. setVariable and onFieldChange store and observe nothing, so mDirtyFlags is the only
 * state: construction and invalidateAll set it, and executeBindings clears it.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrilia.trainingapps.helper.R;

public class FragmentMultiRankBindingImpl extends FragmentMultiRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array, not the constructor order. For example,
        // R.id.button3 maps to slot 2, which becomes the first view argument. Slot 0 has no entry
        // in this table.
        sViewsWithIds.put(R.id.topRankFragmentContainer, 1);
        sViewsWithIds.put(R.id.button3, 2);
        sViewsWithIds.put(R.id.screenTrainingRankTitleTextView, 3);
        sViewsWithIds.put(R.id.rankingIcon, 4);
        sViewsWithIds.put(R.id.screenTrainingRankArrowImageButton, 5);
        sViewsWithIds.put(R.id.screenTrainingRankToggleListButton, 6);
        sViewsWithIds.put(R.id.screenTrainingBackgroundListRankLinearLayout, 7);
        sViewsWithIds.put(R.id.screenTrainingRankRecyclerList, 8);
    }

    public FragmentMultiRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the highest index in sViewsWithIds, which is 8, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentMultiRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[7]
            , (ImageView) bindings[5]
            , (RecyclerView) bindings[8]
            , (TextView) bindings[3]
            , (Button) bindings[6]
            , (LinearLayout) bindings[1]
            );
        // Slot 0 becomes linearLayoutRankBackground. Its tag is cleared before setRootTag records
        // this binding on the root.
        this.linearLayoutRankBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is the only flag in use. hasPendingBindings reports true
                // until executeBindings resets it to 0, and requestRebind is called outside the
                // lock.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}
