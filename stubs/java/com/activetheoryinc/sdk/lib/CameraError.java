// Stand-in for the BitGym camera SDK (com.activetheoryinc), which no registry serves: a camera error
// reading.
package com.activetheoryinc.sdk.lib;

public class CameraError {
}
