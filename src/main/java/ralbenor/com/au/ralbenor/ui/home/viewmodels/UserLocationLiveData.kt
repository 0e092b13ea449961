/*
 * Publishes device location as LiveData while it has active observers. Activation starts a handler
 * thread, registers the callback on its looper with the constructor's request, and posts the
 * cached last location, saving it when present. Each fix is posted from the callback, and null is
 * posted when location becomes unavailable. Deactivation removes the callback and quits the
 * thread, so the next activation starts over.
 */
package ralbenor.com.au.ralbenor.ui.home.viewmodels

import android.content.Context
import android.location.Location
import android.os.HandlerThread
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence

class UserLocationLiveData constructor(context: Context, private val locationRequest: LocationRequest = SINGLE_UPDATE_LOCATION_REQUEST) : LiveData<Location>() {

    companion object {
        @JvmStatic
        val SINGLE_UPDATE_LOCATION_REQUEST: LocationRequest =
            LocationRequest().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                // One update is delivered and the request then ends; intervals are in
                // milliseconds, so 20 * 1000 is 20 seconds.
                numUpdates = 1
                interval = 20 * 1000
                fastestInterval = 5 * 1000
            }

        @JvmStatic
        val INFREQUENT_UPDATE_LOCATION_REQUEST: LocationRequest =
            LocationRequest().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                // 2 * 60 * 1000 = 120000 ms, a fix about every two minutes and no faster than one
                // a minute.
                interval = 2 * 60 * 1000
                fastestInterval = 1 * 60 * 1000
            }

        @JvmStatic
        val FREQUENT_UPDATE_LOCATION_REQUEST: LocationRequest =
            LocationRequest().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                interval = 20 * 1000
                fastestInterval = 5 * 1000
            }
    }

    /**
     * Built on first use, which is the first non-null last location saved in
     * requestLocationUpdates.
     */
    val userDetailsPersistence by lazy {
        val sharedPref = context.getSharedPreferences(UserDetailsPersistence.USER_DETAILS_PREFS, Context.MODE_PRIVATE)
        UserDetailsPersistence(sharedPref)
    }

    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            // postValue is needed because this callback runs on the handler thread, not the main
            // thread.
            locationResult.locations?.firstOrNull()?.let { postValue(it) }
            locationResult.lastLocation?.let { postValue(it) }
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)

            // Observers must handle a null value, which means no location is currently available.
            if (!locationAvailability.isLocationAvailable) {
                postValue(null)
            }
        }

    }

    private var handlerThread: HandlerThread? = null

    fun requestLocationUpdates() {
        // Location callbacks are delivered on this thread's looper; it runs until onInactive.
        val handlerThread: HandlerThread = this.handlerThread ?: HandlerThread("fusedLocationClientThread").also {
            it.start()
            this.handlerThread = it
        }
        // The thread was started above, so its looper is ready for the fused client.
        val looper: Looper = handlerThread.looper
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            looper
        )
        // The cached location can be null when no fix is known; null is still posted but never
        // saved.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            postValue(location)
            location?.run { userDetailsPersistence.saveLastKnownLocation(location=location) }
        }
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationMode = try {
            Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE
            )
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            // A missing setting is treated as disabled; any mode other than off counts as enabled.
            return false
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    override fun onActive() {
        super.onActive()
        requestLocationUpdates()
    }

    override fun onInactive() {
        super.onInactive()
        // onActive requests updates again, on a new thread, when an observer returns.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        // quitSafely lets already queued callbacks finish; clearing the field makes the next
        // request create a fresh thread, since a quit thread cannot be restarted.
        handlerThread?.quitSafely()
        handlerThread = null
    }
}
