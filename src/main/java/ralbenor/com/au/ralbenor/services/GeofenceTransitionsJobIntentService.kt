/*
 * Handles geofencing events delivered as intents. An event with an error is only logged, and an
 * entry transition is reported to a remote endpoint once for each geofence that triggered it.
 * Dependencies are injected in onCreate before any work is handled, and the Retrofit service is
 * built lazily from the injected HTTP client on first use, so injection has to come first. Work
 * arrives through enqueueWork, and JobIntentService runs it on a background thread, one intent at
 * a time.
 */
package ralbenor.com.au.ralbenor.services

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.JobIntentService

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

import dagger.android.AndroidInjection

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ralbenor.com.au.ralbenor.api.API
import ralbenor.com.au.ralbenor.api.OkHttpFactory
import ralbenor.com.au.ralbenor.models.GeofenceEventRequest
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.util.retrofit

/**
 * A [JobIntentService] that listens for geofence entry events and informs geofence service about them
 */
class GeofenceTransitionsJobIntentService : JobIntentService() {
    @Inject
    lateinit var configRepository: ConfigRepository
    @Inject
    lateinit var userDetailsPersistence: UserDetailsPersistence
    @Inject
    lateinit var okHttpFactory: OkHttpFactory

    /**
     * Built on first access inside onHandleWork, after onCreate has injected okHttpFactory.
     * Reading it any earlier would touch an uninitialised lateinit property.
     */
    private val geofenceService by lazy { retrofit(okHttpFactory.okHttpAuthClient, API.Geofence::class.java, "https://geofence.api.example/") }

    override fun onCreate() {
        super.onCreate()
        // Must run before any onHandleWork call, because that method reads every injected field.
        AndroidInjection.inject(this)
    }

    override fun onHandleWork(intent: Intent) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        // An error event carries no transition or geofence list, so it is only logged.
        if (geofencingEvent.hasError()) {
            val errorMessage = GeofenceErrorMessages.getErrorString(geofencingEvent.errorCode)
            Log.e(TAG, "Geofence error: $errorMessage")
        } else {
            val geofenceTransition = geofencingEvent.geofenceTransition

            // Only entry transitions are reported. Exit and dwell events fall through, and the
            // work ends with nothing sent.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER)
                // Each triggering geofence is sent as its own request, in list order, identified
                // by its requestId, which GeofenceWorker sets to the venue code.
                geofencingEvent.triggeringGeofences.forEach { geofence ->
                    Log.i(TAG, "Geofence entered: ${geofence.requestId}, sending to server")
                    // Missing tokens are sent as the literal text "null". Each request is waited
                    // for, so onHandleWork returns only once it is sent or its error is logged.
                    geofenceService.sendGeofenceEnterEvent(configRepository.getUrl("geofenceVenueMessages"),
                            GeofenceEventRequest(userDetailsPersistence.getDevicePushToken() ?: "null",
                                    geofence.requestId, userDetailsPersistence.getSignInToken() ?: "null",
                                    "MyRalbenor", GEOFENCE_ACTION_ENTER))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess { result -> Log.d(TAG, "Geofence enter event sent, response: ${result.result}") }
                            .doOnError { error ->
                                val errorMessage = GeofenceErrorMessages.getErrorString(error as Exception)
                                Log.e(TAG, "Geofence error: $errorMessage", error)
                            }
                            .ignoreElement().onErrorComplete().blockingAwait()
                }
        }
    }

    companion object {
        private val TAG = GeofenceTransitionsJobIntentService::class.java.name
        /**
         * JobIntentService expects the same job ID for all work queued to this service class.
         */
        private const val JOB_ID = 573
        private const val GEOFENCE_ACTION_ENTER = "Entry"

        /**
         * Queues a geofencing intent for this service. The intent is processed later in
         * onHandleWork, not on the caller's thread.
         */
        fun enqueueWork(context: Context, intent: Intent) =
                JobIntentService.enqueueWork(context, GeofenceTransitionsJobIntentService::class.java, JOB_ID, intent)
    }
}
