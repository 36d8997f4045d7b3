package zh.wang.android.GLlivewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES on a GL thread of their own.
 */
public abstract class GLWallpaperService extends WallpaperService {

		/**
		 * Called on the GL thread: once for each new surface, on each size, and once a frame.
		 */
		public interface Renderer {
			void onSurfaceCreated(GL10 gl, EGLConfig config);

			void onSurfaceChanged(GL10 gl, int width, int height);

			void onDrawFrame(GL10 gl);
		}

		/**
		 * setRenderer must be called once, from the constructor, before the surface callbacks
		 * arrive; they are handed on to the GL thread.
		 */
		public class GLEngine extends Engine {
			GLThread glThread;

			public void setRenderer(Renderer renderer) {
				// There is one GL thread per engine. It waits until a surface and a size arrive.
				glThread = new GLThread(renderer);
				glThread.start();
			}

			/**
			 * GLSurfaceView.RENDERMODE_CONTINUOUSLY or GLSurfaceView.RENDERMODE_WHEN_DIRTY.
			 */
			public void setRenderMode(int renderMode) {
				// glThread is null until setRenderer has run.
				glThread.setRenderMode(renderMode);
			}

			@Override
			public void onSurfaceCreated(SurfaceHolder holder) {
				super.onSurfaceCreated(holder);
				glThread.surfaceCreated(holder);
			}

			@Override
			public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				super.onSurfaceChanged(holder, format, width, height);
				// Only the size is passed on. The format is not used.
				glThread.onWindowResize(width, height);
			}

			@Override
			public void onSurfaceDestroyed(SurfaceHolder holder) {
				// Before super: this returns only once the GL thread has let go, so the surface is
				// not drawn on after it goes.
				glThread.surfaceDestroyed();
				super.onSurfaceDestroyed(holder);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				// Blocks until the GL thread has ended and torn its EGL state down.
				glThread.requestExitAndWait();
			}
		}
}
