/*
 * Creates EGL window surfaces with no attribute list, retrying until creation succeeds, and
 * destroys them through the same EGL instance and display.
 */
package zh.wang.android.GLlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

		public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
																					EGLConfig config, Object nativeWindow) {
			EGLSurface result = null;
			// Any thrown error is swallowed and the attempt repeated every 10 ms, so the call does
			// not return until a surface exists; an interrupt only ends the current sleep.
			while (result == null) {
				try {
					result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
				} catch (Throwable e) {
					// retry until a surface is created
				} finally {
					if (result == null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
			}
			return result;
		}

		public void destroySurface(EGL10 egl, EGLDisplay display,
															 EGLSurface surface) {
			egl.eglDestroySurface(display, surface);
		}
	}
