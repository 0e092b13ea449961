/*
 * Presenter for a registration form that talks to its view only through Screen. start fills the
 * form from a stored user. register runs a chain of network steps off the main thread and reports
 * the outcome back on it. Validation checks each text field against a regex from ConfigRepository,
 * checks the confirm fields against the entered email or password, and checks the consent boxes.
 * The running chain is held in registerDisposable until stop disposes it.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorCheckBox
import java.util.regex.Pattern

class RegistrationFragmentPresenter(
    private val userFacade: UserFacade,
    private val userDetailsPersistence: UserDetailsPersistence,
    private val configRepository: ConfigRepository,
    private val screen: Screen
) {

    /**
     * Set by register and disposed by stop, so a chain still running when the screen stops cannot
     * call back into Screen.
     */
    private var registerDisposable: Disposable? = null

    fun start() {
        // Nothing is prefilled when no stored user exists.
        userDetailsPersistence.getUser()?.let {
            screen.setToUserDetails(it)
        }
    }

    fun register() {
        screen.toggleButtonState(RegistrationFragment.ButtonState.loading)
        val model: UserDetailsModel = screen.getRegistrationDetails()

        // Steps run strictly in order: register, then login, then fetching user details, then
        // updating the push token. Each flatMap drops the previous value and only sequences the
        // next call. model.password is forced non-null when the chain is built, before
        // subscribing, so a null password throws here rather than reaching the error handler.
        registerDisposable =
            userFacade
                .register(model)
                .andThen(userFacade.login(model.userName, model.password!!))
                .flatMap {
                    userFacade.getUserDetails()
                }
                .flatMap {
                    userFacade.updateDevicePushToken()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { screen.toggleButtonState(RegistrationFragment.ButtonState.loading) }
                .subscribe(
                    {
                        // Runs only after all four steps succeed.
                        screen.toggleButtonState(RegistrationFragment.ButtonState.enabled)
                        screen.onLoginStateChanged()
                    },
                    {
                        // A failure in any step skips the rest and lands here.
                        onRegistrationFailed(it)
                    }
                )
    }

    private fun onRegistrationFailed(error: Throwable) {
        screen.toggleButtonState(RegistrationFragment.ButtonState.enabled)
        screen.onRegisterFailed(error)
    }

    /**
     * Hard validation sets or clears the error on every field and consent box, and marks all
     * failures. Soft validation still calls validateField for every field, so tick icons and
     * showError apply, but the result stays false from the first failure on. For example, fields
     * valid, invalid, valid give false.
     */
    fun areFieldsValid(hardValidation: Boolean, showError: Boolean): Boolean {
        var areFieldValid = true

        screen.getFields().forEach { view ->
            val result = validateField(view, showError)

            if (hardValidation) {
                if (!result.first) {
                    view.error = result.second
                    areFieldValid = false
                } else {
                    view.error = null
                }
            } else if (areFieldValid) {
                areFieldValid = result.first
            }
        }

        screen.getCustomerConsentItems().forEach { customerConsentCheckBox ->
            if (hardValidation) {
                if (!customerConsentCheckBox.isChecked) {
                    // An unchecked consent box gets an empty error and fails the form.
                    customerConsentCheckBox.error = ""
                    areFieldValid = false
                } else {
                    customerConsentCheckBox.error = null
                }
            } else {
                if (areFieldValid) {
                    areFieldValid = customerConsentCheckBox.isChecked
                }

                // Soft mode only clears consent errors and never sets them.
                if (customerConsentCheckBox.isChecked) {
                    customerConsentCheckBox.error = null
                }
            }
        }

        return areFieldValid
    }

    fun stop() {
        registerDisposable?.dispose()
    }

    /**
     * Returns whether the text passed, paired with the error text from the layout's tag. Both tags
     * must be Strings, or the casts throw.
     */
    fun validateField(view: TextInputLayout, showError: Boolean): Pair<Boolean, String> {
        val text = view.editText?.text.toString()
        // The edit text's tag is the key of the field's validation regex
        val validationType = configRepository.getFieldValidation(view.editText?.tag as String)

        // The two confirm fields must also equal the entered email or password. Other fields pass
        // this check.
        val equalityValidationFunc = when (view.editText?.id) {
            R.id.profileEmailConfirmEditText ->
                { field: String ->
                    field == screen.getEnteredEmail()
                }

            R.id.profilePasswordConfirmEditText ->
                { field: String ->
                    field == screen.getEnteredPassword()
                }
            else ->
                { field: String ->
                    true
                }
        }

        // The layout's tag holds the error message shown when validation fails
        val validationFunc = { field: String ->
            Pair(
                Pattern.compile(validationType).matcher(field).matches() &&
                    equalityValidationFunc.invoke(field),
                view.tag as String
            )
        }

        // The regex is compiled on each call, and matches() requires the whole text to match.
        val result = validationFunc(text)
        // A pass shows a tick at the end of the field. A failure removes the tick and sets the
        // error only when showError is true, so an earlier error stays when showError is false.
        if (result.first) {
            view.error = null

            view.editText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ResourcesCompat.getDrawable(
                    view.resources,
                    R.drawable.ic_tick,
                    view.context.theme
                ),
                null
            )
        } else {
            if (showError) view.error = result.second
            view.editText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        }

        return result
    }

    /**
     * View calls the presenter needs: the fields to validate, the entered values, the button
     * state, and the result callbacks.
     */
    interface Screen {
        fun getFields(): List<TextInputLayout>
        fun getViews(): List<View>
        fun getCustomerConsentItems(): List<RalbenorCheckBox>
        fun getEnteredEmail(): String
        fun getEnteredPassword(): String
        fun getRegistrationDetails(): UserDetailsModel
        fun setToUserDetails(user: UserDetailsModel)
        fun toggleButtonState(state: RegistrationFragment.ButtonState)
        fun onLoginStateChanged()
        fun onRegisterFailed(error: Throwable)
    }
}
