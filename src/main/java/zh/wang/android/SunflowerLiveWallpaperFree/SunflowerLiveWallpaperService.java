/*
 * Runs the sunflower live wallpaper as a GL wallpaper service, keeping screen size, scroll offset,
 * touch direction and user settings in public static fields for other classes to read. onCreate
 * measures the display, asks WeatherUtils for a GPS location and starts a Timer that refreshes
 * weather data. Each MyEngine attaches a SunflowerLiveWallpaperRender that renders continuously
 * and listens for preference changes, copying every setting back into the static fields through
 * getAllSettings. Touches have two uses: the first move after a release spawns a butterfly in the
 * drag direction, and a tap that starts and ends in the top-right corner opens WeatherForecast.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

import zh.wang.android.GLlivewallpaper.GLWallpaperService;
import zh.wang.android.GLlivewallpaper.MyGLWallpaperService;
import zh.wang.android.tools.Out;
import zh.wang.android.weather.impl.WeatherForecast;
import zh.wang.android.weather.impl.WeatherUtils;

public class SunflowerLiveWallpaperService extends MyGLWallpaperService {

	Timer timer;
	WeatherUtils weatherUtils;

	/**
	 * DEVICE_SCREEN_* are forced into landscape order in onCreate, while SCREEN_*_CURRENT and
	 * VIEWPORT_* keep the display's size as it was reported.
	 */
	public static int DEVICE_SCREEN_WIDTH;
	public static int DEVICE_SCREEN_HEIGHT;
	public static int SCREEN_WIDTH_CURRENT;
	public static int SCREEN_HEIGHT_CURRENT;
	public static int VIEWPORT_WIDTH;
	public static int VIEWPORT_HEIGHT;

	/**
	 * Mirrors the engine's visibility and is updated on every onVisibilityChanged call.
	 */
	public static boolean isNeedRender = false;

	public static int AREA_X0 = 0;
	public static int AREA_X1 = 2000;
	public static int AREA_Y0 = 0;
	public static int AREA_Y1 = 1000;

	/**
	 * Holds the launcher's horizontal scroll fraction, copied in by onOffsetsChanged; mTouchY is
	 * not written anywhere in this class.
	 */
	public static float xOffset = 0.0f;
	public static float mTouchY = 0.0f;

	private float lastTouchDownX;
	private float lastTouchDownY;

	// touch direction recognition
	public static int touchDirection_x = 0;
	public static int touchDirection_y = 0;
	/**
	 * Starts false, so no butterfly can appear until a first ACTION_UP has armed it; each
	 * ACTION_UP sets it again and the next ACTION_MOVE clears it.
	 */
	boolean isTouchDirectionCheckable;
	private float currentTouchDownX;
	private float currentTouchDownY;

	/**
	 * These settings stay at their initial values until getAllSettings runs, and it fills them
	 * from preferences or from fixed values.
	 */
	public static int dangling_by_shaking;
	public static int colorR_bg = 0;
	public static int colorG_bg = 0;
	public static int colorB_bg = 0;
	public static int colorA_bg = 0;
	public static int colorR_flower = 0;
	public static int colorG_flower = 0;
	public static int colorB_flower = 0;
	public static int colorA_flower = 0;
	public static int colorR_cloud = 0;
	public static int colorG_cloud = 0;
	public static int colorB_cloud = 0;
	public static int always_change_direction = 0;
	public static int always_dangling = 0;
	public static int show_emotion_face = 0;
	public static int bg_param = 0;
	public static int bg_speed = 0;
	public static int speed_of_dangling = 0;
	public static int show_bees = 0;
	public static int show_butterflies = 0;
	public static int auto_ambient_color = 0;
	public static int enable_weather_effect;

	/**
	 * Set on ACTION_DOWN inside the weather icon corner, so a release there only opens the
	 * forecast if the press also began there.
	 */
	private boolean isWFiconTapDown = false;
	public static boolean isWFiconEnabled = true;

	int touchCount = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		Out.d(tag, "onCreate starts");

		WindowManager manager = (WindowManager) getApplicationContext()
		.getSystemService(Context.WINDOW_SERVICE);
		Display myDisplay = manager.getDefaultDisplay();

		DEVICE_SCREEN_WIDTH = myDisplay.getWidth();
		DEVICE_SCREEN_HEIGHT = myDisplay.getHeight();

		// The current size is taken before the swap below, so it keeps the orientation the display
		// reported.
		SCREEN_WIDTH_CURRENT = DEVICE_SCREEN_WIDTH;
		SCREEN_HEIGHT_CURRENT = DEVICE_SCREEN_HEIGHT;

		// handles the situation that DEVICE_SCREEN_WIDTH and
		// DEVICE_SCREEN_HEIGHT are inversed
		if (DEVICE_SCREEN_WIDTH < DEVICE_SCREEN_HEIGHT) {
			int temp;
			temp = DEVICE_SCREEN_HEIGHT;
			DEVICE_SCREEN_HEIGHT = DEVICE_SCREEN_WIDTH;
			DEVICE_SCREEN_WIDTH = temp;
		}

		VIEWPORT_WIDTH = SCREEN_WIDTH_CURRENT;
		VIEWPORT_HEIGHT = SCREEN_HEIGHT_CURRENT;
		Out.d(tag, "DEVICE_SCREEN_WIDTH: " + DEVICE_SCREEN_WIDTH);
		Out.d(tag, "DEVICE_SCREEN_HEIGHT: " + DEVICE_SCREEN_HEIGHT);

		// The metrics read here are only logged.
		DisplayMetrics dMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
		.getDefaultDisplay().getMetrics(dMetrics);
		int ht = dMetrics.heightPixels;
		int wt = dMetrics.widthPixels;

		weatherUtils = new WeatherUtils(context);
		weatherUtils.getGPSLocation();

		// <--------------------update weather information------------------------>
		timer = new Timer();
		// TimerTask bodies run on the Timer's own background thread, not the main thread.
		timer.scheduleAtFixedRate(new MyTimeTask(), 10000, 2400000); // 10s ,
		// 40
		// mins

		Out.d(tag, "ht pixels: " + ht);
		Out.d(tag, "wt pixels: " + wt);

		Out.d(tag, "onCreate ends");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Out.d(tag, "cancel weather info timer!!!");
		// Stops further weather refreshes; a Timer cannot be restarted once cancelled, so a new
		// one is built in each onCreate.
		timer.cancel();
	}

	class MyTimeTask extends TimerTask {
		@Override
		public void run() {
			// Uses the fixed language code "en" on each refresh.
			weatherUtils.getWeatherInfo(context, "en");
		}
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// The new engine is also stored in the inherited engine field, so that field always points
		// to the last engine created.
		engine = new MyEngine();
		return engine;
	}

	class MyEngine extends GLWallpaperService.GLEngine implements
	SharedPreferences.OnSharedPreferenceChangeListener {

		public SunflowerLiveWallpaperRender renderer;
		SharedPreferences app_preferences = PreferenceManager
		.getDefaultSharedPreferences(context);

		/**
		 * Registers for preference changes before the renderer exists; renderer.glEngine lets the
		 * renderer refer back to this engine.
		 */
		public MyEngine() {
			app_preferences.registerOnSharedPreferenceChangeListener(this);
			renderer = new SunflowerLiveWallpaperRender();
			renderer.context = context;
			renderer.glEngine = MyEngine.this;
			setRenderer(renderer);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Out.d(tag, "onDestroy starts");

			// Releasing the renderer and clearing the field makes later getAllSettings calls skip
			// the draw helper colour update.
			if (renderer != null) {
				renderer.release();
			}
			renderer = null;
			app_preferences.unregisterOnSharedPreferenceChangeListener(this);

			Out.d(tag, "onDestroy ends");

		}

		@Override
		public void onTouchEvent(MotionEvent event) {

			// The press position is saved so the first move after it can be compared against it.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				// grab the touch down location
				lastTouchDownX = event.getX();
				lastTouchDownY = event.getY();

				// The hot corner is 150 pixels square in the top right; at width 480 a press
				// counts when x > 330 and y < 150, and only while the icon is enabled and the
				// wallpaper is visible.
				if (lastTouchDownX > (SCREEN_WIDTH_CURRENT - 150)
						&& lastTouchDownY < 150 && isWFiconEnabled
						&& isVisible()) {
					isWFiconTapDown = true;
				} else {
					isWFiconTapDown = false;
				}
				Out.d(tag, "touchX: " + lastTouchDownX);
				Out.d(tag, "touchY: " + lastTouchDownY);
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (isTouchDirectionCheckable) {
					// grab the current touch down location
					currentTouchDownX = event.getX();
					currentTouchDownY = event.getY();

					// calculate initial x and y movement directions
					if (currentTouchDownX >= lastTouchDownX) {
						touchDirection_x = 1;
					} else if (currentTouchDownX < lastTouchDownX) {
						touchDirection_x = 0;
					}

					if (currentTouchDownY >= lastTouchDownY) {
						touchDirection_y = 1;
					} else {
						touchDirection_y = 0;
					}

					// stop checking touch direction
					isTouchDirectionCheckable = false;

					// create new butterfly
					try {
						renderer.verticeContainer.butterflyManager
						.createNewButterfly(touchDirection_x,
								touchDirection_y,
								currentTouchDownX, currentTouchDownY);
					} catch (NullPointerException e) {
						Out.d(tag, "waiting for render initializing");
					}
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				isTouchDirectionCheckable = true;
				// The release must fall inside the same corner as the press;
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
				// context.
				if (event.getX() > (SCREEN_WIDTH_CURRENT - 150)
						&& event.getY() < 150 && isWFiconEnabled
						&& isVisible()) {
					if (isWFiconTapDown) {
						Intent i = new Intent();
						i.setClass(context, WeatherForecast.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						context.startActivity(i);

						isWFiconTapDown = false;
					}
				}

			}
			// The superclass still receives every event after it is handled here.
			super.onTouchEvent(event);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Only the horizontal offset is kept; the vertical and step values are ignored.
			SunflowerLiveWallpaperService.xOffset = xOffset;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			Out.d(tag, "onVisibilityChanged starts");

			if (isVisible()) {
				isNeedRender = true;
			} else {
				isNeedRender = false;
			}

			Out.d(tag, "now visibility = " + isVisible());

			Out.d(tag, "onVisibilityChanged ends");
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			Out.d(tag, "onSharedPreferenceChanged starts");

			// update all the settings
			getAllSettings();

			Out.d(tag, "onSharedPreferenceChanged ends");
		}

		public void getAllSettings() {
			// Each value is read as an int under a key taken from string resources; the fallback
			// defaults are 255 for colour channels, and for example 7 for bg_param and 13 for
			// bg_speed.
			colorR_bg = app_preferences
			.getInt(resources.getString(R.string.prefString_colorR_bg),
					255);
			colorG_bg = app_preferences
			.getInt(resources.getString(R.string.prefString_colorG_bg),
					255);
			colorB_bg = app_preferences
			.getInt(resources.getString(R.string.prefString_colorB_bg),
					255);
			colorA_bg = app_preferences
			.getInt(resources.getString(R.string.prefString_colorA_bg),
					255);
			colorG_flower = app_preferences
			.getInt(resources
					.getString(R.string.prefString_colorG_flower),
					255);
			colorB_flower = app_preferences
			.getInt(resources
					.getString(R.string.prefString_colorB_flower),
					255);
			colorR_flower = app_preferences
			.getInt(resources
					.getString(R.string.prefString_colorR_flower),
					255);
			colorA_flower = app_preferences
			.getInt(resources
					.getString(R.string.prefString_colorA_flower),
					255);
			always_change_direction = app_preferences
			.getInt(resources
					.getString(R.string.prefString_always_change_direction),
					1);
			always_dangling = app_preferences
			.getInt(resources.getString(R.string.prefString_always_dangling),
					1);
			dangling_by_shaking = app_preferences
			.getInt(resources
					.getString(R.string.prefString_dangling_by_shaking),
					1);
			show_emotion_face = app_preferences
			.getInt(resources
					.getString(R.string.prefString_show_emotion_face),
					0);
			bg_param = app_preferences.getInt(
					resources.getString(R.string.prefString_bg_param), 7);
			bg_speed = app_preferences.getInt(
					resources.getString(R.string.prefString_bg_speed), 13);
			speed_of_dangling = app_preferences
			.getInt(resources
					.getString(R.string.prefString_speed_of_dangling),
					2);
			show_bees = app_preferences.getInt(resources
					.getString(R.string.show_bees), 1);

			// These values do not come from preferences and are reset to the same constants on
			// every call.
			auto_ambient_color = 1;
			colorR_cloud = 255;
			colorG_cloud = 255;
			colorB_cloud = 255;
			show_butterflies = 1;
			enable_weather_effect = 1;
			

			int temp = app_preferences
			.getInt(resources
					.getString(R.string.prefString_weather_forecase_icon),
					1);

			// Any stored value other than 1 hides the weather forecast icon and makes the hot
			// corner ignore taps.
			if (temp == 1) {
				isWFiconEnabled = true;
			} else {
				isWFiconEnabled = false;
			}

			// Before the surface exists there is no draw helper to colour; onSurfaceCreated calls
			// this again once it has made one. The retry covers a helper not yet fully visible.
			if (renderer != null && renderer.drawHelper != null) {
				boolean isOk = false;
				while (!isOk) {
					isOk = true;
					try {
						renderer.drawHelper.setFlowerColor();
						renderer.drawHelper.setBGColor();
						renderer.drawHelper.setCloudColor();
					} catch (NullPointerException e) {
						isOk = false;
					}
				}
			}
		}
	}
}
