package com.elrerel.gangsters;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

/**
 * Simulated swipe: while enabled, a horizontal scroll moves a page offset between 0 and 1 by the
 * scrolled distance over the screen's width, and sends it to Unity as a launcher's page offset.
 */
public class GestureLstr extends GestureDetector.SimpleOnGestureListener {

	private boolean enabled = false;
	private float offset = 0.5f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!enabled) {
			return false;
		}
		float width = Resources.getSystem().getDisplayMetrics().widthPixels;
		offset = Math.max(0f, Math.min(1f, offset + distanceX / width));
		UnityPlayer.UnitySendMessage("Camera_Rotation", "SetOffset", String.valueOf(offset));
		return true;
	}
}
