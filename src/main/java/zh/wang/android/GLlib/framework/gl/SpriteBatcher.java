/*
 * Turns the point grid in JniUtils into one indexed triangle list and draws it in a single call.
 * JniUtils.initMapArray must have filled the grid first. init_Vertice_Set_Offsets then writes the
 * index list and the white vertex colours, and set_jni_vertices copies grid positions and texture
 * coordinates into the same float buffer and uploads it. To draw, call op_bind_no_param_change and
 * then op_draw_vertice_without_unbind, which draws as many indices as numSprites covers.
 */
package zh.wang.android.GLlib.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import zh.wang.android.GLlib.framework.impl.GLGraphics;
import zh.wang.android.GLlib.utils.JniUtils;

// 批量绘制：每个精灵是一个四边形（4 个顶点，6 个索引），一次 draw 画出全部
// 顶点取自 JniUtils 的网格，每个网格单元一个四边形
// 顶点数组保存在客户端内存中（useVBO 不起作用）
public class SpriteBatcher {
	final Vertices vertices;
	final float[] verticesBuffer;
	final int vertexSize; // 每个顶点的 float 数
	final int maxSprites;
	final boolean hasColor;
	final boolean hasUV;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites, boolean hasColor, boolean hasUV, boolean useVBO) {
		this.maxSprites = maxSprites;
		this.hasColor = hasColor;
		this.hasUV = hasUV;
		// The floats per vertex are x and y, then r, g, b, a when hasColor, then u and v when
		// hasUV; with both, 2 + 4 + 2 = 8.
		this.vertexSize = 2 + (hasColor ? 4 : 0) + (hasUV ? 2 : 0);
		this.verticesBuffer = new float[maxSprites * 4 * vertexSize];
		this.vertices = new Vertices(glGraphics, maxSprites * 4, maxSprites * 6, hasColor, hasUV, false);
	}

	// 每个四边形的索引为 0,1,2,2,3,0（加上它的首顶点号），顶点颜色为不透明白色
	public void init_Vertice_Set_Offsets() {
		short[] indices = new short[maxSprites * 6];
		// i walks the index array and j the first vertex of each quad, so the second quad gets 4,
		// 5, 6, 6, 7, 4.
		for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
			indices[i] = (short) j;
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) j;
		}
		vertices.setIndices(indices, 0, indices.length);
		if (hasColor) {
			for (int v = 0; v < maxSprites * 4; v++) {
				for (int c = 2; c < 6; c++) {
					verticesBuffer[v * vertexSize + c] = 1;
				}
			}
		}
	}

	// 左下、右下、右上、左上，与 Vertices.setX / setY 的顶点顺序相同
	public void set_jni_vertices() {
		int xNum = JniUtils.mapXNum;
		numSprites = 0;
		// A grid of xNum by yNum points has (xNum - 1) by (yNum - 1) cells, so a 5 by 4 grid gives
		// 12 quads; cells beyond maxSprites are skipped.
		for (int j = 0; j < JniUtils.mapYNum - 1; j++) {
			for (int i = 0; i < xNum - 1 && numSprites < maxSprites; i++) {
				int v = numSprites * 4;
				putVertex(v, j * xNum + i);
				putVertex(v + 1, j * xNum + i + 1);
				putVertex(v + 2, (j + 1) * xNum + i + 1);
				putVertex(v + 3, (j + 1) * xNum + i);
				numSprites++;
			}
		}
		vertices.setVertices(verticesBuffer, 0, verticesBuffer.length);
	}

	private void putVertex(int vertex, int point) {
		int p = vertex * vertexSize;
		verticesBuffer[p] = JniUtils.mapArray[point * 4];
		verticesBuffer[p + 1] = JniUtils.mapArray[point * 4 + 1];
		if (hasUV) {
			// u and v come after the four colour floats when colours are present, otherwise
			// directly after x and y.
			int uv = p + (hasColor ? 6 : 2);
			verticesBuffer[uv] = JniUtils.mapArray[point * 4 + 2];
			verticesBuffer[uv + 1] = JniUtils.mapArray[point * 4 + 3];
		}
	}

	public void op_bind_no_param_change() {
		vertices.bind_no_param_change();
	}

	// 不关闭顶点数组等客户端状态
	public void op_draw_vertice_without_unbind() {
		vertices.draw(GL10.GL_TRIANGLES, 0, numSprites * 6);
	}
}
