/*
 * Drives the location step of onboarding: the turn-on button asks Google Play services whether the
 * device's location settings meet the frequent-update request, then moves on to location
 * permission, while skip ends onboarding at once. Settings that can be fixed open a resolution
 * dialog, and settings that can't open the system location screen; in both cases a
 * REQUEST_SETTINGS_CHECKS result comes back into the permission step. The permission step either
 * ends onboarding and schedules geofence work when the needed grants are present, or requests
 * them. The host activity must be a SplashScreenActivity, since each exit casts to it.
 */
package ralbenor.com.au.ralbenor.ui.splashscreen

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient

import javax.inject.Inject

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.services.GeofenceWorker
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.home.viewmodels.UserLocationLiveData
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorButton

class LocationServicesPermissionFragment : RalbenorFragment() {

    @Inject
    lateinit var configRepository: ConfigRepository

    /**
     * Assigned in onViewCreated, so the click handlers that use it only work once the view exists.
     */
    private lateinit var settingsClient: SettingsClient
    /**
     * Built from the same request object that UserLocationLiveData uses, so the settings check
     * tests the accuracy and interval that location updates will later ask for.
     */
    private val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(
        UserLocationLiveData.FREQUENT_UPDATE_LOCATION_REQUEST
    ).build()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash_screen_location_services, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingsClient = LocationServices.getSettingsClient(requireActivity())

        requireView().findViewById<RalbenorButton>(R.id.btn_turn_on)
            .setOnClickListener {
                // Success means the settings already meet the request, so the flow goes straight
                // to permissions; only the two status codes below are handled, and any other
                // failure leaves the screen unchanged.
                settingsClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(requireActivity()) { locationSettingsResponse ->
                        requestLocationPermission()
                    }
                    .addOnFailureListener(requireActivity()) { exception ->
                        when ((exception as ApiException).statusCode) {
                            LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                                // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    val resolvable = exception as ResolvableApiException
                                    resolvable.startResolutionForResult(
                                        requireActivity(),
                                        REQUEST_SETTINGS_CHECKS
                                    )
                                } catch (sendEx: IntentSender.SendIntentException) {
                                    // Ignore the error.
                                }
                            // This case has no in-app dialog, so the system location screen opens
                            // under the same request code, and returning from it re-enters the
                            // permission step.
                            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                                startActivityForResult(
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                    REQUEST_SETTINGS_CHECKS
                                )
                            }
                        }
                    }
            }
        // Skip goes around both the settings check and the permission request, so no geofence work
        // is scheduled on this path.
        requireView().findViewById<RalbenorButton>(R.id.btn_skip)
            .setOnClickListener {
                (activity as SplashScreenActivity).completeOnboarding()
            }
    }

    /**
     * On Q and above, background location is a separate grant. With fine location granted, a
     * missing background grant is requested on its own; with fine location missing, both are
     * requested together. Below Q only fine location is needed. Onboarding ends here only when
     * nothing is left to request; otherwise it ends in onRequestPermissionsResult.
     */
    private fun requestLocationPermission() {
        val hasForegroundPermission = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        activity?.also { activity ->

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (hasForegroundPermission) {

                    val hasBackgroundPermission = ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED

                    if (hasBackgroundPermission) {
                        fetchGeofences()
                        (activity as SplashScreenActivity).completeOnboarding()
                    } else {
                        // Fine location is already granted, so only the background grant is asked
                        // for.
                        ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                            REQUEST_LOCATION_PERMISSION
                        )
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        ),
                        REQUEST_LOCATION_PERMISSION
                    )
                }
            } else if (!hasForegroundPermission) {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_LOCATION_PERMISSION
                )
            } else {
                fetchGeofences()
                (activity as SplashScreenActivity).completeOnboarding()
            }
        }
    }

    /**
     * The configured interval is converted to Float before it goes to GeofenceWorker, so a stored
     * value of 6 becomes 6.0f. A null interval or a detached fragment schedules nothing, and
     * onboarding goes on without error.
     */
    private fun fetchGeofences() {
        val geofenceRefreshInterval = configRepository.getGeovenuesRefreshInterval()?.toFloat()
        context?.let {
            if (geofenceRefreshInterval != null) {
                GeofenceWorker.createWorkRequest(it, geofenceRefreshInterval)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a cancelled resolution dialog still leads to the
        // permission step, which asks for permission again or ends onboarding.
        if (requestCode == REQUEST_SETTINGS_CHECKS) {
            requestLocationPermission()
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Onboarding completes whatever grantResults contain, so a denial still moves on; the
        // geofence work is scheduled once location is allowed.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // The live permission state is read instead of grantResults, so a partial grant, such
            // as fine allowed but background denied, still schedules geofences.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) fetchGeofences()
            (activity as SplashScreenActivity).completeOnboarding()
        }
    }

    companion object {
        /**
         * The two codes must differ, since they are how the results of the permission request and
         * the settings screens are told apart.
         */
        private const val REQUEST_LOCATION_PERMISSION = 1234
        private const val REQUEST_SETTINGS_CHECKS = 2345
    }
}
