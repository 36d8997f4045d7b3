/*
 * Declares one callback that receives each new Location fix.
 */
package zh.wang.android.weather.impl;

import android.location.Location;

public interface GPSCallback {

	void onGPSUpdate(Location location);
}
