/*
 * Supplies the EGL config that GLThread uses for both its rendering context and its window
 * surface.
 */
package zh.wang.android.GLlivewallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the first RGB565 configuration with a 16-bit depth buffer.
 */
class DefaultConfigChooser implements EGLConfigChooser {

		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			int[] spec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
			EGLConfig[] configs = new EGLConfig[1];
			// Only one slot is offered and the match count is discarded, so when no config matches
			// the method returns null.
			egl.eglChooseConfig(display, spec, configs, 1, new int[1]);
			return configs[0];
		}
	}
