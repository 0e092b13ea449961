/*
 * Receives consent and consumer-data results from the aggregator SDK through a single shared
 * instance, the one Krux hands to the SDK at init. Each callback logs the string and stores it in
 * the field for that kind of result. It then marks the Observable changed and notifies observers
 * with the string. Observers get only the string, so they must tell result kinds apart by its
 * content. The private fields are written only here and keep just the latest value of each kind.
 */
package ralbenor.com.au.ralbenor.tracking.krux

import android.util.Log

import com.tornerix.androidsdk.aggregator.KruxConsentCallback

import java.util.Observable

/**
 * The private constructor and the companion instance mean every caller shares one observer list.
 */
class KruxConsentImpl private constructor() : Observable(), KruxConsentCallback {
    private var getError: String? = null
    private var getResponse: String? = null
    private var setError: String? = null
    private var setResponse: String? = null
    private var removeResponse: String? = null
    private var removeError: String? = null
    private var portabilityResponse: String? = null
    private var portabilityError: String? = null

    /**
     * java.util.Observable calls its observers synchronously, on whatever thread the SDK uses for
     * this callback.
     */
    override fun handleConsentGetResponse(consentGetResponse: String) {
        Log.i(TAG, "Consent get response: $consentGetResponse")
        getResponse = consentGetResponse
        // setChanged must come first, because java.util.Observable skips notifying when no change
        // is pending.
        setChanged()
        notifyObservers(consentGetResponse)
    }

    override fun handleConsentGetError(consentGetError: String) {
        Log.i(TAG, "Consent get error: $consentGetError")
        this.getError = consentGetError
        setChanged()
        notifyObservers(consentGetError)
    }

    override fun handleConsentSetResponse(consentSetResponse: String) {
        Log.i(TAG, "Consent set response: $consentSetResponse")
        this.setResponse = consentSetResponse
        setChanged()
        notifyObservers(consentSetResponse)
    }

    override fun handleConsentSetError(consentSetError: String) {
        Log.i(TAG, "Consent set error: $consentSetError")
        this.setError = consentSetError
        setChanged()
        notifyObservers(consentSetError)
    }

    override fun handleConsumerRemoveResponse(consumerRemoveResponse: String) {
        Log.i(TAG, "Consent remove response: $consumerRemoveResponse")
        this.removeResponse = consumerRemoveResponse
        setChanged()
        notifyObservers(consumerRemoveResponse)
    }

    override fun handleConsumerRemoveError(consumerRemoveError: String) {
        Log.i(TAG, "Consent remove error: $consumerRemoveError")
        this.removeError = consumerRemoveError
        setChanged()
        notifyObservers(consumerRemoveError)
    }

    override fun handleConsumerPortabilityResponse(consumerPortabilityResponse: String) {
        Log.i(TAG, "Consent portability response: $consumerPortabilityResponse")
        this.portabilityResponse = consumerPortabilityResponse
        setChanged()
        notifyObservers(consumerPortabilityResponse)
    }

    override fun handleConsumerPortabilityError(consumerPortabilityError: String) {
        Log.i(TAG, "Consent portability error: $consumerPortabilityError")
        this.portabilityError = consumerPortabilityError
        setChanged()
        notifyObservers(consumerPortabilityError)
    }

    /**
     * This makes the argument-less form public. It does not call setChanged, so observers are
     * reached, with a null argument, only if a change is still pending.
     */
    public override fun notifyObservers() {
        super.notifyObservers()
    }

    companion object {
        /**
         * Created eagerly when the companion is initialised, so getInstance always returns this
         * one non-null object.
         */
        private val instance = KruxConsentImpl()

        fun getInstance(): KruxConsentImpl {
            return instance
        }

        private val TAG = "KruxConsentImpl"
    }
}
