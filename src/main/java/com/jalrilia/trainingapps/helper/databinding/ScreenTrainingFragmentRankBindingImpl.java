/*
 * Binds the default rank layout variant, which has no binding variables or observed fields.
 * mapBindings fills a nine-slot array, with the root in slot 0 and eight id'd views in slots 1 to
 * 8, and the constructor passes the slots to the base class in its parameter order. Construction
 * ends with invalidateAll, which marks the binding dirty and requests a rebind. That rebind runs
 * executeBindings, whose only effect is to clear the dirty flags, so the views are never written
 * to.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;

public class ScreenTrainingFragmentRankBindingImpl extends ScreenTrainingFragmentRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, which
        // is why numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topRankFragmentContainer, 1);
        sViewsWithIds.put(R.id.screenTrainingRankTitleTextView, 2);
        sViewsWithIds.put(R.id.rankingIcon, 3);
        sViewsWithIds.put(R.id.screenTrainingRankArrowImageButton, 4);
        sViewsWithIds.put(R.id.screenTrainingRankToggleListButton, 5);
        sViewsWithIds.put(R.id.screenTrainingBackgroundListRankLinearLayout, 6);
        sViewsWithIds.put(R.id.screenTrainingRankRecyclerListFinished, 7);
        sViewsWithIds.put(R.id.screenTrainingRankRecyclerList, 8);
    }

    public ScreenTrainingFragmentRankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ScreenTrainingFragmentRankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order. For example, rankingIcon
        // sits in slot 3 but is the second view argument, and the title text view in slot 2 is the
        // seventh.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the root's tag so that setRootTag can then store this binding on the root view,
        // where it can be found again later.
        this.linearLayoutRankBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables there is only one dirty bit to track, so invalidating sets
                // just bit 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings resets the flags, and again
            // after each invalidateAll.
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
        // No expressions are bound, so executing bindings amounts to marking the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
