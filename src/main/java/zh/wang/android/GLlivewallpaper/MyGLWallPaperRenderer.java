/*
 * Wallpaper renderer base that adds a settable context, a debug tag taken from toString, and a
 * release hook that subclasses must implement.
 */
package zh.wang.android.GLlivewallpaper;

import android.content.Context;

/**
 * 具有几个附加功能的渲染接口：
 * 附加指向Conetxt对象的指针
 * 析构方法
 * 字符串标记，用于调试
 */
public abstract class MyGLWallPaperRenderer implements GLWallpaperService.Renderer {
		/**
		 * 字符串标记，用于调试
		 */
		protected String tag = toString();
		/**
		 * 指向Conetxt对象的指针
		 */
		public Context context = null;

		public abstract void release();
}
