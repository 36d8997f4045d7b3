package zh.wang.android.GLlib.utils;

// 高度图网格：xNum x yNum 个点均匀铺满 width x height，每个点带有纹理坐标
// 纹理坐标取自 texWidth x texHeight 纹理中的区域 tx1..tx2, ty1..ty2
// 本类以 Java 实现，不需要本地库
public class JniUtils {
	public static int mapXNum, mapYNum;
	// 每个点 4 个 float：x, y, u, v，按行（y）由下到上、行内由左到右排列
	public static float[] mapArray;

	public static void initMapArray(int xNum, int yNum, int width, int height, int tx1, int tx2, int ty1, int ty2,
			int texWidth, int texHeight) {
		mapXNum = xNum;
		mapYNum = yNum;
		mapArray = new float[xNum * yNum * 4];
		for (int j = 0; j < yNum; j++) {
			for (int i = 0; i < xNum; i++) {
				// These divide by xNum - 1 and yNum - 1, so both counts must be at least 2. With
				// xNum 5, fx is 0, 0.25, 0.5, 0.75, 1.
				float fx = (float) i / (xNum - 1);
				float fy = (float) j / (yNum - 1);
				int p = (j * xNum + i) * 4;
				mapArray[p] = fx * width;
				mapArray[p + 1] = fy * height;
				// With tx1 0, tx2 256 and texWidth 1024, u runs from 0 to 0.25.
				mapArray[p + 2] = (tx1 + fx * (tx2 - tx1)) / texWidth;
				// 与 Vertices.setTextureRegion 相同：下边取 ty2，上边取 ty1，图像正立
				mapArray[p + 3] = (ty2 - fy * (ty2 - ty1)) / texHeight;
			}
		}
	}

	/**
	 * Readers of mapArray must not run after this.
	 */
	public static void disposeMapArray() {
		mapArray = null;
	}
}
