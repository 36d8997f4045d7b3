/*
 * Drives one renderer on its own thread. Engine callbacks store the surface, the size and the
 * render mode under this thread's lock and then wake it. The loop draws one frame per pass once a
 * surface and a non-zero width exist. EGL is built on the first pass after a surface arrives, and
 * onSurfaceCreated and onSurfaceChanged run at that point. When the surface goes, the loop tears
 * EGL down while surfaceDestroyed waits for it.
 */
package zh.wang.android.GLlivewallpaper;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs a renderer for one engine. EGL is set up only once a surface exists, and torn down when the
 * surface goes or the thread ends.
 */
class GLThread extends Thread {
		private final GLWallpaperService.Renderer renderer;
		private final EGLConfigChooser configChooser = new DefaultConfigChooser();
		private final EGLContextFactory contextFactory = new DefaultContextFactory();
		private final EGLWindowSurfaceFactory surfaceFactory = new DefaultWindowSurfaceFactory();

		// Guarded by this: what the engine hands on.
		private SurfaceHolder holder;
		private int width, height;
		private boolean sizeChanged, done;
		private boolean renderRequested = true;
		private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		// True from the moment this thread takes a surface until its EGL state is torn down.
		private boolean hasEgl;

		private EGL10 egl;
		private EGLDisplay display;
		private EGLConfig config;
		private EGLContext eglContext;
		private EGLSurface eglSurface;
		private GL10 gl;

		GLThread(GLWallpaperService.Renderer renderer) {
			super("GLThread");
			this.renderer = renderer;
		}

		@Override
		public void run() {
			try {
				while (true) {
					SurfaceHolder target;
					boolean create, resized;
					int w, h;
					synchronized (this) {
						// Width stays 0 until the first onWindowResize, so nothing is drawn before
						// the size is known; in when-dirty mode a frame also needs a pending
						// request.
						while (!done && (holder == null || width == 0
								|| (renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY && !renderRequested))) {
							if (holder == null) {
								// A missing surface is the signal to release EGL here, and the
								// release also wakes any surfaceDestroyed caller that is waiting
								// on hasEgl.
								finishEgl();
							}
							wait();
						}
						if (done) {
							return;
						}
						target = holder;
						create = !hasEgl;
						// hasEgl is set under the lock, before EGL is built outside it, so a
						// surfaceDestroyed call that arrives in between waits for teardown instead
						// of returning at once.
						hasEgl = true;
						resized = sizeChanged;
						sizeChanged = false;
						// Only onWindowResize sets this again, so in when-dirty mode the next
						// frame waits for a size change.
						renderRequested = false;
						w = width;
						h = height;
					}
					if (create) {
						startEgl(target);
						renderer.onSurfaceCreated(gl, config);
						// A new surface always gets its size reported, even when the size is
						// unchanged.
						resized = true;
					}
					if (resized) {
						renderer.onSurfaceChanged(gl, w, h);
					}
					renderer.onDrawFrame(gl);
					egl.eglSwapBuffers(display, eglSurface);
				}
			} catch (InterruptedException e) {
			} finally {
				// Runs on exit, on interruption and on any error from EGL or the renderer, so
				// hasEgl ends false and waiters are released.
				finishEgl();
			}
		}

		private void startEgl(SurfaceHolder target) {
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			config = configChooser.chooseConfig(egl, display);
			eglContext = contextFactory.createContext(egl, display, config);
			eglSurface = surfaceFactory.createWindowSurface(egl, display, config, target);
			egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
			gl = (GL10) eglContext.getGL();
		}

		private synchronized void finishEgl() {
			if (egl != null) {
				// The context is unbound first so that the surface and the context can then be
				// destroyed.
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				if (eglSurface != null) {
					surfaceFactory.destroySurface(egl, display, eglSurface);
				}
				if (eglContext != null) {
					contextFactory.destroyContext(egl, display, eglContext);
				}
				egl.eglTerminate(display);
				egl = null;
				eglSurface = null;
				eglContext = null;
			}
			hasEgl = false;
			notifyAll();
		}

		synchronized void surfaceCreated(SurfaceHolder holder) {
			this.holder = holder;
			notifyAll();
		}

		synchronized void onWindowResize(int width, int height) {
			this.width = width;
			this.height = height;
			sizeChanged = true;
			renderRequested = true;
			notifyAll();
		}

		/**
		 * Returns once this thread has let go of the surface, which stays valid until then.
		 */
		synchronized void surfaceDestroyed() {
			holder = null;
			notifyAll();
			// The isAlive check keeps this from waiting on a thread that has already ended.
			while (hasEgl && isAlive()) {
				try {
					wait();
				} catch (InterruptedException e) {
					// The interrupt flag is restored and the method returns before the release is
					// confirmed.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}

		synchronized void setRenderMode(int renderMode) {
			this.renderMode = renderMode;
			notifyAll();
		}

		void requestExitAndWait() {
			synchronized (this) {
				done = true;
				notifyAll();
			}
			try {
				join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
}
