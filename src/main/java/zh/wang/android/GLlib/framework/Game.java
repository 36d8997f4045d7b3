package zh.wang.android.GLlib.framework;

import android.content.Context;

// 游戏接口
// 提供文件读写、输入、场面管理及 Android Context 的访问
public interface Game {
	// 读写文件对象
	public FileIO getFileIO();
	
	// 输入对象
	public Input getInput();
	
	// 启动时的第一个场面
	public Screen getStartScreen();
	
	// 获得当前场面对象
	public Screen getCurrentScreen();
	
	// 获得 Android Context
	public Context getContext();
	
	// 场面切换
	public void setScreen(Screen screen);
}
