// Stand-in for the Unity engine's player (com.unity3d.player): the engine and its renderer are not
// rebuilt. A message to the game is logged as obj.method(msg) under "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String obj, String method, String msg) {
		Log.i("Unity", obj + "." + method + "(" + msg + ")");
	}
}
