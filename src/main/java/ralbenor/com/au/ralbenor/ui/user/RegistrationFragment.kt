/*
 * Registration and profile form screen. It builds input fields and, from config mappings, opt-in
 * switches and consent checkboxes, then passes validation and submission to a presenter. The
 * fragment implements the presenter's Screen interface, so the presenter reads the form back
 * through getRegistrationDetails, getFields and the entered-value getters. It drives the UI
 * through toggleButtonState and setToUserDetails. The presenter is started in onViewCreated and
 * stopped in onDestroyView.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_registration.*
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorCheckBox
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorSwitch
import ralbenor.com.au.ralbenor.util.TextWatcherAdapter
import ralbenor.com.au.ralbenor.util.views

class RegistrationFragment : RalbenorFragment(), RegistrationFragmentPresenter.Screen {

    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var userDetailsPersistence: UserDetailsPersistence
    @Inject lateinit var userFacade: UserFacade

    // One presenter for the fragment, so stop() disposes the request that start() or create runs
    val presenter: RegistrationFragmentPresenter by lazy {
        RegistrationFragmentPresenter(
            userFacade,
            userDetailsPersistence,
            configRepository,
            this
        ) }

    /**
     * Assigned in onViewCreated from the TextInputLayout entries of getViews(); getFields reads
     * it.
     */
    private lateinit var validationTextInputFields: List<TextInputLayout>

    /**
     * Filled in onViewCreated, one entry per opt-in mapping; each view's tag carries the mapping
     * id read back in getRegistrationDetails.
     */
    private val optinsViews = mutableListOf<RalbenorSwitch>()
    private val consentsViews = mutableListOf<RalbenorCheckBox>()
    /**
     * Every consent toggle re-runs soft validation with errors shown, so the button tracks the
     * required consents.
     */
    private val checkboxListener: (CompoundButton, Boolean) -> Unit = { _, _ -> checkFormAndToggleButton(false, true) }

    /**
     * These properties read and write the edit texts directly, so they only work while the view
     * exists; each set also fires the text watchers added in onViewCreated.
     */
    private var firstName
        get() = profileFirstNameEditText.text.toString()
        set(value) = profileFirstNameEditText.setText(value)
    private var lastName
        get() = profileLastNameEditText.text.toString()
        set(value) = profileLastNameEditText.setText(value)
    private var phoneNumber
        get() = profilePhoneEditText.text.toString()
        set(value) = profilePhoneEditText.setText(value)
    private var email
        get() = profileEmailEditText.text.toString()
        set(value) = profileEmailEditText.setText(value)
    private var password
        get() = profilePasswordEditText.text.toString()
        set(value) = profilePasswordEditText.setText(value)

    /**
     * Maps validity to enabled or disabled only; loading is set elsewhere.
     */
    private fun checkFormAndToggleButton(hardValidation: Boolean, showError: Boolean) {
        if (presenter.areFieldsValid(hardValidation, showError)) {
            toggleButtonState(ButtonState.enabled)
        } else {
            toggleButtonState(ButtonState.disabled)
        }
    }

    enum class ButtonState { loading, enabled, disabled }

    // region fragment lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_registration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.start()

        // Must be assigned before the listeners below, since getFields hands this list to the
        // presenter.
        validationTextInputFields = getViews().filterIsInstance<TextInputLayout>()

        validationTextInputFields.forEach { textInputLayout ->
            textInputLayout.isHintEnabled = false
            textInputLayout.isErrorEnabled = true

            // Losing focus triggers hard validation of that one field.
            textInputLayout.editText?.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    presenter.validateField(textInputLayout, true)
                }
            }
            // Typing validates softly, then refreshes the button without showing form-level
            // errors.
            textInputLayout.editText?.addTextChangedListener(object : TextWatcherAdapter {
                override fun afterTextChanged(sequence: Editable?) {
                    presenter.validateField(textInputLayout, false)
                    checkFormAndToggleButton(false, false)
                    super.afterTextChanged(sequence)
                }
            })
        }

        userCreateAccountButton.setOnClickListener {
            // A tap re-checks every field with hard validation and errors shown; register runs
            // only when all pass.
            if (presenter.areFieldsValid(true, true)) {
                presenter.register()
            }
        }

        val allOptInMappings = configRepository.getAllOptInMappings()
        val allConsentMappings = configRepository.getAllConsentMappings()


        // Each mapping adds a switch that starts checked and carries its id in tag, followed by a
        // divider. For example, two opt-ins give switch, divider, switch, divider.
        allOptInMappings?.forEach { (configId, name) ->
            RalbenorSwitch(requireContext()).apply {
                text = name
                tag = configId
                isChecked = true
                registrationOptsInLayout.addView(this)

                layoutInflater.inflate(R.layout.view_divider, registrationOptsInLayout)
                optinsViews.add(this)
            }
        }

        // Drop the trailing divider of the opt-ins when no consents follow
        if (allOptInMappings?.isEmpty() != true && allConsentMappings?.isEmpty() == true) {
            registrationOptsInLayout.removeViewAt(registrationOptsInLayout.childCount - 1)
        }

        allConsentMappings?.forEach { (configId, name) ->
            RalbenorCheckBox(requireContext()).apply {
                // Only this exact name is swapped for the localized privacy message, which
                // setClickableLinks can then link; any other name is shown as given.
                text = when (name) {
                    "Privacy Policy Acceptance" -> getString(R.string.user_privacy_policy_message)
                    else -> name
                }
                tag = configId
                layoutDirection = View.LAYOUT_DIRECTION_RTL

                setOnCheckedChangeListener(checkboxListener)
                // Called after the text is set, so the spans cover the final text.
                setClickableLinks(this)

                registrationConsentsLayout.addView(this)

                layoutInflater.inflate(R.layout.view_divider, registrationConsentsLayout)
                consentsViews.add(this)
            }
        }

        // True both for null and for non-empty mappings; the childCount guard keeps removeViewAt
        // off an empty layout.
        if (allConsentMappings?.isEmpty() != true) {

            registrationConsentsLayout.run { if (childCount > 0) removeViewAt(childCount - 1) }
        }

        // The form opens disabled until a validation pass enables it.
        toggleButtonState(ButtonState.disabled)
    }

    /**
     * Turns known labels inside a consent's text into bold, clickable links. Each label is
     * searched for without regard to case. If a label is absent, it is skipped. If it is found, a
     * span opens the web screen titled with that label and loads its URL, or an empty string when
     * the URL is null. For example, if the label starts at index 13 and is 14 characters long, the
     * spans cover 13 to 27.
     */
    private fun setClickableLinks(checkBox: RalbenorCheckBox) {
        val spannable = SpannableString(checkBox.text)

        val clickLabelsWithURLs = mutableListOf<Pair<String?, String?>>().apply {
            add(getString(R.string.user_privacy_policy) to configRepository.getUrl("privacyPolicy"))
            add(getString(R.string.user_collection_statement) to configRepository.getUrl("collectionStatement"))
        }
        clickLabelsWithURLs.forEach { (label, url) ->
            val labelStart = spannable.indexOf(label!!, ignoreCase = true)
            if (labelStart == -1) return@forEach
            object : ClickableSpan() {
                override fun onClick(textView: View) = RalbenorWebActivity.start(requireContext(), label, url ?: "")
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the bold style as the only visual cue for the link.
                    ds.isUnderlineText = false
                }
            }.let {
                spannable.setSpan(it, labelStart, labelStart + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.BOLD), labelStart, labelStart + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Without LinkMovementMethod the ClickableSpan would not receive taps; the
                // transparent highlight hides the press colour.
                checkBox.movementMethod = LinkMovementMethod.getInstance()
                checkBox.highlightColor = Color.TRANSPARENT
                checkBox.text = spannable
                // Runs once per matched label, so text containing both labels gains 100 extra
                // pixels of right padding.
                checkBox.setPadding(checkBox.paddingLeft, checkBox.paddingTop, checkBox.paddingRight + 50, checkBox.paddingBottom)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stopping here disposes any request still running for the destroyed view.
        presenter.stop()
    }

    // endregion

    // region implements RegistrationFragmentPresenter.Screen

    override fun setToUserDetails(userDetailsModel: UserDetailsModel) {
        firstName = userDetailsModel.firstName
        lastName = userDetailsModel.lastName
        email = userDetailsModel.emailAddress
        phoneNumber = userDetailsModel.phones.run { if (isNotEmpty()) first().number else "" }

        userCreateAccountButton.text = getString(R.string.update)
        profilePasswordInputLayout.visibility = View.GONE
        profilePasswordConfirmInputLayout.visibility = View.GONE
        profilePasswordLabel.visibility = View.GONE
        profileConfirmPasswordLabel.visibility = View.GONE
    }

    override fun onRegisterFailed(error: Throwable) {
        // The error is handed to the host activity's bottom snackbar.
        ralbenorActivity.showBottomErrorSnackbar(error, true)
    }

    /**
     * Loading hides the button behind the fullscreen progress bar; the other two states show the
     * button and hide the progress bar.
     */
    override fun toggleButtonState(state: ButtonState) {
        when (state) {
            ButtonState.loading -> {
                userCreateAccountButton.visibility = View.GONE
                ralbenorActivity.showFullscreenPB(true)
            }
            ButtonState.enabled -> {
                userCreateAccountButton.visibility = View.VISIBLE
                ralbenorActivity.showFullscreenPB(false)
                userCreateAccountButton.isEnabled = true
            }
            ButtonState.disabled -> {
                userCreateAccountButton.visibility = View.VISIBLE
                ralbenorActivity.showFullscreenPB(false)
                userCreateAccountButton.isEnabled = false
            }
        }
    }

    override fun getRegistrationDetails(): UserDetailsModel {
        // The Long casts depend on the tags set from the config mapping ids in onViewCreated; a
        // tag of any other type throws ClassCastException.
        val optIns = optinsViews.map { UserDetailsModel.Optin(it.tag as Long, it.isChecked) }
        val consents = consentsViews.map { UserDetailsModel.Optin(it.tag as Long, it.isChecked) }
        return UserDetailsModel(
            null,
            firstName,
            lastName,
            email,
            email,
            password,
            listOf(UserDetailsModel.Phone(phoneNumber)),
            null,
            optIns,
            consents
        )
    }

    override fun onLoginStateChanged() {
        (activity as HomeActivity?)?.onLoginStateChanged()
    }

    override fun getViews(): List<View> = registrationBaseLayout.views
    override fun getFields(): List<TextInputLayout> = validationTextInputFields
    /**
     * Reads the live layout and filters to checkboxes, so the divider views are excluded.
     */
    override fun getCustomerConsentItems(): List<RalbenorCheckBox> = registrationConsentsLayout.views.filterIsInstance<RalbenorCheckBox>()
    override fun getEnteredEmail() = email
    override fun getEnteredPassword() = password

    // endregion
}
