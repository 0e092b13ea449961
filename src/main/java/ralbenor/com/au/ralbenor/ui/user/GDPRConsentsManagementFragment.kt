/*
 * Shows a switch reflecting whether GDPR consent is stored as accepted in shared preferences,
 * reading false when the key is absent. Every toggle is forwarded to the host activity's
 * submitGDPRRequest. This fragment only reads the preference and never writes it.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_consents_management.*

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.RalbenorFragment

class GDPRConsentsManagementFragment : RalbenorFragment() {

    @Inject lateinit var authFacade: UserFacade
    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var sharedPreferences: SharedPreferences

    private var disposable: Disposable? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_consents_management, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isGDPRAccepted = sharedPreferences.getBoolean(RalbenorActivity.PREF_KEY_GDPR_ACCEPTED, false)

        // The initial state is set before the listener is attached, so restoring the stored value
        // does not itself send a request.
        firebaseConsentSwitch.isChecked = isGDPRAccepted

        // Every toggle sends a request, including one that switches back to the earlier value.
        firebaseConsentSwitch.setOnCheckedChangeListener { _, isChecked ->
            ralbenorActivity.submitGDPRRequest(isChecked)
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
