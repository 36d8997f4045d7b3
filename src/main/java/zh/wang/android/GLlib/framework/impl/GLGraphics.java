package zh.wang.android.GLlib.framework.impl;

import javax.microedition.khronos.opengles.GL10;

// 持有当前 GL 上下文的 GL10 对象，供顶点与纹理类绘图
public class GLGraphics {
	/**
	 * May be null where nothing is drawn, as VerticesTest passes.
	 */
	GL10 gl;

	public GLGraphics(GL10 gl) {
		this.gl = gl;
	}

	public GL10 getGL() {
		return gl;
	}
}
