/*
 * Wraps the remote user service for account, ticket, config and push-token calls, and adds local
 * storage around them. Login and profile fetches write their results to user-details persistence.
 * Ticket reads save each successful network response and, if a cached copy existed when the method
 * was called, fall back to that copy on a network error. Most endpoint URLs come from
 * ConfigRepository, but the ticket and password calls take their URL from the caller. Logout wipes
 * the stored user, the tokens, the three ticket caches and WebView storage and cookies, so later
 * ticket calls have no offline fallback.
 */
package ralbenor.com.au.ralbenor.facade

import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebStorage

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import javax.inject.Inject

import ralbenor.com.au.ralbenor.api.IUserService
import ralbenor.com.au.ralbenor.models.ConfigResponse
import ralbenor.com.au.ralbenor.models.CountryModel
import ralbenor.com.au.ralbenor.models.TicketResponse
import ralbenor.com.au.ralbenor.models.TicketShareResponse
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.models.UserTokenModel
import ralbenor.com.au.ralbenor.persistence.TicketPersistence
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository

class UserFacade @Inject constructor(
    private val userService: IUserService,
    private val userDetailsPersistence: UserDetailsPersistence,
    private val configRepository: ConfigRepository,
    private val ticketPersistence: TicketPersistence
) {

    /**
     * Read from persistence on every access; the facade keeps no copy of its own.
     */
    val userDetails
            get() = userDetailsPersistence.getUser()

    fun isLoggedIn() = userDetailsPersistence.isUserLoggedIn()

    fun login(userName: String, password: String): Flowable<UserTokenModel> {
        return userService.login(userName, password)
            .doOnSuccess {
                // A null token, or this exact message text in the token field, counts as a failed
                // login; throwing inside doOnSuccess turns the Single into an error, so saveTokens
                // is skipped.
                if (it.signinToken == null || it.signinToken == "Customer does not exist, or supplied credentials are invalid.") {
                    //we didnt get a token back - ie, invalid credentials
                    throw IllegalStateException("failed")
                }
                // Only reached when the token is usable, so a failed login leaves the stored
                // tokens unchanged.
                userDetailsPersistence.saveTokens(it)
            }.toFlowable()
    }

    fun register(registrationDetails: UserDetailsModel): Completable {
        return userService.register(
            configRepository.getUrl(ConfigRepository.REGISTER_CUSTOMER_URL), registrationDetails
        )
    }

    fun update(
        userDetails: UserDetailsModel
    ): Completable {
        return userService.update(
            configRepository.getUrl(ConfigRepository.UPDATE_CUSTOMER_URL),
            userDetails
        )
    }

    fun forgotPassword(url: String, username: String): Completable {
        return userService.forgotPassword(url, username)
    }

    fun getTickets(url: String): Single<TicketResponse> {
        // This only builds the network Single; the cache is written only when a subscriber
        // receives a successful response.
        val networkTickets = userService.getTickets(url)
            .doOnSuccess { ticketPersistence.saveTickets(it) }

        //in case no internet
        return ticketPersistence.getTickets()?.let { cachedResponse -> networkTickets.onErrorReturn { cachedResponse } } ?: networkTickets
    }

    fun getTicket(url: String): Single<TicketShareResponse> {
        val networkTicket = userService.getShareableTicket(url).doOnSuccess {
            ticketPersistence.saveShareableTicket(it)
        }
        // Uses the same call-time cache fallback as getTickets, here for the single shareable
        // ticket.
        return ticketPersistence.getShareableTicket()?.let { cachedResponse -> networkTicket.onErrorReturn { cachedResponse } } ?: networkTicket
    }

    fun ticketShareSearch(url: String): Single<TicketShareSearchResponse> {
        val networkResult = userService.ticketShareSearch(url)
            .doOnSuccess {
                ticketPersistence.saveTicketShareSearch(it)
            }
        //in case no internet
        return ticketPersistence.getTicketShareSearch()?.let { cachedResponse -> networkResult.onErrorReturn { cachedResponse } } ?: networkResult
    }

    fun ticketShare(
        url: String,
        ticketId: String,
        shareTo: String,
        shareType: String
    ): Completable {
        return userService.ticketShare(
            url,
            ticketId,
            shareTo,
            shareType
        )
    }

    fun performTicketShareAction(url: String, ticketId: String): Completable {
        return userService.performTicketShareAction(url, ticketId)
    }

    fun performTicketAcceptAction(
        url: String,
        ticketId: String,
        optIn: String
    ): Completable {
        return userService.performTicketAcceptAction(url, ticketId, optIn)
    }

    fun getCountriesAndRegions(): Single<List<CountryModel>> {
        return userService.getCountriesAndRegions(configRepository.getUrl(ConfigRepository.COUNTRIES_AND_REGIONS_URL))
    }

    fun getUserDetails(): Flowable<UserDetailsModel> {
        // Each successful fetch overwrites the stored user, so later reads of userDetails go
        // through the persistence that was just written.
        return userService.getUser(configRepository.getUrl(ConfigRepository.GET_CUSTOMER_URL)).doOnSuccess {
            userDetailsPersistence.saveUser(it)
            Log.d(UserFacade::class.java.name, it.toString())
        }.toFlowable()
    }

    fun logout() {
        userDetailsPersistence.clearUser()
        userDetailsPersistence.clearAllTokens()
        // Nulling these caches stops getTickets, getTicket and ticketShareSearch from serving this
        // user's data as an offline fallback after logout.
        ticketPersistence.saveTickets(null)
        ticketPersistence.saveTicketShareSearch(null)
        ticketPersistence.saveShareableTicket(null)
        // removeAllCookies runs asynchronously and its callback is empty, so logout returns
        // without waiting for cookie removal to finish.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies {}
    }

    fun refreshConfig(): Flowable<ConfigResponse> {
        return configRepository.getConfig().toFlowable()
    }

    /**
     * Sends the stored push token, device id and sign-in token. Any error is logged, recorded and
     * replaced with false, so subscribers never see an error from this stream.
     */
    fun updateDevicePushToken(): Flowable<Boolean> {
        return userService.updateDevicePushToken(configRepository.getUrl(ConfigRepository.DEVICE_MESSAGE_TOKEN_UPLOAD_URL),
            userDetailsPersistence.getDevicePushToken(), userDetailsPersistence.getDeviceId(),
            userDetailsPersistence.getSignInToken(), UserDetailsPersistence.SIGN_IN_TOKEN_TYPE_VALUE)
            .doOnSuccess { updateDevicePushTokenSuccess(it) }
            .onErrorReturn { updateDevicePushTokenError(it); false }.toFlowable()
    }

    /**
     * The updated flag is not inspected; only a debug line is logged.
     */
    private fun updateDevicePushTokenSuccess(updated: Boolean?) {
        Log.d(UserFacade::class.java.name, "Updated device push token")
    }

    private fun updateDevicePushTokenError(throwable: Throwable) {
        Log.e(UserFacade::class.java.name, "Couldn't update device push token", throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun submitEvidonDSAR(consentGiven: Boolean): Completable {

        // One of two fixed, pre-encoded payload strings is chosen by consentGiven; nothing is
        // encoded at runtime.
        val encodedConsent =
            if (!consentGiven) {
                "eyJjb25zZW50Z2l2ZW4iOmZhbHNlfQ=="
            } else {
                "eyJjb25zZW50Z2l2ZW4iOnRydWV9"
            }
        // Sends the chosen payload with the stored device id to the URL taken from config.
        return userService.submitEvidonDSAR(
            url = configRepository.getUrl(ConfigRepository.EVIDON_CAAS_URL),
            deviceId = userDetailsPersistence.getDeviceId(),
            payload = encodedConsent
        )
    }
}
