/*
 * Wraps the Android GPS location provider, turning each fix into a timestamped GpsConnector.Data
 * and a SpeedProvider.Data, caching the latest of each and posting them to two listener sets on a
 * background handler. start registers the location listener and stores the context, and a non-null
 * stored context is what marks the connector as started. stop clears that context, empties both
 * listener sets and unregisters. lockedState guards the context and the cached data, while the
 * copy-on-write listener sets can be iterated on the callback thread as callers add or remove.
 * Static helpers read the last passive location and report whether GPS or network providers are
 * enabled.
 */
package com.ralrevio.connector;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.GeoLocation;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.SpeedProvider;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * GPS.
 *  
 */
public class GpsConnector implements SpeedProvider {
	
	private final static Logger L = new Logger("GpsConnector");
	
	public interface Listener {
		
        /**
         * Called on a background thread.
         */
		public void onGpsData(Data data);
	}
	
	/**
	 * For each non-null fix, both cached values are replaced under the lock with the same
	 * timestamp, and notification only posts to the handler, so no listener code runs while the
	 * lock is held.
	 */
	private final LocationListener mLocationListener = new LocationListener() {
		
		@Override
		public void onLocationChanged(Location location) {
			if (location == null) {
				return;
			}
			
			synchronized (lockedState) {
				Speed speed = Speed.fromMetersPerSecond(location.getSpeed());
				
				L.d("onLocationChanged", location, speed);
				
				// The time comes from TimeInstant.nowMs when the fix arrives, not from the
				// Location itself, and the speed and location data share it.
				final long timestamp = TimeInstant.nowMs();
				
				lockedState.gpsSpeedData = new SpeedProvider.Data(timestamp, speed);
				notifyGpsSpeedData(lockedState.gpsSpeedData);
				
				lockedState.gpsData = new Data(timestamp, location);
				notifyGpsData(lockedState.gpsData);
			}
		}
		
		@Override
		public void onProviderDisabled(String provider) {
			
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
	};
	
	/**
	 * All listener callbacks run as posts to this handler, never on the thread that delivers
	 * location fixes.
	 */
	private final Handler mCallbackHandler = new Handler(L.getTag());
	
	private final CopyOnWriteArraySet<Listener> mGpsDataListeners = new CopyOnWriteArraySet<Listener>();

	/**
	 * These fields are read and written only while synchronized on lockedState.
	 */
	private static class MustLock {
		Context 	context;
		
		Data 		gpsData;
		SpeedProvider.Data 		gpsSpeedData;
	}
	
	private final MustLock lockedState = new MustLock(); 
	
	public GpsConnector() {

	}
	
	/**
	 * Start listening to android GPS if we have permission.
	 * 
	 * @param context
	 * @return true if started
	 */
	public boolean start(Context context) {
		synchronized (lockedState) {
			// A repeated start returns true without registering again, even if a different context
			// is passed; the first context is kept.
			if (lockedState.context != null) {
				L.i("start already started");
				return true;
			}

			L.i("start");
		
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			
			if (locationManager == null) {
				L.e("start no LocationManager");
				return false;
			}
			
			// On API 23 and later either fine or coarse permission is enough; with neither, the
			// method returns false and context stays null, so a later start can try again.
			if (VERSION.SDK_INT >= VERSION_CODES.M) {
				if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && 
					context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					
					L.e("start no permissions");
					return false;
				}
			}
			
			// A minimum time and distance of 0 ask for every fix; the context is stored only after
			// registration returns.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
			lockedState.context = context;
			return true;
		}
	}
	
	public void stop() {
		Context context; 

		// The context is taken and cleared under the lock, so of two concurrent stop calls only
		// one goes on to unregister.
		synchronized (lockedState) {
			if (lockedState.context == null) {
				L.i("stop already stopped");
				return;
			}

			L.i("stop");
			context = lockedState.context;
			lockedState.context = null;
		}
			
		// Both listener sets are emptied before unregistering, so callers must add their listeners
		// again after a restart.
		mGpsDataListeners.clear();
		mSpeedProviderListeners.clear();

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		if (locationManager == null) {
			L.e("stop no LocationManager");
			return;
		}
		
		if (VERSION.SDK_INT >= VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && 
				context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				
				L.e("stop no permissions");
				return;
			}
		}
		
		locationManager.removeUpdates(mLocationListener);
	}
	
	//*********************************************************************************************************
	// Public GpsConnector Methods
	//*********************************************************************************************************
	
	/**
	 * Listeners are called on a background thread.
	 */
	public GpsConnector addListener(Listener listener) {
		// Returns this so calls can be chained; adding the same listener twice has no effect
		// because the set ignores duplicates.
		mGpsDataListeners.add(listener);
		return this;
	}
	
	/**
	 * Returns null until the first fix arrives; the last value is kept after stop.
	 */
	public Data getGpsData() {
		synchronized (lockedState) {
			return lockedState.gpsData;
		}
	}
	
	public void removeListener(Listener listener) {
		mGpsDataListeners.remove(listener);
	}
	
	/**
	 * Listeners are called on a background thread.
	 */
	@Override
	public void addListener(SpeedProvider.Listener listener) {
		mSpeedProviderListeners.add(listener);
	}

	@Override
	public SpeedProvider.Data getSpeedData() {
		synchronized (lockedState) {
			return lockedState.gpsSpeedData;
		}
    }

	@Override
	public void removeListener(SpeedProvider.Listener listener) {
		mSpeedProviderListeners.remove(listener);
	}
	
	//*********************************************************************************************************
	// Internal Implementation
	//*********************************************************************************************************
	
	private void notifyGpsData(final Data data) {
		L.v("notifyGpsData", data);
		
		// Posting is skipped when no one listens; the set is read again inside the runnable, so a
		// listener added after the post may still receive this data.
		if (mGpsDataListeners.isEmpty()) {
			return;
		}

		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : mGpsDataListeners) {
					listener.onGpsData(data);
				}
			}
		});
	}
	
	/**
	 * Although declared here, this field is initialized with the other fields when the instance is
	 * constructed.
	 */
	private final CopyOnWriteArraySet<SpeedProvider.Listener> mSpeedProviderListeners = new CopyOnWriteArraySet<>();

	private void notifyGpsSpeedData(final SpeedProvider.Data data) {
		L.v("notifyGpsSpeedData", data);
		
		if (mSpeedProviderListeners.isEmpty()) {
			return;
		}
		
		mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (SpeedProvider.Listener listener : mSpeedProviderListeners) {
					listener.onSpeedData(data);
				}
			}
		});
	}
	
	/**
	 * Immutable snapshot pairing the receipt time with the raw Location and a GeoLocation
	 * converted once in the constructor.
	 */
	public static class Data extends CapabilityData {
		
		private final Location  mLocation;
		
		private final GeoLocation mGeoLocation;
		
		public Data(long timestampMs, Location location) {
			super(timestampMs);
			mLocation = location;
			mGeoLocation = GeoLocation.fromAndroidLocation(location);
		}
		
		/**
		 * If you really want the raw android Location object.
		 */
		public Location getLocation() {
			return mLocation;
		}
		
		public Distance getAccuracy() {
			return Distance.fromMeters(mLocation.getAccuracy());
		}
		
		public Speed getSpeed() {
			return Speed.fromMps(mLocation.getSpeed());
		}
		
		public GeoLocation getGeoLocation() {
			return mGeoLocation;
		}
		
		public boolean isAccurate(Distance distance) {
			// The comparison is inclusive: accuracy 8 m against a 10 m limit gives true, and 10 m
			// against 10 m also gives true.
			return mLocation.getAccuracy() <= distance.asMeters();
		}
	}
	
    /**
     * @param context
     * @return the last known passive-provider location or null.
     */
    @SuppressWarnings({"ResourceType"})
    public static Location getLastKnownLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		if (locationManager == null) {
			return null;
		}
		
		if (VERSION.SDK_INT >= VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && 
				context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return null;
			}
		}
		
		// The passive provider returns a location already obtained by any provider; no updates are
		// requested here.
		return locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * Indicates whether the location services are available.
     *
     * @return true if the GPS or network provider is enabled.
     */
    public static boolean isLocationServicesEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        // Without a LocationManager both flags stay false and the method reports disabled.
        if (locationManager != null) {

            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
                L.e("isLocationServicesEnabled GPS_PROVIDER",ex);
            }

            try {
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                L.e("isLocationServicesEnabled NETWORK_PROVIDER",ex);
            }

        }

        // True if either provider is enabled, and a check that throws counts as disabled; for
        // example, GPS false and network true gives true.
        return !(!gpsEnabled && !networkEnabled);
    }

}
