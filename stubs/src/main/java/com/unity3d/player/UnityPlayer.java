package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here. UnitySendMessage would call
 * a method on a game object of the running scene; this stand-in keeps each message, as
 * {object, method, message}, so a caller can read what the game received.
 */
public final class UnityPlayer
{
    public static final List messages = new ArrayList();

    public static void UnitySendMessage(String object, String method, String message)
    {
        messages.add(new String[]{object, method, message});
    }
}
