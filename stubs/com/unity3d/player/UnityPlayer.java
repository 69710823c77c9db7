// Stand-in for the Unity engine's player view. It draws nothing; UnitySendMessage logs each
// message under the tag "Unity" so that tests and the example can read what reached the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * These are empty here, whereas Unity's player pauses, resumes and shuts down the engine.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }
}
