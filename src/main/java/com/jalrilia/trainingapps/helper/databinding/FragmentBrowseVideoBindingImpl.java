/*
 * Keeps the browse-video screen's views in step with a BrowseSoloViewModel held in mViewModel.
 * Four LiveData properties of that model are observed under local field ids 0–3. When one of them
 * emits, onFieldChange sets that property's bit in mDirtyFlags and a rebind is requested.
 * executeBindings then takes and clears the flags under the lock, re-reads only the properties
 * whose bit (or the viewModel or invalidate-all bit) is set, and writes totals, clickability and
 * visibility to six views. Every mask in executeBindings depends on the bit layout listed in the
 * flag-mapping comment at the end.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

public class FragmentBrowseVideoBindingImpl extends FragmentBrowseVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that no expression writes to onto their slot in the bindings array.
     * Slots 0–5 are absent from this map; they hold the root and the five views whose tags the
     * constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar6, 6);
        sViewsWithIds.put(R.id.constraintLayout10, 7);
        sViewsWithIds.put(R.id.guideline53, 8);
        sViewsWithIds.put(R.id.buttonMyDownloads, 9);
        sViewsWithIds.put(R.id.button6, 10);
        sViewsWithIds.put(R.id.textViewTitleRecommended, 11);
        sViewsWithIds.put(R.id.videosAllSeeMoreRecommended, 12);
        sViewsWithIds.put(R.id.textViewSubTitleRecommended, 13);
        sViewsWithIds.put(R.id.recyclerViewVideosRecommended, 14);
        sViewsWithIds.put(R.id.downloadButtonGroup, 15);
        sViewsWithIds.put(R.id.textViewTitleAllVideo, 16);
        sViewsWithIds.put(R.id.videosAllSeeMore, 17);
        sViewsWithIds.put(R.id.recyclerViewAllVideos, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    /**
     * mapBindings walks root and fills a 19-slot array, indices 0–18, with 18 the highest index
     * used (recyclerViewAllVideos). The private constructor then unpacks that array.
     */
    public FragmentBrowseVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentBrowseVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, matching cases 0–3 of onFieldChange.
        // Each cast takes the slot mapBindings filled, so slot numbers here must stay in line with
        // sViewsWithIds.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[12]
            );
        // Clears the tag on each view that a binding expression writes to. boundView0, the root
        // ConstraintLayout in slot 0, is kept only here, because the superclass constructor takes
        // no argument for it.
        this.button4.setTag(null);
        this.buttonFavorites.setTag(null);
        this.cardView2.setTag(null);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        this.nestedScrollViewBrowseVideo.setTag(null);
        this.textViewSubTitleAllVideo.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // Schedules a full first pass, so every property is read before anything is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which also drops the all-ones starting value. 0x40
                // alone is enough, because every group mask in executeBindings (0x61, 0x62, 0x64,
                // 0x68) contains it, so all four properties are re-read.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts. executeBindings resets the field to 0, so this only turns false
        // after a bind pass.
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
        // Dispatches by BR id. An id this layout does not declare stores nothing and returns
        // false, so callers can tell that the variable was not taken.
        if (BR.view == variableId) {
            setView((android.view.View) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setView(@Nullable android.view.View View) {
        // Only stores the view. No flag is set and no rebind is requested, since nothing in
        // executeBindings reads mView.
        this.mView = View;
    }

    @Override
    public void setViewModel(@Nullable com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x20 is in every group mask, so the next pass re-reads all four LiveData from the
        // new model and registers them. With a null model, every read falls back to its default:
        // totals 0, booleans false.
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the local field id that executeBindings passes to
        // updateLiveDataRegistration: 0 metaVideo, 1 isClickabled, 2 showPlaceHolder, 3
        // metaVideoFavorite. Returning true tells the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMetaVideo((androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.video.Meta>) object, fieldId);
            case 1 :
                return onChangeViewModelIsClickabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelShowPlaceHolder((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelMetaVideoFavorite((androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.video.Meta>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMetaVideo(androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.video.Meta> ViewModelMetaVideo, int fieldId) {
        // Only BR._all marks the property dirty. Any other field id returns false and leaves the
        // flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsClickabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsClickabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPlaceHolder(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowPlaceHolder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMetaVideoFavorite(androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.video.Meta> ViewModelMetaVideoFavorite, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives during the pass
        // therefore sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalrilia.trainingapps.helper.fragment.browse.BrowseSoloViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.video.Meta> viewModelMetaVideo = null;
        // These are the values used when the model, a LiveData or its value is null: totals 0,
        // booleans false, visibilities 0 until computed.
        int viewModelShowPlaceHolderGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsClickabled = null;
        int viewModelMetaVideoGetValueTotal = 0;
        androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.video.Meta> viewModelMetaVideoFavorite = null;
        java.lang.Boolean viewModelShowPlaceHolderGetValue = null;
        int viewModelMetaVideoFavoriteGetValueTotal = 0;
        java.lang.Boolean viewModelIsClickabledGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowPlaceHolder = null;
        com.jalrilia.api.helper.model.video.Meta viewModelMetaVideoGetValue = null;
        boolean viewModelShowPlaceHolderGetValueUnboxed = false;
        com.jalrilia.api.helper.model.video.Meta viewModelMetaVideoFavoriteGetValue = null;
        int viewModelShowPlaceHolderGetValueViewINVISIBLEViewVISIBLE = 0;
        boolean viewModelIsClickabledGetValueUnboxed = false;

        // 0x6f covers bits 0–3 (the four LiveData), 0x20 (viewModel) and 0x40 (invalidate all).
        // Bit 0x10 for view is left out, since nothing reads it.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Each group below tests its own property bit together with 0x20 and 0x40. Example: if
            // only isClickabled emits, dirtyFlags is 0x2. That matches 0x62 but not 0x61, 0x64 or
            // 0x68, so only buttonFavorites is touched.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.metaVideo
                        viewModelMetaVideo = viewModel.getMetaVideo();
                    }
                    // Registers the current LiveData under local field 0 on every pass of this
                    // group. Its later emissions then reach case 0 of onFieldChange, including
                    // after a new model is set.
                    updateLiveDataRegistration(0, viewModelMetaVideo);


                    if (viewModelMetaVideo != null) {
                        // read viewModel.metaVideo.getValue()
                        viewModelMetaVideoGetValue = viewModelMetaVideo.getValue();
                    }


                    // A null Meta leaves the total at 0, and that 0 is what
                    // setStringFormatShowVideo receives.
                    if (viewModelMetaVideoGetValue != null) {
                        // read viewModel.metaVideo.getValue().total
                        viewModelMetaVideoGetValueTotal = viewModelMetaVideoGetValue.getTotal();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isClickabled
                        viewModelIsClickabled = viewModel.isClickabled();
                    }
                    // Field 1 here must match case 1 in onFieldChange.
                    updateLiveDataRegistration(1, viewModelIsClickabled);


                    if (viewModelIsClickabled != null) {
                        // read viewModel.isClickabled.getValue()
                        viewModelIsClickabledGetValue = viewModelIsClickabled.getValue();
                    }


                    // read safeUnbox(viewModel.isClickabled.getValue())
                    viewModelIsClickabledGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsClickabledGetValue);
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showPlaceHolder
                        viewModelShowPlaceHolder = viewModel.getShowPlaceHolder();
                    }
                    // Field 2 here must match case 2 in onFieldChange.
                    updateLiveDataRegistration(2, viewModelShowPlaceHolder);


                    if (viewModelShowPlaceHolder != null) {
                        // read viewModel.showPlaceHolder.getValue()
                        viewModelShowPlaceHolderGetValue = viewModelShowPlaceHolder.getValue();
                    }


                    // read safeUnbox(viewModel.showPlaceHolder.getValue())
                    viewModelShowPlaceHolderGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowPlaceHolderGetValue);

                // Records the branch taken as bits 0x100 and 0x400 (true) or 0x80 and 0x200
                // (false). The bits go on the local copy only; mDirtyFlags is not changed.
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelShowPlaceHolderGetValueUnboxed) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read safeUnbox(viewModel.showPlaceHolder.getValue()) ? View.VISIBLE : View.GONE
                    viewModelShowPlaceHolderGetValueViewVISIBLEViewGONE = ((viewModelShowPlaceHolderGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read safeUnbox(viewModel.showPlaceHolder.getValue()) ? View.INVISIBLE : View.VISIBLE
                    viewModelShowPlaceHolderGetValueViewINVISIBLEViewVISIBLE = ((viewModelShowPlaceHolderGetValueUnboxed) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.metaVideoFavorite
                        viewModelMetaVideoFavorite = viewModel.getMetaVideoFavorite();
                    }
                    // Field 3 here must match case 3 in onFieldChange.
                    updateLiveDataRegistration(3, viewModelMetaVideoFavorite);


                    if (viewModelMetaVideoFavorite != null) {
                        // read viewModel.metaVideoFavorite.getValue()
                        viewModelMetaVideoFavoriteGetValue = viewModelMetaVideoFavorite.getValue();
                    }


                    // A null favorite Meta gives button4 a total of 0.
                    if (viewModelMetaVideoFavoriteGetValue != null) {
                        // read viewModel.metaVideoFavorite.getValue().total
                        viewModelMetaVideoFavoriteGetValueTotal = viewModelMetaVideoFavoriteGetValue.getTotal();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x68L) != 0) {

            // This part sits outside the 0x6f block but uses the same 0x68 mask, so it runs
            // exactly when the favorite total above was computed. The view is written even if the
            // value is unchanged.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.button4, viewModelMetaVideoFavoriteGetValueTotal);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.buttonFavorites.setClickable(viewModelIsClickabledGetValueUnboxed);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The two views swap. showPlaceHolder true gives cardView2 VISIBLE and the scroll view
            // INVISIBLE, which keeps its layout space. False or null gives cardView2 GONE and the
            // scroll view VISIBLE.
            this.cardView2.setVisibility(viewModelShowPlaceHolderGetValueViewVISIBLEViewGONE);
            this.nestedScrollViewBrowseVideo.setVisibility(viewModelShowPlaceHolderGetValueViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The subtitle gets the metaVideo total, while button4 gets the metaVideoFavorite
            // total. The two Meta values are read and observed separately.
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setStringFormatShowVideo(this.textViewSubTitleAllVideo, viewModelMetaVideoGetValueTotal);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.metaVideo
        flag 1 (0x2L): viewModel.isClickabled
        flag 2 (0x4L): viewModel.showPlaceHolder
        flag 3 (0x8L): viewModel.metaVideoFavorite
        flag 4 (0x10L): view
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flags 7-10 (0x80L-0x400L): branches of safeUnbox(viewModel.showPlaceHolder.getValue())
    flag mapping end*/
}
