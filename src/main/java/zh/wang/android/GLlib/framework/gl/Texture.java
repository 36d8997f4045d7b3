/*
 * Loads one image asset as a GL texture inside the constructor, so construction must happen on the
 * thread whose GL context is current. The image is decoded, scaled to the requested size, uploaded
 * with linear filtering and then unbound. bind selects the texture for drawing and dispose deletes
 * its texture name.
 */
package zh.wang.android.GLlib.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import zh.wang.android.GLlib.framework.FileIO;

// 从 assets 读取图片，缩放到 width x height 后作为 GL 纹理上传
// 内存不足时抛出 OutOfMemoryError，由调用者改用较小的尺寸
public class Texture {
	GL10 gl;
	FileIO fileIO;
	String fileName;
	int width, height;
	int textureId;

	public Texture(GL10 gl, FileIO fileIO, String fileName, int width, int height) {
		this.gl = gl;
		this.fileIO = fileIO;
		this.fileName = fileName;
		this.width = width;
		this.height = height;
		load();
	}

	private void load() {
		InputStream in = null;
		try {
			in = fileIO.readAsset(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// createScaledBitmap can return the same bitmap when no scaling is needed, so the
			// original is recycled only when it is a separate object.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			int[] textureIds = new int[1];
			gl.glGenTextures(1, textureIds, 0);
			textureId = textureIds[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, scaled, 0);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			scaled.recycle();
		} catch (IOException e) {
			// A read failure becomes an unchecked exception that names the file.
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		} finally {
			// The stream is closed whether or not loading succeeded, and an error while closing is
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void bind() {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void dispose() {
		gl.glDeleteTextures(1, new int[] { textureId }, 0);
	}
}
