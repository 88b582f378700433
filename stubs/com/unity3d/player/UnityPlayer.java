package com.unity3d.player;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player, which cannot run here. It runs no scene: it writes each
 * message and each pause, resume and quit to Android's log under the tag "UnityPlayer", where a
 * run can read what Unity would have got.
 */
public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
    }

    /** Unity's player settings; the stand-in has none, so callers get their defaults. */
    public Bundle getSettings() {
        return settings;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }

    /** Logged as "object.method(argument)". */
    public static void UnitySendMessage(String object, String method, String argument) {
        Log.i(TAG, object + "." + method + "(" + argument + ")");
    }
}
