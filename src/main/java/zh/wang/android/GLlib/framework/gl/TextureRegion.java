package zh.wang.android.GLlib.framework.gl;

// 实现 Texture 内的可截图区域定义 （实现一张 Texture 内包括多个单位图像的方式）
// 一个 Texture 可包含 多个 TextureRegion
public class TextureRegion {
	public final float x1t, y1t;  // 第一个点的纹理坐标映射
	public final float x2t, y2t;  // 第二个点的纹理坐标映射
	
	public final float x1, x2;  // 横轴起始
	public final float y1, y2;  // 纵轴起始
	
	// 纹理坐标系（0~1）的映射 和 实际坐标系的映射 在内部自动计算得到，并以属性形式保存在类中
	// @param x1,y1 所要截取纹理的初始坐标
	// @param x2,y2 所要截取纹理的结束坐标
	// @param texWidth，texHeight 纹理整张图片的大小
	public TextureRegion(float x1, float x2, float y1, float y2, float texWidth, float texHeight) {
		this.x1 = x1;
		this.x2 = x2;
		this.y1 = y1;
		this.y2 = y2;
		// Float division, so a zero texture size gives infinity or NaN rather than an exception.
		this.x1t = x1 / texWidth;
		this.y1t = y1 / texHeight;
		this.x2t = x2 / texWidth;
		this.y2t = y2 / texHeight;
	}
}
