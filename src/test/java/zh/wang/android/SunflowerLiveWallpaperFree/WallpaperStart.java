/*
 * Runs the whole wallpaper for one city from the weather data file, drawing frames on the
 * recording GL until the service's first weather update has gone through. It then taps the weather
 * icon and prints the forecast screen's rows. The weather server runs as a proxy over the data
 * file, and Device supplies the geocoder city and the location. Frames are paced about 30 ms
 * apart, and one summary line of the last frame's calls is printed each second.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.WeatherServer;
import zh.wang.android.Device;
import zh.wang.android.weather.impl.WeatherForecast;
import zh.wang.android.weather.impl.WeatherForecastTest;
import zh.wang.android.weather.impl.WeatherUtils;

/**
 * The start: runs the wallpaper in Robolectric for a city (-Dcity=..., one of stubs/weather.txt)
 * until the service's own timer has updated the weather, then opens the forecast from the icon.
 * Run it with: mvn -q test -Dtest=WallpaperStart -Dcity=Oslo
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class WallpaperStart {

	@Test
	public void run() throws Exception {
		Path data = Paths.get("stubs/weather.txt");
		WeatherServer server = WeatherServer.startAsProxy(data);
		// Returns null when the data has no such city, which stops the run before anything starts.
		String[] city = server.city(System.getProperty("city", "London"));
		if (city == null) {
			throw new IllegalArgumentException("-Dcity must name a city of " + data);
		}
		Device.city = city[WeatherServer.NAME];
		WallpaperScene scene = new WallpaperScene();
		// The location is given only after the scene is built, because it goes to the scene's
		// service.
		Device.giveFix(scene.service, Double.parseDouble(city[WeatherServer.LAT]),
				Double.parseDouble(city[WeatherServer.LON]));
		System.out.println("Wallpaper started for " + city[WeatherServer.NAME] + "; the first weather update comes 10 s after start.");

		CountDownLatch updated = new CountDownLatch(1);
		// The service's timer runs its tasks one at a time, so this one runs once its first weather update has.
		scene.service.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				updated.countDown();
			}
		}, 10000);
		long start = System.currentTimeMillis();
		long printed = 0;
		int frames = 0;
		// A frame clears weatherChanged, so the loop keeps drawing past the update until a frame
		// has taken up the new condition.
		while (updated.getCount() > 0 || WeatherUtils.weatherChanged) {
			scene.frame();
			frames++;
			long seconds = (System.currentTimeMillis() - start) / 1000;
			// printed holds the next whole second to report, so at most one line prints per
			// second.
			if (seconds >= printed) {
				printFrame(seconds, frames, scene);
				printed = seconds + 1;
			}
			// Runs work posted to the main looper, which under Robolectric waits until it is
			// idled.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		scene.frame();
		printFrame((System.currentTimeMillis() - start) / 1000, ++frames, scene);

		// This is the top-right spot where the weather icon sits, as in TouchTest.
		float x = SunflowerLiveWallpaperService.SCREEN_WIDTH_CURRENT - 50;
		scene.touch(MotionEvent.ACTION_DOWN, x, 50);
		scene.touch(MotionEvent.ACTION_UP, x, 50);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity forecast = Robolectric.buildActivity(WeatherForecast.class, intent).setup().get();
		WeatherForecastTest.awaitDownload(forecast);
		System.out.println("Tapped the weather icon: " + intent.getComponent().getShortClassName() + " for "
				+ ((TextView) forecast.findViewById(R.id.textview_cityname)).getText());
		ListView rows = (ListView) forecast.findViewById(R.id.weather_listview);
		// The adapter is null when the download failed, and then no rows print.
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getAdapter().getView(i, null, rows);
			System.out.println("  " + texts(row).trim());
		}
		scene.destroy();
		server.stop();
	}

	static void printFrame(long seconds, int frames, WallpaperScene scene) {
		System.out.printf("%3d s  frame %4d  weather %-12s  last frame: %d draw calls, %d quads, %d textures bound%n",
				seconds, frames, WeatherUtils.CURRENT_WEATHER_CONDITION, scene.drawCalls(), scene.quadsDrawn(),
				scene.texturesBound().size());
	}

	/** The texts a row shows, in order. */
	static String texts(View view) {
		// Invisible views add nothing, a TextView adds its text and a separator, and a group adds
		// its children's texts in child order. Any other view adds nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " | ";
		}
		String all = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all += texts(((ViewGroup) view).getChildAt(i));
		}
		return all;
	}
}
