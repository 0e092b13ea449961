/*
 * Stand-in for Braze (com.braze.BrazeActivityLifecycleCallbackListener, Braze Android SDK): keeps a
 * session open while any activity is started and remembers the resumed activity as the host for
 * in-app messages; nothing is sent anywhere. Kotlin, because the app passes named arguments.
 */
package com.braze

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.lang.ref.WeakReference

class BrazeActivityLifecycleCallbackListener(
    private val sessionHandlingEnabled: Boolean = true,
    private val registerInAppMessageManager: Boolean = true
) : Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0
    private var inAppMessageHost: WeakReference<Activity>? = null

    override fun onActivityStarted(activity: Activity) {
        if (sessionHandlingEnabled && startedActivities++ == 0) {
            Log.d(TAG, "Session opened by ${activity.javaClass.simpleName}")
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (sessionHandlingEnabled && startedActivities > 0 && --startedActivities == 0) {
            Log.d(TAG, "Session closed by ${activity.javaClass.simpleName}")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (registerInAppMessageManager) inAppMessageHost = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (registerInAppMessageManager && inAppMessageHost?.get() === activity) inAppMessageHost = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    private companion object {
        const val TAG = "BrazeLifecycle"
    }
}
