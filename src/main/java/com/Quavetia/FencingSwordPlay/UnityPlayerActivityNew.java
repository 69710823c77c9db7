/*
 * Creates a UnityPlayer view in onCreate, makes it the whole content view, and forwards pause,
 * resume and destroy to it; subclasses reach the view through mUnityPlayer.
 */
package com.Quavetia.FencingSwordPlay;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Base activity of the game: puts the Unity view up as the content view and hands the lifecycle on
 * to it.
 */
public class UnityPlayerActivityNew extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // quit runs before super.onDestroy, so the player shuts down while the activity is still
        // fully in place.
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
