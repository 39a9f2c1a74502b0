package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Unity engine's player activity, which is not rebuilt here. The engine would
 * render the game's scene into the activity; this stand-in shows one plain view in its place so
 * the game's activity can start and the cashier opens over it.
 */
public class UnityPlayerActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View scene = new View(this);
        scene.setBackgroundColor(0xff2e7d32);
        setContentView(scene);
    }
}
