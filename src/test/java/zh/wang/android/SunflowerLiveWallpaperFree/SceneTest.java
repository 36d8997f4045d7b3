package zh.wang.android.SunflowerLiveWallpaperFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.FloatBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import zh.wang.android.GLlib.framework.gl.Vertices;
import zh.wang.android.weather.impl.WeatherUtils;
import zh.wang.android.weather.impl.WeatherUtils.WEATHER_CONDITION;

/** The scene: textures, what each frame draws, weather effects, the camera and the sky. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	WallpaperScene scene;

	@Before
	public void setUp() {
		scene = new WallpaperScene();
		// Noon whatever the clock says, so one sky layer is drawn.
		SunflowerLiveWallpaperService.bg_param = 9;
	}

	@After
	public void tearDown() {
		scene.destroy();
	}

	@Test
	public void theSurfaceLoadsTheSixTexturesAndEachFrameDrawsTheScene() {
		assertEquals(6, scene.gl.calls("glGenTextures").size());

		scene.frame();

		// sky 1, clouds 5, back-layer batch 1, front layer 1, four rows of flowers 82, weather icon 1, bees 6
		assertEquals(97, scene.drawCalls());
		// the back layer's batch is one quad for each of the 20 x 40 grid cells
		assertEquals(96 + 800, scene.quadsDrawn());
		// all but the dark-cloud sky
		assertEquals(5, scene.texturesBound().size());
	}

	@Test
	public void aWeatherChangeRebuildsTheVerticesAndDrawsItsEffects() {
		// sky, clouds, layers, flowers and icon: 1 + 5 + 2 + 82 + 1 in fair weather, 5 more clouds otherwise
		Object[][] table = { { WEATHER_CONDITION.CLOUDY, 96 + 6 }, // bees
				{ WEATHER_CONDITION.RAIN, 96 + 90 }, // drops
				{ WEATHER_CONDITION.SNOW, 96 + 120 }, // flakes
				{ WEATHER_CONDITION.FOG, 96 + 1 }, // fog
				{ WEATHER_CONDITION.THUNDERSTROM, 96 + 1 + 90 }, // lightning and drops
				{ WEATHER_CONDITION.SUNNY, 91 + 6 } };
		// The rows run in order on one scene, so each row changes the weather from the row before
		// it; SUNNY comes last to go back from THUNDERSTROM.
		for (Object[] row : table) {
			WeatherUtils.CURRENT_WEATHER_CONDITION = (WEATHER_CONDITION) row[0];
			WeatherUtils.weatherChanged = true;
			scene.frame();
			// The frame takes the change and clears the flag, so it is rebuilt once per change.
			assertFalse(WeatherUtils.weatherChanged);
			// Clouds are rebuilt with the weather: 5 in sunny weather and 10 in any other.
			assertEquals(row[0] == WEATHER_CONDITION.SUNNY ? 5 : 10, scene.renderer.verticeContainer.listCloud.size());
			assertEquals(row[0].toString(), row[1], scene.drawCalls());
		}
	}

	@Test
	public void theHomeScreenOffsetMovesTheCamera() {
		DrawHelper drawHelper = scene.renderer.drawHelper;
		scene.frame();
		assertEquals(-drawHelper.camera_x, cameraX(), 0.01f);

		// Only the x offset of 0.5 moves the camera, by half of camera_width_remain; the step and
		// pixel offsets play no part in the check below.
		scene.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -400, 0);
		scene.frame();

		assertEquals(-(drawHelper.camera_x + 0.5f * drawHelper.camera_width_remain), cameraX(), 0.01f);
	}

	/** The x translation of the look-at matrix the frame set first, which is -x of the eye. */
	float cameraX() {
		// The matrix is column-major, so element 12 is the x translation.
		return ((float[]) scene.gl.calls("glMultMatrixf").get(0).args[0])[12];
	}

	static FloatBuffer buffer(Vertices vertices) {
		// The vertex buffer is private, so it is read by reflection.
		return ReflectionHelpers.getField(vertices, "vertices");
	}

	@Test
	public void fixedHoursAndCrossfadesPickTheirSkyLayersAndAlphas() {
		VerticeContainer v = scene.renderer.verticeContainer;
		Vertices[] layers = { v.bg_sunrise, v.bg_day, v.bg_sunset, v.bg_night, v.bg_darkCloudDay, v.bg_darkCloudNight };
		// bg_param (7: the hour below), weather, then each layer's alpha in the order above (0: not drawn)
		Object[][] table = { { 8, WEATHER_CONDITION.SUNNY, new float[] { 1, 0, 0, 0, 0, 0 } },
				{ 9, WEATHER_CONDITION.SUNNY, new float[] { 0, 1, 0, 0, 0, 0 } },
				{ 10, WEATHER_CONDITION.SUNNY, new float[] { 0, 0, 1, 0, 0, 0 } },
				{ 11, WEATHER_CONDITION.SUNNY, new float[] { 0, 0, 0, 1, 0, 0 } },
				{ 8, WEATHER_CONDITION.RAIN, new float[] { 0, 0, 0, 0, 1, 0 } },
				{ 10, WEATHER_CONDITION.RAIN, new float[] { 0, 0, 0, 0, 1, 0 } },
				{ 11, WEATHER_CONDITION.SNOW, new float[] { 0, 0, 0, 0, 0, 1 } },
				{ 7, WEATHER_CONDITION.SUNNY, new float[] { 0.75f, 0.25f, 0, 0, 0, 0 } },
				{ 7, WEATHER_CONDITION.THUNDERSTROM, new float[] { 0, 0, 0, 0, 0.75f, 0.25f } } };
		// Every row of the table runs with bg_speed at 0.
		SunflowerLiveWallpaperService.bg_speed = 0;
		for (Object[] row : table) {
			SunflowerLiveWallpaperService.bg_param = (Integer) row[0];
			WeatherUtils.CURRENT_WEATHER_CONDITION = (WEATHER_CONDITION) row[1];
			// The hour only counts for bg_param 7: at 8.25 sunrise shows at 0.75 and day at 0.25;
			// at 4.75 dark-cloud day shows at 0.75 and dark-cloud night at 0.25.
			scene.renderer.drawHelper.dayHour = row[1] == WEATHER_CONDITION.SUNNY ? 8.25f : 4.75f;
			scene.frame();
			float[] alphas = (float[]) row[2];
			for (int i = 0; i < layers.length; i++) {
				String which = row[0] + " " + row[1] + " layer " + i;
				// A layer counts as drawn when the frame pointed GL at its buffer.
				assertEquals(which, alphas[i] > 0, scene.pointedAt(buffer(layers[i])));
				if (alphas[i] > 0) {
					// Each vertex holds x, y, r, g, b, a, so index 5 is the first vertex's alpha.
					assertEquals(which, alphas[i], buffer(layers[i]).get(5), 0.001f);
				}
			}
		}
	}
}
