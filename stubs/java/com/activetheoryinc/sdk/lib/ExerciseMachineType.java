// Stand-in for the BitGym camera SDK (com.activetheoryinc), which no registry serves: the machine a
// session tracks.
package com.activetheoryinc.sdk.lib;

public enum ExerciseMachineType {
    BG_MACHINE_TYPE_UNDEFINED, BG_BIKE, BG_ELLIPTICAL, BG_TREADMILL, BG_ERG
}
