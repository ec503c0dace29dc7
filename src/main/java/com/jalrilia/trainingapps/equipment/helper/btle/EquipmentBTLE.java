/*
 * Wraps one Bluetooth LE sensor, reached through a HardwareConnector, as a training Equipment and
 * turns its capability readings into equipment updates. The caller first supplies a
 * HardwareConnector.Listener and then calls connect, which asks the connector for a sensor
 * connection with this object as its listener. connectedSensor stores that connection and resets
 * the start baselines. Each getData call pulls heart rate, crank, wheel and power readings from
 * the connection, picks a power source from the calculation method and slope coefficients, and
 * passes one combined sample to onEquipmentUpdate. Baselines captured on the first reading drive
 * distance and the one-time training start; startTraining and readyToStart reset that state.
 */
package com.jalrilia.trainingapps.equipment.helper.btle;

import android.content.Context;
import android.util.Log;

import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.equipment.helper.SlopeCoefficient;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.BikePower;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CrankRevs;
import com.ralrevio.connector.capabilities.Heartrate;
import com.ralrevio.connector.capabilities.Kickr;
import com.ralrevio.connector.capabilities.WheelRevs;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;

public class EquipmentBTLE extends Equipment implements SensorConnection.Listener {
    private static final String TAG = EquipmentBTLE.class.getSimpleName();

    protected SensorConnection mSensorConnection;
    private HardwareConnector mHardwareConnector;
    private boolean mIsDataStale = false;
    /**
     * Chooses which reading drives start detection and power. SPEED uses wheel revolutions,
     * CADENCE uses crank revolutions with a quadratic slope model, and POWER uses the sensor's
     * instantaneous power.
     */
    private EQUIPMENT_CALCULATION_METHOD mCalculationMethod = EQUIPMENT_CALCULATION_METHOD.SPEED;
    /**
     * Counts captured at the first reading after connectedSensor or startTraining. A value of -1
     * means not yet captured, so the next reading becomes the baseline.
     */
    private long mWheelRevsValueAtStart = -1;
    private long mAccumCadenceRevsAtStart = -1;
    private double mAccumPowerAtStart = -1;
    /**
     * Last computed distance, which getData reuses when wheel data is skipped, missing or stale,
     * so the reported distance does not fall back to zero.
     */
    private int mLastDistance = 0;
    protected long mLastDataTime = 0;
    protected int mLastDataTimeCount = 0;

    /**
     * Set once a change from the baseline has fired onStartTraining, so that call happens only
     * once until readyToStart clears the flag.
     */
    private boolean mTrainingLaunched = false;

    protected long mLastAdditionalDataTime = 0;

    private Context mAppContext;

    protected ConnectionParams mConnectionParams;

    protected final int MAX_TIME_COUNT = 1;
    /**
     * Last cadence in revolutions per minute and last raw wheel revolution value, kept for
     * subclasses; both are -1 until the first reading.
     */
    protected int mLastCrankRevs = -1;
    protected double mLastAccumWheelRevs = -1;

    private HardwareConnectorEnums.SensorConnectionState mSensorConnectionState = HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;

    /**
     * With a period of 3000, calls checkDataStale, which does nothing here; subclasses can
     * override it to flag stale readings.
     */
    protected Poller mPoller = new Poller(3000, "poller") {
        @Override
        protected void onPoll() {
            checkDataStale();
        }
    };

    public EquipmentBTLE(Context context, ConnectionParams connectionParams) {
        mAppContext = context;
        mConnectionParams = connectionParams;
    }

    /**
     * Creates the connector. It must run before connect or disconnect, which use the connector
     * without a null check.
     */
    public void setHardwareConnectorListener(HardwareConnector.Listener listener) {
        mHardwareConnector = new HardwareConnector(mAppContext, listener);
    }

    @Override
    public void connect() {
        super.connect();
        // Discovery is stopped before the configured device is requested; state changes then
        // arrive through this object's SensorConnection.Listener methods.
        mHardwareConnector.stopDiscovery();
        mHardwareConnector.requestSensorConnection(mConnectionParams, this);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (mPoller != null) {
            mPoller.stop();
        }
        if (mSensorConnection != null) {
            mSensorConnection.disconnect();
        }
        // Shutting down and nulling the connector means a later connect needs
        // setHardwareConnectorListener to run first.
        mHardwareConnector.stopDiscovery();
        mHardwareConnector.shutdown();
        mHardwareConnector = null;
    }

    protected SensorConnection getSensorConnection() {
        return mSensorConnection;
    }

    @Override
    public void resume() {}

    @Override
    public void stop() {}

    @Override
    public void startTraining() {
        // Clears the baselines so distance and start detection count from the next reading;
        // mTrainingLaunched is left unchanged.
        mWheelRevsValueAtStart = -1;
        mAccumCadenceRevsAtStart = -1;
        mAccumPowerAtStart = -1;
        mLastDistance = 0;
    }

    @Override
    public void onTrainingStopped() {}

    @Override
    public void readyToStart() {
        // In CADENCE or POWER mode the start flag is cleared, so the next change from the baseline
        // can call onStartTraining again; in SPEED mode the flag is kept.
        if (mCalculationMethod != EQUIPMENT_CALCULATION_METHOD.SPEED) {
            mTrainingLaunched = false;
        }
    }

    public void setDataStale(boolean isDataStale) {
        mIsDataStale = isDataStale;
    }

    public void setCalculationMethod(EQUIPMENT_CALCULATION_METHOD method) {
        mCalculationMethod = method;
    }

    /**
     * Runs once the sensor link is up. It resets the same baselines as startTraining, stores the
     * connection for getData and the capability getters, then reports connected and then ready, in
     * that order.
     */
    public void connectedSensor(SensorConnection sensorConnection) {
        Log.d("KEV", "connectedSensor " + sensorConnection);
        mWheelRevsValueAtStart = -1;
        mAccumCadenceRevsAtStart = -1;
        mAccumPowerAtStart = -1;
        mLastDistance = 0;
        mSensorConnection = sensorConnection;
        super.onEquipmentConnected();
        super.onEquipmentReadyToCommunicate();
    }

    public void disconnectedSensor(SensorConnection sensorConnection) {
        // Reports a disconnection only when the connection no longer says CONNECTED, so a callback
        // on a still-connected link is ignored.
        if (sensorConnection.getConnectionState() != HardwareConnectorEnums.SensorConnectionState.CONNECTED) {
            super.onEquipmentDisconnected();
        }
    }

    /**
     * Builds one sample from the current capabilities and sends it with onEquipmentUpdate; any
     * value left at -1 means no reading was taken. Crank, wheel and power are read from
     * mSensorConnection without a null check, so this must run only after connectedSensor.
     */
    public void getData() {
        int distance = mLastDistance;
        SlopeCoefficient slope = null;
        if (mSlopeCoefficient != null) {
            // Picks the coefficients for the current slope index; slope stays null when no
            // coefficient table is set.
            slope = mSlopeCoefficient.get(mCurrentSlopeCoefficient);
        }

        int cadence = -1;
        int heartrate = -1;
        short power = -1;
        double speed = -1;

        Heartrate heartrateCapability;
        // Heart rate is taken from the heart rate capability in beats per minute, truncated to
        // int, unless the feature is off or the reading is stale.
        if ((mSender.get(EQUIPMENT_FEATURE.FEATURE_HEART_RATE)) && !isStaleHeartRate) {
            heartrateCapability = getHeartRateCapability();
            if (heartrateCapability != null) {
                Log.w("PREVIEWDATA", "Pulse :-1 | Heartrate : " + heartrateCapability);

                heartrate = (int) heartrateCapability.getHeartrateData().getHeartrate().asEventsPerMinute();
            }
        }
        // In CADENCE mode power is derived from the crank reading, so it shares the crank
        // staleness flag.
        if (mCalculationMethod == EQUIPMENT_CALCULATION_METHOD.CADENCE) {
            isStaleBikePower = isStaleCrankRevs;
        }
        CrankRevs crankRevs;
        if ((mSender.get(EQUIPMENT_FEATURE.FEATURE_CADENCE)) && !isStaleCrankRevs) {
            crankRevs = (CrankRevs) mSensorConnection.getCurrentCapability(Capability.CapabilityType.CrankRevs);
            if (crankRevs != null) {
                // Monotonic time in whole seconds, recorded whenever a crank reading is taken.
                lastTimeCadence = System.nanoTime() / 1000000000;
                cadence = (int) crankRevs.getCrankRevsData().getCrankSpeed().asRevolutionsPerMinute();
                mLastCrankRevs = cadence;
                if (mCalculationMethod == EQUIPMENT_CALCULATION_METHOD.CADENCE) {
                    // The first reading stores the accumulated crank count, and a later, larger
                    // count starts training once. Example: with a baseline of 120, a reading of
                    // 121 calls onStartTraining and sets mTrainingLaunched.
                    if (mAccumCadenceRevsAtStart == -1) {
                        mAccumCadenceRevsAtStart = crankRevs.getCrankRevsData().getAccumCrankRevs();

                    } else if (mAccumCadenceRevsAtStart < crankRevs.getCrankRevsData().getAccumCrankRevs()) {
                        if (!mTrainingLaunched) {
                            super.onStartTraining();
                            mTrainingLaunched = true;
                        }
                    }
                }
            }
        }
        WheelRevs wheelRevs;
        // Wheel data is read only in SPEED mode, and only when distance or speed is sent.
        if ((mCalculationMethod == EQUIPMENT_CALCULATION_METHOD.SPEED) && ((mSender.get(EQUIPMENT_FEATURE.FEATURE_DISTANCE)) || (mSender.get(EQUIPMENT_FEATURE.FEATURE_SPEED)))) {
            if (!isStaleWheelRevs) {
                wheelRevs = (WheelRevs) mSensorConnection.getCurrentCapability(Capability.CapabilityType.WheelRevs);
                if (wheelRevs != null) {
                    if ((mSender.get(EQUIPMENT_FEATURE.FEATURE_DISTANCE))) {
                        if (mWheelRevsValueAtStart == -1) {
                            mWheelRevsValueAtStart = wheelRevs.getWheelRevsData().getAccumWheelRevs();
                        }
                        mLastAccumWheelRevs = wheelRevs.getWheelRevsData().getWheelRevs();
                        // Distance is the revolutions since the baseline times the circumference
                        // divided by 1000. With a circumference of 2000, 50 revolutions give 50 *
                        // 2 = 100.
                        distance = mLastDistance = (int) ((wheelRevs.getWheelRevsData().getAccumWheelRevs() - mWheelRevsValueAtStart) * (mWheelCircumference / 1000));
                    }
                    if ((mSender.get(EQUIPMENT_FEATURE.FEATURE_SPEED))) {
                        // 6.0E-5 equals 60 / 1,000,000. Revolutions per minute times circumference
                        // gives length per minute, which this scales to per hour and divides by a
                        // million, so millimetres become kilometres per hour. Example: 300 rpm
                        // with a circumference of 2000 gives 300 * 2000 * 6.0E-5 = 36.
                        speed = wheelRevs.getWheelRevsData().getWheelSpeed().asRevolutionsPerMinute() * mWheelCircumference * 6.0E-5f;
                    }
                    lastTimeSpeed = System.nanoTime() / 1000000000;
                }
            }
        }

        // The sensor's own power is used when the power feature is on, except in POWER mode with a
        // stale reading. That case, and a disabled power feature, fall through to the model branch
        // below.
        if ((mSender.get(EQUIPMENT_FEATURE.FEATURE_POWER)) && ((mCalculationMethod != EQUIPMENT_CALCULATION_METHOD.POWER) || (!isStaleBikePower))) {
            if (mCalculationMethod == EQUIPMENT_CALCULATION_METHOD.CADENCE) {
                if (slope != null && cadence != -1) {
                    // Quadratic cadence model a*c^2 + b*c, cast to short. With a = 0.01, b = 1 and
                    // cadence 90 it gives 81 + 90 = 171.
                    power = (short) (slope.getA() * Math.pow(cadence, 2) + slope.getB() * cadence);
                }
            } else {
                BikePower bikePower = (BikePower) mSensorConnection.getCurrentCapability(Capability.CapabilityType.BikePower);
                if (bikePower != null) {
                    power = (short) bikePower.getBikePowerData().getInstantaneousPower().asWatts();
                    if (mCalculationMethod == EQUIPMENT_CALCULATION_METHOD.POWER) {
                        // The first reading stores the instantaneous power as the baseline, and
                        // any later different value starts training once.
                        if (mAccumPowerAtStart == -1) {
                            mAccumPowerAtStart = power;

                        } else if (mAccumPowerAtStart != power) {
                            if (!mTrainingLaunched) {
                                super.onStartTraining();
                                mTrainingLaunched = true;
                            }
                        }
                    }
                } else {
                    // With no power capability available, this falls back to the cubic speed model
                    // a*s^3 + b*s^2 + c*s, provided coefficients and a speed exist.
                    if ((mSlopeCoefficient != null) && (speed != -1)) {
                        power = (short) (slope.getA() * Math.pow(speed, 3) + slope.getB() * Math.pow(speed, 2) + slope.getC() * speed);
                    }
                }
            }
        } else {
            // Applies the same model fallbacks: the quadratic cadence model in CADENCE mode,
            // otherwise the cubic speed model. In POWER mode speed is never read, so it stays -1
            // and power stays -1.
            if (mCalculationMethod == EQUIPMENT_CALCULATION_METHOD.CADENCE) {
                if (slope != null && cadence != -1) {
                    power = (short) (slope.getA() * Math.pow(cadence, 2) + slope.getB() * cadence);
                }
            } else {
                if ((mSlopeCoefficient != null) && (speed != -1)) {
                    power = (short) (slope.getA() * Math.pow(speed, 3) + slope.getB() * Math.pow(speed, 2) + slope.getC() * speed);
                }
            }
        }
        // The first argument is always -1. The slope sent is -1 when the slope feature is flagged
        // and the target slope otherwise.
        super.onEquipmentUpdate((short) -1,
                distance,
                mSender.get(EQUIPMENT_FEATURE.FEATURE_SLOPE) ? -1 : mTargetSlope,
                heartrate,
                cadence,
                (float) speed,
                power);
    }

    @Override
    public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState connectionState) {
        Log.d("KEV", "onSensorConnectionStateChanged " + connectionState);
        // Only records the state; connection handling happens in connectedSensor, which subclasses
        // call.
        mSensorConnectionState = connectionState;
    }

    @Override
    public void onSensorConnectionError(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionError sensorConnectionError) {
        // Only a lost link is reported as a disconnection; every other error is ignored here.
        if (sensorConnectionError == HardwareConnectorEnums.SensorConnectionError.BTLE_CONNECTION_LOST) {
            super.onEquipmentDisconnected();
        }
    }

    @Override
    public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType) {
    }

    public void onFirmwareUpdateRequired(SensorConnection connection, String currentVersion, String recommendedVersion) {
    }

    /**
     * These capability getters return null while no connection has been stored.
     */
    protected Heartrate getHeartRateCapability() {
        return mSensorConnection != null ? (Heartrate) mSensorConnection.getCurrentCapability(Capability.CapabilityType.Heartrate) : null;
    }

    protected CrankRevs getCrankRevsCapability() {
        return mSensorConnection != null ? (CrankRevs) mSensorConnection.getCurrentCapability(Capability.CapabilityType.CrankRevs) : null;
    }

    protected WheelRevs getWheelRevsCapability() {
        return mSensorConnection != null ? (WheelRevs) mSensorConnection.getCurrentCapability(Capability.CapabilityType.WheelRevs) : null;
    }
    protected BikePower getBikePowerCapability() {
        return mSensorConnection != null ? (BikePower) mSensorConnection.getCurrentCapability(Capability.CapabilityType.BikePower) : null;
    }

    protected Kickr getKickrCapability() {
        return mSensorConnection != null ? (Kickr) mSensorConnection.getCurrentCapability(Capability.CapabilityType.Kickr) : null;
    }

    /**
     * has the current data stale?
     */
    protected void checkDataStale() {
    }

    /**
     * class which represent a bluetooth product
     */
    public enum BTLE_PRODUCT {
        /**
         * The first argument is the equipment id returned by getJalriliaEquipmentId. KICKR and
         * BIKE_POWER share the BIKE_POWER sensor type and differ only in product type and id.
         */
        BIKE_CADENCE(3, ProductType.GENERIC_BIKE_CADENCE, HardwareConnectorTypes.SensorType.BIKE_CADENCE),
        BIKE_SPEED_CADENCE(1, ProductType.GENERIC_BIKE_SPEED_CADENCE, HardwareConnectorTypes.SensorType.BIKE_SPEED_CADENCE),
        FOOTPOD(16, ProductType.GENERIC_FOOTPOD, HardwareConnectorTypes.SensorType.FOOTPOD),
        HEARTRATE(2, ProductType.GENERIC_HEARTRATE, HardwareConnectorTypes.SensorType.HEARTRATE),
        KICKR(0, ProductType.WAHOO_KICKR, HardwareConnectorTypes.SensorType.BIKE_POWER),
        BIKE_POWER(14, ProductType.GENERIC_BIKE_POWER, HardwareConnectorTypes.SensorType.BIKE_POWER);

        private final ProductType productType;
        private final HardwareConnectorTypes.SensorType sensorType;
        private final int jalriliaEquipmentId;

        private BTLE_PRODUCT(final int jalriliaEquipmentId, final ProductType productType, final HardwareConnectorTypes.SensorType sensorType) {
            this.jalriliaEquipmentId = jalriliaEquipmentId;
            this.productType = productType;
            this.sensorType = sensorType;
        }

        public ProductType getProductType() {
            return productType;
        }

        public HardwareConnectorTypes.SensorType getSensorType() {
            return sensorType;
        }

        public int getJalriliaEquipmentId() {
            return jalriliaEquipmentId;
        }
    }

    /**
     * Empty; the connector state is not tracked here.
     */
    public void connectorStateChanged(HardwareConnectorTypes.NetworkType networkType, HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState) {
    }
}
