package com.mirage.livewallpaper.glLibrary;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the GL wallpaper library's service. Its engine keeps what it is given and starts
 * no GL thread: no GL runs here.
 */
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {
        private GLSurfaceView.EGLContextFactory contextFactory;
        private GLSurfaceView.EGLConfigChooser configChooser;
        private GLSurfaceView.Renderer renderer;
        private int renderMode;

        public GLEngine(GLWallpaperService service) {
        }

        public void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory) {
            contextFactory = factory;
        }

        public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
            configChooser = chooser;
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            this.renderer = renderer;
        }

        public void setRenderMode(int renderMode) {
            this.renderMode = renderMode;
        }
    }
}
