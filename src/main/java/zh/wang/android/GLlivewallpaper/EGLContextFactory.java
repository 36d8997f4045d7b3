/*
 * Pairs EGL context creation for a given display and config with its destruction, so callers can
 * plug in how contexts are made.
 */
package zh.wang.android.GLlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLContextFactory {

		EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

		void destroyContext(EGL10 egl, EGLDisplay display,
												EGLContext context);
	}
