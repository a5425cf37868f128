/*
 * Live wallpaper service: on creation it loads the saved image, speed, palette and brightness from
 * the shared preferences file into the static fields of Settings, falling back to defaults (7, 7,
 * 0, 30) for any key not yet saved. Each engine it creates draws through its own renderer in a
 * continuously redrawn OpenGL ES 2 context.
 */
package com.alex.meditationfree;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class LwpService extends GLWallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();

        // узнаем где файл настроек
        Settings.mSettings = getSharedPreferences(Settings.APP_PREFERENCES, Context.MODE_PRIVATE);


        // дефоулты
        Settings.Image0 = 7;
        Settings.Speed0 = 7;
        Settings.Palette0 = 0;
        Settings.Bright0 = 30;

        // contains is checked first so that a missing key takes the default rather than getInt's
        // fallback of 0; with no saved image, Image becomes 7, not 0.
        if (Settings.mSettings.contains(Settings.APP_PREFERENCES_IMAGE)) {
            Settings.Image = Settings.mSettings.getInt(Settings.APP_PREFERENCES_IMAGE, 0);
        } else Settings.Image = Settings.Image0;

        if (Settings.mSettings.contains(Settings.APP_PREFERENCES_SPEED)) {
            Settings.Speed = Settings.mSettings.getInt(Settings.APP_PREFERENCES_SPEED, 0);
        } else Settings.Speed = Settings.Speed0;

        if (Settings.mSettings.contains(Settings.APP_PREFERENCES_PALETTE)) {
            Settings.Palette = Settings.mSettings.getInt(Settings.APP_PREFERENCES_PALETTE, 0);
        } else Settings.Palette = Settings.Palette0;

        if (Settings.mSettings.contains(Settings.APP_PREFERENCES_BRIGHT)) {
            Settings.Bright = Settings.mSettings.getInt(Settings.APP_PREFERENCES_BRIGHT, 0);
        } else Settings.Bright = Settings.Bright0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyClassEngine extends GLEngine {
        private MyClassRenderer renderer;

        public MyClassEngine() {
            super();
            // This requests an OpenGL ES 2 context ahead of setRenderer, the order GLSurfaceView
            // requires.
            setEGLContextClientVersion(2);
            renderer = new MyClassRenderer();
            setRenderer(renderer);
            // Continuous mode redraws every frame instead of waiting for explicit render requests.
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new MyClassEngine();
    }
}
