/*
 * Static helpers that read the installed package and the current device configuration: the debug
 * flag, version name, API level, screen size class and orientation. Each call queries the given
 * Context afresh, and nothing is cached.
 */
package zh.wang.android.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DeployUtils {
	/**
	 * Returns false when the package manager cannot find this package; otherwise it tests the
	 * FLAG_DEBUGGABLE bit of the application flags.
	 */
	public static boolean get_Debuggable(Context ctx) {
		boolean is_debug = false;
		PackageManager pm = ctx.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return is_debug;
		}
		is_debug = (0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		return is_debug;
	}

	// get current deploy configuration's version name
	public static String get_VersionName(Context ctx) {
		// Stays an empty string when the package lookup fails, because the exception is caught.
		String version = "";
		PackageManager pm = ctx.getPackageManager();
		try {
			version = pm.getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static boolean isHoneycomb() {
		// Can use static final constants like HONEYCOMB, declared in later
		// versions
		// of the OS since they are inlined at compile time. This is guaranteed
		// behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits, so large and xlarge layouts count as tablets and
		// small and normal layouts do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// Do we have a Tablet UI?.
	public static boolean isHoneycombTablet(Context context) {
		return isHoneycomb() && isTablet(context);
	}

	public static boolean isHorizon(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int SCREEN_WIDTH = display.getWidth();
		int SCREEN_HEIGHT = display.getHeight();
		// A square display returns false, because only a width strictly greater than the height
		// counts.
		if (SCREEN_WIDTH > SCREEN_HEIGHT)
			return true;
		return false;
	}

	public static int getOrientation(Context context) {
		// Returns one of the Configuration.ORIENTATION_ constants rather than a boolean.
		return context.getResources().getConfiguration().orientation;
	}
}
