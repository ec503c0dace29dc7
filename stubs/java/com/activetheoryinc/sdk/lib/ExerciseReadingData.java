// Stand-in for the BitGym camera SDK (com.activetheoryinc), which no registry serves: one exercise
// reading: how sure the tracking is, the cadence and the effort.
package com.activetheoryinc.sdk.lib;

public class ExerciseReadingData {
    public float workoutConfidence;
    public float cadence;
    public float effort;
}
