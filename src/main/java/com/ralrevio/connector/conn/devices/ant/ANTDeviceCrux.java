/*
 * Builds an ANT device driven by a CruxSensor: a custom PCC receives device-specific,
 * manufacturer-specific and common data pages, passes the device-specific and common ones to the
 * sensor, and can also turn them into Pioneer PPM packets and raw ANT packets. The sensor answers
 * through the Parent callbacks: its events go to every registered CruxHelper and can register more
 * helpers, its packets come back through processPacket, and its acknowledged data is sent through
 * the PCC. The manufacturer is kept under lock, loaded from prefs or learned from the first
 * identification packet, and saved per device. It decides whether Pioneer pages are decoded and,
 * with enablePioneerPm, whether the Pioneer helper is registered.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import android.os.Handler;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.android.Prefs;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.ant.RawAntHelper;
import com.ralrevio.connector.conn.characteristics.crux.CruxBikeRadarHelper;
import com.ralrevio.connector.conn.characteristics.crux.CruxCapabilityHelper;
import com.ralrevio.connector.conn.characteristics.crux.CruxHelper;
import com.ralrevio.connector.conn.characteristics.crux.CruxLevHelper;
import com.ralrevio.connector.conn.characteristics.crux.CruxManualZeroCalibrationHelper;
import com.ralrevio.connector.conn.characteristics.pioneer.PioneerPedalMonitorHelper;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.profiles.ANTCustomPcc;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelCfg;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.ant.RawAntPacket;
import com.ralrevio.connector.packets.general.ANTManufacturerIdentificationPacket;
import com.ralrevio.connector.packets.ppm.PPM_Packet;
import com.ralrevio.crux.sensor.CruxSensor;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class ANTDeviceCrux extends ANTDevice {

    /**
     * Manufacturer-specific pages whose first byte equals this are left out of the packet log,
     * even when logging is on.
     */
    public static final byte PIONEER_DEBUG_PAGE_NUM = (byte) 0xFA; // -6

    /**
     * Static, so it covers every instance; only checkRegisterPioneerPedalMonitorHelper reads it,
     * and it has no effect on a device whose check has already run.
     */
    private static boolean sEnablePioneerPm;

    /**
     * Holder object that doubles as the monitor; after construction the manufacturer is read and
     * written only inside synchronized (lock).
     */
    private static class Lock {
        /**
         * Null means not yet known; an INVALID code loaded from prefs is turned into null so that
         * processPacket will still learn it.
         */
        ANTPlusManufacturer manufacturer;
    }

    private final Lock lock = new Lock();

    private final String TAG;

    /**
     * Receives this device's handler via getThread and routes its data pages into the sensor and
     * the packet path.
     */
    private final ANTCustomPcc mANTCustomPcc;

    /**
     * Receives pages from the PCC, is polled in onPoll, mirrors the connection state, and reports
     * back through mCruxSensorParent.
     */
    private final CruxSensor mCruxSensor;

    /**
     * Set once in the constructor from whether a file exists at the storage root, so creating the
     * file only affects devices built afterwards.
     */
    private final boolean mLogPackets;

    private final boolean mEnableRawAnt;

    /**
     * mCruxSensorParent is a field initializer, so it is already set once super() returns and is
     * non-null when the sensor is built below.
     */
    public ANTDeviceCrux(Context context, ANTConnectionParams params, BaseDevice.Observer observer, String name,
            boolean preDiscoveryEnabled) {
        super(context, params, observer, preDiscoveryEnabled);

        TAG = "ANTDeviceCrux:" + name;

        final ANTChannelCfg cfg = ANTChannelCfg.fromANTConnectionParams(params);

        mANTCustomPcc = new ANTCustomPcc(mDeviceStateChangeReceiver, cfg, name) {

            public String toString() {
                return TAG;
            }

            @Override
            protected String TAG() {
                return TAG;
            }

            @Override
            protected Handler getThread() {
                return ANTDeviceCrux.this.getThread();
            }

            @Override
            protected void onANTDataPageDeviceSpecific(byte[] data) {
                // One timestamp serves both the log line and the sensor, so both see the same time
                // for this page.
                long now = TimePeriod.upTimeMs();
                if (mLogPackets)
                    Log.v(TAG, "<< PCC onANTDataPageDeviceSpecific", now, ToString.hex(data));

                mCruxSensor.addPacketAnt(now, data);

                // Does nothing unless the manufacturer is known to be Pioneer.
                checkHandlePioneerData(data);

                // Raw pages go through this class's processPacket, so they follow the same path as
                // decoded packets.
                if (mEnableRawAnt) {
                    Packet rawPacket = new RawAntPacket(getANTSensorConnectionParams(), data);
                    processPacket(rawPacket);
                }
            }

            @Override
            protected void onANTDataPageManufacturerSpecific(byte[] data) {
                if (mLogPackets && data[0] != PIONEER_DEBUG_PAGE_NUM)
                    Log.v(TAG, "<< PCC onANTDataPageManufacturerSpecific", ToString.hex(data));

                // Unlike device-specific and common pages, manufacturer-specific pages are not
                // passed to the sensor.
                checkHandlePioneerData(data);

                if (mEnableRawAnt) {
                    Packet rawPacket = new RawAntPacket(getANTSensorConnectionParams(), data);
                    processPacket(rawPacket);
                }
            }

            @Override
            protected void onAntReceiveCommonDataMessage(AntPlusCommonPcc.CommonDataPage commonDataPage, byte[] data) {
                super.onAntReceiveCommonDataMessage(commonDataPage, data);

                long now = TimePeriod.upTimeMs();
                if (mLogPackets)
                    Log.v(TAG, "<< PCC onAntReceiveCommonDataMessage", now, ToString.hex(data));

                // Common pages reach the sensor with their own timestamp, after the base class has
                // handled them.
                mCruxSensor.addPacketAnt(now, data);

                if (mEnableRawAnt) {
                    Packet rawPacket = new RawAntPacket(getANTSensorConnectionParams(), data);
                    processPacket(rawPacket);
                }
            }
        };

        final int deviceType = cfg.getDeviceType();
        mCruxSensor = new CruxSensor("DontCare", deviceType, mCruxSensorParent);

        mLogPackets = FileHelper.isSdRootFileExists("cfg_ANTDeviceCrux_LogPackets");
        mEnableRawAnt = FileHelper.isSdRootFileExists("cfg_ANTDeviceCrux_EnableRawAnt");
        // Restores the manufacturer saved for this device type and number; when nothing is stored
        // the INVALID code comes back and is mapped to null.
        lock.manufacturer = ANTPlusManufacturer.fromCode(getManufacturerPrefs(getContext())
                .getInt(getManufacturerKey(params), ANTPlusManufacturer.INVALID.getCode()));
        if (lock.manufacturer == ANTPlusManufacturer.INVALID)
            lock.manufacturer = null;

        Log.v(TAG, "ANTDeviceCrux manufacturer", lock.manufacturer);

        final ANTSensorType antSensorType = params.getANTSensorType();
        // Only the two Pioneer sensor types register an interrupt object, whose toString names it
        // after the sensor type, with the value 10000L; every other type registers none.
        switch (antSensorType) {
        case ANT_PIONEER_PM_L:
        case ANT_PIONEER_PM_R:
            registerInterrupt(new Object() {
                public String toString() {
                    return "InitialConnectionBlock-" + antSensorType;
                }
            }, 10000L);
            break;
        default:
            break;
        }
    }

    @Override
    public void init() {
        super.init();

        final ANTHelper.Observer observer = getHelperObserver();

        // The capability helper is registered first, the Pioneer helper only if it qualifies now,
        // and the raw helper last.
        registerHelper(new CruxCapabilityHelper(mCruxSensor, observer));

        // May register nothing here; processPacket calls it again once the manufacturer becomes
        // known.
        checkRegisterPioneerPedalMonitorHelper();

        registerHelper(new RawAntHelper(observer));
    }

    @Override
    public void processPacket(Packet packet) {
        // Remember the manufacturer from the first manufacturer identification packet
        if (packet.getPacketType() == Packet.PacketType.ANTManufacturerIdentificationPacket) {
            // Only the first identification packet seen while the manufacturer is unknown is used;
            // later ones, even from a different manufacturer, are ignored.
            synchronized (lock) {
                if (lock.manufacturer == null) {
                    ANTManufacturerIdentificationPacket mip = (ANTManufacturerIdentificationPacket) packet;
                    lock.manufacturer = mip.getAntPlusManufacturer();
                    ANTConnectionParams antParams = getANTSensorConnectionParams();
                    // Saved so the next device built for the same type and number starts with the
                    // manufacturer already known.
                    getManufacturerPrefs(getContext()).putInt(getManufacturerKey(antParams),
                            lock.manufacturer.getCode());
                    // Java monitors are reentrant, so the nested synchronized (lock) inside this
                    // call does not block the thread that already holds it.
                    checkRegisterPioneerPedalMonitorHelper();
                }
            }
        }
        // Every packet, the identification packet included, still goes to the base class.
        super.processPacket(packet);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    @Override
    protected void onPoll(long now) {
        super.onPoll(now);
        // The sensor is polled with a fresh uptime reading, not the value passed in.
        mCruxSensor.onPoll(TimePeriod.upTimeMs());
    }

    @Override
    protected void onSensorConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
        super.onSensorConnectionStateChanged(sensorConnectionState);
        mCruxSensor.setConnectionState(sensorConnectionState);
    }

    @Override
    protected void requestAccess(Context context) {
        // The PCC returns a boolean, so true maps to SUCCESS and false to OTHER_FAILURE, and that
        // is reported together with the PCC's current state.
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
    // Crux Stuff
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private final CruxSensor.Parent mCruxSensorParent = new CruxSensor.Parent() {

        // Gives each acknowledged send its own tag, "TAG:0", "TAG:1" and so on; the atomic counter
        // keeps tags distinct when sends run concurrently.
        private final AtomicInteger mAckNum = new AtomicInteger();

        @Override
        public void onCruxEvent(int capability, int cruxEvent, Object data) {
            ANTDeviceCrux.this.onCruxEvent(capability, cruxEvent, data);
        }

        @Override
        public void onPacket(Packet packet) {
            // Packets built by the sensor go through processPacket too, so an identification
            // packet from the sensor can set the manufacturer.
            ANTDeviceCrux.this.processPacket(packet);
        }

        @Override
        public void onSendAntAckData(byte[] data) {
            final String tag = "TAG:" + mAckNum.getAndIncrement();
            ANTDeviceCrux.this.sendAcknowledgedData(tag, data);
        }

        @Override
        public boolean onSendBtleWriteData(BTLECharacteristic.Type uuid, byte[] data) {
            // BTLE reads and writes have no path on an ANT link, so both only log an error and
            // return false.
            Log.e(TAG, "onSendBtleWriteData unexpected", uuid, ToString.toSmallString(data));
            return false;
        }

        @Override
        public boolean onSendBtleReadData(BTLECharacteristic.Type uuid) {
            Log.e(TAG, "onSendBtleReadData unexpected", uuid);
            return false;
        }
    };

    /**
     * Holds the lock for the whole decode, so the manufacturer cannot change between the check and
     * the call to processPacket.
     */
    private void checkHandlePioneerData(byte[] data) {
        synchronized (lock) {
            if (lock.manufacturer != null && lock.manufacturer == ANTPlusManufacturer.PIONEER) {

                final Decoder decoder = sDecoderRef.get();
                // The decoder from sDecoderRef is reset to this page before each decode.
                decoder.reset(data);

                final PPM_Packet ppmPacket = PPM_Packet.decode(decoder);
                // A page that does not decode as a PPM packet is dropped.
                if (ppmPacket != null) {
                    processPacket(ppmPacket);
                }
            }
        }
    }

    private void checkRegisterPioneerPedalMonitorHelper() {
        // The flag is checked again after the lock is taken, and the method stops if the helper is
        // already registered; init and processPacket both call this, so that check is what
        // prevents a second registration.
        if (!sEnablePioneerPm)
            return;

        synchronized (lock) {
            if (!sEnablePioneerPm)
                return;

            if (getCharacteristicHelper(PioneerPedalMonitorHelper.class) != null)
                return;

            final ANTSensorType antSensorType = getANTSensorConnectionParams().getANTSensorType();

            final boolean isPioneerManufacturer = lock.manufacturer != null
                    && lock.manufacturer == ANTPlusManufacturer.PIONEER;
            final boolean isPioneerSensorType = antSensorType == ANTSensorType.ANT_PIONEER_PM_L
                    || antSensorType == ANTSensorType.ANT_PIONEER_PM_R;

            // Either condition is enough: a Pioneer L or R sensor type qualifies at init with no
            // known manufacturer, and another sensor type qualifies once a Pioneer identification
            // packet arrives.
            if (isPioneerSensorType || isPioneerManufacturer) {
                Log.v(TAG, "checkRegisterPioneerPedalMonitorHelper isPioneerManufacturer=" + isPioneerManufacturer,
                        "isPioneerSensorType=" + isPioneerSensorType);

                final PioneerPedalMonitorHelper holder = new PioneerPedalMonitorHelper(antSensorType, getHelperObserver());
                registerHelper(holder);
            }
        }
    }

    private void onCruxEvent(int capability, int cruxEvent, Object data) {
        final Collection<CharacteristicHelper> helpers = mHelpers.values();
        // Every registered helper that is a CruxHelper receives every event, whatever the
        // capability.
        for (CharacteristicHelper cruxHelper : helpers) {
            if (cruxHelper instanceof CruxHelper) {
                ((CruxHelper) cruxHelper).onCruxEvent(capability, cruxEvent, data);
            }
        }

        // For capability 4 the event value is passed on as a capability number; other capabilities
        // are only broadcast.
        switch (capability) {
        case 4:
            onCruxEventNewCapability(cruxEvent);
            break;
        }
    }

    private void onCruxEventNewCapability(int capability) {
        final CharacteristicHelper cruxHelper;

        // Capabilities 2, 6 and 7 each register their own helper; any other value is ignored.
        switch (capability) {
        case 2:
            cruxHelper = new CruxManualZeroCalibrationHelper(mCruxSensor, getHelperObserver());
            registerHelper(cruxHelper);
            break;

        case 6:
            cruxHelper = new CruxBikeRadarHelper(mCruxSensor, getHelperObserver());
            registerHelper(cruxHelper);
            break;

        case 7:
            cruxHelper = new CruxLevHelper(mCruxSensor, getHelperObserver());
            registerHelper(cruxHelper);
            break;

        default:
            break;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Pioneer Pedal Monitor Helper
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Call enablePioneerPm(true) to enable support for the PioneerPedalMonitorHelper.
     */
    public static void enablePioneerPm(boolean enable) {
        // Read only when the Pioneer helper check runs, so it must be set before init, or before
        // the first identification packet, for a device to pick it up.
        sEnablePioneerPm = enable;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Manufacturer Prefs
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static String getManufacturerKey(ANTConnectionParams params) {
        // The device type and device number are appended to the prefix with no separator.
        return "Manufacturer-" + params.getDeviceType() + params.getDeviceNumber();
    }

    private static Prefs getManufacturerPrefs(Context context) {
        // Each call opens the same named store, so every device shares one prefs file and is told
        // apart only by its key.
        return new Prefs(context, "ANTDeviceCrux-Manufacturer");
    }
}
