/*
 * Defines the user-facing service contract for accounts, tickets, push tokens and DSAR submission.
 * Its parameters are plain strings rather than the request models and headers that the API.Auth
 * and API.Token declarations take.
 */
package ralbenor.com.au.ralbenor.api

import io.reactivex.Completable
import io.reactivex.Single
import ralbenor.com.au.ralbenor.models.CountryModel
import ralbenor.com.au.ralbenor.models.TicketResponse
import ralbenor.com.au.ralbenor.models.TicketShareResponse
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.models.UserTokenModel

interface IUserService {
    /**
     * The push token and the sign-in token may be null, while the device id and the sign-in token
     * type are required.
     */
    fun updateDevicePushToken(url: String, devicePushToken: String?,
                              deviceId: String, signInToken: String?,
                              signInTokenType: String
    ): Single<Boolean>

    fun ticketShareSearch(url: String): Single<TicketShareSearchResponse>

    /**
     * Takes the share target and type as separate strings instead of a ShareTicketModel.
     */
    fun ticketShare(url: String, ticketId: String,
                    shareTo: String,
                    shareType: String): Completable

    fun performTicketShareAction(url: String, ticketId: String
    ): Completable

    fun performTicketAcceptAction(url: String, ticketId: String,
                                  optIn: String
    ): Completable

    fun getShareableTicket(url: String): Single<TicketShareResponse>

    fun getTickets(url: String): Single<TicketResponse>

    fun getUser(url: String): Single<UserDetailsModel>

    fun update(url: String, userDetailsModel: UserDetailsModel): Completable

    /**
     * The only call here that takes no URL, and it returns a UserTokenModel rather than a login
     * response.
     */
    fun login(userName: String, password: String): Single<UserTokenModel>

    fun register(url: String,
                 userDetailsModel: UserDetailsModel
    ): Completable

    fun forgotPassword(url: String,
                       username: String
    ): Completable

    fun getCountriesAndRegions(url: String): Single<List<CountryModel>>

    /**
     * Exposes only the URL, device id and payload; the token and referer headers of submitDSAR are
     * not part of this contract.
     */
    fun submitEvidonDSAR(url: String, deviceId: String, payload: String): Completable
}
