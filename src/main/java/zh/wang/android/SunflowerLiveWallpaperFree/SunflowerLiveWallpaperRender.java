/*
 * Drives the sunflower wallpaper's OpenGL ES rendering through the surface and frame callbacks.
 * When the surface is created, it builds the texture, texture-region and vertex containers and
 * passes them to a draw helper. When the surface changes, it writes the display size into static
 * fields on the service, recomputes camera data and reloads textures. Each frame, it rebuilds the
 * vertices if the weather flag is set, then draws only when rendering is enabled and textures are
 * loaded.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import zh.wang.android.GLlib.framework.FileIO;
import zh.wang.android.GLlib.framework.gl.Vertices;
import zh.wang.android.GLlib.framework.impl.AndroidFileIO;
import zh.wang.android.GLlib.framework.impl.GLGraphics;
import zh.wang.android.GLlivewallpaper.MyGLWallPaperRenderer;
import zh.wang.android.tools.DeployUtils;
import zh.wang.android.tools.Out;
import zh.wang.android.weather.impl.WeatherUtils;

public class SunflowerLiveWallpaperRender extends MyGLWallPaperRenderer implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean isHoneyComb = false;
    /**
     * True only when the display is wider than it is tall, so 1280x720 gives true and a square
     * display gives false.
     */
    public static boolean isHorizon = false;
    public DrawHelper drawHelper;
    FileIO fileIO;
    /**
     * Must be assigned before the surface is created, because both surface callbacks call into
     * this engine.
     */
    public SunflowerLiveWallpaperService.MyEngine glEngine;
    GLGraphics glGraphics;
    Vertices mVertices;
    public TextureContainer textureContainer;
    public TextureRegionContainer textureRegionContainer;
    public VerticeContainer verticeContainer;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Out.d(this.tag, "onSurfaceCreated starts");
        // The scroll offset starts again from zero on every new surface.
        SunflowerLiveWallpaperService.xOffset = 0.0f;
        this.glGraphics = new GLGraphics(gl);
        this.fileIO = new AndroidFileIO(this.context.getAssets());
        isHoneyComb = DeployUtils.isHoneycombTablet(this.context);
        this.textureContainer = new TextureContainer(gl, this.fileIO);
        this.textureRegionContainer = new TextureRegionContainer();
        // The region container is built first because the vertex container needs it.
        this.verticeContainer = new VerticeContainer(this.context, this.glGraphics, this.textureRegionContainer);
        this.textureContainer.load_textures();
        this.verticeContainer.load_vertices();
        this.drawHelper = new DrawHelper(gl, this.textureContainer, this.verticeContainer);
        this.glEngine.getAllSettings();
        Out.d(this.tag, "onSurfaceCreate ends");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Out.d(this.tag, "onSurfaceChanged starts");
        // The size comes from the default display, not from the width and height arguments.
        Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth();
        SunflowerLiveWallpaperService.SCREEN_WIDTH_CURRENT = w;
        int h = display.getHeight();
        SunflowerLiveWallpaperService.SCREEN_HEIGHT_CURRENT = h;
        SunflowerLiveWallpaperService.VIEWPORT_WIDTH = w;
        SunflowerLiveWallpaperService.VIEWPORT_HEIGHT = h;
        Out.d(this.tag, "w   " + w);
        Out.d(this.tag, "h   " + h);
        isHorizon = w > h;
        // Relies on the helpers built in onSurfaceCreated, which must therefore run first.
        this.drawHelper.calCameraParameters();
        this.verticeContainer.calCameraParameters();
        this.verticeContainer.weatherIconManager.reloadIconWhenOrientationChanged();
        this.drawHelper.init_GLViewFrustumStatus(gl);
        if (this.glEngine.isVisible()) {
            SunflowerLiveWallpaperService.isNeedRender = true;
        } else {
            SunflowerLiveWallpaperService.isNeedRender = false;
        }
        // Textures load again here, so a new surface loads them twice.
        this.textureContainer.load_textures();
        Out.d(this.tag, "onSurfaceChanged ends");
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        if (WeatherUtils.weatherChanged) {
            this.verticeContainer.load_vertices();
            // The flag is cleared only after the rebuild, so one weather change causes one vertex
            // reload.
            WeatherUtils.weatherChanged = false;
        }
        if (SunflowerLiveWallpaperService.isNeedRender && TextureContainer.isTextureLoaded) {
            this.drawHelper.drawFrame();
        }
    }

    @Override
    public void release() {
        Out.d(this.tag, "release starts");
        // Guards against release being called before any surface was created.
        if (this.textureContainer != null) {
            this.textureContainer.dispose_textures();
        }
        Out.d(this.tag, "release ends");
    }

    /**
     * Preference changes do nothing here; settings are read only through getAllSettings when the
     * surface is created.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefences, String key) {
    }
}
