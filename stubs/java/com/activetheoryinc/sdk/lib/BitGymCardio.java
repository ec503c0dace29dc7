// Stand-in for the BitGym camera SDK (com.activetheoryinc), which no registry serves: the SDK's
// entry point. The camera tracking is not here: a session starts and no reading is made; readings
// come only from a caller handing them to the app's ReadingListeners.
package com.activetheoryinc.sdk.lib;

public class BitGymCardio {
    public static void BGStartSessionWithMachine(ExerciseMachineType machineType) {
    }

    public static void BGSetFeedbackStyle(FeedbackStyleType feedbackStyle) {
    }
}
