/*
 * Builds the profile screen shown to a signed-in user. When the view is created, it loads the
 * user's details in the background and copies them into the Appboy user profile. It then wires
 * each row to navigation on the parent UserFragment or HomeActivity, or to an in-app web page
 * whose address comes from ConfigRepository. Sign-out is confirmed in a dialog. The GDPR row is
 * hidden unless the config requires consent.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.appboy.Appboy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ralbenor.com.au.ralbenor.BuildConfig
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.tracking.Analytics.ButtonType
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorTextView

class UserLoggedInFragment : RalbenorFragment() {

    /**
     * Both are assigned in onViewCreated by casting the parent fragment and host activity; the
     * casts throw if the fragment is hosted anywhere else.
     */
    private lateinit var userFragment: UserFragment
    private lateinit var homeActivity: HomeActivity

    /**
     * Read from onViewCreated, so injection must finish before then, or accessing the lateinit
     * property throws.
     */
    @Inject
    lateinit var userFacade: UserFacade

    @Inject
    lateinit var configRepository: ConfigRepository

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The details are fetched on the IO scheduler and applied on the main thread; the
        // subscription is passed to addCompositeDisposable.
        userFacade.getUserDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // changeUser runs first so the setters below write to this customer's profile; if
                // currentUser is null, each setter is skipped by the safe call.
                Appboy.getInstance(context).changeUser(it.customerId.toString())
                Appboy.getInstance(context).currentUser?.setFirstName(it.firstName)
                Appboy.getInstance(context).currentUser?.setLastName(it.lastName)
                Appboy.getInstance(context).currentUser?.setEmail(it.emailAddress)
                Appboy.getInstance(context).currentUser?.setPhoneNumber(it.phones.first().number)
            }, {})
            .let { addCompositeDisposable(it) }

        userFragment = parentFragment as UserFragment
        homeActivity = activity as HomeActivity

        // Reads the cached userDetails once, at view creation, so the greeting falls back to an
        // empty name when nothing is cached and does not change when the fetch above completes.
        view.findViewById<RalbenorTextView>(R.id.userProfileGreetingText).text = getString(R.string.user_profile_greeting, userFacade.userDetails?.firstName ?: "")

        view.findViewById<ConstraintLayout>(R.id.userViewProfileLayout).setOnClickListener {
            userFragment.goToViewUpdateProfileFragment()
        }
        view.findViewById<ConstraintLayout>(R.id.userYourSubsLayout).setOnClickListener {
            userFragment.goToSubscriptionsFragment()
        }
        view.findViewById<ConstraintLayout>(R.id.userYourTicketsLayout).setOnClickListener {
            homeActivity.switchToTickets()
        }
        // Each web row passes a config key, such as "termsAndConditions", to getUrl, and a
        // localized title to the web activity.
        view.findViewById<ConstraintLayout>(R.id.userTnc).setOnClickListener {
            Analytics.trackButtonTap(ButtonType.TERMS_AND_CONDITIONS)
            RalbenorWebActivity.start(requireContext(),
                    getString(R.string.tnc),
                    configRepository.getUrl("termsAndConditions"))
        }
        view.findViewById<ConstraintLayout>(R.id.userPrivacyP).setOnClickListener {
            Analytics.trackButtonTap(ButtonType.PRIVACY_POLICY)
            RalbenorWebActivity.start(requireContext(),
                    getString(R.string.user_privacy_policy),
                    configRepository.getUrl("privacyPolicy"))
        }
        view.findViewById<ConstraintLayout>(R.id.userHelp).setOnClickListener {
            Analytics.trackButtonTap(ButtonType.HELP)
            RalbenorWebActivity.start(requireContext(),
                    getString(R.string.user_profile_help),
                    configRepository.getUrl("help"))
        }
        view.findViewById<ConstraintLayout>(R.id.userLogout).setOnClickListener {
            // Declared before the builder so the Cancel lambda can refer to the dialog; it is
            // assigned before show, so it is set by the time a button is tapped.
            var alert: AlertDialog? = null
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(R.string.user_profile_signout_question)
                    .setCancelable(true)
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        alert?.dismiss()
                    }
                    .setPositiveButton(R.string.signout) { _, _ ->
                        Analytics.trackButtonTap(ButtonType.SIGN_OUT)
                        // Logout runs before the push token update; if updateDevicePushToken
                        // returns null, the safe-call chain subscribes to nothing.
                        userFacade.logout()
                        userFacade.updateDevicePushToken()
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribeOn(Schedulers.io())
                            ?.subscribe()
                            ?.let { addCompositeDisposable(it) }

                        (activity as? HomeActivity)?.onLoginStateChanged()
                    }
            alert = builder.create()
            alert.show()
        }

        // The version name and build number come from BuildConfig, not from the installed
        // package.
        view.findViewById<TextView>(R.id.buildNumber).text = getString(R.string.user_profile_build_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)


        view.findViewById<RalbenorTextView>(R.id.userGdprConsentManagementButton).setOnClickListener {
            userFragment.goToGdprConsentManagement()
        }

        // Only an explicit true keeps the button visible; both null and false hide it, though its
        // click listener is still attached.
        if (configRepository.gdprConsentRequired != true) {
            view.findViewById<RalbenorTextView>(R.id.userGdprConsentManagementButton).visibility = View.GONE
        }

    }
}
