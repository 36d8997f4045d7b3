/*
 * Opens the forecast activity in Robolectric against the weather server proxy. Once the download
 * has ended, it checks what the list, the city label and the toasts show. The saved location
 * preference picks the city. Device sets the geocoder city and records whether the weather was
 * asked for on the main thread. Each test waits with awaitDownload, which WallpaperStart also
 * uses, before reading rows built through the list's adapter.
 */
package zh.wang.android.weather.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.WeatherServer;
import zh.wang.android.Device;
import zh.wang.android.SunflowerLiveWallpaperFree.R;
import zh.wang.android.tools.DefaultPreferencesHelper;

/** The forecast screen: rows for the saved city, Go with another city, and its failures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class WeatherForecastTest {
	WeatherServer server;
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = WeatherServer.startAsProxy(Paths.get("stubs/weather.txt"));
		// Device's fields are static, so each test resets them; otherwise a test could see an
		// earlier test's city or thread flag.
		Device.city = null;
		Device.askedOnMainThread = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Waits for the download task to end, as the UI thread would see it. */
	public static void awaitDownload(Activity activity) throws InterruptedException {
		View progressBar = activity.findViewById(R.id.progressbar_weather_activity);
		// Polls up to 500 times, 20 ms apart, for about 10 s in all. Idling the main looper on
		// each poll lets the task's posted results run, and the progress bar going GONE marks the
		// end.
		for (int i = 0; i < 500 && progressBar.getVisibility() != View.GONE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the download has not ended within the polls.
		assertEquals(View.GONE, progressBar.getVisibility());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(Activity activity, int position) {
		ListView listView = (ListView) activity.findViewById(R.id.weather_listview);
		// Builds the row afresh through the adapter, so no layout or scrolling is needed. The
		// assertion requires the row's icon to be a bitmap drawable that holds a bitmap.
		View row = listView.getAdapter().getView(position, null, listView);
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.weather_icon)).getDrawable()).getBitmap());
		return row;
	}

	@Test
	public void savedCityShowsItsWeatherAndGoShowsAnotherCity() throws Exception {
		DefaultPreferencesHelper.writeString(context, R.string.prefString_location, "London");
		Activity activity = Robolectric.buildActivity(WeatherForecast.class).setup().get();
		awaitDownload(activity);

		ListAdapter rows = ((ListView) activity.findViewById(R.id.weather_listview)).getAdapter();
		// One current-conditions row, then one row each for the next two days.
		assertEquals(3, rows.getCount());
		View current = row(activity, 0);
		assertEquals("Current conditions", text(current, R.id.weather_title));
		assertEquals("Condition:  Rain", text(current, R.id.weather_textview_01));
		assertEquals("Date:  Mon, 14 Dec 2026 9:00 am GMT", text(current, R.id.weather_textview_02));
		// Both values come from the same answer: 50 °F is (50 − 32) × 5/9 = 10 °C.
		assertEquals("Temperature:  10\u00b0C", text(current, R.id.weather_textview_03));
		assertEquals("Temperature:  50\u00b0F", text(current, R.id.weather_textview_04));
		View tomorrow = row(activity, 1);
		assertEquals("Mon", text(tomorrow, R.id.weather_title));
		assertEquals("Condition:  Rain", text(tomorrow, R.id.weather_textview_01));
		// 44 °F gives 6.7 °C and 52 °F gives 11.1 °C, shown as 7 and 11.
		assertEquals("Low:  7\u00b0C , 44\u00b0F", text(tomorrow, R.id.weather_textview_02));
		assertEquals("High:  11\u00b0C , 52\u00b0F", text(tomorrow, R.id.weather_textview_03));
		View dayAfter = row(activity, 2);
		assertEquals("Tue", text(dayAfter, R.id.weather_title));
		assertEquals("Condition:  Cloudy", text(dayAfter, R.id.weather_textview_01));
		assertEquals("London", ((TextView) activity.findViewById(R.id.textview_cityname)).getText().toString());

		((EditText) activity.findViewById(R.id.weather_activity_edittext)).setText("Madrid");
		// Go saves the typed city as the location and downloads again, so the test waits once
		// more.
		activity.findViewById(R.id.weather_activity_go_button).performClick();
		awaitDownload(activity);

		assertEquals("Madrid", DefaultPreferencesHelper.readString(context, R.string.prefString_location, ""));
		assertEquals("Condition:  Sunny", text(row(activity, 0), R.id.weather_textview_01));
		assertEquals("Condition:  Partly Cloudy", text(row(activity, 2), R.id.weather_textview_01));
		assertEquals("Madrid", ((TextView) activity.findViewById(R.id.textview_cityname)).getText().toString());
		// setUp cleared this flag, so true would mean the query ran on the main thread at some
		// point during the test.
		assertFalse("the weather was asked for on the UI thread", Device.askedOnMainThread);
	}

	@Test
	public void withNoNetworkItSaysConnectionFailedAndClosesWithoutDownloading() throws Exception {
		DefaultPreferencesHelper.writeString(context, R.string.prefString_location, "London");
		// With no active network, the activity shows the failure toast and finishes without
		// setting an adapter.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity activity = Robolectric.buildActivity(WeatherForecast.class).setup().get();
		awaitDownload(activity);

		assertTrue(activity.isFinishing());
		assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) activity.findViewById(R.id.weather_listview)).getAdapter());
	}

	@Test
	public void cityTheServiceDoesNotKnowSaysConnectionFailed() throws Exception {
		// An unknown city gives the same toast as no network, but this test does not require the
		// activity to finish.
		DefaultPreferencesHelper.writeString(context, R.string.prefString_location, "Atlantis");
		Activity activity = Robolectric.buildActivity(WeatherForecast.class).setup().get();
		awaitDownload(activity);

		assertEquals("Connection failed", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) activity.findViewById(R.id.weather_listview)).getAdapter());
	}

	@Test
	public void aStoredFixWithNoCityShowsTheSavedCitysWeather() throws Exception {
		DefaultPreferencesHelper.writeString(context, R.string.prefString_location, "London");
		// A stored location whose geocoder city is empty falls back to the saved city, as the
		// service's update does.
		DefaultPreferencesHelper.writeFloat(context, R.string.prefString_lat_float, 51.5f);
		DefaultPreferencesHelper.writeFloat(context, R.string.prefString_lon_float, -0.13f);
		Device.city = "";
		Activity activity = Robolectric.buildActivity(WeatherForecast.class).setup().get();
		awaitDownload(activity);

		assertEquals("Condition:  Rain", text(row(activity, 0), R.id.weather_textview_01));
		assertEquals("London", ((TextView) activity.findViewById(R.id.textview_cityname)).getText().toString());
	}
}
