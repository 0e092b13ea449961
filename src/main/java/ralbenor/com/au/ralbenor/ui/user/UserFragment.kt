/*
 * Hosts the user tab, placing child screens in userFragmentContainer through the child fragment
 * manager. onLoginStateChanged runs clearFragments and, when the user is logged in, adds
 * UserLoggedInFragment without a back stack entry. The goTo methods add the profile, subscriptions
 * or consent screens with a back stack entry, so back presses return to the previous content.
 * onBackPressed first lets the profile screen decide, then pops the back stack.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.RalbenorFragment

class UserFragment : RalbenorFragment(), RalbenorActivity.BackPress {

    @Inject
    lateinit var userFacade: UserFacade

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLoginStateChanged()
    }

    fun onLoginStateChanged() {
        // When isLoggedIn is false, nothing is added after clearFragments.
        clearFragments()
        if (userFacade.isLoggedIn()) {
            switchToFragment(UserLoggedInFragment(), addToBackStack = false)
        }
    }

    /**
     * Replaces the content of the user fragment container
     */
    private fun switchToFragment(fragment: Fragment, addToBackStack: Boolean) {
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.abc_popup_enter, R.anim.abc_popup_exit, R.anim.abc_popup_enter, R.anim.abc_popup_exit)
            // Each fragment is tagged with its class name, which lets onBackPressed find
            // ViewUpdateProfileFragment.
            replace(R.id.userFragmentContainer, fragment, fragment.javaClass.name)
            if (addToBackStack) {
                addToBackStack(null)
            }
        }.also {
            it.commit()
        }
    }

    /**
     * Handle selective back press for child fragments.
     */
    override fun onBackPressed(): Boolean {
        (childFragmentManager.findFragmentByTag(ViewUpdateProfileFragment::class.java.name) as RalbenorActivity.BackPress?)?.apply {
            // If the profile screen's onBackPressed returns false, this reports the press as
            // handled without popping. If it returns true, the back stack is popped.
            if (!onBackPressed())
                return true
        }

        // Returns false when the back stack is empty, for example while only UserLoggedInFragment
        // is shown.
        return childFragmentManager.popBackStackImmediate()

    }


    /**
     * User requested to update profile information
     */
    fun goToViewUpdateProfileFragment() {
        switchToFragment(ViewUpdateProfileFragment(), true)
    }


    fun goToSubscriptionsFragment() {
        switchToFragment(SubscriptionsFragment(), true)
    }

    fun goToGdprConsentManagement(){
        Analytics.trackPageView(Analytics.PageType.CONSENT_MANAGEMENT)
        switchToFragment(GDPRConsentsManagementFragment(), true)
    }
}
