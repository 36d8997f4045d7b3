/*
 * Checks the service's weather update step by step. Device gives a location and a geocoder city,
 * the service saves them as preferences, and one MyTimeTask run queries the weather server proxy
 * over the data file. That run is called directly, not through the timer. Each test starts from
 * SNOW with weatherChanged false, so a change, or its absence, shows whether the query turned the
 * condition.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.WeatherServer;
import zh.wang.android.Device;
import zh.wang.android.tools.DefaultPreferencesHelper;
import zh.wang.android.weather.impl.WeatherUtils;
import zh.wang.android.weather.impl.WeatherUtils.WEATHER_CONDITION;

/** The wallpaper's weather update: location fix, geocoder city, weather query, condition. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class WeatherUpdateTest {
	WeatherServer server;
	SunflowerLiveWallpaperService service;

	@Before
	public void setUp() throws Exception {
		server = WeatherServer.startAsProxy(Paths.get("stubs/weather.txt"));
		WeatherUtils.CURRENT_WEATHER_CONDITION = WEATHER_CONDITION.SNOW;
		WeatherUtils.weatherChanged = false;
		service = Robolectric.buildService(SunflowerLiveWallpaperService.class).create().get();
	}

	@After
	public void tearDown() {
		service.onDestroy();
		server.stop();
	}

	@Test
	public void rainingCityTurnsTheConditionToRain() {
		Device.city = "London";
		Device.giveFix(service, 51.5, -0.13);
		// The location alone writes the city and the latitude into the preferences, before any
		// task runs.
		assertEquals("London", DefaultPreferencesHelper.readString(service, R.string.prefString_location, ""));
		assertEquals(51.5f, DefaultPreferencesHelper.readFloat(service, R.string.prefString_lat_float, 0), 0.001f);

		service.new MyTimeTask().run();

		assertEquals(WEATHER_CONDITION.RAIN, WeatherUtils.CURRENT_WEATHER_CONDITION);
		assertTrue(WeatherUtils.weatherChanged);
	}

	@Test
	public void cityTheServiceDoesNotKnowLeavesTheCondition() {
		Device.city = "Atlantis";
		Device.giveFix(service, 0.5, -30);

		service.new MyTimeTask().run();

		assertEquals(WEATHER_CONDITION.SNOW, WeatherUtils.CURRENT_WEATHER_CONDITION);
		// An unknown city leaves both the condition and the flag as setUp left them.
		assertFalse(WeatherUtils.weatherChanged);
	}

	@Test
	public void aFixWithNoCityKeepsTheSavedCityForTheQuery() {
		DefaultPreferencesHelper.writeString(service, R.string.prefString_location, "London");
		// An empty geocoder city does not overwrite the saved one, and the query then uses the
		// saved city.
		Device.city = "";
		Device.giveFix(service, 51.5, -0.13);
		assertEquals("London", DefaultPreferencesHelper.readString(service, R.string.prefString_location, ""));

		service.new MyTimeTask().run();

		assertEquals(WEATHER_CONDITION.RAIN, WeatherUtils.CURRENT_WEATHER_CONDITION);
	}
}
