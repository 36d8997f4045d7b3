/*
 * A plain mutable triple; LookAtCamera holds these by reference and overwrites their fields in
 * place.
 */
package zh.wang.android.GLlib.utils;

// 三维向量，用于摄像机的位置、视点和上向量
public class Vector3 {
	public float x, y, z;

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
