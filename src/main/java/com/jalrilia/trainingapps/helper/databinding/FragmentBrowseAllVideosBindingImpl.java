/*
 * The public constructor finds the layout's views through mapBindings and collects them into a
 * nine-slot array. It passes slots 1 to 8 to the base class fields and keeps slot 0, the root
 * ConstraintLayout, for itself. mDirtyFlags, guarded by this object's lock, is the only state:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reports it as nonzero, and
 * executeBindings clears it. setVariable routes the three variable ids to setters that only store
 * the value, so no variable change marks the binding dirty.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

/**
 * fragment_browse_all_videos has no binding expression: the variables are kept for the fragments
 * and a binding pass writes nothing.
 */
public class FragmentBrowseAllVideosBindingImpl extends FragmentBrowseAllVideosBinding  {

    /**
     * There are no included layouts, so mapBindings has no include to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root is slot 0, the views with ids follow.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageButtonFilter, 1);
        sViewsWithIds.put(R.id.imageView50, 2);
        sViewsWithIds.put(R.id.imageView51, 3);
        sViewsWithIds.put(R.id.progressBar6, 4);
        sViewsWithIds.put(R.id.recyclerViewVideosFilters, 5);
        sViewsWithIds.put(R.id.textView72, 6);
        sViewsWithIds.put(R.id.textViewNoFavoritesVideosLink, 7);
        sViewsWithIds.put(R.id.textViewTitleAllVideo, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBrowseAllVideosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root plus the eight ids above, the largest slot being 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentBrowseAllVideosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // The root's own tag is cleared, setRootTag then ties the root to this binding, and
        // invalidateAll schedules the first pass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts at all ones; the constructor's invalidateAll replaces that
                // value with this single bit.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each cast throws ClassCastException when the value has the wrong type; an unknown id
        // returns false, which tells the caller this layout lacks that variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel) variable);
        }
        else if (BR.viewModelCoaching == variableId) {
            setViewModelCoaching((com.jalrilia.trainingapps.helper.fragment.browse.coaching.BrowseCoachingViewModel) variable);
        }
        else if (BR.view == variableId) {
            setView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No dirty bit is set and no rebind is requested, so hasPendingBindings is unaffected.
     */
    public void setViewModel(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel ViewModel) {
        // The layout has no expression, so the value is only kept.
        this.mViewModel = ViewModel;
    }

    public void setViewModelCoaching(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.coaching.BrowseCoachingViewModel ViewModelCoaching) {
        // The layout has no expression, so the value is only kept.
        this.mViewModelCoaching = ViewModelCoaching;
    }

    public void setView(@Nullable android.view.View View) {
        // The layout has no expression, so the value is only kept.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change ever requires a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expression to evaluate, a pass only clears the flags, under the same lock as
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
