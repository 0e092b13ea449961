/*
 * Runs a sign-in screen nested in a LoginGroupFragment parent, which handles the moves to
 * registration, forgotten-password and GDPR consent screens. Edits to any text field in the login
 * container trigger a soft check that turns the submit button on or off and shows tick icons.
 * Tapping submit runs a hard check first, then chains login, config refresh and user-details
 * loading on an IO thread, with a full-screen progress bar shown and hidden on the main thread.
 * The resulting subscription is kept so onDestroyView can dispose it, and updateTitle sets the
 * heading from a menu item id.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.widgets.ButtonWprogress
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorEditText
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorTextView
import ralbenor.com.au.ralbenor.util.TextWatcherAdapter
import ralbenor.com.au.ralbenor.util.views

class SignInFragment : RalbenorFragment() {

    @Inject
    lateinit var userFacade: UserFacade

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    // Pseudo menu id that selects the ticket acceptance heading
    private val TICKET_ACCEPTANCE_ACTION = 98765

    companion object {
        const val ARG_ACTIVE_MENU_ITEM = "active_menu_item"
    }

    /**
     * Holds the latest login subscription so onDestroyView can stop its callbacks from touching a
     * destroyed view.
     */
    private var disposable: Disposable? = null
    private lateinit var loginGroupFragment: LoginGroupFragment

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_signin, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if this fragment is not hosted by a LoginGroupFragment.
        loginGroupFragment = parentFragment as LoginGroupFragment

        // Each field gets the shared watcher, so any edit reruns the soft validation.
        for (tf in view.findViewById<ViewGroup>(R.id.loginInnerContainer).
                views.filterIsInstance(TextInputLayout::class.java)) {
            tf.editText?.addTextChangedListener(textWatcher)
        }
        for (tf in view.findViewById<ViewGroup>(R.id.loginInnerContainer).
            views.filterIsInstance(TextInputLayout::class.java)) {
            // Hints are off and error display is on, so the single-space error set on login
            // failure shows error styling with no message text.
            tf.isHintEnabled = false
            tf.isErrorEnabled = true
        }

        view.findViewById<ButtonWprogress>(R.id.buttonWprogress).setOnClickListener {
            if (isFormValid(true)) {
                // Login, config refresh and user details run in strict order; flatMap drops each
                // result, a step runs only if the one before it succeeded, and an error from any
                // step goes to the error callback.
                disposable = userFacade
                        .login(
                                view.findViewById<RalbenorEditText>(R.id.profileEmailEditText)?.text.toString().trim(),
                                view.findViewById<RalbenorEditText>(R.id.profilePasswordEditText)?.text.toString().trim()
                        )
                        .flatMap {
                            userFacade.refreshConfig()
                        }
                        .flatMap {
                            userFacade.getUserDetails()
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // delaySubscription sits downstream, so these run on the main thread
                            // 100 ms after the tap, just before login starts on the IO scheduler.
                            hideKeyboard()
                            ralbenorActivity.showFullscreenPB(true)
                        }
                        .delaySubscription(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    ralbenorActivity.showFullscreenPB(false)
                                    (activity as HomeActivity).onLoginStateChanged()
                                },
                                {
                                    // Both fields are flagged and the progress bar is hidden
                                    // whichever step failed.
                                    ralbenorActivity.showBottomErrorSnackbar(it, true)
                                    ralbenorActivity.showFullscreenPB(false)
                                    view.findViewById<TextInputLayout>(R.id.profileEmailInputLayout).error = " "
                                    view.findViewById<TextInputLayout>(R.id.profilePasswordInputLayout).error = " "
                                })
            }
        }

        view.findViewById<RalbenorTextView>(R.id.userCreateAccountButton).
                setOnClickListener {
                    loginGroupFragment.goToRegistrationFragment()
                }

        view.findViewById<RalbenorTextView>(R.id.userForgotPasswordButton).
                setOnClickListener {
                    loginGroupFragment.goToForgotPassword()
                }

        view.findViewById<RalbenorTextView>(R.id.userGdprConsentManagementButton).
                setOnClickListener {
                    loginGroupFragment.goToGdprConsentManagement()
                }

            // A stored ticket-sharing acceptance URL switches the heading to the ticket-acceptance
            // text.
            val url = sharedPreferences.getString(HomeActivity.TICKET_SHARING_ACCEPTANCE_URL, null)
            if (url != null) {
                updateTitle(TICKET_ACCEPTANCE_ACTION)
            }

        // The consent button stays visible only when the flag is true.
        if (configRepository.gdprConsentRequired != true) {
            view.findViewById<RalbenorTextView>(R.id.userGdprConsentManagementButton).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Disposing before super ensures no success or error callback runs against a view that has
        // been torn down.
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun hideKeyboard() {
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).
                hideSoftInputFromWindow(this.view?.windowToken, 0)
    }

    private val textWatcher = object : TextWatcherAdapter {

        override fun afterTextChanged(
                editable: Editable?
        ) {
            ralbenorActivity.dismissErrorSnackbar()
            // The button is enabled only while every field is non-blank. The non-null assertion
            // assumes the view still exists when text changes.
            view!!.findViewById<ButtonWprogress>(R.id.buttonWprogress).isEnabled = isFormValid(false)
            super.afterTextChanged(editable)
        }
    }

    /**
     * In hard mode every blank field gets focus, so the last blank one keeps it, and filled fields
     * lose their errors. In soft mode the result turns false at the first blank field and stays
     * false, while ticks are shown or cleared field by field. Example: email filled and password
     * blank in soft mode puts a tick on email only and returns false.
     */
    fun isFormValid(hard: Boolean): Boolean {
        var isValid = true
        view!!.findViewById<ViewGroup>(R.id.loginInnerContainer)
            .views
            .filterIsInstance(TextInputLayout::class.java)
            .forEach {
                val editText = it.editText
                // A layout with no edit text yields the string "null" here, which counts as
                // filled.
                val isFilled = !editText?.text.toString().isBlank()

                if (hard) {
                    if (!isFilled) {
                        isValid = false
                        it.requestFocus()
                    } else {
                        it.error = null
                    }
                } else {
                    if (isValid) {
                        isValid = isFilled
                    }
                    if (isFilled) {
                        editText?.
                                setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null, null,
                                        ResourcesCompat.getDrawable(it.resources, R.drawable.ic_tick, it.context.theme),
                                        null)
                        it.error = null

                    } else {
                        editText?.
                                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                    }
                }

            }
        return isValid
    }


    /**
     * Ids that match none of the three cases fall back to the plain sign-in text. The view must
     * exist when this is called.
     */
    fun updateTitle(activeMenuItemId: Int) {

        if (activeMenuItemId == R.id.action_me) {
            view!!.findViewById<RalbenorTextView>(R.id.loginHeader).text = getString(R.string.user_signin_heading_account)
        } else if (activeMenuItemId == R.id.action_tickets) {
            view!!.findViewById<RalbenorTextView>(R.id.loginHeader).text = getString(R.string.user_signin_heading_tickets)
        } else if (activeMenuItemId == TICKET_ACCEPTANCE_ACTION) {
            view!!.findViewById<RalbenorTextView>(R.id.loginHeader).text = getString(R.string.user_signin_heading_accept_ticket)
        }  else {
            view!!.findViewById<RalbenorTextView>(R.id.loginHeader).text = getString(R.string.user_signin_button)
        }
        if (configRepository.gdprConsentRequired != true) {
            view!!.findViewById<RalbenorTextView>(R.id.userGdprConsentManagementButton).visibility = View.GONE
        }
    }
}
