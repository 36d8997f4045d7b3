/*
 * Builds its own weather data file from TABLE, runs the server proxy over it, and checks how
 * answers become wallpaper conditions and temperatures. For each row, WeatherUtils is asked
 * through a Location, with Device naming the city. WeatherUtilsBackup, the older feed, is asked
 * through the int coordinate preferences. A first row named Frost carries chosen temperatures for
 * the conversion test.
 */
package zh.wang.android.weather.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.WeatherServer;
import zh.wang.android.Device;
import zh.wang.android.SunflowerLiveWallpaperFree.R;
import zh.wang.android.tools.DefaultPreferencesHelper;
import zh.wang.android.utils.YahooWeather4a.WeatherInfo;
import zh.wang.android.utils.YahooWeather4a.YahooWeatherUtils;

/** The tables that turn an answer into a wallpaper condition, and the temperatures of an answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class WeatherRulesTest {
	// city, Yahoo code, text (the older feed's icon name), Yahoo's condition, the older feed's condition
	static final String[][] TABLE = {
			{ "Sun", "32", "Sunny", "SUNNY", "SUNNY" },
			{ "Clouds", "26", "Mostly Cloudy", "CLOUDY", "CLOUDY" },
			{ "Rain", "12", "Rain", "RAIN", "RAIN" },
			{ "Snow", "16", "Snow", "SNOW", "SNOW" },
			{ "Fog", "20", "Fog", "FOG", "FOG" },
			{ "Storm", "4", "Thunderstorm", "THUNDERSTROM", "THUNDERSTROM" },
			{ "Showers", "39", "Chance of Rain", "THUNDERSTROM", "CHANCE_OF_RAIN_SNOW_STORM" },
			{ "Flurries", "13", "Flurries", "SNOW", "CLOUDY" },
			{ "Ash", "3200", "Volcanic Ash", "SUNNY", "SUNNY" } };

	WeatherServer server;
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Frost sits at coordinates 70, so no TABLE row, each placed at i + 1, shares its
		// location. Its 0, -4, 212, 32 and 50 °F are the temperatures the conversion test checks.
		StringBuilder data = new StringBuilder("Frost|70|70|31|Clear|0|d|h|w|Mon|-4|212|Clear|31|Tue|32|50|Clear|31\n");
		for (int i = 0; i < TABLE.length; i++) {
			String[] row = TABLE[i];
			data.append(row[0] + "|" + (i + 1) + "|" + (i + 1) + "|" + row[1] + "|" + row[2]
					+ "|60|d|h|w|Mon|50|60|Sunny|32|Tue|50|60|Sunny|32\n");
		}
		Path file = Files.createTempFile("weather", ".txt");
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		server = WeatherServer.startAsProxy(file);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The Location has no coordinates set. Device.city picks the city, whose answer sets the
	 * static CURRENT_WEATHER_CONDITION, and that value is returned.
	 */
	WeatherUtils.WEATHER_CONDITION yahooCondition(String city) {
		Device.city = city;
		WeatherUtils weatherUtils = new WeatherUtils(context);
		weatherUtils.onGPSUpdate(new Location("gps"));
		weatherUtils.getWeatherInfo(context, "en");
		return WeatherUtils.CURRENT_WEATHER_CONDITION;
	}

	@Test
	public void yahooCodesMapToConditionsAndUnknownCodesToSunny() {
		for (String[] row : TABLE) {
			// Resets the condition for each row so a result cannot carry over from the row before.
			WeatherUtils.CURRENT_WEATHER_CONDITION = WeatherUtils.WEATHER_CONDITION.FOG;
			// Codes 39 and 13 map differently here than in the older feed. 3200, named unknown by
			// the test, falls back to SUNNY.
			assertEquals(Arrays.toString(row), row[3], yahooCondition(row[0]).name());
		}
	}

	@Test
	public void weatherChangedIsRaisedOnlyWhenTheConditionChanges() {
		// Sun answers SUNNY, equal to the current condition, so the flag stays down; Rain then
		// differs and raises it.
		WeatherUtils.CURRENT_WEATHER_CONDITION = WeatherUtils.WEATHER_CONDITION.SUNNY;
		WeatherUtils.weatherChanged = false;
		yahooCondition("Sun");
		assertFalse(WeatherUtils.weatherChanged);
		yahooCondition("Rain");
		assertTrue(WeatherUtils.weatherChanged);
	}

	@Test
	public void olderFeedIconPathsMapToConditions() {
		for (int i = 0; i < TABLE.length; i++) {
			// Row i was written with coordinates i + 1, and the int preferences get that value
			// times 1000000 to reach the same row.
			DefaultPreferencesHelper.writeInt(context, R.string.prefString_lat, (i + 1) * 1000000);
			DefaultPreferencesHelper.writeInt(context, R.string.prefString_lon, (i + 1) * 1000000);
			WeatherUtilsBackup.CURRENT_WEATHER_CONDITION = WeatherUtilsBackup.WEATHER_CONDITION.FOG;
			assertTrue(new WeatherUtilsBackup(context).getWeatherInfoByPrefLocation(context, "en"));
			assertEquals(Arrays.toString(TABLE[i]), TABLE[i][4], WeatherUtilsBackup.CURRENT_WEATHER_CONDITION.name());
		}
	}

	@Test
	public void temperaturesComeInFahrenheitAndRoundedCelsius() {
		// Celsius is (F − 32) × 5/9, rounded. 0 °F gives −17.8, shown as −18; −4 gives −20, 212
		// gives 100, 32 gives 0 and 50 gives 10.
		WeatherInfo info = YahooWeatherUtils.getInstance().queryYahooWeather(context, "Frost");
		assertEquals(0, info.getCurrentTempF());
		assertEquals(-18, info.getCurrentTempC());
		assertEquals(-4, info.getForecast1TempLowF());
		assertEquals(-20, info.getForecast1TempLowC());
		assertEquals(100, info.getForecast1TempHighC());
		assertEquals(0, info.getForecast2TempLowC());
		assertEquals(10, info.getForecast2TempHighC());
	}
}
