/*
 * Connects to a tyre pressure sensor through an ANTCustomPcc set up from the connection
 * parameters, and decodes each device-specific data page into a packet. The anonymous pcc built in
 * the constructor sends its log tag, handler thread and device-specific pages back to this device.
 * requestAccess is synchronous: the pcc's boolean answer becomes SUCCESS or OTHER_FAILURE and is
 * reported with the current device state. The TyrePressureHelper is registered in init.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.conn.characteristics.TyrePressureHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.profiles.ANTCustomPcc;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.tyrepressure.ANTTyrePressurePacket;

public class ANTDeviceTyrePressure extends ANTDevice {

    private final String TAG;

    private final ANTCustomPcc mANTCustomPcc;

    protected ANTDeviceTyrePressure(
            Context context,
            ANTConnectionParams connectionParams,
            BaseDevice.Observer observer) {
        super(context, connectionParams, observer, true);

        // Set before the pcc is created, so its TAG() override reads a value that is already
        // assigned.
        TAG = "ANTDeviceTyrePressure:" + connectionParams.getDeviceNumber();

        mANTCustomPcc = new ANTCustomPcc(
                mDeviceStateChangeReceiver,
                ANTChannelCfg.fromANTConnectionParams(connectionParams),
                connectionParams.getName()) {

            @Override
            protected String TAG() {
                return ANTDeviceTyrePressure.this.TAG;
            }

            @Override
            protected Handler getThread() {
                return ANTDeviceTyrePressure.this.getThread();
            }

            @Override
            protected void onANTDataPageDeviceSpecific(byte[] data) {
                ANTDeviceTyrePressure.this.onANTDataPageDeviceTypeSpecific(data);
            }
        };
    }

    @Override
    public void init() {
        super.init();

        ANTHelper.Observer helperObserver = getHelperObserver();

        registerHelper(new TyrePressureHelper(helperObserver));
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void requestAccess(Context context) {
        boolean didRequestAccess = mANTCustomPcc.requestAccess(context);

        RequestAccessResult requestAccessResult = didRequestAccess ? RequestAccessResult.SUCCESS : RequestAccessResult.OTHER_FAILURE;

        DeviceState deviceState = mANTCustomPcc.getCurrentDeviceState();

        Log.ve(TAG, didRequestAccess, "requestAccess", ToString.ok(didRequestAccess), deviceState);

        onRequestAccessResult(mANTCustomPcc, requestAccessResult, deviceState);
    }

    @Override
    protected boolean sendAcknowledgedData(Object pcc, byte[] data) {
        // Logs an error and returns false on every call; nothing is sent.
        Log.e(TAG, "sendAcknowledgedData unexpected");
        return false;
    }

    private void onANTDataPageDeviceTypeSpecific(byte[] data) {
        // Only 8-byte pages are decoded; any other length is logged and dropped before the decoder
        // is touched.
        if (data.length != 8) {
            Log.e(TAG, "onANTDataPageDeviceSpecific invalid length", data.length);
            return;
        }

        // The decoder from sDecoderRef is reset onto this page's bytes before
        // ANTTyrePressurePacket reads from it.
        Decoder decoder = sDecoderRef.get();

        decoder.reset(data);

        Packet packet = ANTTyrePressurePacket.create(decoder);

        // A null from create means the bytes did not decode. They are logged in full and no packet
        // is processed.
        if (packet == null) {
            Log.w(TAG, "onANTDataPageDeviceSpecific decode FAILED", ToString.obj(data));
        } else {
            processPacket(packet);
        }
    }

}
