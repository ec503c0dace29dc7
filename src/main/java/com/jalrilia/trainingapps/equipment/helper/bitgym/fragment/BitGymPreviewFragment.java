/*
 * Hosts the BitGym camera preview and passes its cadence and effort readings to an
 * EquipmentBitGymDataInterface. onActivityCreated builds the reading and camera-error listeners
 * and places the base class's mFeedback view in the frame. onResume and onPause register and
 * unregister those listeners, while prepareBitGym sets the data receiver and starts a BitGym
 * session for the chosen machine type. Readings check the receiver at each call, so prepareBitGym
 * may come before or after the listeners are registered.
 */
package com.jalrilia.trainingapps.equipment.helper.bitgym.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.activetheoryinc.sdk.lib.BitGymCardio;
import com.activetheoryinc.sdk.lib.CameraError;
import com.activetheoryinc.sdk.lib.ExerciseMachineType;
import com.activetheoryinc.sdk.lib.ExerciseReadingData;
import com.activetheoryinc.sdk.lib.FeedbackStyleType;
import com.activetheoryinc.sdk.lib.ReadingListener;
import com.jalrilia.apps.trainingapps.equipment.helper.bitgym.R;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.bitgym.EquipmentBitGymDataInterface;
import com.jalrilia.trainingapps.helper.BitGymCardioFragment;

public class BitGymPreviewFragment extends BitGymCardioFragment {

    private FrameLayout mBitGymFrame;
    private View mView;
    private EquipmentBitGymDataInterface mEquipmentBitGymDataInterface;

    /**
     * Built in onActivityCreated, which runs before onResume, so registration receives the
     * finished listeners.
     */
    private ReadingListener<ExerciseReadingData> mExerciseReadingListener;
    private ReadingListener<CameraError> mCameraErrorReadingListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and the same instance is returned on later calls.
        if(mView==null) {
            // Inflate layout for this fragment
            mView = inflater.inflate(R.layout.fragment_bitgym, container, false);
        }


        Log.v("KINOBITGYM","onCreateView");
        return mView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



        // ReadingsListener below are built to update workouts info
        // These variables are :
        //   - workoutConfidence : how sure BitGym is about the current reading
        //   - cadence  : virtual cadence
        //   - effort : virtual strenght
       //
        mExerciseReadingListener = new ReadingListener<ExerciseReadingData>() {
            @Override
            public void OnNewReading(ExerciseReadingData reading) {

                int state;
                if(reading.workoutConfidence<1.0f) state=-1;
                else if(reading.workoutConfidence==1.0f) state=0;
                else state=1;
                // Readings that arrive before prepareBitGym sets a receiver are dropped.
                if(mEquipmentBitGymDataInterface!=null) {
                    mEquipmentBitGymDataInterface.onCadence(reading.cadence);
                    mEquipmentBitGymDataInterface.onEffort(reading.effort);
                }
            }
        };

        mCameraErrorReadingListener = new ReadingListener<CameraError>() {
            @Override
            public void OnNewReading(CameraError cameraError) {
                // Camera errors are only logged; no state changes.
                Log.d("KINOBITGYM", cameraError.toString());
            }
        };

        mBitGymFrame = (FrameLayout) mView.findViewById(R.id.bitGymFrame);
        // Puts the base class's feedback view inside this fragment's frame and gives it focus.
        mBitGymFrame.addView(mFeedback);
        mFeedback.requestFocus();

    }

    public void prepareBitGym(Equipment.EQUIPMENT_TYPE equipmentType,EquipmentBitGymDataInterface equipmentBitGymDataInterface){
        mEquipmentBitGymDataInterface = equipmentBitGymDataInterface;
        Log.v("KINOBITGYM","prepareBitGym "+mEquipmentBitGymDataInterface);


        // Stays undefined when the type is null or not one of the four cases below.
        ExerciseMachineType exerciseMachineType = ExerciseMachineType.BG_MACHINE_TYPE_UNDEFINED;
        if(equipmentType!=null) {
            switch (equipmentType) {
            // Maps each app equipment type to its BitGym machine type; the rowing machine maps to
            // BG_ERG.
            case TYPE_BIKE:
                exerciseMachineType = ExerciseMachineType.BG_BIKE;
                break;
            case TYPE_ELLIPTICAL:
                exerciseMachineType = ExerciseMachineType.BG_ELLIPTICAL;
                break;
            case TYPE_TREADMILL:
                exerciseMachineType = ExerciseMachineType.BG_TREADMILL;
                break;
            case TYPE_ROWING_MACHINE:
                exerciseMachineType = ExerciseMachineType.BG_ERG;
                break;
            }
        }
        // Starts the session for the chosen machine, then sets the feedback style, so the style
        // applies to that session.
        BitGymCardio.BGStartSessionWithMachine(exerciseMachineType);
        BitGymCardio.BGSetFeedbackStyle(FeedbackStyleType.BG_FADE_ON_LOCK);



    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistered on pause so readings and camera errors stop arriving while the fragment is
        // in the background.
        unregisterExerciseReadingUpdateListener(mExerciseReadingListener);
        unregisterCameraErrorListener(mCameraErrorReadingListener);

        Log.v("KINOBITGYM","onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        registerExerciseReadingUpdateListener(mExerciseReadingListener);
        registerCameraErrorListener(mCameraErrorReadingListener);
        Log.v("KINOBITGYM","onResume exercisereadinglistener "+mExerciseReadingListener+" | cameraerrorreadinglistener "+mCameraErrorReadingListener);
    }

    @Override
    public void onDestroyView() {
        if (mBitGymFrame != null){
            // Detaches the feedback view so it has no parent when onActivityCreated adds it to a
            // new frame; Android rejects adding a view that already has a parent.
            mBitGymFrame.removeAllViews();
        }
        super.onDestroyView();
    }
}
