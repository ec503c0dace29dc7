/*
 * Handles the cycling power control point for crank length and manual zero calibration, and the
 * power feature read that decides which of those a device allows. On connect, onDeviceConnected
 * registers the CrankLength capability and reads the feature characteristic. That response comes
 * back through processPacket, which records whether crank length may be set and registers
 * ManualZeroCalibration if offset compensation is reported. The send methods write control point
 * requests, and their responses also arrive through processPacket. State shared between these
 * threads sits in ML and is read and written under its lock, while listener callbacks are posted
 * to the main handler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankLength;
import com.ralrevio.connector.capabilities.ManualZeroCalibration;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmf.CPMCPF_Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmsps.CPMCPSR_GetCrankLengthPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmsps.CPMCPSR_SetCrankLengthPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmsps.CPMCPSR_StartSensorOffsetPacket;
import com.ralrevio.connector.util.PendingValue;

import java.util.concurrent.CopyOnWriteArraySet;

public class CPMCPS_Helper extends ControlPointHelper implements ManualZeroCalibration, CrankLength {

    private static final Logger L = new Logger("CPMCPS_Helper");

    /**
     * Every field is guarded by synchronizing on the ML instance; isSetCrankLengthSupported stays
     * null until the feature response has arrived.
     */
    private static class MustLock {
        Boolean isSetCrankLengthSupported;
        ManualZeroCalibrationResult manualZeroCalibrationResult;
        PendingValue<Distance> crankLength = new PendingValue<Distance>();
    }

    private final MustLock ML = new MustLock();

    /**
     * Copy-on-write sets let listeners be added or removed from any thread while a posted callback
     * iterates them; adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<ManualZeroCalibration.Listener> mManualZeroCalibrationListeners = new CopyOnWriteArraySet<ManualZeroCalibration.Listener>();
    private final CopyOnWriteArraySet<CrankLength.Listener> mCrankLengthListeners = new CopyOnWriteArraySet<CrankLength.Listener>();

    public CPMCPS_Helper(ControlPointHelper.Observer observer, BTLECharacteristic.Type dataCharType) {
        super(observer, dataCharType);
    }

    // //////////////////////////////////////////////////////////////
    // Capability
    // //////////////////////////////////////////////////////////////

    @Override
    public void addListener(ManualZeroCalibration.Listener listener) {
        mManualZeroCalibrationListeners.add(listener);
    }

    @Override
    public void addListener(CrankLength.Listener listener) {
        mCrankLengthListeners.add(listener);
    }

    @Override
    public Distance getCrankLength() {
        synchronized (ML) {
            return ML.crankLength.getConfirmed();
        }
    }

    @Override
    public ManualZeroCalibrationResult getManualZeroCalibrationResult() {
        synchronized (ML) {
            return ML.manualZeroCalibrationResult;
        }
    }

    @Override
    public void processPacket(final Packet packet) {
        switch (packet.getPacketType()) {
        case Packet.PacketType.CPMCPF_Packet: {
            // Cycling power feature response
            CPMCPF_Packet cpmcpfPacket = (CPMCPF_Packet) packet;
            // The flag is read from the packet outside the lock, stored under it, and then
            // announced outside it, so listener code never runs while ML is held.
            final boolean supportsSetCrankLength = cpmcpfPacket.isSetCrankLengthSupported();
            
            synchronized (ML) {
                ML.isSetCrankLengthSupported = supportsSetCrankLength;
            }

            notifySetCrankLengthSupport(supportsSetCrankLength);

            // ManualZeroCalibration is only registered once the device reports offset
            // compensation, unlike CrankLength, which onDeviceConnected registers for every
            // device.
            if (cpmcpfPacket.isOffsetCompensationSupported()) {
                registerCapability(Capability.CapabilityType.ManualZeroCalibration);
            }

            break;
        }

        case Packet.PacketType.CPMCPSR_StartSensorOffsetPacket: {
            // Start sensor offset response
            CPMCPSR_StartSensorOffsetPacket spacket = (CPMCPSR_StartSensorOffsetPacket) packet;
            // The response packet itself is kept as the calibration result; a failed response
            // leaves any earlier successful result in place and only tells listeners about the
            // failure.
            if (spacket.success()) {
                synchronized (ML) {
                    ML.manualZeroCalibrationResult = spacket;
                }
                notifyManualZeroCalibrationResult(true, spacket);
            } else {
                notifyManualZeroCalibrationResult(false, null);
            }
            break;
        }

        case Packet.PacketType.CPMCPSR_SetCrankLengthPacket: {
            // Set crank length response
            final CPMCPSR_SetCrankLengthPacket spacket = (CPMCPSR_SetCrankLengthPacket) packet;
            // This response does not provide a length: confirm() is called without one after
            // sendSetCrankLength stored the requested length with pending(), and the confirmed
            // value is read back afterwards for listeners.
            if (spacket.success()) {
                synchronized (ML) {
                    ML.crankLength.confirm();
                }
                Distance confirmedCrankLength = null;
                synchronized (ML) {
                    confirmedCrankLength = ML.crankLength.getConfirmed();
                }
                notifySetCrankLengthResult(true, confirmedCrankLength);
            } else {
                notifySetCrankLengthResult(false, null);
            }
            break;
        }

        case Packet.PacketType.CPMCPSR_GetCrankLengthPacket: {
            // Get crank length response
            CPMCPSR_GetCrankLengthPacket cpmcpsrGetCrankLengthPacket = (CPMCPSR_GetCrankLengthPacket) packet;
            if (cpmcpsrGetCrankLengthPacket.success()) {
                // The device reports millimetres, which are wrapped in a Distance before being
                // confirmed and passed on, so getCrankLength returns it from then on.
                Distance crankLength = Distance.fromMillimeters(cpmcpsrGetCrankLengthPacket.getCrankLengthMm());
                synchronized (ML) {
                    ML.crankLength.confirm(crankLength);
                }
                notifyGetCrankLengthResult(true, crankLength);
            } else {
                notifyGetCrankLengthResult(false, null);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void removeListener(ManualZeroCalibration.Listener listener) {
        mManualZeroCalibrationListeners.remove(listener);
    }

    @Override
    public void removeListener(CrankLength.Listener listener) {
        mCrankLengthListeners.remove(listener);
    }

    @Override
    public boolean sendGetCrankLength() {
        L.d("sendGetCrankLength");
        // Only the write of the request is reported here; the length itself arrives later as a
        // CPMCPSR_GetCrankLengthPacket in processPacket.
        return executeWriteCommand(CPMCPSR_GetCrankLengthPacket.encodeRequest(), Packet.PacketType.CPMCPSR_GetCrankLengthPacket).success();
    }

    @Override
    public boolean sendSetCrankLength(Distance crankLength) {
        L.d("sendSetCrankLength", crankLength);
        // Null means the feature response has not arrived yet and is treated as unsupported. For
        // example, a call before that read completes returns false and writes nothing.
        Boolean supported = isSetCrankLengthSupported();
        if (supported != null && supported) {
            boolean success = executeWriteCommand(
                    CPMCPSR_SetCrankLengthPacket.encodeRequest(crankLength.asMillimeters()),
                    Packet.PacketType.CPMCPSR_SetCrankLengthPacket).success();
            // The new length is marked pending only if the write went out, so a failed write
            // leaves the confirmed length untouched.
            if (success) {
                synchronized (ML) {
                    ML.crankLength.pending(crankLength);
                }
            }
            return success;
        } else {
            L.w("sendSetCrankLength not allowed");
            return false;
        }
    }

    @Override
    public Boolean isSetCrankLengthSupported() {
        synchronized (ML) {
            return ML.isSetCrankLengthSupported;
        }
    }

    @Override
    public boolean sendStartManualZeroCalibration() {
        L.d("sendStartManualZeroConfiguration");
        return executeWriteCommand(CPMCPSR_StartSensorOffsetPacket.encodeRequest(), Packet.PacketType.CPMCPSR_StartSensorOffsetPacket).success();
    }

    // //////////////////////////////////////////////////////////////
    // CharacteristicHelper
    // //////////////////////////////////////////////////////////////

    @Override
    protected void clearListeners() {
        mManualZeroCalibrationListeners.clear();
        mCrankLengthListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.CrankLength);

        // The feature read is answered as a CPMCPF_Packet, which fills in
        // isSetCrankLengthSupported.
        executeReadCommand(BTLECharacteristic.Type.CYC_POWER_METER_FEATURE);
    }

    // //////////////////////////////////////////////////////////////
    // Notify Listeners
    // //////////////////////////////////////////////////////////////

    private void notifyGetCrankLengthResult(final boolean success, final Distance crankLength) {
        L.i("notifyGetCrankLengthResult", success, crankLength);
        // With no listeners, nothing is posted. Otherwise the posted task iterates the live set
        // when it runs, so listeners added or removed in between are honoured.
        if (mCrankLengthListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // executed on main thread
                for (CrankLength.Listener listener : mCrankLengthListeners) {
                    listener.onGetCrankLengthResponse(success, crankLength);
                }
            }
        });
    }

    private void notifyManualZeroCalibrationResult(final boolean success,
            final ManualZeroCalibrationResult manualZeroCalibrationResult) {
        L.i("notifyManualZeroCalibrationResult", success, manualZeroCalibrationResult);
        if (mManualZeroCalibrationListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // executed on main thread
                for (ManualZeroCalibration.Listener listener : mManualZeroCalibrationListeners) {
                    listener.onManualZeroCalibrationResult(success, manualZeroCalibrationResult);
                }
            }
        });
    }

    private void notifySetCrankLengthResult(final boolean success, final Distance crankLength) {
        L.i("notifySetCrankLengthResult", success, crankLength);
        if (mCrankLengthListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // executed on main thread
                for (CrankLength.Listener listener : mCrankLengthListeners) {
                    listener.onSetCrankLengthResponse(success, crankLength);
                }
            }
        });
    }

    /**
     * Logged at verbose level, unlike the other notifications, which use info.
     */
    private void notifySetCrankLengthSupport(final boolean supported) {
        L.v("notifySetCrankLengthSupport", supported);
        if (mCrankLengthListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // executed on main thread
                for (CrankLength.Listener listener : mCrankLengthListeners) {
                    listener.onSetCrankLengthSupported(supported);
                }
            }
        });
    }

}
