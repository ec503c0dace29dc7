/*
 * Binds the sw600dp variant of the rank layout, which has no title text view. mapBindings fills an
 * eight-slot array, with the root in slot 0 and seven id'd views in slots 1 to 7. The constructor
 * passes those slots to the base class and passes null for screenTrainingRankTitleTextView, so
 * that field is always null for this variant. There are no variables or observed fields:
 * construction marks the binding dirty and requests a rebind, and executeBindings only clears the
 * flag.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;

public class ScreenTrainingFragmentRankBindingSw600dpImpl extends ScreenTrainingFragmentRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only seven ids are registered, with no title text view, so each view's slot is one lower
        // than in the default variant. For example, rankingIcon is slot 2 here but slot 3 there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topRankFragmentContainer, 1);
        sViewsWithIds.put(R.id.rankingIcon, 2);
        sViewsWithIds.put(R.id.screenTrainingRankArrowImageButton, 3);
        sViewsWithIds.put(R.id.screenTrainingRankToggleListButton, 4);
        sViewsWithIds.put(R.id.screenTrainingBackgroundListRankLinearLayout, 5);
        sViewsWithIds.put(R.id.screenTrainingRankRecyclerListFinished, 6);
        sViewsWithIds.put(R.id.screenTrainingRankRecyclerList, 7);
    }

    public ScreenTrainingFragmentRankBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ScreenTrainingFragmentRankBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The null argument fills the title text view parameter because this layout variant has no
        // such view.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , null
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.linearLayoutRankBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single dirty bit is enough because nothing here depends on variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true after construction until the rebind requested by invalidateAll runs
            // executeBindings.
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
        // Nothing is bound to the views, so this only marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
