// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the legacy common data of an ANT+ plugin device; it keeps the receivers subscribed.
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;

import java.util.EnumSet;

public abstract class AntPlusLegacyCommonPcc extends AntPlusCommonPcc {
    public interface IManufacturerAndSerialReceiver {
        void onNewManufacturerAndSerial(long estTimestamp, EnumSet<EventFlag> eventFlags, int manufacturerID,
                int serialNumber);
    }

    public interface IVersionAndModelReceiver {
        void onNewVersionAndModel(long estTimestamp, EnumSet<EventFlag> eventFlags, int hardwareVersion,
                int softwareVersion, int modelNumber);
    }

    public IManufacturerAndSerialReceiver manufacturerAndSerialReceiver;
    public IVersionAndModelReceiver versionAndModelReceiver;

    public void subscribeManufacturerAndSerialEvent(IManufacturerAndSerialReceiver receiver) {
        manufacturerAndSerialReceiver = receiver;
    }

    public void subscribeVersionAndModelEvent(IVersionAndModelReceiver receiver) {
        versionAndModelReceiver = receiver;
    }
}
