/*
 * 3D counterpart of the 2D vertex holder: interleaved x,y,z, then optional four color, two texture
 * and three normal floats per vertex, kept in direct native-order buffers with optional 16-bit
 * indices. The GL10 passed at construction is stored and used for every pointer and draw call. Use
 * follows the same order: setVertices/setIndices, bind, draw, unbind. The component setters edit
 * the first four vertices of the buffer in place as one quad.
 */
package zh.wang.android.GLlib.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Vertices3 {
	/**
	 * Held for the object's lifetime; every bind, draw and unbind issues its calls on this
	 * instance.
	 */
	GL10 gl;
	final boolean hasColor;
	final boolean hasTexCoords;
	final boolean hasNormals;
	final int vertexSize;
	final FloatBuffer vertices;
	final ShortBuffer indices;

	public Vertices3(GL10 gl, int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords,
			boolean hasNormals) {
		this.gl = gl;
		this.hasColor = hasColor;
		this.hasTexCoords = hasTexCoords;
		this.hasNormals = hasNormals;

		// Stride in bytes: with color and texture (3+4+2)*4 = 36.
		int vertexSize = (3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0)) * Float.SIZE / 8;
		this.vertexSize = vertexSize;

		ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * vertexSize);
		buffer.order(ByteOrder.nativeOrder());
		vertices = buffer.asFloatBuffer();

		if (maxIndices > 0) {
			buffer = ByteBuffer.allocateDirect(maxIndices * Short.SIZE / 8);
			buffer.order(ByteOrder.nativeOrder());
			indices = buffer.asShortBuffer();
		} else {
			indices = null;
		}
	}

	public void setVertices(float[] vertices, int offset, int length) {
		this.vertices.clear();
		this.vertices.put(vertices, offset, length);
		this.vertices.flip();
	}

	// 写入四个顶点的数据
	public void setVertices(float[] vertices, int offset) {
		// Floats per vertex, so length covers exactly four vertices, e.g. 9*4 = 36 floats when
		// color and texture are on.
		int numVertex = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int length = numVertex * 4;
		this.vertices.clear();
		this.vertices.put(vertices, offset, length);
		this.vertices.flip();

	}

	public void setIndices(short[] indices, int offset, int length) {
		this.indices.clear();
		this.indices.put(indices, offset, length);
		this.indices.flip();
	}

	/**
	 * Each pointer call begins at the buffer's current position, so position is set to each
	 * component's float offset before it.
	 */
	public void bind() {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, vertexSize, vertices);

		if (hasColor) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			vertices.position(3);
			gl.glColorPointer(4, GL10.GL_FLOAT, vertexSize, vertices);
		}

		if (hasTexCoords) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// Texture coordinates start at float 7 after x,y,z and color, or at 3 without color.
			vertices.position(hasColor ? 7 : 3);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
		}

		if (hasNormals) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			int offset = 3;
			if (hasColor)
				offset += 4;
			if (hasTexCoords)
				offset += 2;
			vertices.position(offset);
			gl.glNormalPointer(GL10.GL_FLOAT, vertexSize, vertices);
		}
	}
	
	/**
	 * Re-points the arrays without enabling client states, so an earlier bind must have enabled
	 * them.
	 */
	public void bind_no_param_change() {
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, vertexSize, vertices);

		if (hasColor) {
			vertices.position(3);
			gl.glColorPointer(4, GL10.GL_FLOAT, vertexSize, vertices);
		}

		if (hasTexCoords) {
			vertices.position(hasColor ? 7 : 3);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
		}

		if (hasNormals) {
			int offset = 3;
			if (hasColor)
				offset += 4;
			if (hasTexCoords)
				offset += 2;
			vertices.position(offset);
			gl.glNormalPointer(GL10.GL_FLOAT, vertexSize, vertices);
		}
	}

	/**
	 * With indices, offset indexes the index buffer and numVertices counts indices; otherwise
	 * offset is the first vertex.
	 */
	public void draw(int primitiveType, int offset, int numVertices) {
		if (indices != null) {
			indices.position(offset);
			gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, indices);
		} else {
			gl.glDrawArrays(primitiveType, offset, numVertices);
		}
	}

	/**
	 * GL_VERTEX_ARRAY is left enabled; only the optional arrays are turned off.
	 */
	public void unbind() {
		if (hasTexCoords)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (hasColor)
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		if (hasNormals)
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}
	
//    alpha
	public void setAlpha(float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		// Bytes over floats per vertex is always 4 (e.g. 36/9), so the loop touches four vertices.
		int num_vertices = vertexSize / offSet;
		for (int i = 0; i < num_vertices; i++) {
			// Float 6 is alpha when color follows x,y,z (r,g,b,a at 3 to 6).
			vertices.put(6 + i * offSet, out);
		}
	}

//  red color
	public void setColorR(float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int num_vertices = vertexSize / offSet;
		for (int i = 0; i < num_vertices; i++) {
			// Floats 3, 4 and 5 hold red, green and blue in the color-enabled layout.
			vertices.put(3 + i * offSet, out);
		}
	}

//	green color
	public void setColorG(float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int num_vertices = vertexSize / offSet;
		for (int i = 0; i < num_vertices; i++) {
			vertices.put(4 + i * offSet, out);
		}
	}

//  blue color
	public void setColorB(float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int num_vertices = vertexSize / offSet;
		for (int i = 0; i < num_vertices; i++) {
			vertices.put(5 + i * offSet, out);
		}
	}

//	x position
	public void setX(float in, float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int num_vertices = vertexSize / offSet;
		for (int i = 0; i < num_vertices; i++) {
			// Vertices 0 and 3 take the in x, vertices 1 and 2 the out x.
			if (i == 0 || i == 3)
				vertices.put(0 + i * offSet, in);
			else
				vertices.put(0 + i * offSet, out);
		}
	}

	//    y position
	public void setY(float in, float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int num_vertices = vertexSize / offSet;
		for (int i = 0; i < num_vertices; i++) {
			// Vertices 0 and 1 take the in y, so together with setX vertex 0 is (in,in) and vertex
			// 2 is (out,out).
			if (i == 0 || i == 1)
				vertices.put(1 + i * offSet, in);
			else
				vertices.put(1 + i * offSet, out);
		}
	}

	//    z position
	public void setZ(float in, float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int num_vertices = vertexSize / offSet;
		for (int i = 0; i < num_vertices; i++) {
			// Float 2 is z; vertices 0 and 1 get in, the others out, following the same pairing as
			// setY.
			if (i == 0 || i == 1)
				vertices.put(2 + i * offSet, in);
			else
				vertices.put(2 + i * offSet, out);
		}
	}

	//    x texCoord
	public void setTextureX(float in, float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int num_vertices = vertexSize / offSet;

		for (int i = 0; i < num_vertices; i++) {
			// Float 7 is the texture x only when the color block sits before it; vertices 0 and 3
			// match setX's in corners.
			if (i == 0 || i == 3)
				vertices.put(7 + i * offSet, in);
			else
				vertices.put(7 + i * offSet, out);
		}
	}

	//    y texCoord
	public void setTextureY(float in, float out) {
		int offSet = 3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
		int num_vertices = vertexSize / offSet;

		for (int i = 0; i < num_vertices; i++) {
			// Float 8 is the texture y in that layout; vertices 2 and 3 get in, the others out.
			if (i == 2 || i == 3)
				vertices.put(8 + i * offSet, in);
			else
				vertices.put(8 + i * offSet, out);
		}
	}
}
