/*
 * Describes how surfaces reflect fixed-function light, with the same values for front and back
 * faces. Only the ambient colour can be changed: diffuse stays white and specular stays black, so
 * lit surfaces show no highlights.
 */
package zh.wang.android.GLlib.framework.gl;

import javax.microedition.khronos.opengles.GL10;

// 材质：正反两面的环境光、漫反射与镜面反射颜色
public class Material {
	float[] ambient = { 0.2f, 0.2f, 0.2f, 1.0f };
	float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	float[] specular = { 0.0f, 0.0f, 0.0f, 1.0f };

	public void setAmbient(float r, float g, float b, float a) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = a;
	}

	/**
	 * Applies to geometry drawn after this call, so call it before the draws that should use this
	 * material.
	 */
	public void enable(GL10 gl) {
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specular, 0);
	}
}
