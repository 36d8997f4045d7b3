/*
 * Loads the wallpaper's six image textures through a shared GL10 and FileIO handle, and disposes
 * of them as a group. Each loader tries smaller texture sizes after an OutOfMemoryError and
 * records in the static isTextureLoaded flag when every size fails, which leaves that texture
 * null.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import javax.microedition.khronos.opengles.GL10;

import zh.wang.android.GLlib.framework.FileIO;
import zh.wang.android.GLlib.framework.gl.Texture;
import zh.wang.android.tools.Out;

public class TextureContainer {

	public Texture sunflowers;
	public Texture background;
	public Texture sunflower_layers;
	public Texture weather;
	public Texture butterfly;
	public Texture darkcloudbg;
	String tag = this.toString();
	GL10 gl;
	FileIO fileIO;

	/**
	 * Shared by all instances; it starts true, is only ever set to false here and is never reset.
	 */
	public static boolean isTextureLoaded = true;

	public TextureContainer(GL10 gl, FileIO fileIO) {
		this.gl = gl;
		this.fileIO = fileIO;
		// Textures are created as soon as the container is built, so the GL context passed in must
		// be usable at this point.
		load_textures();
	}

	public void load_textures() {
		// Only fields that are still null get loaded, so calling this again retries only textures
		// that failed earlier.
		if (sunflowers == null) {
			sunflowers = load_textures_1024_1024("sunflowers.png");
		}
		if (background == null) {
			background = load_textures("background.png");
		}
		if (sunflower_layers == null) {
			sunflower_layers = load_textures("sunflower_layers.png");
		}
		if (weather == null) {
			weather = load_textures_1024_1024("weather.png");
		}
		if (butterfly == null) {
			butterfly = load_textures_1024_1024("butterfly.png");
		}
		if (darkcloudbg == null) {
			darkcloudbg = load_textures("darkcloudbackground.png");
		}
	}

	/**
	 * The sizes tried are 2048x1024, then 1024x1024, then 1024x512; if all three throw
	 * OutOfMemoryError, null is returned.
	 */
	public Texture load_textures(String fileName) {
		Texture tx = null;
		if (tx == null) {
			try {
				tx = new Texture(gl, fileIO, fileName, 2048, 1024);
			} catch (OutOfMemoryError e) {
				Out.d(tag, "load 2048, 2048 failed");
				try {
					tx = new Texture(gl, fileIO, fileName, 1024, 1024);
				} catch (OutOfMemoryError e2) {
					Out.d(tag, "load 2048, 1024 failed");
					try {
						tx = new Texture(gl, fileIO, fileName, 1024, 512);
					} catch (OutOfMemoryError e3) {
						Out.d(tag, "load 1024, 512 failed");
						isTextureLoaded = false;
					}
				}
			}
		}

		return tx;
	}

	/**
	 * Starts at 1024x1024 and falls back to 1024x512; returns null and clears isTextureLoaded if
	 * both fail.
	 */
	public Texture load_textures_1024_1024(String fileName) {
		Texture tx = null;
		if (tx == null) {
			try {
				tx = new Texture(gl, fileIO, fileName, 1024, 1024);
			} catch (OutOfMemoryError e) {
				Out.d(tag, "load 1024, 1024 failed");
				try {
					tx = new Texture(gl, fileIO, fileName, 1024, 512);
				} catch (OutOfMemoryError e2) {
					Out.d(tag, "load 1024, 512 failed");
					isTextureLoaded = false;
				}
			}
		}
		return tx;
	}

	/**
	 * Null textures are skipped; the fields keep their references after dispose.
	 */
	public void dispose_textures() {
		if (sunflowers != null) {
			sunflowers.dispose();
		}
		if (background != null) {
			background.dispose();
		}
		if (sunflower_layers != null) {
			sunflower_layers.dispose();
		}
		if (weather != null) {
			weather.dispose();
		}
		if (butterfly != null) {
			butterfly.dispose();
		}
		if (darkcloudbg != null) {
			darkcloudbg.dispose();
		}
	}
}
