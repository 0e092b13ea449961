/*
 * Periodically refreshes the set of geofences registered with the platform. doWork picks a
 * location: when fine-location permission is granted it uses the last known location, whatever the
 * result of the settings check, and otherwise the one saved in preferences. It then fetches
 * geofence items near that location from the repository, falling back to the saved items if the
 * fetch fails. The resulting list replaces the registered geofences through one broadcast
 * PendingIntent. doWork blocks on a latch that the fetch path releases, the companion schedules
 * the worker as unique periodic work, and Factory supplies its constructor dependencies.
 */
package ralbenor.com.au.ralbenor.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import ralbenor.com.au.ralbenor.dagger.ChildWorkerFactory
import ralbenor.com.au.ralbenor.persistence.GeofenceItemEntity
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.repository.GeofenceRepository
import ralbenor.com.au.ralbenor.ui.home.viewmodels.UserLocationLiveData

/**
 * This worker periodically checks location permission and its enablement, then fetches geofences using the last location.
 */
class GeofenceWorker(private val geofenceRepository: GeofenceRepository,
                     private val configRepository: ConfigRepository,
                     private val appContext: Context,
                     workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    /**
     * Cached by getGeofencePendingIntent, so removal and addition in one run use the same
     * PendingIntent. It lives only as long as this worker instance.
     */
    private var geofencePendingIntent: PendingIntent? = null

    /**
     * Built once per worker from the frequent-update request. It is used only to check whether the
     * device's location settings satisfy that request.
     */
    private val locationSettingsRequest: LocationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(UserLocationLiveData.FREQUENT_UPDATE_LOCATION_REQUEST)
            .build()

    /**
     * Keeps the last known location across runs, so it can serve as a fallback when no current fix
     * can be read.
     */
    val userDetailsPersistence: UserDetailsPersistence by lazy { UserDetailsPersistence(appContext.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE)) }
    val geofencingClient: GeofencingClient by lazy { LocationServices.getGeofencingClient(appContext) }

    /**
     * Holds the fetch subscription. The fetch's own success and error callbacks clear it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Counted down once the fetched or saved geofences are registered, or when there is no location
     * to fetch them for. doWork waits for it.
     */
    private val geofencesUpdated = CountDownLatch(1)

    private fun Disposable.addCompositeDisposable() {
        disposables.add(this)
    }

    /**
     * Standard Worker class approach for scheduled work
     */
    override fun doWork(): Result {
        // Every branch below finishes in asynchronous callbacks, which doWork waits for below.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both listeners call fetchLocation. A failed settings check is only logged and
            // recorded, because lastLocation may still return a cached fix, and otherwise the
            // saved location is used.
            LocationServices.getSettingsClient(appContext).checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener {
                        Log.d(GeofenceWorker::class.java.name, "Location service enabled")
                        fetchLocation()
                    }
                    .addOnFailureListener {
                        Log.e(GeofenceWorker::class.java.name, "Location not available, using saved location to fetch geofences", it)
                        FirebaseCrashlytics.getInstance().recordException(it)
                        fetchLocation()
                    }
        } else {
            Log.d(GeofenceWorker::class.java.name, "App does not have location access, using last saved values")
            // Without permission no current location can be read. If nothing was saved either, the
            // location is null and the latch is simply released.
            fetchGeoFenceItems(getSavedLocation())
        }

        // Returned once the geofences are updated. A failed fetch has registered the saved ones.
        geofencesUpdated.await()
        // Success is returned on every path, including a failed fetch, so WorkManager does not
        // retry this run and waits for the next period.
        return Result.success()
    }

    /**
     * Once location access and services are enabled, get the current location using the [FusedLocationProviderClient].
     */
    @SuppressLint("MissingPermission")
    private fun fetchLocation() {
        // fusedLocationProviderClient is marked as non null but could be null
        @Suppress("SENSELESS_COMPARISON")
        LocationServices.getFusedLocationProviderClient(appContext)?.lastLocation
                ?.addOnSuccessListener { location: Location? ->

                    if (location != null) {
                        // Saved before use so that later runs without permission or without a fix
                        // can reuse it.
                        userDetailsPersistence.saveLastKnownLocation(location)
                        fetchGeoFenceItems(location)
                    } else {
                        Log.d(GeofenceWorker::class.java.name, "Location not available, using saved location to fetch geofences")
                        fetchGeoFenceItems(getSavedLocation())
                    }
                }
                ?.addOnFailureListener { error ->
                    Log.e(GeofenceWorker::class.java.name, "Location not available, using saved location to fetch geofences", error)
                    FirebaseCrashlytics.getInstance().recordException(error)
                    fetchGeoFenceItems(getSavedLocation())
                }
    }

    /**
     * Fetch last known location from storage if unable to use location by other means.
     *
     * @return [Location] object if one was stored
     */
    @SuppressLint("MissingPermission")
    private fun getSavedLocation(): Location? = userDetailsPersistence.getLastKnownLocation()

    /**
     * Fetch the Geofence Items using provided location.
     *
     * @param location Location used to request the geofence items.
     */
    private fun fetchGeoFenceItems(location: Location?) {
        if (location != null) {
            Log.d(GeofenceWorker::class.java.name, "Starting geofence fetch ${location.latitude}, ${location.longitude}")
            val geofenceFetchDisposable = geofenceRepository.getGeofenceItems(location.latitude, location.longitude)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doFinally { geofencesUpdated.countDown() }
                    .subscribe({ apiGeofenceItemList ->
                        Log.d(GeofenceWorker::class.java.name, "Geofence fetch result: $apiGeofenceItemList")
                        // Only these four fields are kept. venueCode later becomes the geofence
                        // requestId that the transitions service reports back.
                        updateAppGeofences(apiGeofenceItemList.map { apiGeofenceItem ->
                            GeofenceItemEntity(
                                    venueCode = apiGeofenceItem.venueCode,
                                    venueLatitude = apiGeofenceItem.venueLatitude,
                                    venueLongitude = apiGeofenceItem.venueLongitude,
                                    geofenceRadius = apiGeofenceItem.geofenceRadius
                            )
                        })
                        disposables.clear()
                    },
                            { throwable ->
                                Log.d(GeofenceWorker::class.java.name, "Geofence fetch failure", throwable)
                                FirebaseCrashlytics.getInstance().recordException(throwable)
                                // On failure, the items the repository returns as saved are
                                // registered instead, so monitoring continues without fresh data.
                                updateAppGeofences(geofenceRepository.getSavedGeofenceItems())
                                disposables.clear()
                            })

            geofenceFetchDisposable.addCompositeDisposable()
        } else {
            // With no location at all, nothing is fetched or registered. The latch is released so
            // doWork can return.
            geofencesUpdated.countDown()
        }
    }

    /**
     * Removes any existing geofences and adds [geofenceEntityList] to the list
     * of geofences the app should be monitoring.
     *
     * @param geofenceEntityList A list of geofences that the app should be monitoring.
     */
    @SuppressLint("MissingPermission")
    private fun updateAppGeofences(geofenceEntityList: List<GeofenceItemEntity>) {
        Log.d(GeofenceWorker::class.java.name, "Updating app geofences")
        // Removal is requested without waiting for its result, and its outcome is only logged.
        getGeofencePendingIntent()?.let { pendingIntent ->
            geofencingClient.removeGeofences(pendingIntent).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(GeofenceWorker::class.java.name, "Geofences removed successfully")
                } else {
                    val errorMessage = GeofenceErrorMessages.getErrorString(task.exception)
                    Log.d(GeofenceWorker::class.java.name, "Geofences remove failed: $errorMessage")
                    FirebaseCrashlytics.getInstance().log(errorMessage)
                }
            }
        }


        // Checked again because adding geofences needs the permission. Without it, the existing
        // geofences are removed and none are added.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Build the geofence request
            val geofencingRequest = GeofencingRequest.Builder().apply {
                // With INITIAL_TRIGGER_ENTER, an entry event fires at once for any geofence the
                // device is already inside when it is added.
                setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                // Each entity becomes a circular, never-expiring, entry-only region keyed by
                // venueCode. For example, a radius of 150 becomes 150f metres. An empty list makes
                // build() throw, and that exception is caught below.
                addGeofences(geofenceEntityList.map {
                    Geofence.Builder()
                            .setRequestId(it.venueCode)
                            .setCircularRegion(it.venueLatitude, it.venueLongitude, it.geofenceRadius.toFloat())
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .build()
                })
            }
            try {
                getGeofencePendingIntent()?.let { pendingIntent ->
                    geofencingClient.addGeofences(geofencingRequest.build(), pendingIntent)
                            .addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            Log.d(GeofenceWorker::class.java.name, "Geofences added successfully")
                                        } else {
                                            val errorMessage = GeofenceErrorMessages.getErrorString(task.exception)
                                            Log.d(GeofenceWorker::class.java.name, "Geofences add failed: $errorMessage")
                                            FirebaseCrashlytics.getInstance().log(errorMessage)
                                        }
                                    }
                }
            } catch (error: Exception) {
                // Exceptions thrown synchronously by building the request or calling addGeofences
                // are recorded instead of failing the work.
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        }
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove Geofences.
     */
    private fun getGeofencePendingIntent(): PendingIntent? {
        // Created on the first call and reused by every later call in this worker.
        if (geofencePendingIntent == null) {
            val intent = Intent(appContext, GeofenceBroadcastReceiver::class.java)
            // FLAG_UPDATE_CURRENT updates the pending intent with any incoming intents
            geofencePendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        return geofencePendingIntent
    }


    companion object {
        private const val LOCATION_WORK_TAG = "LOCATION_WORK_TAG"

        /**
         * Runs happen only when the battery is not low and a network is connected, since the fetch
         * needs the network.
         */
        private fun createConstraints(): Constraints = Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        fun createWorkRequest(context: Context, repeatInterval: Float) {
            // The interval is truncated to whole minutes, so 15.9f becomes 15. WorkManager also
            // raises any interval below its 15-minute minimum up to that minimum.
            PeriodicWorkRequestBuilder<GeofenceWorker>(repeatInterval.toLong(), TimeUnit.MINUTES)
                    .addTag(LOCATION_WORK_TAG)
                    .setConstraints(createConstraints())
                    .build().also {
                        // REPLACE means that calling this again swaps out the existing schedule
                        // registered under the same unique name.
                        WorkManager.getInstance(context).enqueueUniquePeriodicWork(LOCATION_WORK_TAG, ExistingPeriodicWorkPolicy.REPLACE, it)
                    }
        }
    }

    /**
     * Holds the injected repositories and builds a new worker from WorkManager's context and
     * parameters each time create is called.
     */
    class Factory @Inject constructor(private val geofenceRepository: GeofenceRepository,
                                      private val configRepository: ConfigRepository) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker =
                GeofenceWorker(geofenceRepository, configRepository, appContext, params)
    }
}
