/*
 * Gives live wallpaper engines OpenGL drawing by handing every GL duty to a GLSurfaceView that
 * draws on the engine's own surface. A subclass's engine calls setEGLContextClientVersion, then
 * setRenderer, then setRenderMode, the order GLSurfaceView demands: the version must be known
 * before setRenderer starts the GL thread, and the render mode is handed to that thread.
 * Visibility changes then pause and resume the thread, and onDestroy ends it.
 */
package com.alex.meditationfree;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper service whose engines draw with OpenGL. The GL work (EGL context, GL thread, calling
 * the renderer) is left to a GLSurfaceView that draws on the engine's surface.
 */
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {
        /**
         * One view per engine, made in the constructor; its GL thread runs from setRenderer until
         * onDestroy.
         */
        private final WallpaperGLSurfaceView glSurfaceView;

        public GLEngine() {
            super();
            glSurfaceView = new WallpaperGLSurfaceView();
        }

        public void setEGLContextClientVersion(int version) {
            glSurfaceView.setEGLContextClientVersion(version);
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            glSurfaceView.setRenderer(renderer);
        }

        public void setRenderMode(int renderMode) {
            glSurfaceView.setRenderMode(renderMode);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glSurfaceView.onResume();
            } else {
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Ends the GL thread and waits for it.
            glSurfaceView.onDetachedFromWindow();
        }

        /**
         * Its holder is the wallpaper's, so the wallpaper surface's callbacks reach the GL thread.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView() {
                super(GLWallpaperService.this);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            @Override
            protected void onDetachedFromWindow() {
                // Overridden only so GLEngine, which is outside android.opengl, may call this
                // protected method.
                super.onDetachedFromWindow();
            }
        }
    }
}
