/*
 * Drives a profile view-and-edit screen through the Screen callbacks. start loads the country list
 * on an IO thread, then fills the form from the locally stored user. update sends the edited
 * details, then reloads the user, and reports back on the main thread. isFormValid checks each
 * tagged text field against a regex that ConfigRepository looks up by the field's tag. Both Rx
 * subscriptions are kept in fields so that stop can dispose them and no callback reaches the view
 * after it is gone.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textfield.TextInputLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.CountryModel
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository

class ViewUpdateProfileFragmentPresenter(
    private val userFacade: UserFacade,
    private val userDetailsPersistence: UserDetailsPersistence,
    private val configRepository: ConfigRepository,
    private val screen: Screen
) {
    /**
     * Callbacks the presenter drives: getViews and getUpdatingDetails read from the view, and the
     * rest push state or results into it.
     */
    interface Screen {
        fun setCountryList(data: List<CountryModel>)
        fun setToUserDetails(userDetailsModel: UserDetailsModel)
        fun toggleButtonState(state: RegistrationFragment.ButtonState)
        fun getViews(): List<View?>
        fun getUpdatingDetails(): UserDetailsModel
        fun onProfileUpdated()
        fun onProfileUpdatingError(error: Throwable)
    }

    /**
     * Subscription for the country load in start; stop disposes it along with updateDisposable.
     */
    private var disposable: Disposable? = null

    private var updateDisposable: Disposable? = null

    fun start() {
        disposable = userFacade.getCountriesAndRegions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Runs at subscription, before any result, so the button shows loading while the
                // countries are fetched.
                screen.toggleButtonState(
                    RegistrationFragment.ButtonState.loading)
            }
            .subscribe({ response ->
                // success
                screen.setCountryList(response)

                // The stored details are pushed only after the country list is set; if no user is
                // stored, the form is left untouched.
                val userDetails = userDetailsPersistence.getUser()
                userDetails?.let {
                    screen.setToUserDetails(it)
                }

                // Both the success and failure branches end with the button disabled, so it stays
                // off until something else enables it.
                screen.toggleButtonState(RegistrationFragment.ButtonState.disabled)
            }, { error ->
                screen.setCountryList(emptyList())

                // On failure the country list is emptied, but the stored user is still shown.
                val userDetails = userDetailsPersistence.getUser()
                userDetails?.let {
                    screen.setToUserDetails(it)
                }

                    screen.toggleButtonState(RegistrationFragment.ButtonState.disabled)
                })
    }

    fun update() {
        screen.toggleButtonState(RegistrationFragment.ButtonState.loading)

        val updatingDetails = screen.getUpdatingDetails()

        // The update must complete before getUserDetails runs, and the success branch runs only
        // when both succeed; the emitted details are not used here, and a failure in either step
        // goes to onProfileUpdatingError.
        updateDisposable = userFacade.update(updatingDetails)
            .andThen(userFacade.getUserDetails())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                screen.toggleButtonState(RegistrationFragment.ButtonState.enabled)
                screen.onProfileUpdated()
            }, {
                onProfileUpdatingError(it)
            })
    }

    private fun onProfileUpdatingError(error: Throwable) {
        // Re-enables the button before reporting the error, so the user can try again.
        screen.toggleButtonState(RegistrationFragment.ButtonState.enabled)
        screen.onProfileUpdatingError(error)
    }

    /**
     * Only TextInputLayouts whose edit text carries a tag are checked, and the tag is the key for
     * getFieldValidation. In hard mode every failing field gets an error and focus, so if A fails,
     * B passes and C fails, the result is false and focus ends on C. In soft mode no errors are
     * set; valid fields get a tick, and invalid fields lose their drawable.
     */
    fun isFormValid(hardValidation: Boolean): Boolean {
        var isValid = true
        screen.getViews().filterIsInstance<TextInputLayout>().filter { it.editText?.tag != null }.forEach {
            it.editText?.let { editText ->
                val text = editText.text.toString()
                editText.tag?.let { t ->
                    val validation = configRepository.getFieldValidation(t as String)
                    val pair = if (validation != null) {
                        // matches() needs the whole text to fit the pattern; a field with no
                        // configured pattern counts as valid.
                        Pair(Pattern.compile(validation).matcher(text).matches(), validation)
                    } else {
                        Pair(true, "")
                    }
                    if (hardValidation) {
                        if (!pair.first) {
                            // The error text shown is the pattern string itself.
                            it.error = pair.second
                            it.requestFocus()
                            isValid = false
                        } else {
                            it.error = null
                        }
                    } else {
                        // Latches false, so a later valid field cannot turn the result back to
                        // true.
                        if (isValid) {
                            isValid = pair.first
                        }
                        if (pair.first) {
                            it.editText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null,
                                null,
                                ResourcesCompat.getDrawable(
                                    it.resources,
                                    R.drawable.ic_tick,
                                    it.context.theme
                                ),
                                null
                            )
                            it.error = null
                        } else {
                            it.editText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, null, null, null
                            )
                        }
                    }
                }
            }
        }
        return isValid
    }

    fun stop() {
        updateDisposable?.dispose()
        disposable?.dispose()
    }

}
