/*
 * Feeds a test location provider with a simulated track on a 1 s loop, alongside positions sent in
 * by a MOCK_LOCATION broadcast. start registers the provider and the receiver and then schedules
 * the runnable. Each run of the runnable moves east from a fixed start point at a constant speed,
 * adds to a running elevation and pushes the result, then schedules itself again. pushLocation is
 * the single place a Location reaches the LocationManager, and it does nothing while mContext is
 * null. stop undoes start, so start must come before any push.
 */
package com.ralrevio.common.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;

import java.lang.reflect.Method;

public class MockLocationProvider {

    private static final Logger L = new Logger("MockLocationProvider");

    private final static String MOCK_LOCATION = "MOCK_LOCATION";
    private static final double LAT0 = -27.47468;
    private static final double LON0 = 153.030163;

    /**
     * 10 km/h is about 2.78 m/s, which deltaLonDegPerSec turns into about 0.0000249 degrees of
     * longitude per second.
     */
    protected static final Speed APPROX_SPEED = Speed.fromKilometersPerHour(10);

    private double deltaLonDegPerSec(Speed speed) {
        return speed.asMetersPerSecond() * 0.00000898; // mpers -> degpers
    }

    protected static final TimePeriod POLL = TimePeriod.fromMilliseconds(1000);

    /**
     * Both are set together in start: startTimeMs fixes the origin of the track, and lastTimeMs
     * marks the previous push for the speed calculation.
     */
    long startTimeMs;
    long lastTimeMs;

    /**
     * Builds a bare Location used only for distanceTo measurements, never pushed; its provider
     * string is just the two start coordinates joined together.
     */
    static Location newLocation(double lat, double lon) {

        Location location = new Location(LAT0 + "" + LON0);
        location.setLatitude(lat);
        location.setLongitude(lon);

        return location;
    }

    boolean          elevationUp = false;
    double           elevationMeters = 0;
    private Context  mContext;
    private String   providerName;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so every
     * poll runs on that thread.
     */
    private final Handler mHandler = new Handler();
    
    /**
     * Must be non-null before the first run, because distanceTo reads it; start sets it to the
     * start point.
     */
    Location         lastLocation = null;
    private final Runnable runnable = new Runnable() {
        long pollCount = 0;

        public void run() {
            // Longitude comes from total time since start rather than from adding steps, so a late
            // poll does not build up drift; for example, after 60 s it is LON0 + 60 × about
            // 0.0000249, roughly 0.0015 degrees east.
            double lon = LON0 + deltaLonDegPerSec(APPROX_SPEED) * ((TimeInstant.nowMs() - startTimeMs) / 1000.0);

            Location newLocation = newLocation(LAT0, lon);

            // Distance and time are both measured since the previous run, so the pushed speed
            // reflects the real gap between polls and not the nominal 1 s.
            double distance = Math.abs(newLocation.distanceTo(lastLocation));

            Distance elapsedDistance = Distance.fromMeters(distance);

            long newTimeMs = TimeInstant.nowMs();
            TimePeriod time = TimePeriod.fromMilliseconds(newTimeMs - lastTimeMs);
            Speed speed = Speed.fromDistance(elapsedDistance, time);

            // Repeating 180-poll cycle:
            // x from 0 -> 60 positive gradient
            // x from 60 -> 120 negative gradient
            // x from 120 -> 180 flat
            long x = pollCount % 180;
            Angle grad;
            if (x < 60) {
                grad = Angle.fromDegrees(+5);
            } else if (x < 120) {
                grad = Angle.fromDegrees(-5);
            } else {
                grad = Angle.fromDegrees(0);
            }
            
            // Climb equals the horizontal distance times tan(gradient): about 2.78 m at 5 degrees
            // gives about 0.24 m per poll, so 60 rising polls add about 14.6 m and the next 60
            // remove about the same.
            double elevationChange = Math.tan(grad.asRadians()) * elapsedDistance.asMeters();
            
            elevationMeters += elevationChange;
            
            pushLocation(LAT0, lon, elevationMeters, speed.asMps());
            // Posts the next run before the counters are updated; this is safe only because the
            // next run waits POLL on the same thread.
            mHandler.postDelayed(runnable, POLL.asMilliseconds());
            
            ++pollCount;
            lastLocation = newLocation;
            lastTimeMs = newTimeMs;
        }
    };

    /**
     * A second call while running only logs an error; the Context is what marks the provider as
     * started.
     */
    public void start(Context context, String s) {
        if (mContext == null) {
            providerName = s;
            
            L.i("start");

            mContext = context;
            
            // providerName and mContext have to be set first, because release uses both to remove
            // a leftover provider of that name and an earlier receiver registration.
            release();

            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Registers the provider as supporting speed and bearing, with no network, satellite,
            // cell or cost requirements.
            lm.addTestProvider(providerName, false, false, false, false, false, true, true, 0, 5);
            lm.setTestProviderEnabled(providerName, true); 

            // The broadcast comes from outside the app (adb), so from Android 13 the receiver is
            // registered exported (Context.RECEIVER_EXPORTED, 0x2); Android 14 throws without it.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(mBroadcastReceiver, new IntentFilter(MOCK_LOCATION), 0x2);
            } else {
                context.registerReceiver(mBroadcastReceiver, new IntentFilter(MOCK_LOCATION));
            }
            
            lastTimeMs = startTimeMs = TimeInstant.nowMs();
            lastLocation = newLocation(LAT0, LON0);
            
            mHandler.postDelayed(runnable, POLL.asMilliseconds());
        } else {
            L.e("start already started");
        }
    }
    
    private void pushLocation(double latitude, double longitude, double altitude, double speed) {
        if (mContext != null) {
            L.i("pushLocation", latitude, longitude, altitude, speed);
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

            Location loc = new Location(providerName);

            loc.setLatitude(latitude);
            loc.setLongitude(longitude);
            loc.setAltitude(altitude);
            loc.setTime(TimeInstant.nowMs());
            loc.setAccuracy(30);
            loc.setSpeed((float) speed);

            // setTestProviderLocation rejects a Location that lacks fields such as elapsed
            // realtime, so the hidden makeComplete is called through reflection to fill them; if
            // it fails, the stack trace is printed and the push still goes ahead.
            try {
                Method locationJellyBeanFixMethod = Location.class.getMethod("makeComplete");
                if (locationJellyBeanFixMethod != null) {
                    locationJellyBeanFixMethod.invoke(loc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lm.setTestProviderLocation(providerName, loc);
        } else {
            L.e("pushLocation not started", latitude, longitude);
        }
    }
    
    /**
     * Each step swallows IllegalArgumentException, which is thrown when the provider or receiver
     * is not registered, so release can run both before a fresh start and on stop.
     */
    private void release() {

        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            lm.removeTestProvider(providerName);
        } catch (IllegalArgumentException e) {
        }

        try {
            mContext.unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
        }
    }
    
    public void stop() {
        if (mContext != null) {
            L.i("stop");
            
            // release is called before mContext is cleared because it dereferences mContext;
            // removing the callbacks then ends the poll loop.
            release();
            
            mContext = null;
            
            mHandler.removeCallbacks(runnable);
        } else {
            L.i("stop already stopped");
        }
    }
    
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MOCK_LOCATION)) {
                // Any extra that is missing is pushed as 0, and values are floats, so coordinates
                // keep only about seven significant digits; the next poll replaces this position
                // within a second.
                float lon = intent.getFloatExtra("lon", 0);
                float lat = intent.getFloatExtra("lat", 0);
                float speed = intent.getFloatExtra("speed", 0);
                float elevation = intent.getFloatExtra("elevation", 0);
                L.i("onReceive", MOCK_LOCATION, lat, lon, elevation, speed);
                
                pushLocation(lat, lon, elevation, speed);
            }
        }};

}
