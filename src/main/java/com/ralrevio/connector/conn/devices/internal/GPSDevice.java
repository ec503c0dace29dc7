/*
 * Turns the phone's built-in GPS receiver into a connector device that publishes speed, position
 * and accumulated distance. connect checks that the GPS provider is enabled and fine-location
 * permission is granted, then registers the inner GPSHelper for location and satellite-status
 * callbacks; on failure it retries every 2 s. Each fix goes through GPSHelper.onLocationChanged,
 * which under one lock writes optional CSV rows, rejects fixes with too few satellites or poor
 * accuracy, derives a speed from successive fixes, runs a motion detector and publishes an
 * immutable GpsData to Gps listeners. Connection state lives in the helper's locked block, and
 * setState forwards real changes to the device. The CSV export paths are static, so all instances
 * share them, and they are picked up at the next fix.
 */
package com.ralrevio.connector.conn.devices.internal;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.ralrevio.common.android.PermissionChecker;
import com.ralrevio.common.avg.Exp;
import com.ralrevio.common.avg.MovAvg;
import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.CsvLogger;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums.SensorConnectionState;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.Gps;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.GPSConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.Packet;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * INTERNAL PHONE GPS
 */

@SuppressWarnings("WeakerAccess")
public class GPSDevice extends BaseDevice implements CharacteristicHelper.Observer {

    private static final String TAG = "GPSDevice";

    /**
     * Used only in verbose logging, to print latitude and longitude with six decimals.
     */
    private final static DecimalFormat DF6 = new DecimalFormat("0.000000");

    /**
     * A null path means that export is off; checkCsvs reads both paths on every fix, so a change
     * takes effect at the next fix.
     */
    private final static AtomicReference<String> sFixCsvPath = new AtomicReference<>();
    private final static AtomicReference<String> sSatCsvPath = new AtomicReference<>();

    private final LocationManager mLocationManager;

    /**
     * The helper is at once the LocationListener, the GpsStatus.Listener and the Gps capability,
     * and it owns all mutable runtime state.
     */
    protected final GPSHelper mGpsHelper;

    public GPSDevice(Context context, GPSConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);

        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPSHelper is an inner class, so it keeps a reference to this device and calls
        // onSensorConnectionStateChanged on it from setState.
        mGpsHelper = new GPSHelper(this, connectionParams);
    }

    //
    // BUSINESS LOGIC
    //

    public void connect() {
        // Proceeds only in CONNECTING (the helper's initial state) or CONNECTED. Once disconnect
        // has set DISCONNECTED, any retry already scheduled below returns here, which is what ends
        // the retry loop.
        final SensorConnectionState connectionState = getConnectionState();
        if (!connectionState.isDisconnected() && !connectionState.isDisconnecting()) {
            // continue
        } else {
            Log.e(TAG, "connect cannot connect while", connectionState);
            return;
        }

        boolean success = false;

        boolean gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Both conditions must hold, because requestLocationUpdates throws a SecurityException
        // without the permission.
        boolean permissionGranted = PermissionChecker.has(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (gpsEnabled && permissionGranted) {
            try {
                Log.i(TAG, "connect gpsEnabled true permissionGranted true");

                GPSConnectionParams connectionParams = getGPSConnectionParams();

                long minTimeMs = connectionParams.getMinTimeMs();
                float minDistanceMeter = connectionParams.getMinDistanceMeters();

                Log.i(TAG, "connect requestLocationUpdates GPS_PROVIDER minTimeMs=" + minTimeMs, "minDistanceMeter=" + minDistanceMeter);

                // listen for GPS updates and callback as per settings
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceMeter, mGpsHelper);

                // listen for satellites
                mLocationManager.addGpsStatusListener(mGpsHelper);

                // Runs only after both listeners are registered. The state then moves to
                // CONNECTED, and the device observer is notified only if the state actually
                // changed.
                mGpsHelper.registerCapability();
                mGpsHelper.setState(SensorConnectionState.CONNECTED);

                success = true;

            } catch (Exception e) {
                Log.e(TAG, "connect Exception", e);
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, "connect gpsEnabled", gpsEnabled, "permissionGranted", permissionGranted);
        }

        // On any failure, whether the provider is off, permission is missing or registration
        // threw, connect schedules itself again in 2000 ms. Setting CONNECTING keeps the guard
        // above open for that retry.
        if (success) {
            // continue
        } else {
            Log.i(TAG, ">> HANDLER delayed connect");
            // Posted on the library handler obtained through Handler.main; each run calls connect
            // again, and a failure there schedules one more run.
            Handler.main(GPSHelper.class.getSimpleName()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "<< HANDLER delayed connect");
                    connect();
                }
            }, 2000);

            mGpsHelper.setState(SensorConnectionState.CONNECTING);
        }

    }

    @Override
    public void disconnect() {
        Log.i(TAG, "disconnect");


        // removeUpdates is called only when the permission is still held. The status listener is
        // removed in either case.
        final boolean hasLocationPermission = PermissionChecker.has(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission) {
            mLocationManager.removeUpdates(mGpsHelper);

        } else {
            Log.e(TAG, "disconnect missing permission");
        }
        mLocationManager.removeGpsStatusListener(mGpsHelper);

        // The CSV files are closed under the same lock that onLocationChanged writes them under,
        // so a fix being processed cannot write to a closed logger.
        synchronized (mGpsHelper.mustLock) {
            if (mGpsHelper.mustLock.fixCsv != null) {
                mGpsHelper.mustLock.fixCsv.close();
                mGpsHelper.mustLock.fixCsv = null;
            }
            if (mGpsHelper.mustLock.satCsv != null) {
                mGpsHelper.mustLock.satCsv.close();
                mGpsHelper.mustLock.satCsv = null;
            }
        }

        // Besides reporting the state, DISCONNECTED makes any pending delayed connect return at
        // its guard.
        mGpsHelper.setState(SensorConnectionState.DISCONNECTED);
    }

    @Override
    public SensorConnectionState getConnectionState() {
        return mGpsHelper.getConnectionState();
    }

    public GPSHelper getGpsHelper() {
        return mGpsHelper;
    }

    //
    // METHODS
    //

    @Override
    protected CharacteristicHelper.Observer getHelperObserver() {
        // The device observes its own helper, so the helper's capability detections reach the
        // device observer through onNewCapabilityDetected.
        return this;
    }

    @Override
    public void init() {
        Log.i(TAG, "init");

        // The helper is registered with the base device first; then the first connect attempt
        // starts, which keeps retrying until it succeeds or the device is disconnected.
        registerHelper(mGpsHelper);

        connect();
    }

    @Override
    public void interrupt(String reason) {
        // Restarts only the location subscription. Updates are removed now and re-requested 100 ms
        // later with the current min time and distance, so parameter changes take effect. The
        // status listener, lastLocation and the speed filters stay as they are.
        if (isConnected() == false) {
            Log.w(TAG, "interrupt not connected", reason);
            return;
        }

        Log.i(TAG, "interrupt disconnecting", reason);
        mLocationManager.removeUpdates(mGpsHelper);

        new Handler(TAG).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the device was disconnected during the 100 ms wait, no new subscription is
                // made.
                if (isConnected() == false) {
                    Log.w(TAG, "interrupt not connected");
                    return;
                }

                Log.i(TAG, "interrupt reconnecting");
                GPSConnectionParams connectionParams = getGPSConnectionParams();

                long minTimeMs = connectionParams.getMinTimeMs();
                float minDistanceMeter = connectionParams.getMinDistanceMeters();

                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceMeter, mGpsHelper);
            }
        }, 100);
    }

    @Override
    public boolean isConnected() {
        return getConnectionState().isConnected();
    }

    @Override
    public void onNewCapabilityDetected(CapabilityType capabilityType) {
        getObserver().onNewCapabilityDetected(this, capabilityType);
    }

    //
    // PRIVATE
    //

    private GPSConnectionParams getGPSConnectionParams() {
        // The constructor accepts only GPSConnectionParams and passes them to super, so this cast
        // matches what was stored.
        return (GPSConnectionParams) getConnectionParams();
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    /**
     * The two paths are stored separately, and checkCsvs handles each file on its own. Passing
     * null for one closes that file at the next fix.
     */
    public static void setCsvExportPaths(String fixPath, String satPath) {
        Log.v(TAG, "setCsvExportPaths", fixPath, satPath);
        sFixCsvPath.set(fixPath);
        sSatCsvPath.set(satPath);
    }

    /**
     * All mutable state sits in mustLock, and every reader and writer synchronizes on that object.
     * Listener callbacks made from onLocationChanged run while that lock is held.
     */
    public class GPSHelper extends CharacteristicHelper implements Gps, GpsStatus.Listener, LocationListener {

        final MustLock mustLock;

        /**
         * Groups the fields that may only be touched while holding this object's monitor: the
         * speed filters, motion detector, the last status and fix, the CSV loggers, the connection
         * state and the running totals.
         */
        class MustLock {

            /**
             * Smooths the speed computed from successive positions; its value is what getBestSpeed
             * returns when the location-derived source is chosen.
             */
            final Exp locationSpeedExpFilter = new Exp(0.75d);

            /**
             * Fed with millisecond timestamps from elapsed realtime. getBestSpeed compares its
             * average with the GPS average once the tracked span reaches 15000 ms.
             */
            final MovAvg locationSpeedMAFilter20s = new MovAvg(20000);

            final MovAvg gpsSpeedMAFilter20s = new MovAvg(20000);

            /**
             * Built from three thresholds in the connection params; onLocationChanged feeds it raw
             * GPS speed, bearing and accuracy to decide moving versus stationary.
             */
            final GPSMotionDetectorSM motionDetector;

            GpsStatus gpsStatus;
            Gps.Data gpsData;

            /**
             * The previous fix that passed the satellite and accuracy filters. It is replaced even
             * when the new fix is rejected as a jump, a duplicate or out of order.
             */
            Location lastLocation;

            CsvLogger fixCsv;
            CsvLogger satCsv;

            /**
             * Set true only after data is published; a fix that fails a filter clears it and sends
             * one accuracy-lost notification per true-to-false change.
             */
            boolean gpsAccurate = false;

            SensorConnectionState state = SensorConnectionState.CONNECTING;

            /**
             * accumMeters grows only for fixes judged moving, while accumSeconds grows for every
             * published fix. Stationary time is therefore counted but stationary distance is not.
             */
            double accumMeters;
            double accumSeconds;

            /**
             * The speed source chosen last time, reused while the moving-average span is shorter
             * than 15 s.
             */
            boolean useGpsSpeed = true;

            MustLock(GPSConnectionParams params) {
                final double horAccM_goodEnoughLimit = params.getMotionDetector_HorAccM_Good();
                final double motionSpeedMps_goodEnoughLimit = params.getMotionDetector_MotionSpeedMps_Good();
                final double motionSpeedMps_not_goodEnoughLimit = params.getMotionDetector_MotionSpeedMps_Bad();

                motionDetector = new GPSMotionDetectorSM(
                        horAccM_goodEnoughLimit,
                        motionSpeedMps_goodEnoughLimit,
                        motionSpeedMps_not_goodEnoughLimit);
            }
        }

        /**
         * Copy-on-write lets the notify loops iterate while listeners are added or removed; adding
         * the same listener twice has no effect.
         */
        private final Set<Gps.Listener> mGpsListeners = new CopyOnWriteArraySet<>();

        GPSHelper(CharacteristicHelper.Observer observer, GPSConnectionParams params) {
            super(observer);
            mustLock = new MustLock(params);
        }

        //
        // CharacteristicHelper
        //

        @Override
        public void processPacket(Packet packet) {
            // N/A
        }

        //
        // Gps
        //

        @Override
        public void addListener(Gps.Listener listener) {
            mGpsListeners.add(listener);
        }

        @Override
        public Gps.Data getGpsData() {
            // Returns null until the first fix with a valid predecessor has been published.
            synchronized (mustLock) {
                return mustLock.gpsData;
            }
        }

        public GpsStatus getGpsStatus() {
            synchronized (mustLock) {
                return mustLock.gpsStatus;
            }
        }

        @Override
        public boolean isGpsAccurate() {
            synchronized (mustLock) {
                return mustLock.gpsAccurate;
            }
        }

        @Override
        public void onGpsStatusChanged(int event) {
            synchronized (mustLock) {
                try {
                    // Passing the previous status lets the LocationManager refill that object
                    // rather than allocate a new one. The event type is ignored: the status is
                    // refreshed on every event. If the call throws, the old status is kept.
                    mustLock.gpsStatus = mLocationManager.getGpsStatus(mustLock.gpsStatus);

                } catch (Exception e) {
                    Log.e(TAG, "onGpsStatusChanged Exception", e);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLocationChanged(Location gpsLocation) {
            if (gpsLocation == null) {
                return;
            }

            // Provider fix time, used only for CSV rows and logs. Intervals between fixes are
            // measured with elapsed-realtime nanoseconds further down.
            final long now = gpsLocation.getTime();

            final GPSConnectionParams params = getGPSConnectionParams();

            synchronized (mustLock) {
                // Runs first so that a path set or cleared since the last fix is applied before
                // this fix's rows are written.
                checkCsvs();

                // Counts the satellites used in the fix from the latest status snapshot, and
                // writes one row per visible satellite stamped with this fix's time.
                int numSats = 0;
                if (mustLock.gpsStatus != null) {
                    for (GpsSatellite sat : mustLock.gpsStatus.getSatellites()) {
                        final boolean usedInFix = sat.usedInFix();
                        if (usedInFix) numSats++;

                        if (mustLock.satCsv != null) {
                            mustLock.satCsv.setCell("time", now);
                            mustLock.satCsv.setCell("prn", sat.getPrn());
                            mustLock.satCsv.setCell("az", sat.getAzimuth());
                            mustLock.satCsv.setCell("el", sat.getElevation());
                            mustLock.satCsv.setCell("snr", sat.getSnr());
                            mustLock.satCsv.setCell("used", usedInFix);
                            mustLock.satCsv.newLine();
                        }
                    }
                }

                if (gpsLocation.getExtras() != null) {
                    // A "satellites" extra overrides the counted value; when it is absent, the
                    // default keeps the count.
                    numSats = gpsLocation.getExtras().getInt("satellites", numSats);
                }

                final double latDeg = gpsLocation.getLatitude();            // in degrees
                final double lonDeg = gpsLocation.getLongitude();           // in degrees
                final double altMeters = gpsLocation.getAltitude();         // in meters
                final float accMeters = gpsLocation.getAccuracy();          // in meters - Get the estimated accuracy of this location, in meters.
                final float bearingDeg = gpsLocation.getBearing();          // in degrees
                final float gpsSpeedMps = gpsLocation.getSpeed();           // Meters per second

                if (mustLock.fixCsv != null) {
                    mustLock.fixCsv.setCell("time", now);
                    mustLock.fixCsv.setCell("lat", latDeg);
                    mustLock.fixCsv.setCell("lon", lonDeg);
                    mustLock.fixCsv.setCell("alt", altMeters);
                    mustLock.fixCsv.setCell("acc", accMeters);
                    mustLock.fixCsv.setCell("bearing", bearingDeg);
                    mustLock.fixCsv.setCell("speed", gpsSpeedMps);
                    mustLock.fixCsv.setCell("satellites", numSats);
                    mustLock.fixCsv.newLine();
                }

                if (Log.isv()) {
                    Log.v(TAG, "onLocationChanged" +
                            " time=" + now +
                            " latDeg= " + DF6.format(latDeg) +
                            " lonDeg= " + DF6.format(lonDeg) +
                            " altMeters=" + altMeters +
                            " accMeters=" + accMeters +
                            " bearingDeg=" + bearingDeg +
                            " gpsSpeedMps=" + gpsSpeedMps +
                            " numSats=" + numSats);
                }

                final int minNumberOfSatellites = params.getMinNumberOfSatellites();
                // A negative minimum disables this check. For example, with a minimum of 4 and 3
                // satellites the fix is dropped; lastLocation is not updated and no data is
                // published.
                if (minNumberOfSatellites < 0 || numSats >= minNumberOfSatellites) {
                    // continue

                } else {
                    Log.w(TAG, "onLocationChanged insufficient number of sats act=", numSats, "min=", minNumberOfSatellites);
                    if (mustLock.gpsAccurate) {
                        mustLock.gpsAccurate = false;
                        notifyGpsAccuracyLost();
                    }

                    return;
                }

                final float minAccuracyMeters = params.getMinAccuracyMeters();
                // Zero or a negative limit disables this check. With a 10 m limit, a reported
                // accuracy of 12.5 m rejects the fix the same way as the satellite check.
                if (minAccuracyMeters <= 0 || accMeters <= minAccuracyMeters) {
                    // continue

                } else {
                    Log.w(TAG, "onLocationChanged insufficient accuracy act=", accMeters, "min=", minAccuracyMeters);
                    if (mustLock.gpsAccurate) {
                        mustLock.gpsAccurate = false;
                        notifyGpsAccuracyLost();
                    }
                    return;
                }

                // The first accepted fix only becomes lastLocation; a speed needs two fixes, so
                // nothing is published for it.
                if (mustLock.lastLocation != null) {
                    // Despite the names, elapsedRealtimeNanos belongs to the previous fix and
                    // lastElapsedRealtimeNanos to the current one. A gap of 1,500,000,000 ns gives
                    // deltaSeconds = 1.5.
                    final long elapsedRealtimeNanos = mustLock.lastLocation.getElapsedRealtimeNanos();
                    final long lastElapsedRealtimeNanos = gpsLocation.getElapsedRealtimeNanos();

                    // nanoseconds to seconds
                    double deltaSeconds = ((double) (lastElapsedRealtimeNanos - elapsedRealtimeNanos)) / 1E9;
                    if (deltaSeconds > 0) {
                        float deltaDistanceM = mustLock.lastLocation.distanceTo(gpsLocation);
                        double calculatedLocationSpeedMs = (double) deltaDistanceM / deltaSeconds;
                        // A speed of 55 m/s or more is treated as a position jump. For example,
                        // 120 m in 2 s gives 60 m/s, which is dropped without publishing, though
                        // lastLocation still moves to this fix.
                        if (calculatedLocationSpeedMs < 55) {

                            // nanoseconds to milliseconds
                            final long lastFixTimeMs = lastElapsedRealtimeNanos / 1000000L;

                            final double bestSpeedMps = getBestSpeed(gpsSpeedMps, calculatedLocationSpeedMs, accMeters, lastFixTimeMs);

                            // bearingTo gives the bearing from the previous position to this one.
                            // The motion detector receives it along with the raw provider speed
                            // and the accuracy.
                            final float bearingDiff = mustLock.lastLocation.bearingTo(gpsLocation);
                            // When the detector says not moving, the published speed is forced to
                            // 0 and the distance is not added, but deltaSeconds is still added to
                            // accumSeconds below.
                            final boolean isMoving = mustLock.motionDetector.add(gpsSpeedMps, bearingDiff, accMeters);
                            final double gpsSpeed;
                            if (isMoving) {
                                gpsSpeed = bestSpeedMps;
                                mustLock.accumMeters += deltaDistanceM;
                            } else {
                                gpsSpeed = 0;
                            }

                            if (Log.isv()) {
                                String gpsState = isMoving ? "MOVING" : "NOT_MOVING";
                                String useGpsSpeedString = mustLock.useGpsSpeed ? "GPS_SPD" : "LOC_SPD";
                                Log.v(TAG, "onLocationChanged " + gpsState + " " + useGpsSpeedString + " calcSpd=" + calculatedLocationSpeedMs + " deltaSec=" + deltaSeconds + " deltaDist=" + deltaDistanceM);
                            }

                            // This timestamp is passed as both the data timestamp and the fix time
                            // of GpsData; the provider's own fix time (now) is not used here.
                            final long timestampMs = TimeInstant.nowMs();
                            final Distance altitude = Distance.fromMeters(altMeters);
                            final Distance accuracy = Distance.fromMeters(accMeters);
                            final Angle bearing = Angle.fromDegrees(bearingDeg);
                            final Distance accumulatedDistance = Distance.fromMeters(mustLock.accumMeters);
                            mustLock.accumSeconds += deltaSeconds;
                            final TimePeriod accumPeriod = TimePeriod.fromSeconds(mustLock.accumSeconds);

                            mustLock.gpsData = new GpsData(timestampMs, timestampMs, gpsSpeed, accumulatedDistance, accumPeriod, latDeg, lonDeg, altitude, accuracy, bearing, numSats);

                            // Listeners are called while mustLock is held, so a slow listener
                            // delays every other locked access on this helper.
                            notifyGpsData(mustLock.gpsData);

                            // Set only after a successful publish, so the accuracy-lost
                            // notification fires only after at least one good fix.
                            mustLock.gpsAccurate = true;

                        } else {
                            Log.e(TAG, "onLocationChanged location jump", gpsLocation, mustLock.lastLocation);
                        }

                    } else if (deltaSeconds < 0) {
                        Log.e(TAG, "onLocationChanged out-of-order samples", gpsLocation, mustLock.lastLocation);

                    } else {
                        Log.e(TAG, "onLocationChanged duplicate samples", gpsLocation, mustLock.lastLocation);
                    }
                }

                mustLock.lastLocation = gpsLocation;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Only the GPS provider matters. Disabling it drops the state to CONNECTING while the
            // listeners stay registered, so onProviderEnabled can restore CONNECTED.
            if (provider == null) {
                return;
            }

            if (provider.equals(LocationManager.GPS_PROVIDER) == false) {
                return;
            }

            Log.e(TAG, "onProviderDisabled");
            setState(SensorConnectionState.CONNECTING);
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (provider == null) {
                return;
            }

            if (provider.equals(LocationManager.GPS_PROVIDER) == false) {
                return;
            }

            Log.i(TAG, "onProviderEnabled");
            setState(SensorConnectionState.CONNECTED);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (provider == null) {
                return;
            }

            // Logged before the provider filter, so status changes of every provider appear in the
            // log.
            Log.i(TAG, "onStatusChanged", provider);

            if (provider.equals(LocationManager.GPS_PROVIDER) == false) {
                return;
            }

            // Any status value not listed here leaves the state unchanged.
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "onStatusChanged AVAILABLE");
                    setState(SensorConnectionState.CONNECTED);
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "onStatusChanged TEMPORARILY_UNAVAILABLE");
                    setState(SensorConnectionState.CONNECTING);
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "onStatusChanged OUT_OF_SERVICE");
                    setState(SensorConnectionState.CONNECTING);
                    break;
            }
        }

        @Override
        public void removeListener(Gps.Listener listener) {
            mGpsListeners.remove(listener);
        }

        // GPSHelper methods
        void checkCsvs() {
            // Re-entrant with the lock already held by onLocationChanged. Each file opens when its
            // path is set and no logger exists, and closes when the path is cleared. Changing one
            // non-null path to another does not reopen the file. If build throws, the field stays
            // null and the next fix tries again.
            synchronized (mustLock) {

                final String fixCsvPath = sFixCsvPath.get();
                if (mustLock.fixCsv != null && fixCsvPath == null) {
                    Log.v(TAG, "checkCsvs closing", mustLock.fixCsv);
                    mustLock.fixCsv.close();
                    mustLock.fixCsv = null;

                } else if (mustLock.fixCsv == null && fixCsvPath != null) {
                    Log.v(TAG, "checkCsvs opening", sFixCsvPath);

                    // The column order here must match the setCell names used in
                    // onLocationChanged.
                    CsvLogger.Builder builder = new CsvLogger.Builder(new File(fixCsvPath), true);
                    builder.addColumn("time");
                    builder.addColumn("lat");
                    builder.addColumn("lon");
                    builder.addColumn("alt");
                    builder.addColumn("acc");
                    builder.addColumn("bearing");
                    builder.addColumn("speed");
                    builder.addColumn("satellites");
                    try {
                        mustLock.fixCsv = builder.build();
                    } catch (IOException e) {
                        Log.e(TAG, "checkCsvs IOException", e);
                        e.printStackTrace();
                    }
                }

                final String satCsvPath = sSatCsvPath.get();
                if (mustLock.satCsv != null && satCsvPath == null) {
                    Log.v(TAG, "checkCsvs closing", mustLock.satCsv);
                    mustLock.satCsv.close();
                    mustLock.satCsv = null;

                } else if (mustLock.satCsv == null && satCsvPath != null) {
                    Log.v(TAG, "checkCsvs opening", sSatCsvPath);

                    CsvLogger.Builder builder = new CsvLogger.Builder(new File(satCsvPath), true);
                    builder.addColumn("time");
                    builder.addColumn("prn");
                    builder.addColumn("az");
                    builder.addColumn("el");
                    builder.addColumn("snr");
                    builder.addColumn("used");
                    try {
                        mustLock.satCsv = builder.build();
                    } catch (IOException e) {
                        Log.e(TAG, "checkCsvs IOException", e);
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Locked, so callers on other threads see the latest value written by setState.
         */
        SensorConnectionState getConnectionState() {
            synchronized (mustLock) {
                return mustLock.state;
            }
        }

        /**
         * Called from onLocationChanged while mustLock is held.
         */
        void notifyGpsAccuracyLost() {
            Log.v(TAG, "notifyGpsAccuracyLost");
            for (Gps.Listener listener : mGpsListeners) {
                listener.onGpsAccuracyLost();
            }
        }

        void notifyGpsData(Gps.Data gpsData) {
            Log.v(TAG, "notifyGpsData", gpsData);
            for (Gps.Listener listener : mGpsListeners) {
                listener.onGpsData(gpsData);
            }
        }

        void registerCapability() {
            registerCapability(CapabilityType.Gps);
        }

        /**
         * The compare and the assignment happen together under the lock, and the device is
         * notified outside it, only on a real change. For example, CONNECTING followed by
         * CONNECTING notifies nothing.
         */
        void setState(SensorConnectionState state) {
            Log.i(TAG, "setState", state);

            final boolean changed;
            synchronized (mustLock) {
                changed = (mustLock.state != state);
                mustLock.state = state;
            }

            if (changed) {
                GPSDevice.this.onSensorConnectionStateChanged(state);
            }
        }

        @Override
        protected void clearListeners() {
            // Leaves the CSV loggers and speed filters untouched; only the Gps listeners are
            // dropped.
            mGpsListeners.clear();
        }

        /**
         * All three filters are fed on every call before a source is chosen. Low GPS speed (under
         * 0.1 m/s) or accuracy worse than 4 m resets both moving averages and returns raw GPS
         * speed; the exponential filter is not reset. Until 15000 ms of samples have gathered
         * again, the previous choice is reused.
         */
        private double getBestSpeed(double gpsSpeedMps, double calculatedLocationSpeedMs, double accMeters, long lastFixTimeMs) {
            synchronized (mustLock) {
                mustLock.locationSpeedExpFilter.add(calculatedLocationSpeedMs);
                mustLock.locationSpeedMAFilter20s.add(lastFixTimeMs, calculatedLocationSpeedMs);
                mustLock.gpsSpeedMAFilter20s.add(lastFixTimeMs, gpsSpeedMps);

                if (gpsSpeedMps < 0.1 || accMeters > 4) {
                    Log.v(TAG, "getBestSpeed Speed close to zero, use gps speed");
                    mustLock.locationSpeedMAFilter20s.reset();
                    mustLock.gpsSpeedMAFilter20s.reset();
                    return gpsSpeedMps;
                }

                long timeRange = mustLock.gpsSpeedMAFilter20s.timeRangeMs();
                if (timeRange < 15000) {
                    Log.v(TAG, "getBestSpeed Short time since last reset, use last speed source");
                    return mustLock.useGpsSpeed ? gpsSpeedMps : mustLock.locationSpeedExpFilter.get();
                }

                double gpsSpeedMps20Average = mustLock.gpsSpeedMAFilter20s.avg(1d);
                double locationSpeedMps20Average = mustLock.locationSpeedMAFilter20s.avg(1d);
                // This is the percent by which the averaged GPS speed falls short of the location
                // speed. For example, a GPS average of 9.0 against a location average of 10.0
                // gives -10, which switches to the smoothed location speed, while 9.8 gives -2 and
                // keeps GPS speed. A GPS average higher than the location average never switches.
                final double speedError = (gpsSpeedMps20Average - locationSpeedMps20Average) / locationSpeedMps20Average * 100;
                if (speedError < -5d) {
                    Log.v(TAG, "getBestSpeed", "speed error:" + speedError, "larger then 5%, use speed from locations");
                    mustLock.useGpsSpeed = false;
                    return mustLock.locationSpeedExpFilter.get();
                } else {
                    Log.v(TAG, "getBestSpeed", "speed error:" + speedError, "below 5%, use speed from gps sample");
                    mustLock.useGpsSpeed = true;
                    return gpsSpeedMps;
                }
            }
        }
    }

    /**
     * An immutable snapshot built once per published fix. Its speed is already 0 when the motion
     * detector reported no motion.
     */
    private static class GpsData extends CapabilityData implements Gps.Data {

        private final long fixTimeMs;
        private final double speedMps;
        private final Distance accumulatedDistance;
        private final TimePeriod accumulationPeriod;
        private final double latitude;
        private final double longitude;
        private final Distance altitude;
        private final Distance accuracy;
        private final Angle bearing;
        private final int numSats;

        public GpsData(long timestamp, long fixTimeMs, double speedMps, Distance accumulatedDistance, TimePeriod accumulationPeriod,
                       double latitude, double longitude,
                       Distance altitude, Distance accuracy,
                       Angle bearing, int numSats) {
            // The same value is passed for timestamp and fixTimeMs by onLocationChanged.
            super(timestamp);
            this.fixTimeMs = fixTimeMs;
            this.speedMps = speedMps;
            this.accumulatedDistance = accumulatedDistance;
            this.accumulationPeriod = accumulationPeriod;
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
            this.altitude = altitude;
            this.bearing = bearing;
            this.numSats = numSats;
        }

        //
        // Gps.Data
        //

        @Override
        public Distance getAccumulatedDistance() {
            return accumulatedDistance;
        }

        @Override
        public TimePeriod getAccumulationPeriod() {
            return accumulationPeriod;
        }

        @Override
        public Distance getAccuracy() {
            return accuracy;
        }

        @Override
        public Distance getAltitude() {
            return altitude;
        }

        @Override
        public Angle getBearing() {
            return bearing;
        }

        @Override
        public TimeInstant getFixTime() {
            // Wraps fixTimeMs, which holds the processing time set in onLocationChanged.
            return TimeInstant.fromMs(fixTimeMs);
        }

        @Override
        public long getFixTimeMs() {
            return fixTimeMs;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public int getNumSats() {
            return numSats;
        }

        @Override
        public Speed getSpeed() {
            return Speed.fromMps(speedMps);
        }

        @Override
        public double getSpeedMps() {
            return speedMps;
        }

        @Override
        public String toString() {
            // Fix time and accumulation period are left out of this log form.
            StringBuilder sb = new StringBuilder();
            sb.append("GpsData");
            sb.append(" [");
            sb.append("spd=");
            sb.append(speedMps);
            sb.append(", ");
            sb.append("dst=");
            sb.append(accumulatedDistance);
            sb.append(", ");
            sb.append("lat=");
            sb.append(latitude);
            sb.append(", ");
            sb.append("lon=");
            sb.append(longitude);
            sb.append(", ");
            sb.append("alt=");
            sb.append(altitude);
            sb.append(", ");
            sb.append("acc=");
            sb.append(accuracy);
            sb.append(", ");
            sb.append("bear=");
            sb.append(bearing);
            sb.append(", ");
            sb.append("sats=");
            sb.append(numSats);
            sb.append("]");
            return sb.toString();
        }
    }

}
