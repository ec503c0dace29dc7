/*
 * Maps the five views that have ids into a six-slot array with mapBindings. It hands slots 1 to 5
 * to the base fields and keeps the root from slot 0. A single dirty field, read and written under
 * this object's lock, tracks pending work: invalidateAll sets 0x2, hasPendingBindings tests it for
 * nonzero, and executeBindings resets it. Setting the view model through setVariable or
 * setViewModel stores it without marking anything dirty.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

/**
 * fragment_browse_play_list has no binding expression: the view model is kept for the fragment and
 * a binding pass writes nothing.
 */
public class FragmentBrowsePlayListBindingImpl extends FragmentBrowsePlayListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root is slot 0, the views with ids follow.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonFavorites, 1);
        sViewsWithIds.put(R.id.playlistAllSeeMore, 2);
        sViewsWithIds.put(R.id.playlistAllSeeMoreRecommended, 3);
        sViewsWithIds.put(R.id.recyclerViewAllPlaylist, 4);
        sViewsWithIds.put(R.id.recyclerViewPlaylistRecommended, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBrowsePlayListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBrowsePlayListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        // The root is cast to ConstraintLayout, so a layout with another root type throws here;
        // the first pass is then scheduled.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones start value set by the field initializer.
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
        // Only BR.viewModel is accepted; any other id returns false, and a value of another type
        // throws ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * mDirtyFlags is left as it is, so no pass is requested.
     */
    public void setViewModel(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel ViewModel) {
        // The layout has no expression, so the value is only kept.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass only resets the flags; nothing is written to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
