/*
 * Base wallpaper service that, once created, keeps the application context and its resources for
 * subclasses and records whether the app is debuggable; each subclass supplies its own engine.
 */
package zh.wang.android.GLlivewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.service.wallpaper.WallpaperService;

import zh.wang.android.tools.DeployUtils;

public abstract class MyGLWallpaperService extends GLWallpaperService {
		/**
		 * Static, so the value set by the latest onCreate is shared by every instance.
		 */
		public static boolean isDebuggable = false;
		protected final String tag = this.toString();
		protected Context context = null;
		protected Resources resources = null;
		protected GLWallpaperService.GLEngine engine = null;


		@Override
		public void onCreate() {
			super.onCreate();
			isDebuggable = DeployUtils.get_Debuggable(this.getApplicationContext());
			context = this.getApplicationContext();
			resources = context.getResources();
		}     


		@Override
		public abstract WallpaperService.Engine onCreateEngine();


}
