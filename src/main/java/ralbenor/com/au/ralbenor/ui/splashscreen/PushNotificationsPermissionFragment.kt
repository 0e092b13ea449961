/*
 * Shows the push-notification step of onboarding, and both of its buttons lead on to the location
 * step. Turn-on stores the opt-in in the user details preferences before rebuilding the
 * notification channels.
 */
package ralbenor.com.au.ralbenor.ui.splashscreen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import javax.inject.Inject

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.services.FirebaseMessagingService
import ralbenor.com.au.ralbenor.ui.RalbenorFragment

class PushNotificationsPermissionFragment : RalbenorFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_splash_screen_push_notifications,
            container,
            false
        )
    }

    @Inject
    lateinit var userFacade: UserFacade

    /**
     * Created on first click; if the fragment has no activity at that moment this stays null, and
     * the opt-in is then not saved.
     */
    private val userDetailsPersistence by lazy {
        activity?.getSharedPreferences(UserDetailsPersistence.USER_DETAILS_PREFS, Context.MODE_PRIVATE)
            ?.let { UserDetailsPersistence(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The channels take their importance from the saved opt-in, and areNotificationChannelsEnabled
        // reads the opt-in back from them at each start; skip makes no channels, so it stays off.
        view.findViewById<View>(R.id.btn_turn_on).setOnClickListener {
            userDetailsPersistence?.savePushNotificationsEnabled(true)
            // Runs after the save because the channels read the saved opt-in; the other order
            // would build them from the old value.
            FirebaseMessagingService.updateNotificationChannels(requireContext())
            (activity as SplashScreenActivity).goToLocationServicesPermission()
        }
        view.findViewById<View>(R.id.btn_skip).setOnClickListener {
            (activity as SplashScreenActivity).goToLocationServicesPermission()
        }
    }
}
