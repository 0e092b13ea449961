/*
 * Stand-in for Dynatrace OneAgent's instrumentation entry point (com.dynatrace.android.callback.Callback):
 * the agent is not served, so starting it for the application does nothing.
 */
package com.dynatrace.android.callback;

import android.app.Application;

public final class Callback {
    private Callback() {
    }

    public static void onCreate(Application application) {
    }
}
