/*
 * Builds a perspective projection and a look-at view for fixed-function GL from the stored lens
 * settings and three vectors. setMatrices loads both matrices. After the camera moves through
 * setPosition or setLookAt, setCameraParam alone reloads the view and leaves the projection as it
 * was. Both leave the model-view matrix current, so later transforms apply to the scene.
 */
package zh.wang.android.GLlib.framework.gl;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

import zh.wang.android.GLlib.utils.Vector3;

// 透视投影 + LookAt 摄像机
public class LookAtCamera {
	/**
	 * The vectors are kept by reference, so the setters below also change the caller's Vector3
	 * objects.
	 */
	final Vector3 position;
	final Vector3 lookAt;
	final Vector3 up;
	float fieldOfView;
	float aspectRatio;
	float near;
	float far;

	public LookAtCamera(float fieldOfView, float aspectRatio, float near, float far, Vector3 position, Vector3 lookAt,
			Vector3 up) {
		this.fieldOfView = fieldOfView;
		this.aspectRatio = aspectRatio;
		this.near = near;
		this.far = far;
		this.position = position;
		this.lookAt = lookAt;
		this.up = up;
	}

	// 设置投影矩阵，再设置模型视图矩阵
	public void setMatrices(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// fieldOfView is the vertical angle in degrees, which is what gluPerspective expects.
		GLU.gluPerspective(gl, fieldOfView, aspectRatio, near, far);
		setCameraParam(gl);
	}

	/**
	 * Only stores the values; the view changes on the next setCameraParam or setMatrices call.
	 */
	public void setPosition(float x, float y, float z) {
		position.x = x;
		position.y = y;
		position.z = z;
	}

	public void setLookAt(float x, float y, float z) {
		lookAt.x = x;
		lookAt.y = y;
		lookAt.z = z;
	}

	// 按当前位置和视点重新载入模型视图矩阵
	public void setCameraParam(GL10 gl) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, position.x, position.y, position.z, lookAt.x, lookAt.y, lookAt.z, up.x, up.y, up.z);
	}
}
