/*
 * Hosts the login flow in a child fragment container, swapping between sign-in, registration,
 * forgot-password and consent screens. Every navigation method logs a page view and then goes
 * through switchToFragment, which records currentFragment and replaces the container's content.
 * Sign-in is shown without a back-stack entry, while the other screens are stacked so that back
 * returns to sign-in. onBackPressed pops the child stack and resyncs currentFragment, which
 * updateTitle reads. A login-state change calls clearFragments and then starts again at sign-in.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.RalbenorFragment

class LoginGroupFragment : RalbenorFragment(), RalbenorActivity.BackPress {

    @Inject
    lateinit var userFacade: UserFacade

    /**
     * Set before the transaction commits, so it names the requested screen even while the commit
     * is still pending.
     */
    var currentFragment: Fragment? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLoginStateChanged()
    }

    fun onLoginStateChanged() {
        clearFragments()
        goToSignInFragment()
    }

    private fun switchToFragment(fragment: Fragment, addToBackStack: Boolean) {
        currentFragment = fragment
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
                R.anim.abc_popup_enter, R.anim.abc_popup_exit,
                R.anim.abc_popup_enter,
                R.anim.abc_popup_exit
        )
        // The tag is the class name, so each screen type always gets the same tag.
        transaction.replace(R.id.loginFragmentContainer, fragment,
                fragment.javaClass.name)
        // Sign-in passes false here, so back presses never go past it within this container.
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    override fun onBackPressed(): Boolean {
        // Pops synchronously and returns false when the child stack is empty, for example while
        // sign-in is showing.
        return childFragmentManager.popBackStackImmediate().also {
            // The screen shown again is the current one, so updateTitle reaches sign-in after back.
            currentFragment = childFragmentManager.findFragmentById(R.id.loginFragmentContainer)
        }
    }

    fun goToSignInFragment() {
        Analytics.trackPageView(Analytics.PageType.SIGN_IN)
        switchToFragment(SignInFragment(), false)
    }

    fun goToRegistrationFragment() {
        Analytics.trackPageView(Analytics.PageType.SIGN_UP)
        switchToFragment(RegistrationFragment(), true)
    }

    fun goToForgotPassword() {
        Analytics.trackPageView(Analytics.PageType.FORGOT_PASSWORD)
        switchToFragment(ForgotPasswordFragment(), true)
    }

    fun goToGdprConsentManagement(){
        Analytics.trackPageView(Analytics.PageType.CONSENT_MANAGEMENT)
        switchToFragment(GDPRConsentsManagementFragment(), true)
    }

    fun updateTitle(activeMenuItemId: Int) {
        // On any other screen the menu item id is ignored.
        when (currentFragment) {
            is SignInFragment -> (currentFragment as SignInFragment).updateTitle(activeMenuItemId)
        }
    }
}
