package com.elrerel.gangsters;

import com.unity3d.player.UnityPlayer;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the Unity stand-in recorded since the last ShadowLog.clear(), as "object.method(argument)". */
final class UnityMessages {
    static List<String> get() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
