/*
 * Drives the wallpaper engine with touch events through WallpaperScene and checks the results on
 * the butterfly manager, on drawn frames and on the activities the application was asked to start.
 * Butterflies are read by reflection from the manager's list: a visible one counts as flying, and
 * its particle gives position and velocity. A swipe spawns a butterfly only after the first
 * ACTION_UP. A tap near the top-right corner starts the forecast unless its preference is off.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import zh.wang.android.SiegeEngine.Particle;
import zh.wang.android.weather.impl.WeatherForecast;

/** Touch: swipes set butterflies flying, a tap on the weather icon opens the forecast. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {
	WallpaperScene scene;

	@Before
	public void setUp() {
		scene = new WallpaperScene();
		// Fixes the hour parameter so the sky draws a single layer and a plain frame makes 97 draw
		// calls, the base the swipe test adds to.
		SunflowerLiveWallpaperService.bg_param = 9;
	}

	@After
	public void tearDown() {
		scene.destroy();
	}

	/**
	 * Returns the particles of the butterflies whose VISIBLE field is true, in butterfly_list
	 * order. Both fields are read by reflection, so renaming them breaks this helper.
	 */
	List<Particle> flyingButterflies() {
		List<Particle> flying = new ArrayList<Particle>();
		for (Object butterfly : scene.renderer.verticeContainer.butterflyManager.butterfly_list) {
			if (ReflectionHelpers.<Boolean>getField(butterfly, "VISIBLE")) {
				flying.add(ReflectionHelpers.<Particle>getField(butterfly, "particle"));
			}
		}
		return flying;
	}

	@Test
	public void aSwipeAfterTheFirstTouchUpSpawnsAButterflyFlyingTheSwipesWay() {
		// No ACTION_UP has come yet, so this swipe spawns nothing.
		scene.touch(MotionEvent.ACTION_DOWN, 100, 300);
		scene.touch(MotionEvent.ACTION_MOVE, 160, 320);
		assertEquals(0, flyingButterflies().size());

		scene.touch(MotionEvent.ACTION_UP, 160, 320);
		scene.touch(MotionEvent.ACTION_DOWN, 100, 300);
		scene.touch(MotionEvent.ACTION_MOVE, 160, 320);
		scene.touch(MotionEvent.ACTION_UP, 160, 320);
		scene.touch(MotionEvent.ACTION_DOWN, 300, 300);
		scene.touch(MotionEvent.ACTION_MOVE, 200, 280);

		List<Particle> flying = flyingButterflies();
		assertEquals(2, flying.size());
		// The 60-pixel rightward swipe and the 100-pixel leftward one give speeds of 5 and -5, so
		// here only the direction sets the sign. The butterfly starts at the move point, with y
		// flipped against the screen height.
		assertEquals(5f, flying.get(0).velocity.x, 0);
		assertEquals(160f, flying.get(0).position.x, 0);
		assertEquals(SunflowerLiveWallpaperService.SCREEN_HEIGHT_CURRENT - 320f, flying.get(0).position.y, 0);
		assertEquals(-5f, flying.get(1).velocity.x, 0);
		scene.frame();
		// two wings and a body each
		assertEquals(97 + 2 * 3, scene.drawCalls());
	}

	@Test
	public void eachFrameMovesAButterflyByTheTimeSinceTheFrameBefore() throws Exception {
		long start = System.currentTimeMillis();
		scene.touch(MotionEvent.ACTION_DOWN, 100, 300);
		scene.touch(MotionEvent.ACTION_UP, 100, 300);
		scene.touch(MotionEvent.ACTION_DOWN, 100, 300);
		scene.touch(MotionEvent.ACTION_MOVE, 160, 320);
		Particle butterfly = flyingButterflies().get(0);

		Thread.sleep(30);
		scene.frame();
		Thread.sleep(30);
		scene.frame();

		// 5 units a second for no longer than the butterfly has flown
		float flown = (System.currentTimeMillis() - start) / 1000f;
		// About 60 ms of frames allow at most 5 × 0.06 = 0.3 units plus 0.01 of slack. start is
		// taken before the touches, so the bound is loose but never too tight.
		assertTrue(butterfly.position.x - 160 <= 5 * flown + 0.01f);
	}

	@Test
	public void aTapOnTheWeatherIconOpensTheForecastAsANewTaskUnlessTheIconIsOff() {
		float x = SunflowerLiveWallpaperService.SCREEN_WIDTH_CURRENT - 50;
		scene.touch(MotionEvent.ACTION_DOWN, x, 50);
		scene.touch(MotionEvent.ACTION_UP, x, 50);

		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WeatherForecast.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		PreferenceManager.getDefaultSharedPreferences(scene.service).edit()
				.putInt(scene.service.getString(R.string.prefString_weather_forecase_icon), 0).commit();
		scene.touch(MotionEvent.ACTION_DOWN, x, 50);
		scene.touch(MotionEvent.ACTION_UP, x, 50);

		// getNextStartedActivity already took the first intent, so null means the second tap
		// started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
