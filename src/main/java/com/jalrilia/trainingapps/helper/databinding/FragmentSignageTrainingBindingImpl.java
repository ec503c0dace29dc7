/*
 * The constructor collects the root and the eight views that have ids into nine slots, passes
 * slots 1 to 8 up, and keeps slot 0 as the root. The one dirty field is the only state and is
 * always touched under this object's lock: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it, and executeBindings clears it. setVariable and onFieldChange
 * refuse every input.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.R;

/**
 * There are no variables and no expressions, so 0x1 is only the full-refresh bit and a binding pass
 * writes nothing to the views.
 */
public class FragmentSignageTrainingBindingImpl extends FragmentSignageTrainingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root is slot 0, the views with ids follow.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewResistance, 1);
        sViewsWithIds.put(R.id.imageViewSignageResistance, 2);
        sViewsWithIds.put(R.id.imageViewSignageTrainingGO, 3);
        sViewsWithIds.put(R.id.textViewSignageResistance, 4);
        sViewsWithIds.put(R.id.imageViewSignageTrainingLastMile, 5);
        sViewsWithIds.put(R.id.textViewSignageLastMile, 6);
        sViewsWithIds.put(R.id.imageViewSignageTrainingLastKm, 7);
        sViewsWithIds.put(R.id.textViewSignageLastKm, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSignageTrainingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 9 slots: the root plus the eight ids above, the highest being 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSignageTrainingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // The root is cast to ConstraintLayout and its tag is cleared before setRootTag;
        // invalidateAll then asks for the first pass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // This is always false, whatever the id, since the layout has no variable to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass only clears the flags, so hasPendingBindings turns false with no view touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
