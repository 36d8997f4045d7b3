package zh.wang.android.weather.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks the enabled providers (GPS, network) for a fix and hands the first one that arrives to the
 * result. When none arrives within WAIT_MILLIS, the newest last known location is handed on
 * instead, or null when there is none. The result is called once per getLocation.
 */
public class MyLocation {
	static final long WAIT_MILLIS = 20000;
	static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	LocationManager lm;
	LocationResult locationResult;
	Timer timer;

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public void getLocation(Context context, LocationResult result) {
		locationResult = result;
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			if (lm.isProviderEnabled(provider)) {
				// minTime and minDistance are 0, so the first update counts. Callbacks run on the
				// main looper, so the caller's thread needs no looper.
				lm.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
			}
		}
		// The timer runs even when no provider is enabled. It then delivers the last known
		// location, or null.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's thread, so the result is called there, not on the main
				// thread.
				deliver(getLastKnownLocation());
			}
		}, WAIT_MILLIS);
	}

	Location getLastKnownLocation() {
		Location newest = null;
		for (String provider : PROVIDERS) {
			// Disabled providers are skipped. The fix with the later time wins.
			Location last = lm.isProviderEnabled(provider) ? lm.getLastKnownLocation(provider) : null;
			if (last != null && (newest == null || last.getTime() > newest.getTime())) {
				newest = last;
			}
		}
		return newest;
	}

	/**
	 * The null check under the lock lets only the first of listener and timer deliver. Later calls
	 * return at once.
	 */
	private synchronized void deliver(Location location) {
		if (locationResult == null) {
			return;
		}
		// Timer and updates stop before calling out, so nothing arrives after the result.
		timer.cancel();
		lm.removeUpdates(locationListener);
		LocationResult result = locationResult;
		locationResult = null;
		result.gotLocation(location);
	}
}
