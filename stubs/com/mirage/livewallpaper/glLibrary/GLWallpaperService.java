package com.mirage.livewallpaper.glLibrary;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the GL wallpaper library's service. Its engine starts no GL thread and so leaves
 * what it is given unused: no GL runs here.
 */
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {

        public GLEngine(GLWallpaperService service) {
        }

        public void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory) {
        }

        public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
        }

        public void setRenderMode(int renderMode) {
        }
    }
}
