package zh.wang.android.GLlivewallpaper;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper {

		/**
		 * Wrap a gl interface in another gl interface. The wrapper is expected to
		 * implement all the methods in the gl interface and manage their calls to
		 * the underlying gl interface.
		 *
		 * @param gl a gl interface that is to be wrapped.
		 * @return either the input argument or another GL object that wraps the input argument.
		 */
		GL wrap(GL gl);
	}
