package com.jalrilia.trainingapps.helper;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.activetheoryinc.sdk.lib.CameraError;
import com.activetheoryinc.sdk.lib.ExerciseReadingData;
import com.activetheoryinc.sdk.lib.ReadingListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the BitGym camera screens. mFeedback is the camera feedback view that the subclass puts
 * in its layout; the listeners registered here get each exercise reading and camera error of the
 * BitGym session, handed in through onExerciseReading and onCameraError.
 */
public abstract class BitGymCardioFragment extends Fragment {

    protected View mFeedback;

    private final List<ReadingListener<ExerciseReadingData>> exerciseReadingListeners = new CopyOnWriteArrayList<>();
    private final List<ReadingListener<CameraError>> cameraErrorListeners = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFeedback = new View(requireContext());
        mFeedback.setFocusable(true);
    }

    public void registerExerciseReadingUpdateListener(ReadingListener<ExerciseReadingData> listener) {
        exerciseReadingListeners.add(listener);
    }

    public void unregisterExerciseReadingUpdateListener(ReadingListener<ExerciseReadingData> listener) {
        exerciseReadingListeners.remove(listener);
    }

    public void registerCameraErrorListener(ReadingListener<CameraError> listener) {
        cameraErrorListeners.add(listener);
    }

    public void unregisterCameraErrorListener(ReadingListener<CameraError> listener) {
        cameraErrorListeners.remove(listener);
    }

    public void onExerciseReading(ExerciseReadingData reading) {
        for (ReadingListener<ExerciseReadingData> listener : exerciseReadingListeners) {
            listener.OnNewReading(reading);
        }
    }

    public void onCameraError(CameraError error) {
        for (ReadingListener<CameraError> listener : cameraErrorListeners) {
            listener.OnNewReading(error);
        }
    }
}
