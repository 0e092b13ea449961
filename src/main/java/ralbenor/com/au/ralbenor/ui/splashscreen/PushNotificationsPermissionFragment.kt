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
     * Built on first access. If the fragment has no activity then, the value is null, and lazy
     * keeps that null.
     */
    private val userDetailsPersistence by lazy {
        activity?.getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE)
            ?.let { UserDetailsPersistence(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
