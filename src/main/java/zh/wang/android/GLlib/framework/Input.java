package zh.wang.android.GLlib.framework;

// 输入接口
// TouchHandler 收集的触摸事件以 TouchEvent 的形式交出
public interface Input {

	// 一次触摸事件
	public static class TouchEvent {
	}
}
