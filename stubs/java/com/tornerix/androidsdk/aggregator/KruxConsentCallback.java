/*
 * Stand-in for the Krux SDK (com.tornerix.androidsdk.aggregator.KruxConsentCallback): receives the
 * answers (raw response or error text) to consent get/set and consumer remove/portability calls.
 */
package com.tornerix.androidsdk.aggregator;

public interface KruxConsentCallback {
    void handleConsentGetResponse(String consentGetResponse);

    void handleConsentGetError(String consentGetError);

    void handleConsentSetResponse(String consentSetResponse);

    void handleConsentSetError(String consentSetError);

    void handleConsumerRemoveResponse(String consumerRemoveResponse);

    void handleConsumerRemoveError(String consumerRemoveError);

    void handleConsumerPortabilityResponse(String consumerPortabilityResponse);

    void handleConsumerPortabilityError(String consumerPortabilityError);
}
