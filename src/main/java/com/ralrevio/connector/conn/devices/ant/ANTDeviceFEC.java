/*
 * Builds an ANT+ fitness-equipment device. Its custom PCC hands device-specific pages to
 * onANTDataPageDeviceTypeSpecific, which decodes each 8-byte page into an FEC packet and sends it
 * through processPacket to the helpers registered in init. MyCPMM_Helper passes every packet to
 * the normal power helper, and while no native CPMM packet has been seen it also builds power
 * packets from FEC trainer data.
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
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.CrankSpeedHelper;
import com.ralrevio.connector.conn.characteristics.GenericSpeedHelper;
import com.ralrevio.connector.conn.characteristics.fec.FECKickrHelper;
import com.ralrevio.connector.conn.characteristics.fec.FECSpinDownHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.profiles.ANTCustomPcc;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.fec.FECPacket;
import com.ralrevio.connector.packets.fec.FECSpecificTrainerDataPacket;

public class ANTDeviceFEC extends ANTDevice {

    /**
     * Each thread gets its own decoder, created empty and reset to each page, so pages decoded on
     * different threads never share decoder state.
     */
    protected static final ThreadLocal<Decoder> sDecoderRef = new ThreadLocal<Decoder>() {
        @Override
        protected Decoder initialValue() {
            return new Decoder(new byte[]{});
        }
    };

    private final String TAG;

    private final ANTCustomPcc mANTCustomPcc;

    /**
     * Pre-discovery is always on for this device type, and the log tag uses the device number
     * rather than the name.
     */
    protected ANTDeviceFEC(Context context, ANTConnectionParams params, BaseDevice.Observer observer) {
        super(context, params, observer, true);

        TAG = "ANTDeviceFEC:" + params.getDeviceNumber();

        // Only device-specific pages are overridden; manufacturer-specific and common pages are
        // left to the ANTCustomPcc defaults.
        mANTCustomPcc = new ANTCustomPcc(mDeviceStateChangeReceiver, ANTChannelCfg.fromANTConnectionParams(params),
                params.getName()) {

            @Override
            protected String TAG() {
                return TAG;
            }

            @Override
            protected Handler getThread() {
                return ANTDeviceFEC.this.getThread();
            }

            @Override
            protected void onANTDataPageDeviceSpecific(byte[] data) {
                ANTDeviceFEC.this.onANTDataPageDeviceTypeSpecific(data);
            }
        };
    }

    @Override
    public void init() {
        super.init();

        final ANTHelper.Observer observer = getHelperObserver();

		// The trainer, power and spin-down helpers are registered before the two speed helpers.
		registerHelper(new FECKickrHelper(observer));
		registerHelper(new MyCPMM_Helper(observer));
		registerHelper(new FECSpinDownHelper(observer));

        registerHelper(new GenericSpeedHelper(observer));
        registerHelper(new CrankSpeedHelper(observer));
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void requestAccess(Context context) {
        // True maps to SUCCESS and false to OTHER_FAILURE, and that is reported with the PCC's
        // current state.
        final boolean ok = mANTCustomPcc.requestAccess(context);
        final RequestAccessResult result = ok ? RequestAccessResult.SUCCESS : RequestAccessResult.OTHER_FAILURE;
        final DeviceState currentState = mANTCustomPcc.getCurrentDeviceState();

        Log.ve(TAG, ok, "requestAccess", ToString.ok(ok), currentState);

        onRequestAccessResult(mANTCustomPcc, result, currentState);
    }

    protected boolean sendAcknowledgedData(Object tag, byte[] adata) {
        return mANTCustomPcc.sendAcknowledgedData(tag, adata);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Trainer Stuff
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void onANTDataPageDeviceTypeSpecific(byte[] data) {
        // Pages that are not exactly 8 bytes are logged and dropped; FECPacket.create returns null
        // for a page it cannot decode, and that page is dropped with a warning.
        if (data.length != 8) {
            Log.e(TAG, "onANTDataPageDeviceSpecific invalid length", data.length);
            return;
        }

        final Decoder decoder = sDecoderRef.get();
        decoder.reset(data);
        final Packet packet = FECPacket.create(decoder);
        if (packet == null) {
            Log.w(TAG, "onANTDataPageDeviceSpecific decode FAILED", ToString.obj(data));
            return;
        }

        processPacket(packet);
    }

    private class MyCPMM_Helper extends CPMM_Helper {

        /**
         * Becomes true on the first CPMM_Packet and never resets, which turns derivation off for
         * the rest of the connection.
         */
        boolean supportsCPMM_Packet = false;

        public MyCPMM_Helper(CharacteristicHelper.Observer observer) {
            super(observer);
        }

        @Override
        public void processPacket(Packet packet) {
            // Every packet, native or not, first goes through the normal CPMM handling.
            super.processPacket(packet);

            // For example, a trainer-data packet reporting 250 W before any native packet produces
            // a CPMM_Packet with power 250 and the same timestamps; after one native CPMM_Packet,
            // trainer data is no longer converted.
            if (supportsCPMM_Packet || packet instanceof CPMM_Packet) {
                supportsCPMM_Packet = true;
            } else {
                // No native CPMM packets seen: derive power from the FEC specific trainer data
                if (packet.getPacketType() == Packet.PacketType.FECSpecificTrainerDataPacket) {
                    final FECSpecificTrainerDataPacket fecPacket = (FECSpecificTrainerDataPacket) packet;
                    final long timeMs = packet.getTimeMs();
                    final long upTimeMs = packet.getUpTimeMs();
                    final CPMM_Packet cpmmPacket = new CPMM_Packet(timeMs, upTimeMs);

                    final Integer powerW = fecPacket.getPowerW();

                    // A trainer packet with no power value produces no derived packet.
                    if (powerW != null) {
                        cpmmPacket.setPower(powerW);
                        super.processPacket(cpmmPacket);
                    }
                }
            }
        }
    }

}
