/*
 * Stores interleaved 2D vertex data and optional 16-bit indices in direct, native-order buffers,
 * points the GL10 client arrays at them and issues draw calls. Each vertex holds two position
 * floats, then, if enabled, four color floats, two texture floats and three normal floats, in that
 * order. Callers fill the buffers with setVertices and setIndices, call bind, draw one or more
 * times, then unbind. The setX/setY/color/texture helpers rewrite single components of the first
 * four vertices in place by absolute index, treating them as one quad.
 */
package zh.wang.android.GLlib.framework.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import zh.wang.android.GLlib.framework.impl.GLGraphics;

// OpenGLES 一次性将绘图所需顶点数据添加好，一次性绘制
// 顶点数据（以float[]）, 索引（告诉顶点怎样组合成图形，short[]）
public class Vertices {
    /**
     * The GL10 instance is fetched from this wrapper on every bind, draw and unbind rather than
     * stored.
     */
    final GLGraphics glGraphics;

    final boolean hasColor;
    final boolean hasTexCoords;
    final boolean hasNormals;
    /**
     * Stride in bytes, not floats: with color and texture it is (2+4+2)*4 = 32.
     */
    final int vertexSize;

    final FloatBuffer vertices;  // 顶点坐标缓存
    final ShortBuffer indices;   // 顶点索引缓存

    public float init_x1 ,init_x2;

    public Vertices(GLGraphics glGraphics, int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords,
                    boolean hasNormals) {
        this.glGraphics = glGraphics;
        this.hasColor = hasColor;
        this.hasTexCoords = hasTexCoords;
        this.hasNormals = hasNormals;

        int vertexSize = (2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0))
                        * (Float.SIZE / 8);
        this.vertexSize = vertexSize;

        // Capacity is maxVertices*vertexSize bytes; native byte order lets GL read the floats as
        // the platform lays them out.
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * vertexSize);
        buffer.order(ByteOrder.nativeOrder());
        vertices = buffer.asFloatBuffer();

        // A maxIndices of zero or less means no index buffer, and draw falls back to glDrawArrays.
        if (maxIndices > 0) {
            buffer = ByteBuffer.allocateDirect(maxIndices * Short.SIZE / 8);
            buffer.order(ByteOrder.nativeOrder());
            indices = buffer.asShortBuffer();
        } else {
            indices = null;
        }
    }

    /**
     * length counts floats, not vertices; clear then flip leaves position 0 and limit = length,
     * which getNumVertices divides back into vertices.
     */
    public void setVertices(float[] vertices, int offset, int length) {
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
     * Each pointer call starts reading at the buffer's current position, so the position is moved
     * to the component's float offset first; the byte stride then steps to the same component of
     * the next vertex.
     */
    public void bind() {
        GL10 gl = glGraphics.getGL();

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, vertexSize, vertices);

        if (hasColor) {
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            vertices.position(2);
            gl.glColorPointer(4, GL10.GL_FLOAT, vertexSize, vertices);
        }

        if (hasTexCoords) {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Texture coordinates follow color if present: float 6 with color, float 2 without.
            vertices.position(hasColor ? 6 : 2);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
        }

        if (hasNormals) {
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
            int offset = 2;
            if (hasColor)
                offset += 4;
            if (hasTexCoords)
                offset += 2;
            vertices.position(offset);
            gl.glNormalPointer(GL10.GL_FLOAT, vertexSize, vertices);
        }
    }
    /**
     * Only re-points the arrays; it relies on client states already enabled by an earlier bind and
     * not yet disabled by unbind.
     */
    public void bind_no_param_change() {
        GL10 gl = glGraphics.getGL();

        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, vertexSize, vertices);

        if (hasColor) {
            vertices.position(2);
            gl.glColorPointer(4, GL10.GL_FLOAT, vertexSize, vertices);
        }

        if (hasTexCoords) {
            vertices.position(hasColor ? 6 : 2);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
        }

        if (hasNormals) {
            int offset = 2;
            if (hasColor)
                offset += 4;
            if (hasTexCoords)
                offset += 2;
            vertices.position(offset);
            gl.glNormalPointer(GL10.GL_FLOAT, vertexSize, vertices);
        }
    }
    /**
     * With indices, offset is a position in the index buffer and numVertices the number of indices
     * read; without, offset is the first vertex in the array.
     */
    public void draw(int primitiveType, int offset, int numVertices) {
        GL10 gl = glGraphics.getGL();

        if (indices != null) {
            indices.position(offset);
            gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, indices);
        } else {
            gl.glDrawArrays(primitiveType, offset, numVertices);
        }
    }

    /**
     * Only the optional arrays are disabled; GL_VERTEX_ARRAY stays enabled.
     */
    public void unbind() {
        GL10 gl = glGraphics.getGL();
        if (hasTexCoords)
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        if (hasColor)
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        if (hasNormals)
            gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
    }

    /**
     * Equals the length passed to the last setIndices, since flip set the limit to it.
     */
    public int getNumIndices() {
        return indices.limit();
    }

    /**
     * Float count divided by floats per vertex, e.g. 32 floats / (32/4) = 4 vertices.
     */
    public int getNumVertices() {
        return vertices.limit() / (vertexSize / 4);
    }








//    x position (vertices 0 and 3 get in, the others out)
    public void setX(float in, float out) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        // Bytes divided by floats per vertex is always 4 (e.g. 32/8 = 4), so only the first four
        // vertices are edited.
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            // Float 0 of each vertex is x; vertices 1 and 2 get the out value.
            if( i== 0|| i == 3) vertices.put(0 + i * offSet,in);
            else vertices.put(0 + i * offSet,out);
        }

    }

//  bottom x position
    public void setBotX(float in, float out) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            // Vertices 0 and 1 are the pair that setY gives the in y, so they form one edge.
            if( i== 0) vertices.put(0 + i * offSet,in);
            if( i== 1) vertices.put(0 + i * offSet,out);
        }

    }
    //  top x position
    public void setTopX(float in, float out) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            // Vertices 3 and 2 are the pair that setY gives the out y.
            if( i== 3) vertices.put(0 + i * offSet,in);
            if( i== 2) vertices.put(0 + i * offSet,out);
        }

    }

//    y position (vertices 0 and 1 get in, the others out)
public void setY(float in, float out) {
    int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
    int num_vertices = vertexSize / offSet;

    for (int i= 0 ;i< num_vertices ;i++)
    {
        if( i== 0||i== 1) vertices.put(1 + i * offSet,in);
        else vertices.put(1 + i * offSet,out);
    }

}




    //    alpha
    public void setAlpha(float out) {
        // Float 5 is alpha only in the layout x,y,r,g,b,a, which needs color enabled.
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            vertices.put(5 + i * offSet,out);
        }

    }

    //    red color
    public void setColorR(float out) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            // Floats 2, 3 and 4 hold red, green and blue when color is enabled.
            vertices.put(2 + i * offSet,out);
        }

    }
    //    green color
    public void setColorG(float out) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            vertices.put(3 + i * offSet,out);
        }

    }

    //    blue color
    public void setColorB(float out) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            vertices.put(4 + i * offSet,out);
        }

    }



    //    x texture
    public void setTextureX(float in, float out) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            // Float 6 is the texture x only when the color block precedes it; vertices 0 and 3
            // match the corners setX gives the in x.
            if( i== 0|| i == 3) vertices.put(6 + i * offSet,in);
            else vertices.put(6 + i * offSet,out);
        }

    }

    //    y texture
    public void setTextureY(float in, float out) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            // Float 7 is the texture y under the same layout; vertices 2 and 3 get in, the others
            // out.
            if( i== 2|| i == 3) vertices.put(7 + i * offSet,in);
            else vertices.put(7 + i * offSet,out);
        }

    }

//    set Texture
    public void setTextureRegion(TextureRegion in) {
        int offSet = 2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0);
        int num_vertices = vertexSize / offSet;

        for (int i= 0 ;i< num_vertices ;i++)
        {
            // Corners become vertex 0 (x1t,y2t), 1 (x2t,y2t), 2 (x2t,y1t), 3 (x1t,y1t), lining up
            // with setX/setY, where vertex 0 takes both in values and vertex 2 both out values.
            if( i== 2|| i== 3) vertices.put(7 + i * offSet,in.y1t);
            else vertices.put(7 + i * offSet,in.y2t);

            if( i== 0||i == 3) vertices.put(6 + i * offSet,in.x1t);
            else vertices.put(6 + i * offSet,in.x2t);

        }

    }


}
