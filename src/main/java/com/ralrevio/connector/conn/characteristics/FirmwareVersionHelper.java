/*
 * Collects the device's firmware and hardware revisions and, once both are known along with a
 * product type, runs a single firmware check that may report a recommended upgrade. Revision
 * packets arrive through processPacket, which stores them in the ML holder and calls
 * checkFirmware. That method returns early until every input is present, then creates a
 * FirmwareChecker2 whose callback saves the recommended version and tells listeners.
 * setProductType must be called before the last revision packet arrives, because it does not
 * trigger the check itself. Listeners are called directly on the thread that delivers the packet
 * or the checker callback.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.FirmwareVersion;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.firmware.FirmwareChecker2;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.device.HardwareRevisionPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implementation of {@link FirmwareVersion} within Connector.
 */
public class FirmwareVersionHelper extends CharacteristicHelper implements FirmwareVersion {

    private static final String TAG = "FirmwareVersionHelper";

    private final Context mContext;

    /**
     * This state is shared between packet handling, the getters and the checker callback, and is
     * always accessed inside synchronized (ML). A hardwareVersion of -1 means the value is not yet
     * known.
     */
    private static class MustLock {
        String firmwareVersion = null;
        String recommendedVersion = null;
        int hardwareVersion = -1;
        ProductType productType = null;
        FirmwareChecker2 firmwareChecker = null;
    }

    private final MustLock ML = new MustLock();

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    public FirmwareVersionHelper(Context context, Observer observer) {
        super(observer);
        mContext = context;
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Per-component and description queries are not backed by any data here: both return null, and
     * getFirmwareVersions returns a new empty map on each call.
     */
    @Override
    public String getFirmwareDescription(String resourceId) {
        return null;
    }

    @Override
    public String getFirmwareVersion() {
        synchronized (ML) {
            return ML.firmwareVersion;
        }
    }

    @Override
    public String getFirmwareVersion(SensorComponent component) {
        return null;
    }

    @Override
    public Map<SensorComponent, String> getFirmwareVersions() {
        return new HashMap<SensorComponent, String>();
    }

    @Override
    public String getRecommendedFirmwareVersion() {
        synchronized (ML) {
            return ML.recommendedVersion;
        }
    }

    @Override
    public boolean isFirmwareUpgradeRequired() {
        synchronized (ML) {
            // Without a checker (inputs still incomplete) or without a version, the answer is
            // false; otherwise a non-null result from the checker for the current version means an
            // upgrade is required.
            if (ML.firmwareChecker == null) return false;
            if (ML.firmwareVersion == null) return false;
            return ML.firmwareChecker.isFirmwareUpgradeRequired(ML.firmwareVersion) != null;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        int packetType = packet.getPacketType();

        switch (packetType) {

        case Packet.PacketType.FirmwareRevisionPacket: // firmware revision
            synchronized (ML) {
                FirmwareRevisionPacket firmwareRevisionPacket = (FirmwareRevisionPacket) packet;
                ML.firmwareVersion = firmwareRevisionPacket.getFirmwareRevisionName();
                // Listeners hear the new version before the check is attempted, and they are
                // called while ML is held.
                notifyFirmwareVersion(ML.firmwareVersion);
                checkFirmware();
            }
            break;

        case Packet.PacketType.HardwareRevisionPacket: // hardware revision
            synchronized (ML) {
                HardwareRevisionPacket hardwareRevisionPacket = (HardwareRevisionPacket) packet;
                String hardwareRevisionNo = hardwareRevisionPacket.getHardwareRevision();
                try {
                    // A revision such as "3" becomes 3. A non-numeric one is only logged, leaving
                    // hardwareVersion at its previous value (-1 at first), so checkFirmware keeps
                    // waiting.
                    ML.hardwareVersion = Integer.parseInt(hardwareRevisionNo);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "Non-numeric hardware revision: " + hardwareRevisionNo);
                }
                checkFirmware();
            }
            break;
        }

    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    /**
     * This only stores the type; if both revisions arrived earlier, the check runs only when a
     * later revision packet calls checkFirmware again.
     */
    public void setProductType(ProductType productType) {
        Log.v(TAG, "setProductType", productType);

        synchronized (ML) {
            ML.productType = productType;
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        // The capability is registered as soon as the device connects, before any revision is
        // known.
        registerCapability(Capability.CapabilityType.FirmwareVersion);
    }

    /**
     * Kicks off firmware check.
     * <p>
     * This method requires both the firmware version and the hardware version.
     */
    private void checkFirmware() {
        synchronized (ML) {
            // A non-null checker marks the check as started, so it runs at most once per helper
            // instance even when further revision packets arrive.
            if (ML.firmwareChecker != null) {
                return; // Already done
            }

            if (ML.firmwareVersion == null) {
                Log.v(TAG, "checkFirmware waiting on firmwareVersion");
                return; // Wait for firmware version before checking
            }

            if (ML.hardwareVersion == -1) {
                Log.v(TAG, "checkFirmware waiting on hardwareVersion");
                return; // Wait for hardware version before checking
            }

            if (ML.productType == null) {
                Log.w(TAG, "checkFirmware forgot to set productType");
                return; // setProductType() required before checking
            }

            Log.v(TAG, "checkFirmware", ML.productType, "fw=" + ML.firmwareVersion, "hw=" + ML.hardwareVersion);
            Log.v(TAG, ">> FirmwareChecker2 checkFirmwareUsingDeviceInfo in checkFirmware");

            ML.firmwareChecker = new FirmwareChecker2(mContext, ML.productType) {
                @Override
                protected void onFirmwareUpdateRequired(String originalVersion, String recommendedVersion) {
                    Log.v(TAG, "<< FirmwareChecker2 onFirmwareUpdateRequired in checkFirmware", originalVersion, recommendedVersion);
                    synchronized (ML) {
                        ML.recommendedVersion = recommendedVersion;
                    }
                    notifyFirmwareUpgradeRequired(originalVersion, recommendedVersion);
                }
            };

            // The check is started while ML is held, using the firmware version string and the
            // parsed hardware number.
            ML.firmwareChecker.checkFirmwareUsingDeviceInfo(ML.firmwareVersion, ML.hardwareVersion);
        }
    }

    private void notifyFirmwareUpgradeRequired(String version, String recommended) {
        Log.v(TAG, "notifyFirmwareUpgradeRequired", version, recommended);
        if (mListeners.isEmpty()) return;
        for (Listener listener : mListeners) {
            listener.onFirmwareUpgradeRequired(version, recommended);
        }
    }

    private void notifyFirmwareVersion(String version) {
        Log.v(TAG, "notifyFirmwareVersion", version);
        if (mListeners.isEmpty()) return;
        for (Listener listener : mListeners) {
            listener.onFirmwareVersion(version);
        }
    }
}
