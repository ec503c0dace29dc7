// Stand-in for the BitGym camera SDK (com.activetheoryinc), which no registry serves: what the app
// registers to receive readings (exercise readings, camera errors).
package com.activetheoryinc.sdk.lib;

public interface ReadingListener<T> {
    void OnNewReading(T reading);
}
