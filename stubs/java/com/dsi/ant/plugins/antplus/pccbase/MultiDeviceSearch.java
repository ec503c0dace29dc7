// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the result type of a multi-device search.
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;

public class MultiDeviceSearch {
    public static class MultiDeviceSearchResult {
        public final int resultID;
        private final int mDeviceNumber;
        private final DeviceType mDeviceType;
        private final String mDisplayName;

        public MultiDeviceSearchResult(int resultID, int deviceNumber, DeviceType deviceType, String displayName) {
            this.resultID = resultID;
            mDeviceNumber = deviceNumber;
            mDeviceType = deviceType;
            mDisplayName = displayName;
        }

        public int getAntDeviceNumber() {
            return mDeviceNumber;
        }

        public DeviceType getAntDeviceType() {
            return mDeviceType;
        }

        public String getDeviceDisplayName() {
            return mDisplayName;
        }
    }
}
