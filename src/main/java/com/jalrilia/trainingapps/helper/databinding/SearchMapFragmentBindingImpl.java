/*
 * Concrete binding for search_map_fragment with no variables or expressions, so its binding cycle
 * does nothing beyond clearing flags. The public constructor has mapBindings scan the root once
 * and fill a 14-slot array: index 0 is the root ConstraintLayout, and indices 1 to 13 come from
 * sViewsWithIds. The private constructor then casts each slot into the parent's fields.
 * Construction ends with invalidateAll, which marks the object dirty and schedules a rebind;
 * executeBindings answers that rebind by resetting mDirtyFlags to zero.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;

public class SearchMapFragmentBindingImpl extends SearchMapFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slot indices in the bindings array. The casts in the private constructor
     * must match these numbers: slot 2 is btnSearchFilter, which is passed first to the parent.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.btnSearchFilter, 2);
        sViewsWithIds.put(R.id.loading1, 3);
        sViewsWithIds.put(R.id.resultVideoConstraintLayout, 4);
        sViewsWithIds.put(R.id.countResultTextView, 5);
        sViewsWithIds.put(R.id.seeAllTextView, 6);
        sViewsWithIds.put(R.id.searchResultsRecyclerView, 7);
        sViewsWithIds.put(R.id.searchResultsGroup, 8);
        sViewsWithIds.put(R.id.searchConfettis, 9);
        sViewsWithIds.put(R.id.searchEmptyIcon, 10);
        sViewsWithIds.put(R.id.placeholderSearchGroup, 11);
        sViewsWithIds.put(R.id.loading2, 12);
        sViewsWithIds.put(R.id.loadingGroup, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SearchMapFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the slot count: the root plus the 13 ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private SearchMapFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's own tag; setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables or fields to track
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the all-ones initial value, means a rebind is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; the method reports true for any id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the count passed up is 0, so every change
        // is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; there are no expressions, so no view updates are applied.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
