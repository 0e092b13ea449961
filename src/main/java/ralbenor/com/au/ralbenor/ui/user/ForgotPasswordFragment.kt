/*
 * Lets the user request a password-reset email. The send button stays disabled until the email
 * text fully matches a pattern that configRepository returns for the edit text's tag, and this is
 * rechecked after every edit. Sending hides the keyboard, shows full-screen progress and calls
 * authFacade.forgotPassword with the configured "forgotPassword" URL on the IO scheduler, then
 * handles the result on the main thread. On success it shows a confirmation, hides the button and
 * locks the field; on error it shows a snackbar.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_forgot_password.*

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.util.TextWatcherAdapter
import ralbenor.com.au.ralbenor.util.hideKeyboard

class ForgotPasswordFragment : RalbenorFragment() {

    @Inject lateinit var authFacade: UserFacade
    @Inject lateinit var configRepository: ConfigRepository

    /**
     * Holds the latest request only. It is disposed in onDestroyView so that result callbacks stop
     * reaching this fragment's views after they are torn down.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disabled at first because no text change has yet been validated.
        forgotPasswordButton.isEnabled = false
        forgotPasswordEmailEditText.isEnabled = true
        forgotPasswordButton.setOnClickListener { sendForgotPasswordEmail() }

        forgotPasswordEmailEditText.addTextChangedListener(textWatcher)
    }

    private fun sendForgotPasswordEmail() {
        hideKeyboard(forgotPasswordEmailEditText)
        ralbenorActivity.showFullscreenPB(true)

        val urlForgotPassword: String = configRepository.getUrl("forgotPassword")
        disposable = authFacade.forgotPassword(urlForgotPassword, forgotPasswordEmailEditText.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ralbenorActivity.showFullscreenPB(false)
                    forgotPasswordConfirmationText.visibility = View.VISIBLE
                    forgotPasswordButton.visibility = View.GONE
                    // Locking the field means no further text edits can fire the watcher, so the
                    // button stays hidden.
                    forgotPasswordEmailEditText.isEnabled = false
                },
                {
                    ralbenorActivity.showFullscreenPB(false)
                    ralbenorActivity.showBottomErrorSnackbar(it)
                })
    }

    fun isFormValid(): Boolean {
        return with(forgotPasswordEmailEditText) {
            if (Pattern.compile(configRepository.getFieldValidation(tag as String)).matcher(forgotPasswordEmailEditText.text.toString()).matches()) {
                // A valid entry shows a tick at the end of the field and clears any error text.
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(resources, R.drawable.ic_tick, context.theme), null)
                error = null
                true
            } else {
                // An invalid entry only removes the tick and leaves any existing error text as it
                // was.
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                false
            }
        }
    }

    private val textWatcher = object : TextWatcherAdapter {

        // Every edit dismisses an error snackbar left by a failed request and re-enables the
        // button only if the new text is valid.
        override fun afterTextChanged(editable: Editable?) {
            ralbenorActivity.dismissErrorSnackbar()
            forgotPasswordButton.isEnabled  = isFormValid()
            super.afterTextChanged(editable)
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

}
