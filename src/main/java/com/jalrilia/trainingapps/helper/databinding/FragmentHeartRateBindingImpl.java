/*
 * Binds a heart rate settings screen to a HeartRateViewModel in both directions: twelve edit texts
 * hold string LiveData values, one radio button holds a Boolean LiveData, and that Boolean also
 * decides which rest-related views are shown. Work is tracked as bits in mDirtyFlags.
 * setViewModel, invalidateAll and the LiveData change callbacks routed through onFieldChange set
 * bits, and executeBindings takes a snapshot of them and refreshes only the views whose bits are
 * set. Edits made by the user flow back through the InverseBindingListener fields, which write the
 * view's current text or checked state into the matching LiveData. Those listeners are attached
 * only on a full pass, which needs bit 0x10000 and so follows invalidateAll. isReserveFc is
 * observed under two local ids, 3 and 9, and each id drives its own group of views.
 */
package com.jalrilia.trainingapps.helper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.jalrilia.trainingapps.helper.BR;
import com.jalrilia.trainingapps.helper.R;

/**
 * Binding for the heart rate fragment layout. It holds 14 observed LiveData slots, ids 0 to 13,
 * and every slot belongs to the current mViewModel.
 */
public class FragmentHeartRateBindingImpl extends FragmentHeartRateBinding  {

    /**
     * Null tells mapBindings that this layout has no included sub-layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slot indexes in the bindings array, for views that get no expressions.
     * Slots 0 to 16 belong to the root and to the views whose tags the constructor later clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each put pairs a layout id with a slot from 17 to 48. That is why the constructor asks
        // mapBindings for a 49-slot array, indexes 0 through 48.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline9, 17);
        sViewsWithIds.put(R.id.textViewTitleHeartRate, 18);
        sViewsWithIds.put(R.id.line_1, 19);
        sViewsWithIds.put(R.id.textViewBaseOf, 20);
        sViewsWithIds.put(R.id.radioGroup3, 21);
        // Slots 26 to 40 hold plain separator views, and the constructor passes each of them to
        // the base class as an android.view.View.
        sViewsWithIds.put(R.id.radioButtonFrequencyMax, 22);
        sViewsWithIds.put(R.id.line_20, 23);
        sViewsWithIds.put(R.id.textViewBpmTitle, 24);
        sViewsWithIds.put(R.id.textViewPercentTitle, 25);
        sViewsWithIds.put(R.id.line_4, 26);
        sViewsWithIds.put(R.id.line_5, 27);
        sViewsWithIds.put(R.id.line_6, 28);
        sViewsWithIds.put(R.id.line_7, 29);
        sViewsWithIds.put(R.id.line_8, 30);
        sViewsWithIds.put(R.id.line_9, 31);
        sViewsWithIds.put(R.id.line_10, 32);
        sViewsWithIds.put(R.id.line_11, 33);
        sViewsWithIds.put(R.id.line_12, 34);
        sViewsWithIds.put(R.id.line_13, 35);
        sViewsWithIds.put(R.id.line_14, 36);
        sViewsWithIds.put(R.id.line_15, 37);
        sViewsWithIds.put(R.id.line_16, 38);
        sViewsWithIds.put(R.id.line_17, 39);
        sViewsWithIds.put(R.id.line_18, 40);
        // The five zone labels take slots 41 to 45, and textViewZone1 comes last. In the super
        // call the zone 1 label is passed before zones 2 to 5, so the slot order differs from the
        // argument order.
        sViewsWithIds.put(R.id.textViewZone2, 41);
        sViewsWithIds.put(R.id.textViewZone3, 42);
        sViewsWithIds.put(R.id.textViewZone4, 43);
        sViewsWithIds.put(R.id.textViewZone5, 44);
        sViewsWithIds.put(R.id.textViewZone1, 45);
        sViewsWithIds.put(R.id.textViewBpmMax, 46);
        // Slot 47 is the first view argument of the super call, because the base constructor takes
        // the save button first.
        sViewsWithIds.put(R.id.buttonSaveHeartRate, 47);
        // Slot 48 is the highest index, so the array size of 49 passed to mapBindings must stay
        // one above it if more ids are added.
        sViewsWithIds.put(R.id.textViewErrorMessage, 48);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * Runs after each text change in editTextHeartRateRest and copies the text into
     * viewModel.getBpmRest(). The write then comes back to this binding as a LiveData change. When
     * executeBindings sets the same text again, TextViewBindingAdapter.setText leaves the view
     * alone because the text is unchanged, so the round trip does not loop.
     */
    private InverseBindingListener editTextHeartRateRestandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bpmRest.value
            //         is viewModel.getBpmRest().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextHeartRateRest);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelBpmRestJavaLangObjectNull = false;
            // viewModel.getBpmRest()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmRest = null;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;
            // viewModel.getBpmRest() != null
            boolean viewModelBpmRestJavaLangObjectNotNull = false;



            // The flag is true when a view model is attached. With none attached, the typed text
            // is dropped and goes nowhere.
            viewModelBpmRestJavaLangObjectNull = (viewModel) != (null);
            if (viewModelBpmRestJavaLangObjectNull) {


                // mViewModel was copied into a local once, so a setViewModel call made during this
                // callback cannot switch models between the null check and the read.
                viewModelBpmRest = viewModel.getBpmRest();

                // A view model that returns null for bpmRest also causes the edit to be ignored
                // rather than to throw.
                viewModelBpmRestJavaLangObjectNotNull = (viewModelBpmRest) != (null);
                if (viewModelBpmRestJavaLangObjectNotNull) {




                    // MutableLiveData.setValue has to run on the main thread. That holds here
                    // because the text watcher that calls onChange fires on the UI thread.
                    viewModelBpmRest.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone1Bpm into viewModel.getBpmZone1(). It uses the same two null
     * guards as the rest listener, so the edit is lost when the model or its LiveData is missing.
     */
    private InverseBindingListener editTextZone1BpmandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bpmZone1.value
            //         is viewModel.getBpmZone1().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone1Bpm);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelBpmZone1JavaLangObjectNull = false;
            // viewModel.getBpmZone1()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone1 = null;
            // viewModel.getBpmZone1() != null
            boolean viewModelBpmZone1JavaLangObjectNotNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;



            // Both guards must pass before any write happens. The boolean's name says Null, but it
            // holds true when the model is present.
            viewModelBpmZone1JavaLangObjectNull = (viewModel) != (null);
            if (viewModelBpmZone1JavaLangObjectNull) {


                viewModelBpmZone1 = viewModel.getBpmZone1();

                viewModelBpmZone1JavaLangObjectNotNull = (viewModelBpmZone1) != (null);
                if (viewModelBpmZone1JavaLangObjectNotNull) {




                    viewModelBpmZone1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone1Percent into viewModel.getPercentZone1(). Observation sends
     * the written value back through local id 4, bit 0x10.
     */
    private InverseBindingListener editTextZone1PercentandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone1.value
            //         is viewModel.getPercentZone1().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone1Percent);
            // localize variables for thread safety
            // viewModel.getPercentZone1() != null
            boolean viewModelPercentZone1JavaLangObjectNotNull = false;
            // viewModel.getPercentZone1()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone1 = null;
            // viewModel != null
            boolean viewModelPercentZone1JavaLangObjectNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;



            // No view model means no write, and the edit text keeps the typed text anyway, so the
            // view and the model can differ until the next bind.
            viewModelPercentZone1JavaLangObjectNull = (viewModel) != (null);
            if (viewModelPercentZone1JavaLangObjectNull) {


                viewModelPercentZone1 = viewModel.getPercentZone1();

                viewModelPercentZone1JavaLangObjectNotNull = (viewModelPercentZone1) != (null);
                if (viewModelPercentZone1JavaLangObjectNotNull) {




                    viewModelPercentZone1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone2Bpm into viewModel.getBpmZone2(). The echo of this write
     * arrives at onFieldChange under local id 6.
     */
    private InverseBindingListener editTextZone2BpmandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bpmZone2.value
            //         is viewModel.getBpmZone2().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone2Bpm);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelBpmZone2JavaLangObjectNull = false;
            // viewModel.getBpmZone2()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone2 = null;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;
            // viewModel.getBpmZone2() != null
            boolean viewModelBpmZone2JavaLangObjectNotNull = false;



            viewModelBpmZone2JavaLangObjectNull = (viewModel) != (null);
            if (viewModelBpmZone2JavaLangObjectNull) {


                viewModelBpmZone2 = viewModel.getBpmZone2();

                viewModelBpmZone2JavaLangObjectNotNull = (viewModelBpmZone2) != (null);
                if (viewModelBpmZone2JavaLangObjectNotNull) {




                    viewModelBpmZone2.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone2Percent into viewModel.getPercentZone2(). The echo comes
     * back under local id 0, so the flag numbers do not follow the zone order.
     */
    private InverseBindingListener editTextZone2PercentandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone2.value
            //         is viewModel.getPercentZone2().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone2Percent);
            // localize variables for thread safety
            // viewModel.getPercentZone2()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone2 = null;
            // viewModel.getPercentZone2() != null
            boolean viewModelPercentZone2JavaLangObjectNotNull = false;
            // viewModel != null
            boolean viewModelPercentZone2JavaLangObjectNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;



            viewModelPercentZone2JavaLangObjectNull = (viewModel) != (null);
            if (viewModelPercentZone2JavaLangObjectNull) {


                viewModelPercentZone2 = viewModel.getPercentZone2();

                viewModelPercentZone2JavaLangObjectNotNull = (viewModelPercentZone2) != (null);
                if (viewModelPercentZone2JavaLangObjectNotNull) {




                    viewModelPercentZone2.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone3Bpm into viewModel.getBpmZone3(). The echo comes back under
     * local id 11, bit 0x800.
     */
    private InverseBindingListener editTextZone3BpmandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bpmZone3.value
            //         is viewModel.getBpmZone3().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone3Bpm);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelBpmZone3JavaLangObjectNull = false;
            // viewModel.getBpmZone3()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone3 = null;
            // viewModel.getBpmZone3() != null
            boolean viewModelBpmZone3JavaLangObjectNotNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;



            viewModelBpmZone3JavaLangObjectNull = (viewModel) != (null);
            if (viewModelBpmZone3JavaLangObjectNull) {


                viewModelBpmZone3 = viewModel.getBpmZone3();

                viewModelBpmZone3JavaLangObjectNotNull = (viewModelBpmZone3) != (null);
                if (viewModelBpmZone3JavaLangObjectNotNull) {




                    viewModelBpmZone3.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone3Percent into viewModel.getPercentZone3(). The echo comes
     * back under local id 12, bit 0x1000.
     */
    private InverseBindingListener editTextZone3PercentandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone3.value
            //         is viewModel.getPercentZone3().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone3Percent);
            // localize variables for thread safety
            // viewModel.getPercentZone3() != null
            boolean viewModelPercentZone3JavaLangObjectNotNull = false;
            // viewModel.getPercentZone3()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone3 = null;
            // viewModel != null
            boolean viewModelPercentZone3JavaLangObjectNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;



            viewModelPercentZone3JavaLangObjectNull = (viewModel) != (null);
            if (viewModelPercentZone3JavaLangObjectNull) {


                viewModelPercentZone3 = viewModel.getPercentZone3();

                viewModelPercentZone3JavaLangObjectNotNull = (viewModelPercentZone3) != (null);
                if (viewModelPercentZone3JavaLangObjectNotNull) {




                    viewModelPercentZone3.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone4Bpm into viewModel.getBpmZone4(). The echo comes back under
     * local id 13, the highest of the 14 observed slots.
     */
    private InverseBindingListener editTextZone4BpmandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bpmZone4.value
            //         is viewModel.getBpmZone4().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone4Bpm);
            // localize variables for thread safety
            // viewModel.getBpmZone4() != null
            boolean viewModelBpmZone4JavaLangObjectNotNull = false;
            // viewModel.getBpmZone4()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone4 = null;
            // viewModel != null
            boolean viewModelBpmZone4JavaLangObjectNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;



            viewModelBpmZone4JavaLangObjectNull = (viewModel) != (null);
            if (viewModelBpmZone4JavaLangObjectNull) {


                viewModelBpmZone4 = viewModel.getBpmZone4();

                viewModelBpmZone4JavaLangObjectNotNull = (viewModelBpmZone4) != (null);
                if (viewModelBpmZone4JavaLangObjectNotNull) {




                    viewModelBpmZone4.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone4Percent into viewModel.getPercentZone4(). The echo comes
     * back under local id 10, bit 0x400.
     */
    private InverseBindingListener editTextZone4PercentandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone4.value
            //         is viewModel.getPercentZone4().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone4Percent);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelPercentZone4JavaLangObjectNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;
            // viewModel.getPercentZone4()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone4 = null;
            // viewModel.getPercentZone4() != null
            boolean viewModelPercentZone4JavaLangObjectNotNull = false;



            viewModelPercentZone4JavaLangObjectNull = (viewModel) != (null);
            if (viewModelPercentZone4JavaLangObjectNull) {


                viewModelPercentZone4 = viewModel.getPercentZone4();

                viewModelPercentZone4JavaLangObjectNotNull = (viewModelPercentZone4) != (null);
                if (viewModelPercentZone4JavaLangObjectNotNull) {




                    viewModelPercentZone4.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone5Bpm into viewModel.getBpmZone5(). The echo comes back under
     * local id 2, bit 0x4.
     */
    private InverseBindingListener editTextZone5BpmandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bpmZone5.value
            //         is viewModel.getBpmZone5().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone5Bpm);
            // localize variables for thread safety
            // viewModel.getBpmZone5() != null
            boolean viewModelBpmZone5JavaLangObjectNotNull = false;
            // viewModel != null
            boolean viewModelBpmZone5JavaLangObjectNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;
            // viewModel.getBpmZone5()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone5 = null;



            viewModelBpmZone5JavaLangObjectNull = (viewModel) != (null);
            if (viewModelBpmZone5JavaLangObjectNull) {


                viewModelBpmZone5 = viewModel.getBpmZone5();

                viewModelBpmZone5JavaLangObjectNotNull = (viewModelBpmZone5) != (null);
                if (viewModelBpmZone5JavaLangObjectNotNull) {




                    viewModelBpmZone5.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the text of editTextZone5Percent into viewModel.getPercentZone5(). The echo comes
     * back under local id 5, bit 0x20.
     */
    private InverseBindingListener editTextZone5PercentandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentZone5.value
            //         is viewModel.getPercentZone5().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone5Percent);
            // localize variables for thread safety
            // viewModel.getPercentZone5() != null
            boolean viewModelPercentZone5JavaLangObjectNotNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelPercentZone5JavaLangObjectNull = false;
            // viewModel.getPercentZone5()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone5 = null;



            viewModelPercentZone5JavaLangObjectNull = (viewModel) != (null);
            if (viewModelPercentZone5JavaLangObjectNull) {


                viewModelPercentZone5 = viewModel.getPercentZone5();

                viewModelPercentZone5JavaLangObjectNotNull = (viewModelPercentZone5) != (null);
                if (viewModelPercentZone5JavaLangObjectNotNull) {




                    viewModelPercentZone5.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * The view is named as zone 6, but this listener writes to viewModel.getBpmMax(), and
     * executeBindings fills the same view from bpmMax.
     */
    private InverseBindingListener editTextZone6BpmandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.bpmMax.value
            //         is viewModel.getBpmMax().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextZone6Bpm);
            // localize variables for thread safety
            // viewModel.getBpmMax() != null
            boolean viewModelBpmMaxJavaLangObjectNotNull = false;
            // viewModel != null
            boolean viewModelBpmMaxJavaLangObjectNull = false;
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;
            // viewModel.getBpmMax()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmMax = null;



            viewModelBpmMaxJavaLangObjectNull = (viewModel) != (null);
            if (viewModelBpmMaxJavaLangObjectNull) {


                viewModelBpmMax = viewModel.getBpmMax();

                viewModelBpmMaxJavaLangObjectNotNull = (viewModelBpmMax) != (null);
                if (viewModelBpmMaxJavaLangObjectNotNull) {




                    // The value is stored exactly as typed, even when empty. Turning it into a
                    // number is left to whoever reads bpmMax.
                    viewModelBpmMax.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the checked state of radioButtonFrequencyRest into viewModel.isReserveFc(). This is
     * the only checked-state listener in the class, so the model learns a Boolean only from this
     * one button.
     */
    private InverseBindingListener radioButtonFrequencyRestandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isReserveFc.value
            //         is viewModel.isReserveFc().setValue((boolean) callbackArg_0)
            boolean callbackArg_0 = radioButtonFrequencyRest.isChecked();
            // localize variables for thread safety
            // viewModel
            com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.isReserveFc()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReserveFc = null;
            // viewModel.isReserveFc() != null
            boolean viewModelIsReserveFcJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsReserveFc = viewModel.isReserveFc();

                viewModelIsReserveFcJavaLangObjectNull = (viewModelIsReserveFc) != (null);
                if (viewModelIsReserveFcJavaLangObjectNull) {




                    // The primitive is boxed into the Boolean LiveData. This write reaches both
                    // observers of isReserveFc, ids 3 and 9, so one tap can refresh every
                    // rest-related view.
                    viewModelIsReserveFc.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the view tree under root and fills a 49-slot array. It uses sViewsWithIds
     * for the id-only views and sIncludes, which is null, for includes.
     */
    public FragmentHeartRateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Hands the filled array to the private constructor, which casts each slot to the view
        // type the base class expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private FragmentHeartRateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observed local fields. It must match ids 0 to 13, which are used by
        // onFieldChange and updateLiveDataRegistration. The casts that follow must stay in the
        // exact order of the base constructor's parameters, or a view lands in the wrong field or
        // a cast fails.
        super(bindingComponent, root, 14
            , (android.widget.Button) bindings[47]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[34]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[31]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioGroup) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            );
        // These views, like the root below, carry binding expressions and were found by their
        // tags. Their tags are cleared once the lookup is done.
        this.editTextHeartRateRest.setTag(null);
        this.editTextZone1Bpm.setTag(null);
        this.editTextZone1Percent.setTag(null);
        this.editTextZone2Bpm.setTag(null);
        this.editTextZone2Percent.setTag(null);
        this.editTextZone3Bpm.setTag(null);
        this.editTextZone3Percent.setTag(null);
        this.editTextZone4Bpm.setTag(null);
        this.editTextZone4Percent.setTag(null);
        this.editTextZone5Bpm.setTag(null);
        this.editTextZone5Percent.setTag(null);
        this.editTextZone6Bpm.setTag(null);
        this.line2.setTag(null);
        // Slot 0 is the root scroll view. It is kept in this class because it has expressions but
        // no id-based field in the base call.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.radioButtonFrequencyRest.setTag(null);
        this.textViewBpmHeatRateRest.setTag(null);
        this.textViewRateRest.setTag(null);
        // Marks root with this binding, so the binding can later be found again from the view.
        setRootTag(root);
        // Schedules the first full pass. That pass reads every LiveData and attaches every inverse
        // listener.
        invalidateAll();
    }

    /**
     * Forces a complete rebind, for example on first use.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces every bit rather than OR-ing one in. Any pending bits are dropped,
                // but nothing is lost, because every read and set mask in executeBindings includes
                // 0x10000. For example, 0x10000 & 0x18001 is not zero, so percentZone2 is
                // refreshed as well.
                mDirtyFlags = 0x10000L;
        }
        // requestRebind queues executeBindings for later rather than running it inline, so several
        // invalidations close together are folded into one pass.
        requestRebind();
    }

    /**
     * This binding has no child bindings, so only its own dirty bits decide the answer.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock matches the one used by the writers of mDirtyFlags. A field starts at all ones,
        // so the answer is true even before the first invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its BR id to the matching setter. It returns false for any other id, so
     * a caller can tell that this layout does not declare that variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.view == variableId) {
            // The cast throws ClassCastException if the value is not a View. A null passes through
            // unchanged.
            setView((android.view.View) variable);
        }
        else if (BR.viewModel == variableId) {
            // The same holds here. A non-null value of another type fails the cast, while a null
            // clears the model.
            setViewModel((com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the view. No dirty bit is set and no rebind is requested, and bit 0x4000 is also
     * absent from the first read mask 0x1bfff, so changing it alone updates nothing on screen.
     */
    public void setView(@Nullable android.view.View View) {
        this.mView = View;
    }
    /**
     * Attaches a new model, or detaches with null, and refreshes everything that depends on it.
     */
    public void setViewModel(@Nullable com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8000 is part of every read mask, for instance 0x18100 for bpmRest. The next
            // pass therefore re-reads all 14 LiveData from the new model and moves each observer
            // onto it. With a null model each slot is unregistered and the edit texts receive null
            // text.
            mDirtyFlags |= 0x8000L;
        }
        // Lets anything observing this binding's own viewModel property hear about the swap before
        // the views are refreshed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData emits. localFieldId is the id it was registered under in
     * executeBindings. A true return asks the base class to rebind, and an unknown id returns
     * false and is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPercentZone2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelBpmZone1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelBpmZone5((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                // Ids 3 and 9 both watch isReserveFc. They use separate handlers and separate
                // bits, so one change to it marks both view groups dirty.
                return onChangeViewModelIsReserveFc((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelPercentZone1((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelPercentZone5((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelBpmZone2((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelBpmMax((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelBpmRest((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelIsReserveFc1((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelPercentZone4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelBpmZone3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelPercentZone3((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeViewModelBpmZone4((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets the single bit 1 shifted left by its id, here bit 0 for percentZone2. It
     * does so only when fieldId is BR._all, the id a whole-value LiveData change arrives with. Any
     * other field id returns false and causes no rebind.
     */
    private boolean onChangeViewModelPercentZone2(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // The OR is done under the lock because a pass may be taking its snapshot at
                    // the same moment. A bit set after the snapshot simply waits for the next
                    // pass.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * bpmZone1 uses bit 1, 0x2. executeBindings tests it with 0x18002 both to read the value and
     * to set editTextZone1Bpm.
     */
    private boolean onChangeViewModelBpmZone1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBpmZone1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * bpmZone5 uses bit 2, 0x4, tested with 0x18004.
     */
    private boolean onChangeViewModelBpmZone5(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBpmZone5, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * The first isReserveFc slot uses bit 3, 0x8, which in the end controls only the visibility of
     * textViewRateRest.
     */
    private boolean onChangeViewModelIsReserveFc(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsReserveFc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * percentZone1 uses bit 4, 0x10, tested with 0x18010.
     */
    private boolean onChangeViewModelPercentZone1(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * percentZone5 uses bit 5, 0x20, tested with 0x18020.
     */
    private boolean onChangeViewModelPercentZone5(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone5, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * bpmZone2 uses bit 6, 0x40, tested with 0x18040.
     */
    private boolean onChangeViewModelBpmZone2(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBpmZone2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * bpmMax uses bit 7, 0x80. It feeds editTextZone6Bpm through mask 0x18080.
     */
    private boolean onChangeViewModelBpmMax(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBpmMax, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * bpmRest uses bit 8, 0x100. It feeds only the text of editTextHeartRateRest, while that
     * view's visibility comes from bit 9.
     */
    private boolean onChangeViewModelBpmRest(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBpmRest, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * The second isReserveFc slot uses bit 9, 0x200. It drives the rest edit text, line2,
     * textViewBpmHeatRateRest and the radio button's checked state.
     */
    private boolean onChangeViewModelIsReserveFc1(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsReserveFc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * percentZone4 uses bit 10, 0x400, tested with 0x18400.
     */
    private boolean onChangeViewModelPercentZone4(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * bpmZone3 uses bit 11, 0x800, tested with 0x18800.
     */
    private boolean onChangeViewModelBpmZone3(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBpmZone3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * percentZone3 uses bit 12, 0x1000. OR-ed with 0x18000 this gives mask 0x19000.
     */
    private boolean onChangeViewModelPercentZone3(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPercentZone3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * bpmZone4 uses bit 13, 0x2000. OR-ed with 0x18000 this gives mask 0x1a000.
     */
    private boolean onChangeViewModelBpmZone4(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBpmZone4, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs a bind pass in two halves. First, each value whose bit is dirty is read from the model
     * and its LiveData registration is refreshed. Then only the views tied to those bits are
     * written. Example: if only bpmZone1 emitted, the snapshot is 0x2, so only the 0x18002 read
     * block and the editTextZone1Bpm setter run, and 0x2 & 0x18001 is zero for the others.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared as one locked step. A change arriving during the pass
        // then sets a fresh bit for the following pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, false or 0. A skipped read block leaves its defaults in
        // place, but the setter that would use them is guarded by the same mask, so those defaults
        // never reach a view.
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone2 = null;
        java.lang.String viewModelPercentZone2JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone1 = null;
        java.lang.String viewModelBpmZone1JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone5 = null;
        java.lang.String viewModelBpmZone5JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReserveFc = null;
        java.lang.Boolean viewModelIsReserveFcJavaLangObjectNull = null;
        boolean viewModelIsReserveFcSafeUnbox = false;
        int viewModelIsReserveFcViewRateRestVISIBLEViewRateRestGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone1 = null;
        java.lang.String viewModelPercentZone1JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone5 = null;
        java.lang.String viewModelPercentZone5JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone2 = null;
        java.lang.String viewModelBpmZone2JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmMax = null;
        java.lang.String viewModelBpmMaxJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmRest = null;
        java.lang.String viewModelBpmRestJavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsReserveFc11 = null;
        java.lang.Boolean viewModelIsReserveFc11JavaLangObjectNull = null;
        boolean viewModelIsReserveFc1 = false;
        int viewModelIsReserveFc1ViewLineVISIBLEViewLineGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone4 = null;
        java.lang.String viewModelPercentZone4JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone3 = null;
        java.lang.String viewModelBpmZone3JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPercentZone3 = null;
        java.lang.String viewModelPercentZone3JavaLangObjectNull = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelBpmZone4 = null;
        java.lang.String viewModelBpmZone4JavaLangObjectNull = null;
        // The model is read once for the whole pass, so all reads in this pass come from the same
        // model even if setViewModel runs meanwhile.
        com.jalrilia.trainingapps.helper.onboarding.viewModel.HeartRateViewModel ViewModel = mViewModel;

        // 0x1bfff covers bits 0 to 13, 0x8000 and 0x10000, leaving out only bit 14, the view
        // variable. When nothing relevant is dirty, every read is skipped.
        if ((dirtyFlags & 0x1bfffL) != 0) {


            // Each block tests its own bit together with 0x18000. Any model swap or full
            // invalidation therefore refreshes every value, not only the ones that emitted.
            if ((dirtyFlags & 0x18001L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.percentZone2
                        viewModelPercentZone2 = ViewModel.getPercentZone2();
                    }
                    // Moves observation for slot 0 to the LiveData found now, dropping the old
                    // one. A null argument just unregisters. This runs even with no model, so a
                    // detached model is no longer watched.
                    updateLiveDataRegistration(0, viewModelPercentZone2);


                    // read viewModel.percentZone2.value
                    viewModelPercentZone2JavaLangObjectNull = null;
                    // A missing LiveData leaves the value null, and the setter later gives the
                    // edit text null, showing no text.
                    if (viewModelPercentZone2 != null) {
                        viewModelPercentZone2JavaLangObjectNull = viewModelPercentZone2.getValue();
                    }
            }
            if ((dirtyFlags & 0x18002L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.bpmZone1
                        viewModelBpmZone1 = ViewModel.getBpmZone1();
                    }
                    updateLiveDataRegistration(1, viewModelBpmZone1);


                    // read viewModel.bpmZone1.value
                    viewModelBpmZone1JavaLangObjectNull = null;
                    if (viewModelBpmZone1 != null) {
                        viewModelBpmZone1JavaLangObjectNull = viewModelBpmZone1.getValue();
                    }
            }
            if ((dirtyFlags & 0x18004L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.bpmZone5
                        viewModelBpmZone5 = ViewModel.getBpmZone5();
                    }
                    updateLiveDataRegistration(2, viewModelBpmZone5);


                    // read viewModel.bpmZone5.value
                    viewModelBpmZone5JavaLangObjectNull = null;
                    if (viewModelBpmZone5 != null) {
                        viewModelBpmZone5JavaLangObjectNull = viewModelBpmZone5.getValue();
                    }
            }
            // Reads isReserveFc through slot 3. Only the visibility of textViewRateRest depends on
            // this copy.
            if ((dirtyFlags & 0x18008L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.isReserveFc
                        viewModelIsReserveFc = ViewModel.isReserveFc();
                    }
                    updateLiveDataRegistration(3, viewModelIsReserveFc);


                    // read viewModel.isReserveFc.value
                    viewModelIsReserveFcJavaLangObjectNull = null;
                    if (viewModelIsReserveFc != null) {
                        // getValue returns null until the model assigns a value, and safeUnbox
                        // below turns that null into false.
                        viewModelIsReserveFcJavaLangObjectNull = viewModelIsReserveFc.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReserveFc.value)
                    viewModelIsReserveFcSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsReserveFcJavaLangObjectNull);
                if((dirtyFlags & 0x18008L) != 0) {
                    if(viewModelIsReserveFcSafeUnbox) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }




                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReserveFc.value) ? View.VISIBLE : View.GONE
                    viewModelIsReserveFcViewRateRestVISIBLEViewRateRestGONE = ((viewModelIsReserveFcSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x18010L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.percentZone1
                        viewModelPercentZone1 = ViewModel.getPercentZone1();
                    }
                    updateLiveDataRegistration(4, viewModelPercentZone1);


                    // read viewModel.percentZone1.value
                    viewModelPercentZone1JavaLangObjectNull = null;
                    if (viewModelPercentZone1 != null) {
                        viewModelPercentZone1JavaLangObjectNull = viewModelPercentZone1.getValue();
                    }
            }
            if ((dirtyFlags & 0x18020L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.percentZone5
                        viewModelPercentZone5 = ViewModel.getPercentZone5();
                    }
                    updateLiveDataRegistration(5, viewModelPercentZone5);


                    // read viewModel.percentZone5.value
                    viewModelPercentZone5JavaLangObjectNull = null;
                    if (viewModelPercentZone5 != null) {
                        viewModelPercentZone5JavaLangObjectNull = viewModelPercentZone5.getValue();
                    }
            }
            if ((dirtyFlags & 0x18040L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.bpmZone2
                        viewModelBpmZone2 = ViewModel.getBpmZone2();
                    }
                    updateLiveDataRegistration(6, viewModelBpmZone2);


                    // read viewModel.bpmZone2.value
                    viewModelBpmZone2JavaLangObjectNull = null;
                    if (viewModelBpmZone2 != null) {
                        viewModelBpmZone2JavaLangObjectNull = viewModelBpmZone2.getValue();
                    }
            }
            if ((dirtyFlags & 0x18080L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.bpmMax
                        viewModelBpmMax = ViewModel.getBpmMax();
                    }
                    updateLiveDataRegistration(7, viewModelBpmMax);


                    // read viewModel.bpmMax.value
                    viewModelBpmMaxJavaLangObjectNull = null;
                    if (viewModelBpmMax != null) {
                        viewModelBpmMaxJavaLangObjectNull = viewModelBpmMax.getValue();
                    }
            }
            if ((dirtyFlags & 0x18100L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.bpmRest
                        viewModelBpmRest = ViewModel.getBpmRest();
                    }
                    updateLiveDataRegistration(8, viewModelBpmRest);


                    // read viewModel.bpmRest.value
                    viewModelBpmRestJavaLangObjectNull = null;
                    if (viewModelBpmRest != null) {
                        viewModelBpmRestJavaLangObjectNull = viewModelBpmRest.getValue();
                    }
            }
            // Reads isReserveFc a second time, through slot 9. This lets the second group of views
            // follow it under its own bit, 0x200.
            if ((dirtyFlags & 0x18200L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.isReserveFc
                        viewModelIsReserveFc11 = ViewModel.isReserveFc();
                    }
                    updateLiveDataRegistration(9, viewModelIsReserveFc11);


                    // read viewModel.isReserveFc.value
                    viewModelIsReserveFc11JavaLangObjectNull = null;
                    if (viewModelIsReserveFc11 != null) {
                        viewModelIsReserveFc11JavaLangObjectNull = viewModelIsReserveFc11.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReserveFc.value)
                    viewModelIsReserveFc1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsReserveFc11JavaLangObjectNull);
                if((dirtyFlags & 0x18200L) != 0) {
                    if(viewModelIsReserveFc1) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }




                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReserveFc.value) ? View.VISIBLE : View.GONE
                    viewModelIsReserveFc1ViewLineVISIBLEViewLineGONE = ((viewModelIsReserveFc1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x18400L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.percentZone4
                        viewModelPercentZone4 = ViewModel.getPercentZone4();
                    }
                    updateLiveDataRegistration(10, viewModelPercentZone4);


                    // read viewModel.percentZone4.value
                    viewModelPercentZone4JavaLangObjectNull = null;
                    if (viewModelPercentZone4 != null) {
                        viewModelPercentZone4JavaLangObjectNull = viewModelPercentZone4.getValue();
                    }
            }
            if ((dirtyFlags & 0x18800L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.bpmZone3
                        viewModelBpmZone3 = ViewModel.getBpmZone3();
                    }
                    updateLiveDataRegistration(11, viewModelBpmZone3);


                    // read viewModel.bpmZone3.value
                    viewModelBpmZone3JavaLangObjectNull = null;
                    if (viewModelBpmZone3 != null) {
                        viewModelBpmZone3JavaLangObjectNull = viewModelBpmZone3.getValue();
                    }
            }
            // Mask 0x19000 is bit 12 plus 0x18000, so percentZone3 is refreshed on its own change,
            // on a model swap or on a full pass.
            if ((dirtyFlags & 0x19000L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.percentZone3
                        viewModelPercentZone3 = ViewModel.getPercentZone3();
                    }
                    updateLiveDataRegistration(12, viewModelPercentZone3);


                    // read viewModel.percentZone3.value
                    viewModelPercentZone3JavaLangObjectNull = null;
                    if (viewModelPercentZone3 != null) {
                        viewModelPercentZone3JavaLangObjectNull = viewModelPercentZone3.getValue();
                    }
            }
            // Mask 0x1a000 is bit 13 plus 0x18000, covering bpmZone4.
            if ((dirtyFlags & 0x1a000L) != 0) {

                    if (ViewModel != null) {
                        // read viewModel.bpmZone4
                        viewModelBpmZone4 = ViewModel.getBpmZone4();
                    }
                    updateLiveDataRegistration(13, viewModelBpmZone4);


                    // read viewModel.bpmZone4.value
                    viewModelBpmZone4JavaLangObjectNull = null;
                    if (viewModelBpmZone4 != null) {
                        viewModelBpmZone4JavaLangObjectNull = viewModelBpmZone4.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18100L) != 0) {

            // The setters from here on start only after every read is done. Each one is guarded by
            // the same mask as its read, here 0x18100 for bpmRest.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextHeartRateRest, viewModelBpmRestJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18200L) != 0) {

            // Bit 9 alone decides whether the rest edit text, line2 and textViewBpmHeatRateRest
            // are shown.
            this.editTextHeartRateRest.setVisibility(viewModelIsReserveFc1ViewLineVISIBLEViewLineGONE);
            this.line2.setVisibility(viewModelIsReserveFc1ViewLineVISIBLEViewLineGONE);
            // CompoundButtonBindingAdapter.setChecked does nothing when the state is already
            // equal. That stops a checked change written by the listener at 478 from echoing back
            // and firing it again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButtonFrequencyRest, viewModelIsReserveFc1);
            this.textViewBpmHeatRateRest.setVisibility(viewModelIsReserveFc1ViewLineVISIBLEViewLineGONE);
        }
        // Runs only when bit 0x10000 was in the snapshot, which happens after invalidateAll or the
        // initial all-ones value. The inverse listeners are therefore attached once per full pass
        // rather than on every value change.
        if ((dirtyFlags & 0x10000L) != 0) {

            // Only the last argument is supplied, so the watcher calls back after each text change
            // and nothing else. setTextWatcher replaces a watcher it attached earlier to the same
            // view, so repeated full passes do not stack duplicates.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextHeartRateRest, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextHeartRateRestandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone1Bpm, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone1BpmandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone1Percent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone1PercentandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone2Bpm, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone2BpmandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone2Percent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone2PercentandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone3Bpm, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone3BpmandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone3Percent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone3PercentandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone4Bpm, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone4BpmandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone4Percent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone4PercentandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone5Bpm, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone5BpmandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone5Percent, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone5PercentandroidTextAttrChanged);
            // editTextZone6Bpm gets the listener that writes into bpmMax. This matches the bpmMax
            // value it is given at 1156.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextZone6Bpm, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextZone6BpmandroidTextAttrChanged);
            // The null OnCheckedChangeListener leaves no extra handler. Only the inverse listener
            // at 478 reacts to checks of the rest button.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.radioButtonFrequencyRest, (android.widget.CompoundButton.OnCheckedChangeListener)null, radioButtonFrequencyRestandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x18002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone1Bpm, viewModelBpmZone1JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone1Percent, viewModelPercentZone1JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone2Bpm, viewModelBpmZone2JavaLangObjectNull);
        }
        // percentZone2 is tied to bit 0, so its setter tests 0x18001 even though it sits between
        // the zone 2 and zone 3 bpm setters.
        if ((dirtyFlags & 0x18001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone2Percent, viewModelPercentZone2JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone3Bpm, viewModelBpmZone3JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x19000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone3Percent, viewModelPercentZone3JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone4Bpm, viewModelBpmZone4JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone4Percent, viewModelPercentZone4JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone5Bpm, viewModelBpmZone5JavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone5Percent, viewModelPercentZone5JavaLangObjectNull);
        }
        // Mask 0x18080 ties the edit text with the zone 6 name to bpmMax at bit 7.
        if ((dirtyFlags & 0x18080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextZone6Bpm, viewModelBpmMaxJavaLangObjectNull);
        }
        // Only this view depends on the first isReserveFc copy at bit 3. The other rest-related
        // views follow bit 9, so each group refreshes only when its own slot emits.
        if ((dirtyFlags & 0x18008L) != 0) {

            this.textViewRateRest.setVisibility(viewModelIsReserveFcViewRateRestVISIBLEViewRateRestGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.percentZone2
        flag 1 (0x2L): viewModel.bpmZone1
        flag 2 (0x4L): viewModel.bpmZone5
        flag 3 (0x8L): viewModel.isReserveFc
        flag 4 (0x10L): viewModel.percentZone1
        flag 5 (0x20L): viewModel.percentZone5
        flag 6 (0x40L): viewModel.bpmZone2
        flag 7 (0x80L): viewModel.bpmMax
        flag 8 (0x100L): viewModel.bpmRest
        flag 9 (0x200L): viewModel.isReserveFc
        flag 10 (0x400L): viewModel.percentZone4
        flag 11 (0x800L): viewModel.bpmZone3
        flag 12 (0x1000L): viewModel.percentZone3
        flag 13 (0x2000L): viewModel.bpmZone4
        flag 14 (0x4000L): view
        flag 15 (0x8000L): viewModel
        flag 16 (0x10000L): null
        flag 17 (0x20000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReserveFc.value) ? View.VISIBLE : View.GONE
        flag 18 (0x40000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReserveFc.value) ? View.VISIBLE : View.GONE
        flag 19 (0x80000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReserveFc.value) ? View.VISIBLE : View.GONE
        flag 20 (0x100000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isReserveFc.value) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
