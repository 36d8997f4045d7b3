/*
 * Keeps an RGBA ambient colour, opaque dark grey until setColor changes it, and loads it as the
 * light model's global ambient term each time enable is called.
 */
package zh.wang.android.GLlib.framework.gl;

import javax.microedition.khronos.opengles.GL10;

// 环境光：设置光照模型的环境光颜色
public class AmbientLight {
	float[] color = { 0.2f, 0.2f, 0.2f, 1 };

	public void setColor(float r, float g, float b, float a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public void enable(GL10 gl) {
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, color, 0);
	}
}
