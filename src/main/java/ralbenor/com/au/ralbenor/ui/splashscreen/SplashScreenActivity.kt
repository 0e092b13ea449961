package ralbenor.com.au.ralbenor.ui.splashscreen

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.home.HomeActivity

/**
 * Launcher. A first-time user goes through the push notifications step, then the location
 * services step, and then HomeActivity opens; once onboarding is complete every later launch opens
 * HomeActivity straight away.
 */
class SplashScreenActivity : RalbenorActivity() {

    companion object {
        const val PREF_KEY_ONBOARDING_COMPLETED = "onboarding_completed"
    }

    @Inject
    lateinit var userDetailsPersistence: UserDetailsPersistence

    override fun getContentView(): Int? = R.layout.activity_splash_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new launch: AuthInterceptor refreshes the token once more on the first request.
        userDetailsPersistence.setTokenRefreshedAtLaunch(false)

        if (sharedPreferences.getBoolean(PREF_KEY_ONBOARDING_COMPLETED, false)) {
            openHome()
        } else if (savedInstanceState == null) {
            // After recreation the fragment manager restores the current step by itself.
            switchToFragment(PushNotificationsPermissionFragment())
        }
    }

    /**
     * The push notifications step is done, whatever the user chose; the location step follows.
     */
    fun goToLocationServicesPermission() {
        switchToFragment(LocationServicesPermissionFragment())
    }

    /**
     * Called by the location step on every path, so onboarding is shown only once.
     */
    fun completeOnboarding() {
        sharedPreferences.edit().putBoolean(PREF_KEY_ONBOARDING_COMPLETED, true).apply()
        openHome()
    }

    private fun openHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    private fun switchToFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.splashScreenFragmentContainer, fragment, fragment.javaClass.name)
            .commit()
    }

    /**
     * There is no bottom navigation on this screen, so no tab is ever selected here.
     */
    override fun switchToFragmentTab(tab: Int) {
    }

    /**
     * Permissions are requested through the activity, so the results are handed to the hosted
     * step.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The location settings dialog reports to the activity. Results of requests the fragment
     * started itself reach it through super, and carry a request code it does not match here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
