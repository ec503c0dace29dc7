/*
 * Subscribes to an ANT+ plugin connection's device-information events and re-emits each one as
 * generic device packets through processPacket. Which events are used depends on the connection
 * class. AntPlusCommonPcc delivers manufacturer identification and product information, while
 * AntPlusLegacyCommonPcc delivers manufacturer-and-serial and version-and-model. One event fans
 * out into several packets in a fixed order; for example, one product report yields both a
 * firmware and a software revision. registerForDeviceInfoUpdates must run before any callback
 * fires, and it subscribes nothing for sensor types that do not expect the DeviceInfo capability.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusLegacyCommonPcc;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;
import com.ralrevio.connector.packets.device.ManufacturerNamePacket;
import com.ralrevio.connector.packets.device.ModelNumberPacket;
import com.ralrevio.connector.packets.device.SerialNumberPacket;
import com.ralrevio.connector.packets.device.SoftwareRevisionPacket;
import com.ralrevio.connector.packets.general.ANTManufacturerIdentificationPacket;

import java.util.EnumSet;

/**
 * Processes {@link AntPlusCommonPcc.IManufacturerIdentificationReceiver}, {@link
 * AntPlusCommonPcc.IProductInformationReceiver}, {@link
 * AntPlusLegacyCommonPcc.IManufacturerAndSerialReceiver} and {@link
 * AntPlusLegacyCommonPcc.IVersionAndModelReceiver} messages.
 */
public abstract class ANTReceiverDeviceInfo {

    protected abstract String TAG();

    protected abstract void processPacket(Packet packet);

    /**
     * Read only at registration time, to decide whether to subscribe at all.
     */
    private final ANTSensorType antSensorType;

    /**
     * The sensor type decides whether device info updates are expected at all.
     *
     * @param antSensorType ANTSensorType
     */
    protected ANTReceiverDeviceInfo(ANTSensorType antSensorType) {
        this.antSensorType = antSensorType;
    }

    private final AntPlusCommonPcc.IManufacturerIdentificationReceiver mManufacturerIdentificationReceiver = new AntPlusCommonPcc.IManufacturerIdentificationReceiver() {
        @Override
        public void onNewManufacturerIdentification(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int hardwareRevision, int manufacturerID, int modelNumber) {
            // Unknown IDs map to INVALID rather than null, so the packets below always get a
            // manufacturer value.
            ANTPlusManufacturer man = ANTPlusManufacturer.fromCode(manufacturerID);
            Log.v(TAG(), "<< PCC onNewManufacturerIdentification hw=" + hardwareRevision, "man=" + man, "model=" + modelNumber);

            // The combined identification packet goes first. The hardware revision and model
            // number are then sent again, each as its own packet type.
            processPacket(new ANTManufacturerIdentificationPacket(hardwareRevision, man, modelNumber));
            processPacket(new HardwareRevisionPacket(hardwareRevision));
            processPacket(new ModelNumberPacket(modelNumber));
        }
    };

    private final AntPlusCommonPcc.IProductInformationReceiver mProductInformationReceiver = new AntPlusCommonPcc.IProductInformationReceiver() {
        @Override
        public void onNewProductInformation(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int softwareRevisionMain, int softwareRevisionSup, long serialNumber) {
            StringBuilder sb = new StringBuilder(Integer.toString(softwareRevisionMain));
            // Appends the supplemental revision only when it is 0 to 254. For example, main 3 with
            // sup 12 gives "3.12", while sup 255 or a negative value gives just "3".
            if (softwareRevisionSup >= 0 && softwareRevisionSup < 0xFF) {
                sb.append('.');
                sb.append(softwareRevisionSup);
            }
            Log.v(TAG(), "<< PCC onNewProductInformation sw=" + sb, "serial=" + serialNumber);

            // One string feeds both the firmware and the software revision packets, so the two
            // always carry the same value.
            String softwareRevision = sb.toString();

            processPacket(new FirmwareRevisionPacket(softwareRevision));
            processPacket(new SoftwareRevisionPacket(softwareRevision));
            processPacket(new SerialNumberPacket(serialNumber));
        }
    };

    private final AntPlusLegacyCommonPcc.IManufacturerAndSerialReceiver mManufacturerAndSerialReceiver = new AntPlusLegacyCommonPcc.IManufacturerAndSerialReceiver() {
        @Override
        public void onNewManufacturerAndSerial(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int manufacturerId, int serialNumber) {
            // Legacy sensors report the manufacturer as a code. An unknown code becomes INVALID,
            // and its key is still sent as the manufacturer name.
            ANTPlusManufacturer man = ANTPlusManufacturer.fromCode(manufacturerId);
            Log.v(TAG(), "<< PCC onNewManufacturerAndSerial man=" + man, "serial=" + serialNumber);

            // Only the name is forwarded here; unlike the common path, no
            // ANTManufacturerIdentificationPacket is built.
            processPacket(new ManufacturerNamePacket(man.getKey()));
            processPacket(new SerialNumberPacket(serialNumber));
        }
    };

    private final AntPlusLegacyCommonPcc.IVersionAndModelReceiver mVersionAndModelReceiver = new AntPlusLegacyCommonPcc.IVersionAndModelReceiver() {
        @Override
        public void onNewVersionAndModel(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, int hardwareVersion, int softwareVersion, int modelNumber) {
            // The legacy software version is a single integer with no supplemental part, so 5
            // becomes "5".
            String software = Integer.toString(softwareVersion);
            Log.v(TAG(), "<< PCC onNewVersionAndModel hw=" + hardwareVersion, "sw=" + software, "model=" + modelNumber);

            processPacket(new HardwareRevisionPacket(hardwareVersion));
            processPacket(new FirmwareRevisionPacket(software));
            processPacket(new SoftwareRevisionPacket(software));
            processPacket(new ModelNumberPacket(modelNumber));
        }
    };

    /**
     * Register for device info service listening with the AntPluginPcc.
     *
     * @param pcc AntPluginPcc
     */
    void registerForDeviceInfoUpdates(AntPluginPcc pcc) {
        // Sensor types without the DeviceInfo capability return here with no subscription, so none
        // of the four receivers ever fires for them.
        if (!antSensorType.isExpectedCapability(Capability.CapabilityType.DeviceInfo)) {
            Log.d(TAG(), "registerForDeviceInfoUpdates battery not supported for", antSensorType);
            return;
        }

        // The classes are tested in this order. A connection of neither class subscribes nothing
        // and is logged as an error.
        if (pcc instanceof AntPlusCommonPcc) {
            Log.d(TAG(), ">> PCC AntPlusCommonPcc registerForDeviceInfoUpdates");
            AntPlusCommonPcc pccCommon = (AntPlusCommonPcc) pcc;
            pccCommon.subscribeManufacturerIdentificationEvent(mManufacturerIdentificationReceiver);
            pccCommon.subscribeProductInformationEvent(mProductInformationReceiver);
        } else if (pcc instanceof AntPlusLegacyCommonPcc) {
            Log.d(TAG(), ">> PCC AntPlusLegacyCommonPcc registerForDeviceInfoUpdates");
            AntPlusLegacyCommonPcc pccCommon = (AntPlusLegacyCommonPcc) pcc;
            pccCommon.subscribeManufacturerAndSerialEvent(mManufacturerAndSerialReceiver);
            pccCommon.subscribeVersionAndModelEvent(mVersionAndModelReceiver);
        } else {
            Log.e(TAG(), "registerForDeviceInfoUpdates unexpected class", pcc.getClass().getSimpleName());
        }
    }

}
