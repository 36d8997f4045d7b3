package zh.wang.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric playing the phone: its geocoder answers with {@link #city}, and {@link #giveFix}
 * delivers a GPS fix. Use with {@code @Config(shadows = Device.class)}.
 */
@Implements(Geocoder.class)
public class Device {
	/** No address when null; an address without a city, as in the countryside, when empty. */
	public static String city;

	/** Whether the main thread asked, as a network call there would freeze the screen. */
	public static boolean askedOnMainThread;

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// Sticky: once any call ran on the main thread it stays true. Tests must reset it.
		askedOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
		List<Address> addresses = new ArrayList<Address>();
		if (city != null) {
			Address address = new Address(Locale.ENGLISH);
			address.setLocality(city.isEmpty() ? null : city);
			addresses.add(address);
		}
		// An empty list, not null, when city is null.
		return addresses;
	}

	public static void giveFix(Context context, double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The current time makes this fix newer than earlier last known locations.
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Runs the queued main-looper callbacks, so listeners have the fix before giveFix returns.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
