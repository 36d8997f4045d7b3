package zh.wang.android.SunflowerLiveWallpaperFree;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubs.RecordingGL;
import zh.wang.android.weather.impl.WeatherUtils;

/**
 * The wallpaper as the system and the GL thread run it, drawing on the GL stand-in: the service
 * created in fair weather as in a new process, its engine visible, and the renderer given a surface
 * the size of the display.
 */
class WallpaperScene {
	final SunflowerLiveWallpaperService service;
	final SunflowerLiveWallpaperService.MyEngine engine;
	final SunflowerLiveWallpaperRender renderer;
	final RecordingGL gl = new RecordingGL();

	WallpaperScene() {
		// These are static, so they are set here and not left at whatever the previous test wrote.
		WeatherUtils.CURRENT_WEATHER_CONDITION = WeatherUtils.WEATHER_CONDITION.SUNNY;
		WeatherUtils.weatherChanged = false;
		service = Robolectric.buildService(SunflowerLiveWallpaperService.class).create().get();
		engine = (SunflowerLiveWallpaperService.MyEngine) service.onCreateEngine();
		renderer = engine.renderer;
		// The engine's isVisible() reads mReportedVisible, which otherwise only the system sets.
		ReflectionHelpers.setField(engine, "mReportedVisible", true);
		engine.onVisibilityChanged(true);
		// The renderer is passed no EGLConfig.
		renderer.onSurfaceCreated(gl.gl, null);
		Display display = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The surface gets the size of the display, as it would on a device.
		renderer.onSurfaceChanged(gl.gl, display.getWidth(), display.getHeight());
	}

	/** Draws one frame; the stand-in then holds only that frame's calls. */
	RecordingGL frame() {
		// Cleared first, so the counters below see only this frame.
		gl.calls.clear();
		renderer.onDrawFrame(gl.gl);
		return gl;
	}

	int drawCalls() {
		return gl.calls("glDrawElements").size();
	}

	int quadsDrawn() {
		int indices = 0;
		for (RecordingGL.Call call : gl.calls("glDrawElements")) {
			indices += (Integer) call.args[1];
		}
		// Each quad is two triangles, six indices; 800 quads are 4800 indices.
		return indices / 6;
	}

	Set<Object> texturesBound() {
		Set<Object> names = new HashSet<Object>();
		for (RecordingGL.Call call : gl.calls("glBindTexture")) {
			// glBindTexture(target, texture): args[1] is the texture name.
			names.add(call.args[1]);
		}
		return names;
	}

	/** Whether the frame pointed GL at this very vertex buffer. */
	boolean pointedAt(Object vertexBuffer) {
		for (RecordingGL.Call call : gl.calls("glVertexPointer")) {
			// Compares by identity, because the same buffer object must have been passed; args[3]
			// is glVertexPointer's pointer.
			if (call.args[3] == vertexBuffer) {
				return true;
			}
		}
		return false;
	}

	void touch(int action, float x, float y) {
		// The arguments are down time, event time, action, x, y and meta state; the times are left
		// at 0.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void destroy() {
		engine.onDestroy();
		service.onDestroy();
	}
}
