package com.mirage.livewallpaper.glLibrary;

import android.opengl.GLSurfaceView;

import com.unity3d.player.UnityPlayer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL wallpaper library's renderer that draws the Unity player. It draws nothing:
 * no GL or Unity runs here.
 */
public class GLES20Unity implements GLSurfaceView.Renderer {
    public GLES20Unity(UnityPlayer player, int glesVersion) {
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
    }
}
