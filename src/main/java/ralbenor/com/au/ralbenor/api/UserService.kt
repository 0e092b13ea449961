/*
 * Implements IUserService by turning account, ticket, ticket-sharing, push-token, DSAR and
 * country-list calls into requests on one of three Retrofit services. All three share
 * OkHttpFactory's authenticated client and differ only in base URL: the sign-in path, the API
 * root, or an external host. Apart from login, which maps its response, each method forwards its
 * arguments and returns the service's lazy Single or Completable, so nothing is sent until the
 * caller subscribes. None of these methods store results; the caller handles persistence.
 */
package ralbenor.com.au.ralbenor.api

import io.reactivex.Completable
import io.reactivex.Single

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.models.CountryModel
import ralbenor.com.au.ralbenor.models.DevicePushTokenRequest
import ralbenor.com.au.ralbenor.models.MobileAppTokenSignInRequest
import ralbenor.com.au.ralbenor.models.ShareTicketModel
import ralbenor.com.au.ralbenor.models.TicketResponse
import ralbenor.com.au.ralbenor.models.TicketShareResponse
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.models.UserTokenModel
import ralbenor.com.au.ralbenor.util.retrofit

class UserService(private val okHttpFactory: OkHttpFactory,
                  private val app: RalbenorApp): IUserService {
    /**
     * Built on first use, so an instance that never calls an Auth method never creates this
     * service.
     */
    private val auth: API.Auth by lazy {
        retrofit(client =  okHttpFactory.okHttpAuthClient,
            service=API.Auth::class.java,
            basedURL = "https://ticketing-api.example/m-signin/")
    }

    /**
     * Same Token interface as OkHttpFactory's tokenClient, but rooted at the API base instead of
     * the sign-in path; it is used here only for the push-token update.
     */
    private val token: API.Token by lazy {
        retrofit(client =  okHttpFactory.okHttpAuthClient,
            service=  API.Token::class.java,
            basedURL = "https://ticketing-api.example/")
    }

    /**
     * Points at an external host but still goes through the authenticated client, so these
     * requests also pass the app's interceptors.
     */
    private val evidonCaaS: API.EvidonCaaS by lazy {
        retrofit(client = okHttpFactory.okHttpAuthClient,
            service = API.EvidonCaaS::class.java,
            basedURL = "https://i.evidon.com/")
    }

    /**
     * Unlike OkHttpFactory.refreshUserToken, this does not save the returned tokens; whoever
     * subscribes must persist them.
     */
    override fun login(userName: String, password: String): Single<UserTokenModel> {
        val clientCredentials = app.getString(R.string.client_credentials)
        val useMobileAppToken = app.getString(R.string.use_mobile_app_token)

        // The exact string "true" selects the mobile-app sign-in with a request model; any other
        // value uses the password grant with Basic client credentials. Both branches copy the same
        // four response fields into UserTokenModel.
        return if (useMobileAppToken == "true") {
            auth.mobileAppSignIn(MobileAppTokenSignInRequest(username = userName, password = password))
                .map { loginResponse ->
                    UserTokenModel(
                        accessToken = loginResponse.access_token,
                        refreshToken = loginResponse.refresh_token,
                        signinToken = loginResponse.signin_token,
                        jwt = loginResponse.jwt
                    )
                }
        } else {
            auth.signIn("Basic $clientCredentials", "password", userName, password)
                .map { loginResponse ->
                    UserTokenModel(
                        accessToken = loginResponse.access_token,
                        refreshToken = loginResponse.refresh_token,
                        signinToken = loginResponse.signin_token,
                        jwt = loginResponse.jwt
                    )
                }
        }
    }

    override fun register(url: String, userDetailsModel: UserDetailsModel): Completable {
        return auth.createUser(url, userDetailsModel)
    }

    override fun update(url: String, userDetailsModel: UserDetailsModel): Completable {
        return auth.updateUser(url, userDetailsModel)
    }

    override fun forgotPassword(url: String, username: String): Completable {
        return auth.forgotPassword(url, username)
    }

    override fun getUser(url: String): Single<UserDetailsModel> {
        return auth.getUser(url)
    }

    override fun getTickets(url: String): Single<TicketResponse> {
        return auth.getTickets(url)
    }

    override fun ticketShareSearch(url: String): Single<TicketShareSearchResponse> {
        return auth.ticketShareSearch(url = url)
    }

    override fun getShareableTicket(url: String): Single<TicketShareResponse> {
        return auth.getShareableTicket(url)
    }

    /**
     * The recipient and share type are bundled into a ShareTicketModel, while ticketId is passed
     * to the service separately.
     */
    override fun ticketShare(url: String, ticketId: String, shareTo: String, shareType: String): Completable {
        return auth.ticketShare(url, ticketId, ShareTicketModel(shareTo, shareType))
    }

    override fun performTicketShareAction(url: String, ticketId: String): Completable {
        return auth.performTicketShareAction(url, ticketId)
    }

    override fun performTicketAcceptAction(url: String, ticketId: String, optIn: String): Completable {
        return auth.performTicketAcceptAction(url, ticketId, optIn)
    }

    /**
     * Both nullable values are forwarded into DevicePushTokenRequest as they are, null included;
     * the Boolean result comes straight from the service.
     */
    override fun updateDevicePushToken(url: String, devicePushToken: String?, deviceId: String, signInToken: String?, signInTokenType: String): Single<Boolean> {
        return token.updateDevicePushToken(
            url= url,
            requestBody=DevicePushTokenRequest(
                    devicePushToken = devicePushToken,
                    deviceID = deviceId,
                    signInToken = signInToken,
                    signInTokenType = signInTokenType))
    }

    /**
     * The app token and referer are read from string resources on every call rather than being
     * cached.
     */
    override fun submitEvidonDSAR(url: String, deviceId: String, payload: String): Completable {
        return evidonCaaS.submitDSAR(url = url,
            evidonAppToken = app.getString(R.string.evidon_app_token),
            referer = app.getString(R.string.evidon_referer),
            deviceId = deviceId,
            payload = payload)
    }

    override fun getCountriesAndRegions(url: String): Single<List<CountryModel>> {
        return auth.getCountriesAndRegions(url)
    }
}
