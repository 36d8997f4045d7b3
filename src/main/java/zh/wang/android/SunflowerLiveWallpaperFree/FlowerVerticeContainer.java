/*
 * Builds a fixed number of textured quads for flowers, a top and a bottom quad each plus an
 * optional face quad, and gives each flower a random int from 0 to 299 in list_dangleDegrees. The
 * constructor creates the quads with a default layout; texture regions are then set per group, and
 * generateRandom sizes each quad from init_top_xy and init_bot_xy and fills the translation arrays
 * with an x,y pair per flower.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zh.wang.android.GLlib.framework.gl.TextureRegion;
import zh.wang.android.GLlib.framework.gl.Vertices;
import zh.wang.android.GLlib.framework.impl.GLGraphics;

public class FlowerVerticeContainer {
	public List<Vertices> list_top_vertices;
	public List<Vertices> list_bot_vertices;
	public List<Vertices> list_face_vertices;
	
	/**
	 * Interleaved translations: entries i*2 and i*2+1 hold the x and y of flower i.
	 */
	public float[] array_top_trans_xy;
	public float[] array_bot_trans_xy;
	public float[] array_face_trans_xy;
	
	/**
	 * Four values each, passed as two x bounds then two y bounds; the caller must assign them
	 * before generateRandom, as the constructor leaves them null.
	 */
	public float[] init_top_xy;
	public float[] init_bot_xy;
	
	Random r = new Random();
	
	public int[] list_dangleDegrees;
	
	public int number;
	public boolean hasFace;
	GLGraphics glGraphics;
	int vwidth;
	
    /**
     * Two triangles, 0-1-2 and 2-3-0, sharing the 0-2 edge to form one quad.
     */
    short[] default_indices = new short[]{
              0, 1, 2,
              2, 3, 0};
    float[] default_vertices = new float[]{
            0f, 0f, 1f, 1f,
            1f, 1f, 0f, 1f,
            0f, 0f, 1f, 1f,
            1f, 1f, 1f, 1f,
            0f, 0f, 1f, 1f,
            1f, 1f, 1f, 0f,
            0f, 0f, 1f, 1f,
            1f, 1f, 0f, 0f
    };
    /**
     * Same as default_vertices except the sixth value of each vertex, 0.5 instead of 1.
     */
    float[] default_face_vertices = new float[]{
            0f, 0f, 1f, 1f,
            1f, 0.5f, 0f, 1f,
            0f, 0f, 1f, 1f,
            1f, 0.5f, 1f, 1f,
            0f, 0f, 1f, 1f,
            1f, 0.5f, 1f, 0f,
            0f, 0f, 1f, 1f,
            1f, 0.5f, 0f, 0f
    };
    
	public FlowerVerticeContainer(GLGraphics glGraphics, int number, boolean hasFace){

		this.number = number;
		this.hasFace = hasFace;
		this.glGraphics = glGraphics;
		// Width is read once here; later changes to the static value do not affect this container.
		vwidth = SunflowerLiveWallpaperService.VIEWPORT_WIDTH;
		this.list_top_vertices = new ArrayList<Vertices>();
		this.list_bot_vertices = new ArrayList<Vertices>();
		if(hasFace)this.list_face_vertices = new ArrayList<Vertices>();
		this.array_top_trans_xy = new float[number*2];
		this.array_bot_trans_xy = new float[number*2];
		if(hasFace)this.array_face_trans_xy = new float[number*2];
		if(hasFace)this.list_face_vertices = new ArrayList<Vertices>();
		list_dangleDegrees = new int[number];

		for(int i=0;i<number;i++){
			this.list_top_vertices.add(new Vertices(glGraphics, 4, 6, true, true, false));
			this.list_top_vertices.get(i).setVertices(default_vertices, 0, default_vertices.length);
			this.list_top_vertices.get(i).setIndices(default_indices, 0, default_indices.length);
			this.list_bot_vertices.add(new Vertices(glGraphics, 4, 6, true, true, false));
			this.list_bot_vertices.get(i).setVertices(default_vertices, 0, default_vertices.length);
			this.list_bot_vertices.get(i).setIndices(default_indices, 0, default_indices.length);
			if(hasFace) {
				this.list_face_vertices.add(new Vertices(glGraphics, 4, 6, true, true, false));
				this.list_face_vertices.get(i).setVertices(default_face_vertices, 0, default_face_vertices.length);
				this.list_face_vertices.get(i).setIndices(default_indices, 0, default_indices.length);
			}
			list_dangleDegrees[i] = r.nextInt(300);
		}
	}
	public void setTopVerticesTexturePositions(TextureRegion textureRegion){
		for(int i=0;i<number;i++){
			list_top_vertices.get(i).setTextureRegion(textureRegion);
		}
	}
	public void setBotVerticesTexturePositions(TextureRegion textureRegion){
		for(int i=0;i<number;i++){
			list_bot_vertices.get(i).setTextureRegion(textureRegion);
		}
	}
	public void setFaceVerticesTexturePositions(TextureRegionContainer textureRegionContainer){
		for(int i=0;i<number;i++){
			// Each face gets an independently chosen random region; listFaceRegion must be
			// non-empty and hasFace true, since the face list is otherwise null.
			list_face_vertices.get(i).setTextureRegion(textureRegionContainer.listFaceRegion.get(r.nextInt(textureRegionContainer.listFaceRegion.size())));
		}
	}
	public void generateRandom(float sizeRate, float sizeInit, float xOffsetRate){
		float scale;
		for(int i=0;i<number;i++){

			// Scale falls in [sizeInit, sizeInit + sizeRate), e.g. sizeInit 1 and sizeRate 0.5
			// give 1 up to 1.5.
			scale = r.nextFloat()*sizeRate+sizeInit;
			
			list_top_vertices.get(i).setX((init_top_xy[0]*scale), (init_top_xy[1]*scale));
			list_top_vertices.get(i).setY((init_top_xy[2]*scale), (init_top_xy[3]*scale));
			// vwidth*xOffsetRate truncated must be at least 1, since Random.nextInt rejects a
			// bound of zero; width 480 and rate 0.5 give x offsets from init_top_xy[1] up to 239
			// more.
			float transX = r.nextInt((int) (vwidth*xOffsetRate))+init_top_xy[1];
			array_top_trans_xy[i*2] = transX;
			// The top quad sits at 80% of the scaled bottom's upper y, 30 units lower; the bottom
			// shares its x and stays at y 0.
			array_top_trans_xy[i*2+1] = init_bot_xy[3]*scale*0.8f - 30f;

			list_bot_vertices.get(i).setX((init_bot_xy[0]*scale), (init_bot_xy[1]*scale));
			list_bot_vertices.get(i).setY((init_bot_xy[2]*scale), (init_bot_xy[3]*scale));
			array_bot_trans_xy[i*2] = transX;
			array_bot_trans_xy[i*2+1] = 0f;
			if(hasFace)list_face_vertices.get(i).setX((init_top_xy[0]*scale*0.4f), (init_top_xy[1]*scale*0.4f));
			if(hasFace)list_face_vertices.get(i).setY((init_top_xy[2]*scale*0.4f), (init_top_xy[3]*scale*0.4f));
			if(hasFace){
				// The face is 40% of the top's size, 5 units to the right, and raised by 30% of
				// the top's scaled upper y.
				array_face_trans_xy[i*2] = 5f+transX;
				array_face_trans_xy[i*2+1] = init_bot_xy[3]*scale*0.8f+init_top_xy[3]*scale*0.3f - 30f;
			}
		}
	}
	
}
