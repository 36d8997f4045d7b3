/*
 * Runs WeatherUtilsBackup against a local HTTP stub that the JVM uses as its proxy, so its
 * requests are answered from a data file. Each test saves latitude and longitude as integers in
 * millionths of a degree, then checks the boolean result, the filled wrappers and the static
 * CURRENT_WEATHER_CONDITION. setUp resets that static value, and tearDown stops the stub, which
 * also clears the proxy properties.
 */
package zh.wang.android.weather.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.WeatherServer;
import zh.wang.android.SunflowerLiveWallpaperFree.R;
import zh.wang.android.tools.DefaultPreferencesHelper;

/** The older XML weather source, asked for the saved coordinates. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsBackupTest {
	WeatherServer server;
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = WeatherServer.startAsProxy(Paths.get("stubs/weather.txt"));
		// The condition is static and outlives each test, so fixing it to SUNNY means the RAIN
		// check below can only come from this run.
		WeatherUtilsBackup.CURRENT_WEATHER_CONDITION = WeatherUtilsBackup.WEATHER_CONDITION.SUNNY;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void savedCoordinatesFillTheWrappersFromTheXml() {
		// 51507222 and -127500 are 51.507222 and -0.1275 degrees. The stub picks the city whose
		// listed coordinates lie within 100000 millionths (0.1 degree) of both.
		DefaultPreferencesHelper.writeInt(context, R.string.prefString_lat, 51507222);
		DefaultPreferencesHelper.writeInt(context, R.string.prefString_lon, -127500);
		WeatherUtilsBackup weather = new WeatherUtilsBackup(context);

		assertTrue(weather.getWeatherInfoByPrefLocation(context, "en"));

		CurrentConditionWrapper current = weather.getCurrentConditionWrapper();
		assertEquals("London", current.city);
		assertEquals("Mon, 14 Dec 2026 9:00 am GMT", current.date);
		assertEquals("Rain", current.condition);
		assertEquals("/ig/images/weather/rain.gif", current.icon);
		assertEquals("50", current.temp_f);
		// The stub derives Celsius from the Fahrenheit field: (50 - 32) * 5 / 9 = 10.
		assertEquals("10", current.temp_c);
		assertEquals("Humidity: 87%", current.humidity);
		assertEquals("Wind: SW at 12 mph", current.wind);
		ForecastConditionWrapper[] forecast = weather.getForecastConditionWrapperList();
		assertEquals("Mon", forecast[0].dayOfWeek);
		assertEquals("44", forecast[0].lowC);
		assertEquals("52", forecast[0].highC);
		assertEquals("Tue", forecast[1].dayOfWeek);
		assertEquals("/ig/images/weather/cloudy.gif", forecast[1].icon);
		assertEquals(WeatherUtilsBackup.WEATHER_CONDITION.RAIN, WeatherUtilsBackup.CURRENT_WEATHER_CONDITION);
	}

	@Test
	public void noSavedCoordinatesReturnsFalse() {
		assertFalse(new WeatherUtilsBackup(context).getWeatherInfoByPrefLocation(context, "en"));
	}

	@Test
	public void anAnswerWithNoIconAtAllCountsAsSunny() throws Exception {
		// Stopping first frees the old server and clears the proxy settings before startAsProxy
		// points them at the new port; tearDown then stops this replacement.
		server.stop();
		Path data = Files.createTempFile("weather", ".txt");
		// The text field is empty, so the stub's iconPath leaves the icon empty, and with only
		// nine fields no forecast days are written.
		Files.write(data, "Nowhere|10|20|3200||50|Mon, 14 Dec 2026 9:00 am GMT|Humidity: 50%|Wind: N at 1 mph\n"
				.getBytes(StandardCharsets.UTF_8));
		server = WeatherServer.startAsProxy(data);
		// Starting from RAIN shows that SUNNY is set by the call, not left over from setUp.
		WeatherUtilsBackup.CURRENT_WEATHER_CONDITION = WeatherUtilsBackup.WEATHER_CONDITION.RAIN;
		DefaultPreferencesHelper.writeInt(context, R.string.prefString_lat, 10000000);
		DefaultPreferencesHelper.writeInt(context, R.string.prefString_lon, 20000000);

		assertTrue(new WeatherUtilsBackup(context).getWeatherInfoByPrefLocation(context, "en"));
		assertEquals(WeatherUtilsBackup.WEATHER_CONDITION.SUNNY, WeatherUtilsBackup.CURRENT_WEATHER_CONDITION);
	}
}
