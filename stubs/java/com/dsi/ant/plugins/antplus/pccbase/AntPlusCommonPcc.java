// Stand-in for the ANT+ Android API (com.dsi.ant), which no registry serves: the common pages of an ANT+ plugin device; it keeps the receivers subscribed.
package com.dsi.ant.plugins.antplus.pccbase;

import android.content.Intent;
import android.os.Message;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestStatus;

import java.math.BigDecimal;
import java.util.EnumSet;

public abstract class AntPlusCommonPcc extends AntPluginPcc {
    public enum CommonDataPage {
        MANUFACTURER_IDENTIFICATION(80), PRODUCT_INFORMATION(81), BATTERY_STATUS(82), TIME_AND_DATE(83),
        SUBFIELD_DATA(84), MEMORY_LEVEL(85), PAIRED_DEVICES(86), ERROR_DESCRIPTION(87), UNRECOGNIZED(-1);

        private final int mIntValue;

        CommonDataPage(int intValue) {
            mIntValue = intValue;
        }

        public int getIntValue() {
            return mIntValue;
        }

        public static CommonDataPage getValueFromInt(int intValue) {
            for (CommonDataPage page : values()) {
                if (page.mIntValue == intValue) return page;
            }
            return UNRECOGNIZED;
        }
    }

    public interface IBatteryStatusReceiver {
        void onNewBatteryStatus(long estTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeOperatingTime,
                BigDecimal batteryVoltage, BatteryStatus batteryStatus, int cumulativeOperatingTimeResolution,
                int numberOfBatteries, int batteryIdentifier);
    }

    public interface IManufacturerIdentificationReceiver {
        void onNewManufacturerIdentification(long estTimestamp, EnumSet<EventFlag> eventFlags, int hardwareRevision,
                int manufacturerID, int modelNumber);
    }

    public interface IProductInformationReceiver {
        void onNewProductInformation(long estTimestamp, EnumSet<EventFlag> eventFlags, int mainSoftwareRevision,
                int supplementalSoftwareRevision, long serialNumber);
    }

    public interface IManufacturerSpecificDataReceiver {
        void onNewManufacturerSpecificData(long estTimestamp, EnumSet<EventFlag> eventFlags, byte[] data);
    }

    public interface IRssiReceiver {
        void onRssiData(long estTimestamp, EnumSet<EventFlag> eventFlags, int rssi);
    }

    public interface IRequestFinishedReceiver {
        void onNewRequestFinished(RequestStatus requestStatus);
    }

    public IBatteryStatusReceiver batteryStatusReceiver;
    public IManufacturerIdentificationReceiver manufacturerIdentificationReceiver;
    public IProductInformationReceiver productInformationReceiver;
    public IManufacturerSpecificDataReceiver manufacturerSpecificDataReceiver;
    public IRssiReceiver rssiReceiver;

    public void subscribeBatteryStatusEvent(IBatteryStatusReceiver receiver) {
        batteryStatusReceiver = receiver;
    }

    public void subscribeManufacturerIdentificationEvent(IManufacturerIdentificationReceiver receiver) {
        manufacturerIdentificationReceiver = receiver;
    }

    public void subscribeProductInformationEvent(IProductInformationReceiver receiver) {
        productInformationReceiver = receiver;
    }

    public void subscribeManufacturerSpecificDataEvent(IManufacturerSpecificDataReceiver receiver) {
        manufacturerSpecificDataReceiver = receiver;
    }

    public boolean subscribeRssiEvent(IRssiReceiver receiver) {
        rssiReceiver = receiver;
        // Always true here, while the ANT+ plugin library returns false when the installed service
        // cannot report RSSI.
        return true;
    }

    @Override
    protected String getPluginPrintableName() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getRequiredServiceVersionForBind() {
        return 0;
    }

    @Override
    protected Intent getServiceBindIntent() {
        return new Intent().setPackage(PLUGINS_PACKAGE);
    }

    @Override
    protected void handlePluginEvent(Message msg) {
    }
}
