/*
 * Stand-in for Braze's Firebase push handler (com.appboy.AppboyFirebaseMessagingService): tells Braze
 * pushes (marked with "_ab" = "true" in their data) from others. The stand-in has no Braze
 * notification display, so a Braze push is only logged and reported as handled; any other message
 * is left to the app.
 */
package com.appboy;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class AppboyFirebaseMessagingService {
    private static final String TAG = "AppboyFcmService";

    /** True when the message came from Braze and was handled here; false for any other. */
    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data == null || !"true".equals(data.get("_ab"))) return false;
        Log.i(TAG, "Braze push received with " + data.size() + " data entries");
        return true;
    }
}
