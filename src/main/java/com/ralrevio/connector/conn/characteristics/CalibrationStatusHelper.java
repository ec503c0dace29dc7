/*
 * Tracks which trainer calibrations a device supports and requires, using a control point request.
 * On connect it registers the CalibrationStatus capability and sends the read request. A
 * successful response packet is stored as the Data that the query methods consult and is passed to
 * listeners. The queries return null until such a response has arrived, and their defaultValue
 * overloads substitute a fallback. Listeners are called directly on the thread that runs
 * processPacket, not through the callback handler.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.CalibrationStatus;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket;

import java.util.concurrent.CopyOnWriteArraySet;

public class CalibrationStatusHelper extends ControlPointHelper implements CalibrationStatus {

    private static final Logger L = new Logger("CalibrationStatusHelper");
    
    private class MustLock {
        Data calibrationStatusData;
    }
    
    private final MustLock ML = new MustLock();

    CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    public CalibrationStatusHelper(ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    @Override
    public void addListener(Listener listener) {
        L.i("addListener");
        mListeners.add(listener);
    }

    /**
     * Null means no successful response has been stored yet, as distinct from a calibration that
     * is not required.
     */
    @Override
    public Boolean isRequired(CalibrationType calibrationType) {
        synchronized (ML) {
            if (ML.calibrationStatusData == null) {
                return null;
            } else {
                return ML.calibrationStatusData.isRequired(calibrationType);
            }
        }
    }

    @Override
    public boolean isRequired(CalibrationType calibrationType, boolean defaultValue) {
        final Boolean required = isRequired(calibrationType);
        return required != null ? required : defaultValue;
    }

    @Override
    public Boolean isSupported(CalibrationType calibrationType) {
        synchronized (ML) {
            if (ML.calibrationStatusData == null) {
                return null;
            } else {
                return ML.calibrationStatusData.isSupported(calibrationType);
            }
        }
    }

    @Override
    public boolean isSupported(CalibrationType calibrationType, boolean defaultValue) {
        final Boolean supported = isSupported(calibrationType);
        return supported != null ? supported : defaultValue;
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
        case Packet.PacketType.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket: {
            // Read trainer calibration capabilities response
            CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket cpmcpwrStatusPacket = (CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket) packet;
            // The response packet doubles as the Data object, so listeners receive the same
            // instance that later queries read.
            if (cpmcpwrStatusPacket.success()) {
                synchronized (ML) {
                    this.ML.calibrationStatusData = cpmcpwrStatusPacket;
                    notifyReadCalibrationStatus(this.ML.calibrationStatusData);
                }
            } else {
                // A failed response keeps any previously stored data, so queries keep their old
                // answers while listeners are given null.
                notifyReadCalibrationStatus(null);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        L.i("removeListener");
        mListeners.remove(listener);
    }

    @Override
    public boolean sendGetCalibrationStatus() {
        L.i("sendGetCalibrationStatus");
        return executeWriteCommand(CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket.encodeRequest(), Packet.PacketType.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket).success();
    }

    @Override
    protected void clearListeners() {
        L.i("clearListeners");
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.CalibrationStatus);

        // The result is delivered later as a CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket
        // through processPacket.
        sendGetCalibrationStatus();
    }

    /**
     * Listeners run synchronously in the caller's thread; on success this happens while ML is
     * held.
     */
    private void notifyReadCalibrationStatus(Data data) {
        L.i("notifyReadCalibrationStatus", data);
        for (Listener listener : mListeners) {
            listener.onCalibrationStatus(data);
        }
    }

}
