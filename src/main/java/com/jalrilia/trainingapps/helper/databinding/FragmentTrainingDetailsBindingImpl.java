/*
 * Binds the training details screen's views to a TrainingDetailsViewModel, filling text, images,
 * progress bars and visibility from 26 observed LiveData values and the nested training model. The
 * constructors locate 118 view slots, clear their binding tags and call invalidateAll, which
 * queues the first executeBindings pass. Each LiveData change enters onFieldChange, sets one bit
 * in the shared mDirtyFlags word and schedules a rebind. executeBindings then takes and clears
 * that word under the object lock and refreshes only the views whose bits are set. Taps on the
 * like button reach the view model's onClickLike, and edits to the five percent-zone text views
 * are written back into their LiveData by inverse listeners.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

/**
 * Implements the click Listener interface so that the single click callback built in the
 * constructor can call back into _internalCallbackOnClick. The typed view fields used throughout,
 * such as avgSpeed and cardView2, belong to the parent and are filled by the parent constructor
 * call below.
 */
public class FragmentTrainingDetailsBindingImpl extends FragmentTrainingDetailsBinding implements com.jalrilia.trainingapps.helper.generated.callback.OnClickListener.Listener {

    /**
     * Holds the include table given to mapBindings; it is null because this layout pulls in no
     * nested bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the layout id of each view that is found by id rather than by a binding tag to the
     * fixed slot where mapBindings stores it in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no nested bindings, mapBindings has no include slots to fill and receives this null
        // table.
        sIncludes = null;
        // The entries cover slots 65 through 117 with no gaps. Slot 0 is the root and slots 1 to
        // 64 hold the tagged views, so the constructor asks mapBindings for 118 slots in total.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.hcFreeRideTime, 65);
        sViewsWithIds.put(R.id.hcFreeRideDistance, 66);
        // buttonTrainNow is located at slot 67 and handed to the parent, but this class attaches
        // no listener to it.
        sViewsWithIds.put(R.id.buttonTrainNow, 67);
        sViewsWithIds.put(R.id.distanceOnYellowIcon, 68);
        sViewsWithIds.put(R.id.durationIcon, 69);
        sViewsWithIds.put(R.id.avgSpeedUnit, 70);
        sViewsWithIds.put(R.id.latitudeIcon, 71);
        sViewsWithIds.put(R.id.textView24, 72);
        sViewsWithIds.put(R.id.textView25, 73);
        sViewsWithIds.put(R.id.line_1, 74);
        sViewsWithIds.put(R.id.imageView45, 75);
        sViewsWithIds.put(R.id.line_2, 76);
        sViewsWithIds.put(R.id.imageView47, 77);
        sViewsWithIds.put(R.id.line_3, 78);
        sViewsWithIds.put(R.id.imageView48, 79);
        sViewsWithIds.put(R.id.line_4, 80);
        sViewsWithIds.put(R.id.textView34, 81);
        sViewsWithIds.put(R.id.line_5, 82);
        sViewsWithIds.put(R.id.textView56, 83);
        sViewsWithIds.put(R.id.textView75, 84);
        sViewsWithIds.put(R.id.textView77, 85);
        sViewsWithIds.put(R.id.textView81, 86);
        sViewsWithIds.put(R.id.textView90, 87);
        sViewsWithIds.put(R.id.textView91, 88);
        sViewsWithIds.put(R.id.textView94, 89);
        sViewsWithIds.put(R.id.collapsableContainer, 90);
        sViewsWithIds.put(R.id.layerImageButton, 91);
        // A Google MapView and an osmdroid MapView each get their own slot, 92 and 93, and both
        // are passed to the parent.
        sViewsWithIds.put(R.id.mapView, 92);
        sViewsWithIds.put(R.id.mapviewOSM, 93);
        // The HIChartView slots (94 to 104, plus 65 and 66) are only located here; executeBindings
        // writes to none of them.
        sViewsWithIds.put(R.id.hcSpeed, 94);
        sViewsWithIds.put(R.id.hcPower, 95);
        sViewsWithIds.put(R.id.hcCadence, 96);
        sViewsWithIds.put(R.id.hcElevation, 97);
        sViewsWithIds.put(R.id.hcHearTrate, 98);
        sViewsWithIds.put(R.id.hcSpeedTime, 99);
        sViewsWithIds.put(R.id.hcPowerTime, 100);
        sViewsWithIds.put(R.id.hcCadenceTime, 101);
        sViewsWithIds.put(R.id.hcElevationTime, 102);
        sViewsWithIds.put(R.id.hcHearTrateTime, 103);
        sViewsWithIds.put(R.id.hcProfilPower, 104);
        sViewsWithIds.put(R.id.distanceIcon, 105);
        // buttonDistanceGraph, button2 and buttonShowRankAll are also only located; their click
        // handling is not set by this class.
        sViewsWithIds.put(R.id.buttonDistanceGraph, 106);
        sViewsWithIds.put(R.id.progressBarDistance, 107);
        sViewsWithIds.put(R.id.progressBarTime, 108);
        sViewsWithIds.put(R.id.button2, 109);
        sViewsWithIds.put(R.id.durationIconButton, 110);
        sViewsWithIds.put(R.id.guideline61, 111);
        sViewsWithIds.put(R.id.imageButtonFilter, 112);
        sViewsWithIds.put(R.id.textView40, 113);
        sViewsWithIds.put(R.id.textViewNoRanking, 114);
        // recyclerViewTopRank (slot 115) and textViewNoRanking (slot 114) are located for the
        // parent's fields, but no binding pass fills or hides them.
        sViewsWithIds.put(R.id.recyclerViewTopRank, 115);
        sViewsWithIds.put(R.id.buttonShowRankAll, 116);
        sViewsWithIds.put(R.id.progressBar6, 117);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback8;

    /**
     * Used when the layout is inflated. mapBindings walks the root once and returns an array of
     * 118 views, indexed by each view's binding tag or by the id table above. The private
     * constructor then casts that array into typed fields.
     */
    public FragmentTrainingDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 118, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the mapped array and passes 26 to the parent as the number of observed fields. That
     * count matches localFieldId 0 to 25 used by onFieldChange and by updateLiveDataRegistration.
     */
    private FragmentTrainingDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order; for example,
        // slot 14 comes first and slot 70 second. Moving a line here would attach a view to the
        // wrong field, and a cast that does not match the view at its slot fails with a
        // ClassCastException.
        super(bindingComponent, root, 26
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[70]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[109]
            , (android.widget.Button) bindings[106]
            , (android.widget.Button) bindings[116]
            , (android.widget.Button) bindings[67]
            , (androidx.cardview.widget.CardView) bindings[64]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.FrameLayout) bindings[90]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[37]
            , (android.widget.ImageView) bindings[105]
            , (android.widget.ImageView) bindings[68]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[36]
            , (android.widget.ImageView) bindings[69]
            , (android.widget.ImageView) bindings[110]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[111]
            , (com.highsoft.highcharts.core.HIChartView) bindings[96]
            , (com.highsoft.highcharts.core.HIChartView) bindings[101]
            , (com.highsoft.highcharts.core.HIChartView) bindings[97]
            , (com.highsoft.highcharts.core.HIChartView) bindings[102]
            , (com.highsoft.highcharts.core.HIChartView) bindings[66]
            , (com.highsoft.highcharts.core.HIChartView) bindings[65]
            , (com.highsoft.highcharts.core.HIChartView) bindings[98]
            , (com.highsoft.highcharts.core.HIChartView) bindings[103]
            , (com.highsoft.highcharts.core.HIChartView) bindings[95]
            , (com.highsoft.highcharts.core.HIChartView) bindings[100]
            , (com.highsoft.highcharts.core.HIChartView) bindings[104]
            , (com.highsoft.highcharts.core.HIChartView) bindings[94]
            , (com.highsoft.highcharts.core.HIChartView) bindings[99]
            , (android.widget.ImageButton) bindings[112]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[75]
            , (android.widget.ImageView) bindings[77]
            , (android.widget.ImageView) bindings[79]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[71]
            , (android.widget.ImageButton) bindings[91]
            , (android.view.View) bindings[74]
            , (android.view.View) bindings[76]
            , (android.view.View) bindings[78]
            , (android.view.View) bindings[80]
            , (android.view.View) bindings[82]
            , (android.view.View) bindings[18]
            , (com.google.android.gms.maps.MapView) bindings[92]
            , (org.osmdroid.views.MapView) bindings[93]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.ProgressBar) bindings[117]
            , (android.widget.ProgressBar) bindings[107]
            , (android.widget.ProgressBar) bindings[59]
            , (android.widget.ProgressBar) bindings[60]
            , (android.widget.ProgressBar) bindings[61]
            , (android.widget.ProgressBar) bindings[62]
            , (android.widget.ProgressBar) bindings[63]
            , (android.widget.ProgressBar) bindings[108]
            , (androidx.recyclerview.widget.RecyclerView) bindings[115]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[113]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[85]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[86]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[87]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[89]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[114]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.ImageView) bindings[3]
            );
        // Clears the binding tag that mapBindings used to recognise each tagged view, so the tags
        // are free once mapping is done.
        this.avgSpeed.setTag(null);
        this.btnComment.setTag(null);
        this.btnLike.setTag(null);
        this.cardView2.setTag(null);
        this.cardView3.setTag(null);
        this.distance.setTag(null);
        this.distanceGraph.setTag(null);
        this.distanceUnit.setTag(null);
        this.distanceUnitGraph.setTag(null);
        this.duration.setTag(null);
        this.durationGraph.setTag(null);
        this.durationUnit.setTag(null);
        this.imageView13.setTag(null);
        this.imageView43.setTag(null);
        this.imageView44.setTag(null);
        this.imageViewHearth.setTag(null);
        this.imageViewStatusDetailsTraining.setTag(null);
        this.line6.setTag(null);
        // The root scroll view is held in this class's own field rather than passed to the parent,
        // and its tag is cleared like the others.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar3.setTag(null);
        this.progressBarHRZone1.setTag(null);
        this.progressBarHRZone2.setTag(null);
        this.progressBarHRZone3.setTag(null);
        this.progressBarHRZone4.setTag(null);
        this.progressBarHRZone5.setTag(null);
        this.textView11.setTag(null);
        this.textView12.setTag(null);
        this.textView13.setTag(null);
        this.textView16.setTag(null);
        this.textView79.setTag(null);
        this.textView82.setTag(null);
        this.textView83.setTag(null);
        this.textView84.setTag(null);
        this.textView87.setTag(null);
        this.textView88.setTag(null);
        this.textView89.setTag(null);
        this.textView92.setTag(null);
        this.textView93.setTag(null);
        this.textViewBPMZone1.setTag(null);
        this.textViewBPMZone2.setTag(null);
        this.textViewBPMZone3.setTag(null);
        this.textViewBPMZone4.setTag(null);
        this.textViewBPMZone5.setTag(null);
        this.textViewHeartMax.setTag(null);
        this.textViewHeartUnitAvg.setTag(null);
        this.textViewHeartUnitMax.setTag(null);
        this.textViewHearth.setTag(null);
        this.textViewHearthAvg.setTag(null);
        this.textViewPercentZone1.setTag(null);
        this.textViewPercentZone2.setTag(null);
        this.textViewPercentZone3.setTag(null);
        this.textViewPercentZone4.setTag(null);
        this.textViewPercentZone5.setTag(null);
        this.textViewTimeZone1.setTag(null);
        this.textViewTimeZone2.setTag(null);
        this.textViewTimeZone3.setTag(null);
        this.textViewTimeZone4.setTag(null);
        this.textViewTimeZone5.setTag(null);
        this.textViewTitleHR.setTag(null);
        this.textViewTitleZone1.setTag(null);
        this.textViewTitleZone2.setTag(null);
        this.textViewTitleZone3.setTag(null);
        this.textViewTitleZone4.setTag(null);
        this.textViewTitleZone5.setTag(null);
        this.timelineProfileImage.setTag(null);
        // Marks the root view with this binding so the binding can later be found from the root.
        setRootTag(root);
        // listeners
        mCallback8 = new com.jalrilia.trainingapps.helper.generated.callback.OnClickListener(this, 1);
        // Runs after every field, including mCallback8, has been assigned, because the first
        // executeBindings pass reads them all. It sets only flag 28, and that flag is part of
        // every mask the pass tests.
        invalidateAll();
    }

    /**
     * Replaces the whole dirty word with flag 28 instead of OR-ing into it. This works because
     * 0x10000000 sits in every mask executeBindings tests; for example, 0x10000000 & 0x18000001 is
     * non-zero, so stringBmpZone5 is re-read. In this class it is the only path that sets flag 28.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10000000L;
        }
        // The actual view updates happen in a later executeBindings pass, so several changes made
        // in a row are applied together.
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is still set. There are no nested bindings to
     * ask, so the dirty word is the only thing to check, read under the same lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id. view and viewModel are accepted and return true; any other
     * id returns false so the caller knows this layout has no such variable. A value of the wrong
     * type for an accepted id throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
     * Stores the View reference only. It sets no dirty bit and requests no rebind, so calling it
     * alone refreshes nothing on screen.
     */
    public void setView(@Nullable android.view.View View) {
        this.mView = View;
    }

    /**
     * Sets flag 27, which every read mask in executeBindings includes, so the next pass re-reads
     * every LiveData from the new view model and moves the observers onto it. The block keyed on
     * flag 28 alone (click listener and text watchers) is not rerun. A null view model turns every
     * read into null, 0 or false.
     */
    public void setViewModel(@Nullable com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8000000L;
        }
        // Observers of this binding learn that viewModel changed before the rebind is queued.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData changes. localFieldId is the slot that was passed to
     * updateLiveDataRegistration, so case n belongs to the LiveData registered with n in
     * executeBindings. Returning true makes the base class schedule a rebind; ids outside 0 to 25
     * return false and change nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStringBmpZone5((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelProgressZone2((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelStatusTraining((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelTimeZone4((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 4 :
                return onChangeViewModelPercentZone5((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelProgressZone1((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelShowPlaceHolder((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelTimeZone5((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 8 :
                return onChangeViewModelProgressZone4((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelLikesCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelProgressZone3((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelPercentZone2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelStringBmpZone1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelHasHeartZone((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeViewModelPercentZone1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeViewModelStringBmpZone2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeViewModelHasLiked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 17 :
                return onChangeViewModelProgressZone5((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 18 :
                return onChangeViewModelTimeZone1((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 19 :
                return onChangeViewModelPercentZone4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 20 :
                return onChangeViewModelStringBmpZone3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 21 :
                return onChangeViewModelTimeZone2((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 22 :
                return onChangeViewModelPercentZone3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 23 :
                return onChangeViewModelStringBmpZone4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 24 :
                return onChangeViewModelTraining((androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.TrainingDetailsModel>) object, fieldId);
            case 25 :
                return onChangeViewModelTimeZone3((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below sets bit 1 << localFieldId, and only for a whole-value change (fieldId
     * BR._all), which is how a LiveData update is reported. Here case 0 sets 0x1, which matches
     * the stringBmpZone5 masks 0x18000001 in executeBindings.
     */
    private boolean onChangeViewModelStringBmpZone5(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStringBmpZone5, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Progress zones 1 to 5 use cases 5, 1, 10, 8 and 17, so bit order does not follow zone order.
     * Each bit refreshes only its own progress bar.
     */
    private boolean onChangeViewModelProgressZone2(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgressZone2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 2 sets 0x4. In the next pass, only the status icon written by setStatusPrivate is
     * refreshed.
     */
    private boolean onChangeViewModelStatusTraining(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStatusTraining, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 3 sets 0x8 for timeZone4. The time zones 1 to 5 use cases 18, 21, 25, 3 and 7.
     */
    private boolean onChangeViewModelTimeZone4(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelTimeZone4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 4 sets 0x10 for percentZone5. Percent zones 1 to 5 use cases 14, 11, 22, 19 and 4, and
     * the inverse listeners write to these same LiveData, so a user edit comes back here and sets
     * the bit again.
     */
    private boolean onChangeViewModelPercentZone5(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone5, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressZone1(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgressZone1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 6 sets 0x40, which drives the visibility swap of cardView2 and cardView3.
     */
    private boolean onChangeViewModelShowPlaceHolder(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowPlaceHolder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeZone5(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelTimeZone5, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressZone4(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgressZone4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 9 sets 0x200. executeBindings reads likesCount together with hasLiked under mask
     * 0x18010200, so a change to either refreshes the like button with both values.
     */
    private boolean onChangeViewModelLikesCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelLikesCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressZone3(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgressZone3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentZone2(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 12 sets 0x1000. The BPM strings for zones 1 to 5 use cases 12, 15, 20, 23 and 0.
     */
    private boolean onChangeViewModelStringBmpZone1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStringBmpZone1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 13 sets 0x2000, which controls the visibility of all 26 heart-zone views in one step.
     */
    private boolean onChangeViewModelHasHeartZone(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasHeartZone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentZone1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStringBmpZone2(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStringBmpZone2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 16 sets 0x10000, the other half of the shared like-button mask 0x18010200.
     */
    private boolean onChangeViewModelHasLiked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelHasLiked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressZone5(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgressZone5, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeZone1(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelTimeZone1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentZone4(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStringBmpZone3(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStringBmpZone3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeZone2(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelTimeZone2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercentZone3(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStringBmpZone4(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStringBmpZone4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 24 sets 0x1000000. Every value taken from the training model, including its first
     * session, is re-read and rewritten when this bit is set.
     */
    private boolean onChangeViewModelTraining(androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.TrainingDetailsModel> ViewModelTraining, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Case 25 sets 0x2000000, which gives timeZone3 the mask 0x1a000000. That is 0x18000000 with
     * bit 25 added in the same hex digit, hence its different look from the other zone masks.
     */
    private boolean onChangeViewModelTimeZone3(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelTimeZone3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags under the lock, then works only on the local copy. A change
     * that arrives during the pass sets a fresh bit for the next pass instead of being lost. The
     * first half reads each LiveData whose own bit, or bit 27 (new view model) or bit 28 (full
     * invalidation), is set; the second half writes the views for the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock is held only for the swap; all view work runs outside it, so setters and
        // onFieldChange on other threads wait only for the swap and not for the whole pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so a setViewModel during the pass cannot
        // change which object the reads use.
        com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStringBmpZone5 = null;
        java.lang.String viewModelStringBmpZone5Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProgressZone2 = null;
        int viewModelProgressZone2Value = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStatusTraining = null;
        java.lang.String viewModelStatusTrainingValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelTimeZone4 = null;
        float viewModelTimeZone4Value = 0f;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone5 = null;
        java.lang.String viewModelPercentZone5Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProgressZone1 = null;
        int viewModelProgressZone1Value = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowPlaceHolder = null;
        boolean viewModelShowPlaceHolderValue = false;
        int viewModelShowPlaceHolderViewVISIBLEViewGONE = 0;
        int viewModelShowPlaceHolderViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelTimeZone5 = null;
        float viewModelTimeZone5Value = 0f;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProgressZone4 = null;
        int viewModelProgressZone4Value = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelLikesCount = null;
        int viewModelLikesCountValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasLiked = null;
        boolean viewModelHasLikedValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProgressZone3 = null;
        int viewModelProgressZone3Value = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone2 = null;
        java.lang.String viewModelPercentZone2Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStringBmpZone1 = null;
        java.lang.String viewModelStringBmpZone1Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHasHeartZone = null;
        boolean viewModelHasHeartZoneValue = false;
        int viewModelHasHeartZoneViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone1 = null;
        java.lang.String viewModelPercentZone1Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStringBmpZone2 = null;
        java.lang.String viewModelStringBmpZone2Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelProgressZone5 = null;
        int viewModelProgressZone5Value = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelTimeZone1 = null;
        float viewModelTimeZone1Value = 0f;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone4 = null;
        java.lang.String viewModelPercentZone4Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStringBmpZone3 = null;
        java.lang.String viewModelStringBmpZone3Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelTimeZone2 = null;
        float viewModelTimeZone2Value = 0f;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone3 = null;
        java.lang.String viewModelPercentZone3Value = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStringBmpZone4 = null;
        java.lang.String viewModelStringBmpZone4Value = null;
        androidx.lifecycle.MutableLiveData<com.jalrilia.api.helper.model.TrainingDetailsModel> viewModelTraining = null;
        com.jalrilia.api.helper.model.TrainingDetailsModel training = null;
        com.jalrilia.api.helper.model.HeartRate heart_rate = null;
        java.util.List<com.jalrilia.api.helper.model.Session> sessions = null;
        java.lang.String equipment_model = null;
        int completion_percent = 0;
        boolean multiplayer = false;
        com.jalrilia.api.helper.model.SpeedX speed = null;
        com.jalrilia.api.helper.model.Power power = null;
        java.lang.String mode = null;
        com.jalrilia.api.helper.model.Cadence cadence = null;
        int accumulated_kcalories = 0;
        int heartRateAvg = 0;
        int heartRateGetMax = 0;
        com.jalrilia.api.helper.model.Session sessions1 = null;
        double speedAvg = 0;
        double speedMax = 0;
        int powerAvg = 0;
        int powerMax = 0;
        int cadenceAvg = 0;
        int cadenceGetMax = 0;
        java.lang.String sessionsGetFromListSessionsSport = null;
        int sessionsCreated_at = 0;
        int sessionsDistance = 0;
        com.jalrilia.api.helper.model.ThumbnailsA sessionsGetFromListSessionsThumbnails = null;
        int sessionsCommentsCount = 0;
        com.jalrilia.api.helper.model.User sessionsUser = null;
        boolean sessionsHas_commented = false;
        double sessionsDuration = 0;
        java.lang.String sessionsGetFromListSessionsThumbnailsMedium = null;
        java.lang.String avatarUrl = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelTimeZone3 = null;
        float viewModelTimeZone3Value = 0f;

        // 0x1bffffff covers bits 0 to 25 plus bits 27 and 28. Bit 26 has no entry in the flag
        // mapping, so any real change enters the read phase.
        if ((dirtyFlags & 0x1bffffffL) != 0) {

            // Each read block tests its own bit together with 0x18000000 (bits 27 and 28). For
            // example, a new view model sets 0x8000000, and 0x8000000 & 0x18000001 is non-zero, so
            // this block runs.
            if ((dirtyFlags & 0x18000001L) != 0) {
                if (viewModel != null) {
                    // read viewModel.stringBmpZone5
                    viewModelStringBmpZone5 = viewModel.getStringBmpZone5();
                }
                // Ties slot 0 to the LiveData just fetched: the new instance is observed and any
                // previous one is dropped. With null, the slot is simply unregistered, so the
                // observer follows the current view model.
                updateLiveDataRegistration(0, viewModelStringBmpZone5);

                if (viewModelStringBmpZone5 != null) {
                    // A missing LiveData leaves the value null, and setText then shows the view
                    // empty.
                    viewModelStringBmpZone5Value = viewModelStringBmpZone5.getValue();
                }
            }
            if ((dirtyFlags & 0x18000002L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressZone2
                    viewModelProgressZone2 = viewModel.getProgressZone2();
                }
                updateLiveDataRegistration(1, viewModelProgressZone2);

                // safeUnbox turns a missing LiveData or a null value into 0, so the progress bar
                // gets 0 instead of a NullPointerException from unboxing.
                viewModelProgressZone2Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressZone2 != null ? viewModelProgressZone2.getValue() : null);
            }
            if ((dirtyFlags & 0x18000004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.statusTraining
                    viewModelStatusTraining = viewModel.getStatusTraining();
                }
                updateLiveDataRegistration(2, viewModelStatusTraining);

                if (viewModelStatusTraining != null) {
                    viewModelStatusTrainingValue = viewModelStatusTraining.getValue();
                }
            }
            if ((dirtyFlags & 0x18000008L) != 0) {
                if (viewModel != null) {
                    // read viewModel.timeZone4
                    viewModelTimeZone4 = viewModel.getTimeZone4();
                }
                updateLiveDataRegistration(3, viewModelTimeZone4);

                // A missing time value unboxes to 0f and reaches setRealActivityTime as zero.
                viewModelTimeZone4Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTimeZone4 != null ? viewModelTimeZone4.getValue() : null);
            }
            if ((dirtyFlags & 0x18000010L) != 0) {
                if (viewModel != null) {
                    // read viewModel.percentZone5
                    viewModelPercentZone5 = viewModel.getPercentZone5();
                }
                updateLiveDataRegistration(4, viewModelPercentZone5);

                if (viewModelPercentZone5 != null) {
                    viewModelPercentZone5Value = viewModelPercentZone5.getValue();
                }
            }
            if ((dirtyFlags & 0x18000020L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressZone1
                    viewModelProgressZone1 = viewModel.getProgressZone1();
                }
                updateLiveDataRegistration(5, viewModelProgressZone1);

                viewModelProgressZone1Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressZone1 != null ? viewModelProgressZone1.getValue() : null);
            }
            if ((dirtyFlags & 0x18000040L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showPlaceHolder
                    viewModelShowPlaceHolder = viewModel.getShowPlaceHolder();
                }
                updateLiveDataRegistration(6, viewModelShowPlaceHolder);

                // A null showPlaceHolder unboxes to false, which shows cardView3 and hides
                // cardView2.
                viewModelShowPlaceHolderValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowPlaceHolder != null ? viewModelShowPlaceHolder.getValue() : null);
                // The branch bits set here go only on the local dirtyFlags copy; they are never
                // stored back into mDirtyFlags.
                if((dirtyFlags & 0x18000040L) != 0) {
                    if(viewModelShowPlaceHolderValue) {
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                }
                    // read viewModel.showPlaceHolder ? View.VISIBLE : View.GONE
                    viewModelShowPlaceHolderViewVISIBLEViewGONE = ((viewModelShowPlaceHolderValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.showPlaceHolder ? View.GONE : View.VISIBLE
                    viewModelShowPlaceHolderViewGONEViewVISIBLE = ((viewModelShowPlaceHolderValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x18000080L) != 0) {
                if (viewModel != null) {
                    // read viewModel.timeZone5
                    viewModelTimeZone5 = viewModel.getTimeZone5();
                }
                updateLiveDataRegistration(7, viewModelTimeZone5);

                viewModelTimeZone5Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTimeZone5 != null ? viewModelTimeZone5.getValue() : null);
            }
            if ((dirtyFlags & 0x18000100L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressZone4
                    viewModelProgressZone4 = viewModel.getProgressZone4();
                }
                updateLiveDataRegistration(8, viewModelProgressZone4);

                viewModelProgressZone4Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressZone4 != null ? viewModelProgressZone4.getValue() : null);
            }
            // likesCount and hasLiked are read in one block because setLike needs both. The mask
            // 0x18010200 joins bits 9 and 16, so a change to one still re-reads the other.
            if ((dirtyFlags & 0x18010200L) != 0) {
                if (viewModel != null) {
                    // read viewModel.likesCount
                    viewModelLikesCount = viewModel.getLikesCount();
                    // read viewModel.hasLiked
                    viewModelHasLiked = viewModel.getHasLiked();
                }
                // Both registrations are redone together, so a new view model moves the observers
                // for slots 9 and 16 at the same time.
                updateLiveDataRegistration(9, viewModelLikesCount);
                updateLiveDataRegistration(16, viewModelHasLiked);

                viewModelLikesCountValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLikesCount != null ? viewModelLikesCount.getValue() : null);
                viewModelHasLikedValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasLiked != null ? viewModelHasLiked.getValue() : null);
            }
            if ((dirtyFlags & 0x18000400L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressZone3
                    viewModelProgressZone3 = viewModel.getProgressZone3();
                }
                updateLiveDataRegistration(10, viewModelProgressZone3);

                viewModelProgressZone3Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressZone3 != null ? viewModelProgressZone3.getValue() : null);
            }
            if ((dirtyFlags & 0x18000800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.percentZone2
                    viewModelPercentZone2 = viewModel.getPercentZone2();
                }
                updateLiveDataRegistration(11, viewModelPercentZone2);

                if (viewModelPercentZone2 != null) {
                    viewModelPercentZone2Value = viewModelPercentZone2.getValue();
                }
            }
            if ((dirtyFlags & 0x18001000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.stringBmpZone1
                    viewModelStringBmpZone1 = viewModel.getStringBmpZone1();
                }
                updateLiveDataRegistration(12, viewModelStringBmpZone1);

                if (viewModelStringBmpZone1 != null) {
                    viewModelStringBmpZone1Value = viewModelStringBmpZone1.getValue();
                }
            }
            if ((dirtyFlags & 0x18002000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.hasHeartZone
                    viewModelHasHeartZone = viewModel.getHasHeartZone();
                }
                updateLiveDataRegistration(13, viewModelHasHeartZone);

                // A null hasHeartZone unboxes to false, so all heart-zone views are GONE until the
                // value becomes true.
                viewModelHasHeartZoneValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHasHeartZone != null ? viewModelHasHeartZone.getValue() : null);
                if((dirtyFlags & 0x18002000L) != 0) {
                    if(viewModelHasHeartZoneValue) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                    // read viewModel.hasHeartZone ? View.VISIBLE : View.GONE
                    viewModelHasHeartZoneViewVISIBLEViewGONE = ((viewModelHasHeartZoneValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x18004000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.percentZone1
                    viewModelPercentZone1 = viewModel.getPercentZone1();
                }
                updateLiveDataRegistration(14, viewModelPercentZone1);

                if (viewModelPercentZone1 != null) {
                    viewModelPercentZone1Value = viewModelPercentZone1.getValue();
                }
            }
            if ((dirtyFlags & 0x18008000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.stringBmpZone2
                    viewModelStringBmpZone2 = viewModel.getStringBmpZone2();
                }
                updateLiveDataRegistration(15, viewModelStringBmpZone2);

                if (viewModelStringBmpZone2 != null) {
                    viewModelStringBmpZone2Value = viewModelStringBmpZone2.getValue();
                }
            }
            if ((dirtyFlags & 0x18020000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progressZone5
                    viewModelProgressZone5 = viewModel.getProgressZone5();
                }
                updateLiveDataRegistration(17, viewModelProgressZone5);

                viewModelProgressZone5Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressZone5 != null ? viewModelProgressZone5.getValue() : null);
            }
            if ((dirtyFlags & 0x18040000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.timeZone1
                    viewModelTimeZone1 = viewModel.getTimeZone1();
                }
                updateLiveDataRegistration(18, viewModelTimeZone1);

                viewModelTimeZone1Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTimeZone1 != null ? viewModelTimeZone1.getValue() : null);
            }
            if ((dirtyFlags & 0x18080000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.percentZone4
                    viewModelPercentZone4 = viewModel.getPercentZone4();
                }
                updateLiveDataRegistration(19, viewModelPercentZone4);

                if (viewModelPercentZone4 != null) {
                    viewModelPercentZone4Value = viewModelPercentZone4.getValue();
                }
            }
            if ((dirtyFlags & 0x18100000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.stringBmpZone3
                    viewModelStringBmpZone3 = viewModel.getStringBmpZone3();
                }
                updateLiveDataRegistration(20, viewModelStringBmpZone3);

                if (viewModelStringBmpZone3 != null) {
                    viewModelStringBmpZone3Value = viewModelStringBmpZone3.getValue();
                }
            }
            if ((dirtyFlags & 0x18200000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.timeZone2
                    viewModelTimeZone2 = viewModel.getTimeZone2();
                }
                updateLiveDataRegistration(21, viewModelTimeZone2);

                viewModelTimeZone2Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTimeZone2 != null ? viewModelTimeZone2.getValue() : null);
            }
            if ((dirtyFlags & 0x18400000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.percentZone3
                    viewModelPercentZone3 = viewModel.getPercentZone3();
                }
                updateLiveDataRegistration(22, viewModelPercentZone3);

                if (viewModelPercentZone3 != null) {
                    viewModelPercentZone3Value = viewModelPercentZone3.getValue();
                }
            }
            if ((dirtyFlags & 0x18800000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.stringBmpZone4
                    viewModelStringBmpZone4 = viewModel.getStringBmpZone4();
                }
                updateLiveDataRegistration(23, viewModelStringBmpZone4);

                if (viewModelStringBmpZone4 != null) {
                    viewModelStringBmpZone4Value = viewModelStringBmpZone4.getValue();
                }
            }
            // The training block uses bit 24 plus bits 27 and 28 (mask 0x19000000). It walks the
            // model through a chain of null checks, so any missing link leaves the later locals at
            // null, 0 or false, and the views receive those defaults.
            if ((dirtyFlags & 0x19000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.training
                    viewModelTraining = viewModel.getTraining();
                }
                updateLiveDataRegistration(24, viewModelTraining);

                if (viewModelTraining != null) {
                    // training stays null when the LiveData is missing or holds no value;
                    // setNameUser and setNameTraining still receive that null.
                    training = viewModelTraining.getValue();
                }

                if (training != null) {
                    // read viewModel.training.heart_rate
                    heart_rate = training.getHeart_rate();
                    // read viewModel.training.sessions
                    sessions = training.getSessions();
                    // read viewModel.training.equipment_model
                    equipment_model = training.getEquipment_model();
                    // read viewModel.training.completion_percent
                    completion_percent = training.getCompletion_percent();
                    // read viewModel.training.multiplayer
                    multiplayer = training.isMultiplayer();
                    // read viewModel.training.speed
                    speed = training.getSpeed();
                    // read viewModel.training.power
                    power = training.getPower();
                    // read viewModel.training.mode
                    mode = training.getMode();
                    // read viewModel.training.cadence
                    cadence = training.getCadence();
                    // read viewModel.training.accumulated_kcalories
                    accumulated_kcalories = training.getAccumulated_kcalories();
                }

                // With no heart_rate object, both the average and the maximum stay 0, and the
                // heart-rate visibility calls receive 0.
                if (heart_rate != null) {
                    heartRateAvg = heart_rate.getAvg();
                    heartRateGetMax = heart_rate.getMax();
                }

                // getFromList returns null instead of throwing when index 0 is outside the list.
                // An empty sessions list therefore leaves sessions1 null and every session-derived
                // value at its default.
                if (sessions != null) {
                    // read viewModel.training.sessions[0]
                    sessions1 = getFromList(sessions, 0);
                }

                if (speed != null) {
                    speedMax = speed.getMax();
                    speedAvg = speed.getAvg();
                }

                if (power != null) {
                    powerAvg = power.getAvg();
                    powerMax = power.getMax();
                }

                if (cadence != null) {
                    cadenceGetMax = cadence.getMax();
                    cadenceAvg = cadence.getAvg();
                }

                // Only the first session feeds the header: distance, duration, creation time,
                // sport, comment state, thumbnail and user all come from sessions[0].
                if (sessions1 != null) {
                    sessionsGetFromListSessionsSport = sessions1.getSport();
                    sessionsCreated_at = sessions1.getCreated_at();
                    sessionsDistance = sessions1.getDistance();
                    sessionsGetFromListSessionsThumbnails = sessions1.getThumbnails();
                    sessionsCommentsCount = sessions1.getComments_count();
                    sessionsUser = sessions1.getUser();
                    sessionsHas_commented = sessions1.getHas_commented();
                    sessionsDuration = sessions1.getDuration();
                }

                // The thumbnail and avatar URLs each need one more null check, so a session
                // without thumbnails or user yields null URLs for the image setters.
                if (sessionsGetFromListSessionsThumbnails != null) {
                    // read viewModel.training.sessions[0].thumbnails.medium
                    sessionsGetFromListSessionsThumbnailsMedium = sessionsGetFromListSessionsThumbnails.getMedium();
                }
                if (sessionsUser != null) {
                    // read viewModel.training.sessions[0].user.avatar_url
                    avatarUrl = sessionsUser.getAvatar_url();
                }
            }
            // timeZone3 has its own read block at the end, tested with the same mask 0x1a000000 as
            // its write block.
            if ((dirtyFlags & 0x1a000000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.timeZone3
                    viewModelTimeZone3 = viewModel.getTimeZone3();
                }
                updateLiveDataRegistration(25, viewModelTimeZone3);

                viewModelTimeZone3Value = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTimeZone3 != null ? viewModelTimeZone3.getValue() : null);
            }
        }
        // Writes every training-derived view as one group under the same mask as the read. These
        // views change only on a training update, a new view model or a full invalidation, and
        // never on a zone update.
        if ((dirtyFlags & 0x19000000L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.avgSpeed, accumulated_kcalories);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setComment(this.btnComment, sessionsCommentsCount, sessionsHas_commented);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDistanceString(this.distance, sessionsDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDistanceString(this.distanceGraph, sessionsDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setUnitString(this.distanceUnit, sessionsDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setUnitString(this.distanceUnitGraph, sessionsDistance);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDurationString(this.duration, sessionsDuration);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setRealActivityTime(this.durationGraph, sessionsDuration);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDurationUnit(this.durationUnit, sessionsDuration);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setPhotoTraining(this.imageView13, sessionsGetFromListSessionsThumbnailsMedium);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setSportIcon(this.imageView43, sessionsGetFromListSessionsSport);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIconMode(this.imageView44, mode, multiplayer);
            // Seven views (the heart icon, line6, both unit labels and the three heart text views)
            // take their visibility from heartRateAvg, not from the maximum.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setVisibilityHeartRate(this.imageViewHearth, heartRateAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setVisibilityHeartRate(this.line6, heartRateAvg);
            // progressBar3 takes completion_percent directly, and setPercentString formats the
            // same number for textView16.
            this.progressBar3.setProgress(completion_percent);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setNameUser(this.textView11, training);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setTimeWithHour(this.textView12, sessionsCreated_at);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setNameTraining(this.textView13, training);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setPercentString(this.textView16, completion_percent);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDoubleToString(this.textView79, speedAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.textView82, powerAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.textView83, powerMax);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.textView84, cadenceAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.textView87, cadenceGetMax);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView88, equipment_model);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setDoubleToString(this.textView89, speedMax);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setSpeedUnit(this.textView92, speedAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setSpeedUnit(this.textView93, speedMax);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setVisibilityHeartRate(this.textViewHeartMax, heartRateAvg);
            // textViewHeartMax gets its visibility from the average and its text from the maximum;
            // both calls run in this order on every pass that reaches this block.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.textViewHeartMax, heartRateGetMax);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setVisibilityHeartRate(this.textViewHeartUnitAvg, heartRateAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setVisibilityHeartRate(this.textViewHeartUnitMax, heartRateAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setVisibilityHeartRate(this.textViewHearth, heartRateAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setVisibilityHeartRate(this.textViewHearthAvg, heartRateAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setIntToString(this.textViewHearthAvg, heartRateAvg);
            com.jalrilia.trainingapps.helper.bindingadapters.GeneralBindingAdapter.setProfileAvatar(this.timelineProfileImage, avatarUrl);
        }
        // Only bit 28 gates this block, so the click listener and the five text watchers are
        // attached on invalidateAll and not on setViewModel or value changes. The listeners read
        // mViewModel when they fire, so a view model set later is still reached.
        if ((dirtyFlags & 0x10000000L) != 0) {
            // mCallback8 was built with source id 1 and forwards each tap to
            // _internalCallbackOnClick.
            this.btnLike.setOnClickListener(mCallback8);
            // Only the InverseBindingListener argument is non-null. Any change to
            // textViewPercentZone1's text, including one made by setText below, runs
            // textViewPercentZone1androidTextAttrChanged and stores the text in percentZone1.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewPercentZone1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textViewPercentZone1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewPercentZone2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textViewPercentZone2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewPercentZone3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textViewPercentZone3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewPercentZone4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textViewPercentZone4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewPercentZone5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textViewPercentZone5androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x18010200L) != 0) {
            // setLike receives 0 and false when the view model or either LiveData is missing.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setLike(this.btnLike, viewModelLikesCountValue, viewModelHasLikedValue);
        }
        // The two cards are given opposite visibility in every pass that reaches this block: true
        // gives cardView2 VISIBLE and cardView3 GONE, and false gives the reverse.
        if ((dirtyFlags & 0x18000040L) != 0) {
            this.cardView2.setVisibility(viewModelShowPlaceHolderViewVISIBLEViewGONE);
            this.cardView3.setVisibility(viewModelShowPlaceHolderViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x18000004L) != 0) {
            // statusTraining may be null here when there is no view model or no value;
            // setStatusPrivate receives that null.
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setStatusPrivate(this.imageViewStatusDetailsTraining, viewModelStatusTrainingValue);
        }
        if ((dirtyFlags & 0x18000020L) != 0) {
            this.progressBarHRZone1.setProgress(viewModelProgressZone1Value);
        }
        // One visibility value covers 26 views, so a false hasHeartZone hides the whole zone
        // table, including titles and progress bars, as a unit.
        if ((dirtyFlags & 0x18002000L) != 0) {
            this.progressBarHRZone1.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.progressBarHRZone2.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.progressBarHRZone3.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.progressBarHRZone4.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.progressBarHRZone5.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewBPMZone1.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewBPMZone2.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewBPMZone3.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewBPMZone4.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewBPMZone5.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewPercentZone1.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewPercentZone2.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewPercentZone3.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewPercentZone4.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewPercentZone5.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTimeZone1.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTimeZone2.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTimeZone3.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTimeZone4.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTimeZone5.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTitleHR.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTitleZone1.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTitleZone2.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTitleZone3.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTitleZone4.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
            this.textViewTitleZone5.setVisibility(viewModelHasHeartZoneViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18000002L) != 0) {
            this.progressBarHRZone2.setProgress(viewModelProgressZone2Value);
        }
        if ((dirtyFlags & 0x18000400L) != 0) {
            this.progressBarHRZone3.setProgress(viewModelProgressZone3Value);
        }
        if ((dirtyFlags & 0x18000100L) != 0) {
            this.progressBarHRZone4.setProgress(viewModelProgressZone4Value);
        }
        if ((dirtyFlags & 0x18020000L) != 0) {
            this.progressBarHRZone5.setProgress(viewModelProgressZone5Value);
        }
        // BPM strings go straight to setText; zone 1 uses slot 12, while zone 5 uses slot 0 and
        // mask 0x18000001.
        if ((dirtyFlags & 0x18001000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewBPMZone1, viewModelStringBmpZone1Value);
        }
        if ((dirtyFlags & 0x18008000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewBPMZone2, viewModelStringBmpZone2Value);
        }
        if ((dirtyFlags & 0x18100000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewBPMZone3, viewModelStringBmpZone3Value);
        }
        if ((dirtyFlags & 0x18800000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewBPMZone4, viewModelStringBmpZone4Value);
        }
        if ((dirtyFlags & 0x18000001L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewBPMZone5, viewModelStringBmpZone5Value);
        }
        // The setText adapter skips unchanged text, and this stops the round trip. Text written
        // here fires the watcher, the watcher stores the same string in percentZone1, and the next
        // pass finds the view already holding it.
        if ((dirtyFlags & 0x18004000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPercentZone1, viewModelPercentZone1Value);
        }
        if ((dirtyFlags & 0x18000800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPercentZone2, viewModelPercentZone2Value);
        }
        if ((dirtyFlags & 0x18400000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPercentZone3, viewModelPercentZone3Value);
        }
        if ((dirtyFlags & 0x18080000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPercentZone4, viewModelPercentZone4Value);
        }
        if ((dirtyFlags & 0x18000010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPercentZone5, viewModelPercentZone5Value);
        }
        // Zone times go to setRealActivityTime as floats; absent values were unboxed to 0f in the
        // read phase.
        if ((dirtyFlags & 0x18040000L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setRealActivityTime(this.textViewTimeZone1, viewModelTimeZone1Value);
        }
        if ((dirtyFlags & 0x18200000L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setRealActivityTime(this.textViewTimeZone2, viewModelTimeZone2Value);
        }
        if ((dirtyFlags & 0x1a000000L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setRealActivityTime(this.textViewTimeZone3, viewModelTimeZone3Value);
        }
        if ((dirtyFlags & 0x18000008L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setRealActivityTime(this.textViewTimeZone4, viewModelTimeZone4Value);
        }
        if ((dirtyFlags & 0x18000080L) != 0) {
            com.jalrilia.trainingapps.helper.bindingadapters.TrainingDetailsBindingAdapterKt.setRealActivityTime(this.textViewTimeZone5, viewModelTimeZone5Value);
        }
    }
    // Listener Stub Implementations
    // callback impl #1
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked because btnLike is the only view given this callback. The view
        // model is read once, and a tap with no view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // The like button's text and state do not change here directly. They refresh only when
            // likesCount or hasLiked changes and sets bit 9 or 16.
            viewModel.onClickLike();
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener textViewPercentZone1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs from the text watcher on textViewPercentZone1 and first takes its current text. It
        // then checks the view model and the LiveData for null, so an edit made before a view
        // model is set is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone1.getValue()
            //         is viewModel.percentZone1.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewPercentZone1);
            // localize variables for thread safety
            // viewModel
            com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel viewModel = mViewModel;
            // viewModel.percentZone1
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone1 = null;
            // viewModel.percentZone1 != null
            boolean viewModelPercentZone1JavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPercentZone1 = viewModel.getPercentZone1();

                viewModelPercentZone1JavaLangObjectNull = (viewModelPercentZone1) != (null);
                if (viewModelPercentZone1JavaLangObjectNull) {




                    // setValue fires the observer registered in slot 14, which sets bit 0x4000 and
                    // schedules another pass. LiveData.setValue must run on the main thread, where
                    // text watchers fire.
                    viewModelPercentZone1.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener textViewPercentZone2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same as zone 1 but for textViewPercentZone2: the text goes to percentZone2 and comes
        // back through slot 11 and bit 0x800.
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone2.getValue()
            //         is viewModel.percentZone2.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewPercentZone2);
            // localize variables for thread safety
            // viewModel
            com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel viewModel = mViewModel;
            // viewModel.percentZone2
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone2 = null;
            // viewModel.percentZone2 != null
            boolean viewModelPercentZone2JavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPercentZone2 = viewModel.getPercentZone2();

                viewModelPercentZone2JavaLangObjectNull = (viewModelPercentZone2) != (null);
                if (viewModelPercentZone2JavaLangObjectNull) {




                    viewModelPercentZone2.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same pattern for textViewPercentZone3: it writes percentZone3 and returns through slot 22
     * and bit 0x400000.
     */
    private androidx.databinding.InverseBindingListener textViewPercentZone3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone3.getValue()
            //         is viewModel.percentZone3.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewPercentZone3);
            // localize variables for thread safety
            // viewModel
            com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel viewModel = mViewModel;
            // viewModel.percentZone3
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone3 = null;
            // viewModel.percentZone3 != null
            boolean viewModelPercentZone3JavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPercentZone3 = viewModel.getPercentZone3();

                viewModelPercentZone3JavaLangObjectNull = (viewModelPercentZone3) != (null);
                if (viewModelPercentZone3JavaLangObjectNull) {




                    viewModelPercentZone3.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same pattern for textViewPercentZone4: it writes percentZone4 and returns through slot 19
     * and bit 0x80000.
     */
    private androidx.databinding.InverseBindingListener textViewPercentZone4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone4.getValue()
            //         is viewModel.percentZone4.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewPercentZone4);
            // localize variables for thread safety
            // viewModel
            com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel viewModel = mViewModel;
            // viewModel.percentZone4
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone4 = null;
            // viewModel.percentZone4 != null
            boolean viewModelPercentZone4JavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPercentZone4 = viewModel.getPercentZone4();

                viewModelPercentZone4JavaLangObjectNull = (viewModelPercentZone4) != (null);
                if (viewModelPercentZone4JavaLangObjectNull) {




                    viewModelPercentZone4.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same pattern for textViewPercentZone5: it writes percentZone5 and returns through slot 4 and
     * bit 0x10.
     */
    private androidx.databinding.InverseBindingListener textViewPercentZone5androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone5.getValue()
            //         is viewModel.percentZone5.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewPercentZone5);
            // localize variables for thread safety
            // viewModel
            com.jalrilia.trainingapps.helper.fragment.TrainingDetailsViewModel viewModel = mViewModel;
            // viewModel.percentZone5
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone5 = null;
            // viewModel.percentZone5 != null
            boolean viewModelPercentZone5JavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPercentZone5 = viewModel.getPercentZone5();

                viewModelPercentZone5JavaLangObjectNull = (viewModelPercentZone5) != (null);
                if (viewModelPercentZone5JavaLangObjectNull) {




                    viewModelPercentZone5.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.stringBmpZone5
        flag 1 (0x2L): viewModel.progressZone2
        flag 2 (0x4L): viewModel.statusTraining
        flag 3 (0x8L): viewModel.timeZone4
        flag 4 (0x10L): viewModel.percentZone5
        flag 5 (0x20L): viewModel.progressZone1
        flag 6 (0x40L): viewModel.showPlaceHolder
        flag 7 (0x80L): viewModel.timeZone5
        flag 8 (0x100L): viewModel.progressZone4
        flag 9 (0x200L): viewModel.likesCount
        flag 10 (0x400L): viewModel.progressZone3
        flag 11 (0x800L): viewModel.percentZone2
        flag 12 (0x1000L): viewModel.stringBmpZone1
        flag 13 (0x2000L): viewModel.hasHeartZone
        flag 14 (0x4000L): viewModel.percentZone1
        flag 15 (0x8000L): viewModel.stringBmpZone2
        flag 16 (0x10000L): viewModel.hasLiked
        flag 17 (0x20000L): viewModel.progressZone5
        flag 18 (0x40000L): viewModel.timeZone1
        flag 19 (0x80000L): viewModel.percentZone4
        flag 20 (0x100000L): viewModel.stringBmpZone3
        flag 21 (0x200000L): viewModel.timeZone2
        flag 22 (0x400000L): viewModel.percentZone3
        flag 23 (0x800000L): viewModel.stringBmpZone4
        flag 24 (0x1000000L): viewModel.training
        flag 25 (0x2000000L): viewModel.timeZone3
        flag 27 (0x8000000L): viewModel
        flag 28 (0x10000000L): null
        flag 29 (0x20000000L): viewModel.showPlaceHolder is false
        flag 30 (0x40000000L): viewModel.showPlaceHolder is true
        flag 31 (0x80000000L): viewModel.hasHeartZone is false
        flag 32 (0x100000000L): viewModel.hasHeartZone is true
        flag 33 (0x200000000L): viewModel.showPlaceHolder is false
        flag 34 (0x400000000L): viewModel.showPlaceHolder is true
    flag mapping end*/
}
