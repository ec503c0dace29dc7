// Stand-in for the BitGym camera SDK (com.activetheoryinc), which no registry serves: how the camera
// feedback view is shown.
package com.activetheoryinc.sdk.lib;

public enum FeedbackStyleType {
    BG_FADE_ON_LOCK
}
