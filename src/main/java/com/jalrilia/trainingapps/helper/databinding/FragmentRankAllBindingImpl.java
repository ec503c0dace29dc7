/*
 * Binds the rank-all fragment layout to a TrainingDetailsViewModel and drives one thing from it:
 * cardView2 is shown or hidden according to the model's showPlaceHolder LiveData. The constructor
 * resolves every view once through mapBindings and then marks everything dirty. setViewModel and
 * LiveData change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the instance lock and applies the visibility.
 * mDirtyFlags is shared by all of these methods, so every access to it is synchronized on this.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

public class FragmentRankAllBindingImpl extends FragmentRankAllBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-only view to its slot in the array that mapBindings fills, so the
        // constructor can cast by index; slot 0 (root) and slot 1 (cardView2) are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageButtonFilterShowAllRank, 2);
        sViewsWithIds.put(R.id.textViewNoRanking, 3);
        sViewsWithIds.put(R.id.recyclerViewRankAllUsers, 4);
        sViewsWithIds.put(R.id.progressBar6, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentRankAllBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, one past the highest slot index used (5).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentRankAllBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single slot 0 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Tags on the resolved views are reset to null once they are held in fields.
        this.cardView2.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with root so it can be retrieved from the root view later.
        setRootTag(root);
        // Forces a first pass so cardView2 gets a visibility even before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, and 0x8 & 0xd = 0x8, which is non-zero, so the next
                // executeBindings runs the read block; with no view model, safeUnbox(null) is
                // false and the card becomes GONE.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters write under, so a bit set just before this check
        // is seen.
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
        // Any id other than view or viewModel returns false, telling the caller the variable does
        // not belong to this layout.
        if (BR.view == variableId) {
            setView((android.view.View) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the view. No dirty bit is set and no rebind is requested; flag 1 (0x2) lies
     * outside the 0xd mask, and executeBindings never reads mView.
     */
    public void setView(@Nullable android.view.View View) {
        this.mView = View;
    }

    public void setViewModel(@Nullable com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 (0x4) is inside the 0xd mask, so the next pass re-reads showPlaceHolder from
            // the new model and re-registers the observer on it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowPlaceHolder((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowPlaceHolder(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowPlaceHolder, int fieldId) {
        // Only a whole-value change (BR._all) marks flag 0. Returning true tells the base class to
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen together under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelShowPlaceHolder = null;
        int viewModelShowPlaceHolderViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowPlaceHolder1 = null;
        com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowPlaceHolder = false;

        if ((dirtyFlags & 0xdL) != 0) {



                if (viewModel != null) {
                    // read viewModel.showPlaceHolder
                    viewModelShowPlaceHolder1 = viewModel.getShowPlaceHolder();
                }
                // Points slot 0 at the current LiveData, or at null, so that after a view model
                // swap the old LiveData no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelShowPlaceHolder1);


                // A missing view model, missing LiveData or unset value leaves
                // viewModelShowPlaceHolder null, which safeUnbox below turns into false.
                if (viewModelShowPlaceHolder1 != null) {
                    // read viewModel.showPlaceHolder.getValue()
                    viewModelShowPlaceHolder = viewModelShowPlaceHolder1.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showPlaceHolder.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowPlaceHolder = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowPlaceHolder);
            // Bits 0x10 and 0x20 record which branch was taken, but only in the local copy, and
            // both lie outside the 0xd mask, so they change nothing below.
            if((dirtyFlags & 0xdL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowPlaceHolder) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showPlaceHolder.getValue()) ? View.VISIBLE : View.GONE
                viewModelShowPlaceHolderViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowPlaceHolder) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // For example, a value of true gives VISIBLE, while false or null gives GONE.
            this.cardView2.setVisibility(viewModelShowPlaceHolderViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showPlaceHolder
        flag 1 (0x2L): view
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.showPlaceHolder.getValue() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.showPlaceHolder.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
