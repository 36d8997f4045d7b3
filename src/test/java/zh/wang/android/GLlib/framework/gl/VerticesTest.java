/*
 * Checks, on a Vertices object with colour and texture coordinates and no GL behind it, that the
 * quad setters write each corner's x, y, colour, u and v to the expected slots of the vertices
 * buffer. It also checks that setVertices copies only the slice it is given.
 */
package zh.wang.android.GLlib.framework.gl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import zh.wang.android.GLlib.framework.impl.GLGraphics;

/** The quad layout that Vertices' setters write: x, y, r, g, b, a, u, v for each of four corners. */
public class VerticesTest {
	/**
	 * Four vertices and six indices, with colour and UV; GLGraphics gets no GL object because
	 * these tests only call setters and never draw.
	 */
	Vertices quad = new Vertices(new GLGraphics(null), 4, 6, true, true, false);

	/**
	 * Each corner spans 8 floats, so x sits at corner × 8, y right after it, and u and v at
	 * offsets 6 and 7.
	 */
	void assertCorner(int corner, float x, float y, float u, float v) {
		assertEquals("x" + corner, x, quad.vertices.get(corner * 8), 0.0001f);
		assertEquals("y" + corner, y, quad.vertices.get(corner * 8 + 1), 0.0001f);
		assertEquals("u" + corner, u, quad.vertices.get(corner * 8 + 6), 0.0001f);
		assertEquals("v" + corner, v, quad.vertices.get(corner * 8 + 7), 0.0001f);
	}

	@Test
	public void setXSetYAndSetTextureRegionLayTheRegionUprightOnTheQuad() {
		// Starts from a zeroed full quad of 32 floats, 4 corners × 8.
		quad.setVertices(new float[32], 0, 32);
		quad.setX(10, 20);
		quad.setY(30, 40);
		quad.setTextureRegion(new TextureRegion(0, 512, 256, 1024, 1024, 1024));

		// Corners run bottom-left, bottom-right, top-right, top-left; the bottom edge at y = 30
		// gets v = 1 and the top edge at y = 40 gets v = 0.25, so the image is upright.
		assertCorner(0, 10, 30, 0, 1);
		assertCorner(1, 20, 30, 0.5f, 1);
		assertCorner(2, 20, 40, 0.5f, 0.25f);
		assertCorner(3, 10, 40, 0, 0.25f);
	}

	@Test
	public void bottomAndTopEdgesMoveApartAndColoursReachEveryCorner() {
		quad.setVertices(new float[32], 0, 32);
		quad.setBotX(1, 2);
		quad.setTopX(3, 4);
		quad.setColorR(0.1f);
		quad.setAlpha(0.5f);

		// Bottom corners 0 and 1 take 1 and 2, while the top edge puts 3 in corner 3 and 4 in
		// corner 2.
		float[] xs = { 1, 2, 4, 3 };
		for (int corner = 0; corner < 4; corner++) {
			assertEquals(xs[corner], quad.vertices.get(corner * 8), 0);
			assertEquals(0.1f, quad.vertices.get(corner * 8 + 2), 0);
			assertEquals(0.5f, quad.vertices.get(corner * 8 + 5), 0);
		}
	}

	@Test
	public void setVerticesCopiesOnlyTheGivenSliceOfALargerArray() {
		float[] array = new float[40];
		array[8] = 2;

		quad.setVertices(array, 8, 32);

		// The copy starts at array offset 8, so the 2 placed there becomes the first float in the
		// buffer.
		assertEquals(32, quad.vertices.limit());
		assertEquals(2, quad.vertices.get(0), 0);
	}
}
