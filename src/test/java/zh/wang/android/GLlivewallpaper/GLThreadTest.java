/*
 * Runs the wallpaper engine's GL thread under Robolectric. Without a surface the thread must park
 * in WAITING and end on onDestroy. Once a surface and a size arrive it must try to set up EGL,
 * which shows up as a LinkageError on that thread.
 */
package zh.wang.android.GLlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService;

/** The engine's GL thread. EGL cannot load here, so a thread that touched it would die of that. */
@RunWith(RobolectricTestRunner.class)
public class GLThreadTest {

	/**
	 * Polls every 20 ms, up to 250 times or about five seconds, and then asserts the state.
	 */
	static void awaitState(Thread thread, Thread.State state) throws InterruptedException {
		for (int i = 0; i < 250 && thread.getState() != state; i++) {
			Thread.sleep(20);
		}
		assertEquals(state, thread.getState());
	}

	@Test
	public void setRendererStartsItWithoutEglUntilASurfaceComesAndOnDestroyEndsIt() throws Exception {
		SunflowerLiveWallpaperService service = Robolectric.buildService(SunflowerLiveWallpaperService.class).create().get();
		GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
		GLThread thread = engine.glThread;
		awaitState(thread, Thread.State.WAITING);

		engine.onDestroy();

		// onDestroy joins the thread, so the thread has already ended by this point.
		assertFalse(thread.isAlive());
		service.onDestroy();
	}

	@Test
	public void aSurfaceWakesItToSetEglUp() throws Exception {
		SunflowerLiveWallpaperService service = Robolectric.buildService(SunflowerLiveWallpaperService.class).create().get();
		GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
		GLThread thread = engine.glThread;
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		thread.setUncaughtExceptionHandler((t, e) -> failure.set(e));
		awaitState(thread, Thread.State.WAITING);

		engine.onSurfaceCreated(engine.getSurfaceHolder());
		// A width of 320 is needed because the thread does not draw while the width is 0.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 320, 470);
		thread.join(5000);

		// The thread dying because EGL could not load proves that it left its wait and started
		// setup.
		assertTrue(String.valueOf(failure.get()), failure.get() instanceof LinkageError);
		// The thread is already dead, so surfaceDestroyed returns without waiting.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		service.onDestroy();
	}
}
