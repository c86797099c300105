package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here: the game's view, a plain
 * solid area, and UnitySendMessage, which logs the message the Java side sends to a game object.
 */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(26, 35, 126));
    }

    /**
     * Nothing is delivered to any game object, unlike Unity, which calls the named method on the
     * engine's side.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(\"" + message + "\") on "
                + Thread.currentThread().getName());
    }
}
