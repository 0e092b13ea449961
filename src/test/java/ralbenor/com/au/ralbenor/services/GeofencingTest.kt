package ralbenor.com.au.ralbenor.services

import android.Manifest
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import androidx.core.app.JobIntentService
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.workers.CombineContinuationsWorker
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.android.gms.location.GeofencingEvent
import backendstub.BackendStub
import io.reactivex.plugins.RxJavaPlugins
import java.util.UUID
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.ui.home.HomeActivity

@RunWith(RobolectricTestRunner::class)
class GeofencingTest {
    private lateinit var app: RalbenorApp
    private val user get() = UserDetailsPersistence(app.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE))
    private val jobs get() = app.getSystemService(JobScheduler::class.java)
    private val venuesFetched get() = BackendStub.requests().count { it.endsWith("/geofence/venues -> 200") }
    private val atConcertHall = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 22.2832
        longitude = 114.1741
        time = System.currentTimeMillis()
    }
    private var delivered = 0

    @Before
    fun setUp() {
        app = AppHost.start()
        BackendStub.reset()
        // A new process starts with no JobIntentService enqueuers; Robolectric keeps the last test's (and its JobScheduler).
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The home screen fetches and stores the config (its links) before it updates the device token.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitUntil { BackendStub.requests().any { it.endsWith("/devices/tokens -> 200") } }
    }

    private fun waitUntil(condition: () -> Boolean) =
        AppHost.waitUntil(stepMs = 0, done = condition)

    private fun allowLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(atConcertHall)
    }

    /** As WorkManager makes a due request's worker: by the app's configured factory, to run on a background thread. */
    private fun worker(className: String): ListenableWorker {
        val direct = Executor { it.run() }
        val factory = app.workManagerConfiguration.workerFactory
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, listOf(), WorkerParameters.RuntimeExtras(), 1,
            Executor { Thread(it).start() }, WorkManagerTaskExecutor(direct), factory,
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        return factory.createWorkerWithDefaultFallback(app, className, params)!!
    }

    /** Starts the geofence worker and waits, as WorkManager does, until it reports its result. */
    private fun runWorker() {
        val result = worker(GeofenceWorker::class.java.name).startWork()
        waitUntil { result.isDone }
        assertTrue(result.get() is ListenableWorker.Result.Success)
    }

    /** Android hands each broadcast to the receiver its manifest names; Robolectric only records it. Gives the geofence ones. */
    private fun deliverBroadcasts(): List<Intent> {
        val sent = shadowOf(app).broadcastIntents
        sent.drop(delivered).forEach { intent ->
            app.packageManager.queryBroadcastReceivers(intent, 0).forEach {
                (Class.forName(it.activityInfo.name).newInstance() as BroadcastReceiver).onReceive(app, intent)
            }
        }
        delivered = sent.size
        return sent.filter { it.component?.className == GeofenceBroadcastReceiver::class.java.name }
    }

    /**
     * JobScheduler runs the enqueued work in its service, on a background thread, until onHandleWork returns;
     * Robolectric's keeps the job only, so the work is handed over here. Gives the entry events the server
     * had when onHandleWork returned.
     */
    private fun runJob(work: Intent): Int {
        val job = jobs.allPendingJobs.single()
        val service = Robolectric.buildService(Class.forName(job.service.className).asSubclass(JobIntentService::class.java)).create().get()
        val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        var sent = 0
        val thread = Thread { handle.invoke(service, work); sent = BackendStub.geofenceEvents().size }.apply { start() }
        waitUntil { !thread.isAlive }
        return sent
    }

    @Test
    fun workerRegistersTheNearbyVenuesAndEnteringOneSendsItsEvent() {
        user.savePushNotificationsEnabled(true)
        user.saveDevicePushToken("push-1")
        allowLocation()
        runWorker()
        waitUntil { deliverBroadcasts().isNotEmpty() && jobs.allPendingJobs.isNotEmpty() }

        assertEquals(atConcertHall.latitude, user.getLastKnownLocation()!!.latitude, 0.0)
        assertEquals(GeofenceTransitionsJobIntentService::class.java.name, jobs.allPendingJobs.single().service.className)
        runJob(deliverBroadcasts().single())
        waitUntil { BackendStub.geofenceEvents().isNotEmpty() }
        val event = BackendStub.geofenceEvents().single()
        assertEquals("HKCH", event["venueCode"].asString)
        assertEquals("push-1", event["devicePushToken"].asString)
        assertEquals("Entry", event["Action"].asString)
    }

    @Test
    fun withoutLocationTheSavedPositionIsUsedAndOfflineTheStoredVenuesAreRegistered() {
        user.saveLastKnownLocation(atConcertHall)
        runWorker()
        waitUntil { ShadowLog.getLogsForTag(GeofenceWorker::class.java.name).any { it.msg == "Updating app geofences" } }
        assertEquals(1, venuesFetched)
        assertTrue(deliverBroadcasts().isEmpty())

        // Offline, the fetch fails before it reaches the server, and the venues stored above are registered.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        allowLocation()
        runWorker()
        waitUntil { deliverBroadcasts().isNotEmpty() }
        assertEquals(1, venuesFetched)
        assertEquals(listOf("HKCH"), GeofencingEvent.fromIntent(deliverBroadcasts().single()).triggeringGeofences.map { it.requestId })
    }

    /** The work is done when the worker and the job report it: the venues are registered, the entry is sent. */
    @Test
    fun workAndJobEndOnceDoneAndAFailedEntryEventIsOnlyLogged() {
        allowLocation()
        runWorker()
        assertEquals(1, venuesFetched)
        val entry = deliverBroadcasts().single()

        // Offline the event can't be sent: the job logs it, and no error is left unhandled.
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { unhandled += it }
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        try {
            connectivity.setActiveNetworkInfo(null)
            runJob(entry)
            waitUntil { ShadowLog.getLogsForTag(GeofenceTransitionsJobIntentService::class.java.name).any { it.msg.startsWith("Geofence error") } }
            assertEquals(listOf<Throwable>(), unhandled)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
        connectivity.setActiveNetworkInfo(online)
        assertEquals(1, runJob(entry))
        assertEquals(listOf("HKCH"), BackendStub.geofenceEvents().map { it["venueCode"].asString })
    }

    /** A worker with no factory of its own, such as WorkManager's own, is made from its class. */
    @Test
    fun aWorkerWithoutAFactoryOfItsOwnIsMadeFromItsClass() {
        assertTrue(worker(CombineContinuationsWorker::class.java.name) is CombineContinuationsWorker)
    }
}
