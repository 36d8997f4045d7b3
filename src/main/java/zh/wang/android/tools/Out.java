/*
 * Debug logging wrappers that call Log.d only while MyGLWallpaperService.isDebuggable is true. The
 * int and float overloads turn the value into a string by concatenation.
 */
package zh.wang.android.tools;

import android.util.Log;

import zh.wang.android.GLlivewallpaper.MyGLWallpaperService;

public class Out {
    public static void d(String tag, String msg) {
        if(MyGLWallpaperService.isDebuggable){
            Log.d(tag,msg);
        }
    }

    public static void d(String tag, int value) {
        if(MyGLWallpaperService.isDebuggable){
            Log.d(tag,""+value);
        }
    }

    public static void d(String tag, float value) {
        if(MyGLWallpaperService.isDebuggable){
            Log.d(tag,""+value);
        }
    }
}
