/*
 * Declares a drawing surface: its width and height, clearing to one color, and drawing pixels,
 * points, lines and rectangles with int color values or a Paint.
 */
package zh.wang.android.GLlib.framework;

import android.graphics.Paint;

// Graphics接口，用于绘图
public interface Graphics {
	public int getWidth();
	public int getHeight();
	
	public void clear(int color);
    
    public void drawPixel(int x, int y, int color);
    
    public void drawPoint(float x, float y, int color);
    
    public void drawLine(int x, int y, int x2, int y2, int color);
    
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint);
    
    public void drawRect(int x, int y, int width, int height, int color);

}
