/*
 * Walks the launcher activity through onboarding under Robolectric: a push-notification step, then
 * a location step, each turned on or skipped, ending with HomeActivity started and the launcher
 * finishing. Results are checked through the saved push opt-in, the notification channels, the
 * permission or resolution request the activity made, and the unique work named
 * "LOCATION_WORK_TAG". Work from earlier starts may already exist when a test begins. setUp
 * records its ids, and newGeofenceWork counts only work that was added later and is not finished.
 * Location availability and permission results are set through shadows before the step that reads
 * them.
 */
package ralbenor.com.au.ralbenor.ui.splashscreen

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.os.Looper.getMainLooper
import android.provider.Settings
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import backendstub.BackendStub
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.ui.home.HomeActivity

/** The launcher leads a first-time user through the push and location steps to HomeActivity. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private lateinit var app: RalbenorApp
    /**
     * Ids of geofence work that exists before the test body runs, so that it is never counted as
     * new.
     */
    private lateinit var oldWork: Set<Any>

    @Before
    fun setUp() {
        app = AppHost.start()
        BackendStub.reset()
        // Taken after AppHost.start, so any work queued by that start counts as old.
        oldWork = geofenceWork().map { it.id }.toSet()
    }

    private fun waitFor(condition: () -> Boolean) =
        AppHost.waitUntil(stepMs = 0, done = condition)

    private fun launch(): SplashScreenActivity {
        // The intent comes from the package manager, so the assert also checks that the manifest
        // makes SplashScreenActivity the launcher entry.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashScreenActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(SplashScreenActivity::class.java, launcher).setup().get()
    }

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * The current onboarding step is whichever fragment sits in the splash container. It is null
     * when no step was added, as for a returning user.
     */
    private fun step(activity: SplashScreenActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.splashScreenFragmentContainer)

    /**
     * Sets the system location switch and the GPS provider together to the same value.
     */
    private fun location(on: Boolean) = shadowOf(app.getSystemService(LocationManager::class.java)).run {
        setLocationEnabled(on)
        setProviderEnabled(LocationManager.GPS_PROVIDER, on)
    }

    /**
     * get() blocks on the WorkManager future until the list of work infos is available.
     */
    private fun geofenceWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("LOCATION_WORK_TAG").get()

    /**
     * Excludes work from before the test and any work already succeeded, failed or cancelled, so a
     * size of 1 means exactly one live request was added.
     */
    private fun newGeofenceWork() = geofenceWork().filter { it.id !in oldWork && !it.state.isFinished }

    /**
     * Reads the opt-in through UserDetailsPersistence over the "userDetailsPrefs" shared
     * preferences file.
     */
    private fun pushOptIn() =
        UserDetailsPersistence(app.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE)).getPushNotificationsEnabled()

    private fun assertHomeOpened(activity: SplashScreenActivity) {
        // nextStartedActivity removes the start it returns, so each call checks one separate
        // start.
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLaterStartSchedulesGeofenceWorkAtTheConfiguredInterval() {
        // The permissions are granted as they would be after onboarding, then app.onCreate is
        // called again to act as a later start.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION) // allowed after onboarding
        app.onCreate() // the next start
        waitFor { newGeofenceWork().isNotEmpty() }
        val id = newGeofenceWork().single().id.toString()
        val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // The spec is read on a background executor because WorkManager's Room database refuses
        // queries on the main thread. 60 minutes is 3,600,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(60), Executors.newSingleThreadExecutor().submit<Long> { specs.getWorkSpec(id)!!.intervalDuration }.get())
    }

    @Test
    fun firstTimeWalkTurnsBothOnAndSchedulesGeofences() {
        val activity = launch()
        assertTrue(step(activity) is PushNotificationsPermissionFragment)
        // Turning push on saves the opt-in and creates the two channels at default importance
        // before the location step appears.
        tap(activity, R.id.btn_turn_on)
        assertTrue(pushOptIn())
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels
        assertEquals(setOf("performances", "shows"), channels.map { it.id }.toSet())
        assertTrue(channels.all { it.importance == NotificationManager.IMPORTANCE_DEFAULT })
        assertTrue(step(activity) is LocationServicesPermissionFragment)

        location(true)
        tap(activity, R.id.btn_turn_on)
        val request = shadowOf(activity).lastRequestedPermission
        // Fine and background location are asked for in one request, in that order.
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION), request.requestedPermissions.toList())
        assertTrue("Android refuses this request from target 30", app.applicationInfo.targetSdkVersion < 30)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        // The shadow grant makes later permission checks pass. The result callback is delivered by
        // hand because Robolectric does not answer the request itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))

        assertHomeOpened(activity)
        assertEquals(1, newGeofenceWork().size)
    }

    @Test
    fun skipBothStepsThenReturningUserGoesStraightHome() {
        val first = launch()
        tap(first, R.id.btn_skip)
        assertFalse(pushOptIn())
        // Skipping push leaves the opt-in false and creates no notification channels.
        assertTrue(app.getSystemService(NotificationManager::class.java).notificationChannels.isEmpty())
        assertTrue(step(first) is LocationServicesPermissionFragment)
        tap(first, R.id.btn_skip)
        assertHomeOpened(first)
        assertTrue(newGeofenceWork().isEmpty())

        // A second launch after onboarding is done shows no step and goes straight home.
        val again = launch()
        assertHomeOpened(again)
        assertNull(step(again))
    }

    @Test
    fun locationOffOpensTheResolutionThenHeldPermissionCompletes() {
        val activity = launch()
        tap(activity, R.id.btn_skip)
        location(false)
        // With location off, turning it on requests a resolution through an IntentSender and opens
        // the location settings screen, and the activity stays open.
        tap(activity, R.id.btn_turn_on)
        val resolution = shadowOf(activity).lastIntentSenderRequest
        assertNotNull(resolution)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertFalse(activity.isFinishing)

        location(true)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        // Returning RESULT_OK for that resolution's request code resumes the step. Because the
        // permissions are already held, home opens and one geofence work request is queued.
        shadowOf(activity).callOnActivityResult(resolution.requestCode, Activity.RESULT_OK, null)
        assertHomeOpened(activity)
        assertEquals(1, newGeofenceWork().size)
    }

    @Test
    fun deniedPermissionStillCompletesWithoutGeofences() {
        val activity = launch()
        tap(activity, R.id.btn_skip)
        location(true)
        tap(activity, R.id.btn_turn_on)
        val request = shadowOf(activity).lastRequestedPermission
        // Denying both permissions still completes onboarding, but no geofence work is queued.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))
        assertHomeOpened(activity)
        assertTrue(newGeofenceWork().isEmpty())
    }
}
