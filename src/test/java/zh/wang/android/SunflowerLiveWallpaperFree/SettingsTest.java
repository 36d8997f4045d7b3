package zh.wang.android.SunflowerLiveWallpaperFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Settings: a preference change reaches the engine, which reloads them all. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	WallpaperScene scene;

	@Before
	public void setUp() {
		scene = new WallpaperScene();
	}

	@After
	public void tearDown() {
		scene.destroy();
	}

	@Test
	public void changingAPreferenceReloadsEverySettingAndTheColours() {
		// The red is moved off white first, so the assert below shows that the reload reset it.
		scene.renderer.verticeContainer.bg_day.setColorR(0.2f);

		// The asserts right after commit rely on the engine's listener being called inside commit.
		PreferenceManager.getDefaultSharedPreferences(scene.service).edit()
				.putInt(scene.service.getString(R.string.prefString_show_emotion_face), 1)
				.putInt(scene.service.getString(R.string.prefString_bg_param), 10)
				.putInt(scene.service.getString(R.string.prefString_weather_forecase_icon), 0).commit();

		assertEquals(1, SunflowerLiveWallpaperService.show_emotion_face);
		assertEquals(10, SunflowerLiveWallpaperService.bg_param);
		assertFalse(SunflowerLiveWallpaperService.isWFiconEnabled);
		// the automatic colours put the sky back to white
		assertEquals(1f, SceneTest.buffer(scene.renderer.verticeContainer.bg_day).get(2), 0);
		scene.frame();
		// faces on the 15 front flowers, and no weather icon
		assertEquals(97 + 15 - 1, scene.drawCalls());
	}

	@Test
	public void aPreferenceChangeBeforeTheFirstSurfaceReturns() throws Exception {
		SunflowerLiveWallpaperService service = Robolectric.buildService(SunflowerLiveWallpaperService.class).create().get();
		// This engine is never given a surface, unlike the one in WallpaperScene.
		final SunflowerLiveWallpaperService.MyEngine engine = (SunflowerLiveWallpaperService.MyEngine) service.onCreateEngine();
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
		// on a thread of its own, so that a listener that never returns fails the test and not the run
		Thread listener = new Thread(() -> engine.onSharedPreferenceChanged(preferences, "show_bees"));
		// A daemon thread, so a listener that stays stuck does not keep the JVM from exiting.
		listener.setDaemon(true);
		listener.start();
		// Waits at most 5 s; the assert below fails if the listener is still running.
		listener.join(5000);

		assertFalse(listener.isAlive());
		engine.onDestroy();
		service.onDestroy();
	}
}
