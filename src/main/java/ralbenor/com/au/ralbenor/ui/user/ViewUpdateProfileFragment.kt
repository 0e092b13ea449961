/*
 * Shows a user's stored details in an editable form and sends edits back through a presenter that
 * this fragment serves as its Screen. A lazily built presenter fills the form and the country list
 * through the Screen callbacks, and it reads the edited values back through getUpdatingDetails.
 * Text watchers re-run validation on every edit to enable or disable the update button. The
 * country and state pickers replace this fragment with CountriesRegionsFragment on the back stack,
 * write the choice back through a listener and pop back. A successful update swaps the form for a
 * confirmation image for a fixed time, and back or onDestroyView cancels the pending timed hide.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.CountryModel
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.user.RegistrationFragment.ButtonState
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorButton
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorEditText
import ralbenor.com.au.ralbenor.util.TextWatcherAdapter
import ralbenor.com.au.ralbenor.util.views

class ViewUpdateProfileFragment : RalbenorFragment(), ViewUpdateProfileFragmentPresenter.Screen,
    RalbenorActivity.BackPress {

  /**
   * Only confirmationView reads this, to switch between the profile form and the confirmation
   * image.
   */
  enum class ConfirmationViewState { show, hide }

  /**
   * Empty until setCountryList runs; handed to the country picker and used to resolve
   * selectedCountry by id (picker) or by name (loaded details).
   */
  private var countryList = listOf<CountryModel>()

  @Inject lateinit var userDetailsPersistence: UserDetailsPersistence

  @Inject lateinit var userFacade: UserFacade

  @Inject lateinit var configRepository: ConfigRepository

  /**
   * Carries only the delayed hide of the confirmation, so clearing all its callbacks and messages
   * with null affects nothing else.
   */
  private val hideConfirmationDelayedHandler = Handler()

  /**
   * One presenter bound to this screen, so start(), isFormValid() and stop() share one instance.
   */
  private val presenter: ViewUpdateProfileFragmentPresenter by lazy {
    // The presenter is a field of the fragment, not of its view, so it outlives onDestroyView and
    // start() runs again on the same instance when the view is recreated.
    ViewUpdateProfileFragmentPresenter(userFacade, userDetailsPersistence, configRepository,
        this) }

  /**
   * Each form property reads and writes its EditText in the current view and keeps no state of its
   * own, so it is only usable while the view exists, since requireView throws otherwise.
   */
  private var email: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofileEmailEditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofileEmailEditText).setText(
        value)

  private var firstName: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofileFirstNameEditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofileFirstNameEditText).setText(
        value)

  private var lastName: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofileLastNameEditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofileLastNameEditText).setText(
        value)

  private var phoneNumber: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofilePhoneEditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofilePhoneEditText).setText(
        value)

  private var address1: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofileAddress1EditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofileAddress1EditText).setText(
        value)

  private var address2: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofileAddress2EditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofileAddress2EditText).setText(
        value)

  private var suburb: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofileSuburbEditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofileSuburbEditText).setText(
        value)

  private var country: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofileCountryEditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofileCountryEditText).setText(
        value)

  /**
   * The setter first hides the state button, then shows it only for a non-null country whose
   * regionList is non-empty; null or a country without regions leaves it hidden.
   */
  private var selectedCountry: CountryModel? = null
    set(value) {
      field = value
      requireView().findViewById<RalbenorButton>(R.id.viewprofileStateButton).visibility = View.GONE
      value?.let { if(!it.regionList.isNullOrEmpty()) {
        requireView().findViewById<RalbenorButton>(R.id.viewprofileStateButton).visibility = View.VISIBLE}
      }
    }

  private var state: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofileStateEditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofileStateEditText).setText(
        value)

  private var postcode: String
    get() = requireView().findViewById<RalbenorEditText>(R.id.viewprofilePostcodeEditText).text.toString()
    set(value) = requireView().findViewById<RalbenorEditText>(R.id.viewprofilePostcodeEditText).setText(value)

  /**
   * Passes false to isFormValid, unlike the update tap, which passes true; the result only picks
   * enabled or disabled.
   */
  private fun checkFormAndToggleButton() {
    if (presenter.isFormValid(false)) {
      toggleButtonState(ButtonState.enabled)
    } else {
      toggleButtonState(ButtonState.disabled)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_view_update_profile, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Analytics.trackPageView(
        Analytics.PageType.PROFILE)

    // Started before the text watchers are attached below, so fields it fills synchronously do not
    // reach validation through them.
    presenter.start()

    requireView().findViewById<RalbenorEditText>(R.id.viewprofileCountryEditText).addTextChangedListener(
        textWatcher)
    requireView().findViewById<RalbenorEditText>(R.id.viewprofileStateEditText).addTextChangedListener(
        textWatcher)
    // Every TextInputLayout in the form gets the shared watcher on its inner edit text, with the
    // floating hint turned off and error display turned on.
    getViews().filterIsInstance<TextInputLayout>().forEach {
      it.editText?.addTextChangedListener(textWatcher)
      it.isHintEnabled = false
      it.isErrorEnabled = true
    }
    requireView().findViewById<RalbenorButton>(R.id.viewuserUpdateAccountButton).setOnClickListener {
      // Tracking and the update run only when validation with true passes; otherwise the tap does
      // nothing here.
      if (presenter.isFormValid(true)) {

        Analytics.trackButtonTap(
            Analytics.ButtonType.UPDATE_PROFILE)

        presenter.update()
      }
    }
    checkFormAndToggleButton()
    // Runs right after the check, so the button starts disabled even for a valid form and is only
    // re-enabled by the next text change or picker choice.
    toggleButtonState(ButtonState.disabled)

    requireView().findViewById<RalbenorButton>(R.id.viewprofileCountryButton).setOnClickListener {

      hideKeyboard(it)

      // The picker gets the whole country list; on a choice, the name (or "" for null) becomes the
      // country text and the entry is looked up by id.
      val countriesRegionsFragment = CountriesRegionsFragment().apply {
        countryList = this@ViewUpdateProfileFragment.countryList
        listener = (object : CountriesRegionsFragment.OnCountryRegionSelectedListener {
          override fun onCountryRegionSelected(id: String?, name: String?) {
            country = name ?: ""
            val selected = this@ViewUpdateProfileFragment.countryList.find { it.id == id }
            // The state is cleared only when the country changes, so picking the same entry again
            // keeps the state; choosing a different one blanks it.
            if (this@ViewUpdateProfileFragment.selectedCountry != selected) {
              this@ViewUpdateProfileFragment.selectedCountry = selected
              state = ""
            }
            checkFormAndToggleButton()
            // Pops the transaction added by switchToFragment, returning to this screen.
            this@ViewUpdateProfileFragment.fragmentManager?.popBackStackImmediate()
          }
        })
      }
      switchToFragment(countriesRegionsFragment, true)
    }

    requireView().findViewById<RalbenorButton>(R.id.viewprofileStateButton).setOnClickListener {

      hideKeyboard(it)

      val regionsFragment = CountriesRegionsFragment().apply {
        // The state picker is given the selected country, not the list, so it works from that
        // country's regions.
        selectedCountry = this@ViewUpdateProfileFragment.selectedCountry
        listener = (object : CountriesRegionsFragment.OnCountryRegionSelectedListener {
          override fun onCountryRegionSelected(id: String?, name: String?) {
            state = name ?: ""
            checkFormAndToggleButton()
            this@ViewUpdateProfileFragment.fragmentManager?.popBackStackImmediate()
          }
        })
      }
      switchToFragment(regionsFragment, true)
    }
  }

  /**
   * Hides the soft keyboard from whatever view holds focus in the activity, then moves focus to
   * the tapped button so no edit text keeps it.
   */
  private fun hideKeyboard(view: View) {
    val imm = activity?.getSystemService(
        Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
    view.requestFocusFromTouch()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    presenter.stop()
    // The confirmation's pending hide needs this view.
    hideConfirmationDelayedHandler.removeCallbacksAndMessages(null)
    // Detaches the shared watcher from the layouts' edit texts so later text changes do not
    // revalidate a destroyed view.
    getViews().filterIsInstance<TextInputLayout>().forEach { layout ->
      layout.editText?.let {
        it.removeTextChangedListener(textWatcher)
      }
    }
  }

  /**
   * Checks the view before touching buttons because this can be called while no view exists. An
   * empty list hides both pickers; a non-empty list leaves their visibility unchanged.
   */
  override fun setCountryList(data: List<CountryModel>) {
    countryList = data
    if (data.isEmpty()) {
      if (view?.findViewById<RalbenorButton>(R.id.viewprofileCountryButton) != null)
        requireView().findViewById<RalbenorButton>(R.id.viewprofileCountryButton).visibility = View.GONE
      if (view?.findViewById<RalbenorButton>(R.id.viewprofileStateButton) != null)
        requireView().findViewById<RalbenorButton>(R.id.viewprofileStateButton).visibility = View.GONE
    }
  }

  override fun setToUserDetails(userDetailsModel: UserDetailsModel) {
    firstName = userDetailsModel.firstName
    lastName = userDetailsModel.lastName
    email = userDetailsModel.emailAddress
    // Needs at least one phone, and the line after needs a non-null address list; only the first
    // entry of each is shown.
    phoneNumber = userDetailsModel.phones[0].number
    // With no addresses, the address fields keep their current text and the picker buttons are not
    // changed here.
    if (userDetailsModel.addresses!!.size > 0) {
      val address = userDetailsModel.addresses[0]
      address1 = address.addressLine1
      address2 = address.addressLine2
      suburb = address.city
      country = address.country?.name ?: ""
      state = address.state
      postcode = address.postcode

      // The loaded country is matched against the list by name; a match with regions shows the
      // state button, while no match or no regions hides it. Assigning selectedCountry does not
      // clear the state just loaded, because only the country picker's listener does that.
      if(countryList.isNotEmpty()) {
        val c = countryList.find { it.name == country }
        // Kept so that the state picker lists this country's regions and re-picking it keeps the state.
        selectedCountry = c
        if (c != null && !c.regionList.isNullOrEmpty()) {
          requireView().findViewById<RalbenorButton>(R.id.viewprofileStateButton).visibility = View.VISIBLE
        } else {
          requireView().findViewById<RalbenorButton>(R.id.viewprofileStateButton).visibility = View.GONE
        }
      } else {
        requireView().findViewById<RalbenorButton>(R.id.viewprofileCountryButton).visibility = View.GONE
        requireView().findViewById<RalbenorButton>(R.id.viewprofileStateButton).visibility = View.GONE
      }
    }
  }

  override fun onProfileUpdatingError(error: Throwable) {
    // Only shows the error in the activity's bottom snackbar; the button state is left as the
    // presenter last set it.
    ralbenorActivity.showBottomErrorSnackbar(error)
  }

  /**
   * loading hides the button and shows the full-screen progress; enabled and disabled both show
   * the button and hide the progress, differing only in isEnabled, so leaving loading needs one of
   * those two.
   */
  override fun toggleButtonState(state: ButtonState) {
    when (state) {
      ButtonState.loading -> {
        requireView().findViewById<RalbenorButton>(R.id.viewuserUpdateAccountButton).visibility = View.GONE
        ralbenorActivity.showFullscreenPB(true)
      }
      ButtonState.enabled -> {
        requireView().findViewById<RalbenorButton>(R.id.viewuserUpdateAccountButton).visibility = View.VISIBLE
        ralbenorActivity.showFullscreenPB(false)
        requireView().findViewById<RalbenorButton>(R.id.viewuserUpdateAccountButton).isEnabled = true
      }
      ButtonState.disabled -> {
        requireView().findViewById<RalbenorButton>(R.id.viewuserUpdateAccountButton).visibility = View.VISIBLE
        ralbenorActivity.showFullscreenPB(false)
        requireView().findViewById<RalbenorButton>(R.id.viewuserUpdateAccountButton).isEnabled = false
      }
    }
  }

  override fun getViews(): List<View> {
    // Returns whatever the views extension yields for the profile form; this file uses only its
    // TextInputLayout entries.
    return requireView().findViewById<ViewGroup>(R.id.profileForm).views
  }

  /**
   * Example: the confirmation shows at once and hides after TIMER_CONFIRMATION_DURATION, 3000 ms.
   * Showing it disables the button and hiding does not re-enable it, so the button stays disabled
   * until the next edit.
   */
  override fun onProfileUpdated() {
    confirmationView(ConfirmationViewState.show)
    hideConfirmationDelayedHandler.postDelayed({
      confirmationView(ConfirmationViewState.hide)
    }, TIMER_CONFIRMATION_DURATION)
  }

  override fun getUpdatingDetails(): UserDetailsModel {
    // Built fresh from the current field text: the email text is passed in two consecutive
    // arguments, one phone and one address are sent, and the address's country carries only the
    // displayed name, with null in the id position.
    return UserDetailsModel(null, firstName,
        lastName, email, email, null,
        listOf(UserDetailsModel.Phone(phoneNumber)),
        listOf(UserDetailsModel.Address(null, null,
            true, address1, address2,
            suburb, state, postcode,
            UserDetailsModel.Address.Country(null, country))),
        null, null)
  }

  // While the update confirmation is shown, back hides it and brings the form back
  override fun onBackPressed(): Boolean {
    // Returns false after hiding the confirmation and cancelling its timed hide; returns true when
    // it is not visible or the view is gone.
    return if (view?.findViewById<ImageView>(R.id.profileUpdateConfirmation) != null && requireView().findViewById<ImageView>(
            R.id.profileUpdateConfirmation).visibility == View.VISIBLE) {
      hideConfirmationDelayedHandler.removeCallbacksAndMessages(null)
      confirmationView(ConfirmationViewState.hide)
      false
    } else {
      true
    }
  }

  private fun confirmationView(state: ConfirmationViewState) {
    when (state) {
      ConfirmationViewState.show -> {
        requireView().findViewById<ImageView>(R.id.profileUpdateConfirmation).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.profileForm).visibility = View.GONE
        toggleButtonState(
            ButtonState.disabled)
      }
      // Only restores visibility; the button keeps the disabled state set when the confirmation
      // was shown.
      ConfirmationViewState.hide -> {
        requireView().findViewById<ImageView>(R.id.profileUpdateConfirmation).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.profileForm).visibility = View.VISIBLE
      }
    }
  }

  /**
   * One shared instance, so the same object is added in onViewCreated and removed in
   * onDestroyView; each text change revalidates the form before the adapter's own handling.
   */
  private val textWatcher = object : TextWatcherAdapter {
    override fun afterTextChanged(s: Editable?) {
      checkFormAndToggleButton()
      super.afterTextChanged(s)
    }
  }

  /**
   * Swaps the fragment into the activity's contentFragment container, tagged with its class name;
   * adding to the back stack is what lets the pickers' popBackStackImmediate return here.
   */
  private fun switchToFragment(fragment: Fragment, addToBackStack: Boolean) {
    fragmentManager?.let {
      it.beginTransaction()?.let { ft ->
        ft.setCustomAnimations(R.anim.abc_popup_enter,
            R.anim.abc_popup_exit, R.anim.abc_popup_enter,
            R.anim.abc_popup_exit)
        ft.replace(R.id.contentFragment, fragment, fragment.javaClass.name)
        if (addToBackStack) {
          ft.addToBackStack(null)
        }
        ft.commit()
      }
    }
  }

  companion object {
    /**
     * Three seconds, 3000 ms, for which the update confirmation stays on screen.
     */
    private val TIMER_CONFIRMATION_DURATION = TimeUnit.SECONDS.toMillis(3)
  }

}
