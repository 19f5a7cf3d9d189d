package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player class: the game's current activity, and the messages
 * that Java sends to C# game objects, printed one line per call.
 */
public class UnityPlayer {

    /**
     * Nothing in this stub sets it, whereas Unity sets it to the running player activity.
     */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
