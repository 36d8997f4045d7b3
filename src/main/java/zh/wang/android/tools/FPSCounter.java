/*
 * Counts logFrame calls in shared static state. Once a second has passed, it logs the count,
 * stores it in last_frames and starts again.
 */
package zh.wang.android.tools;

public class FPSCounter {
	static long startTime = System.nanoTime();
	static int frames = 0;
	public static int last_frames = 50; 

	public static void logFrame() {
		frames++;
		if (System.nanoTime() - startTime >= 1000000000) {
			Out.d("FPSCounter", "fps: " + frames);
			last_frames = frames;
			frames = 0;
			startTime = System.nanoTime();
		}
	}
}
