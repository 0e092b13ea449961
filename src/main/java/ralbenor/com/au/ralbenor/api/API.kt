/*
 * Declares the Retrofit endpoints the app calls, grouped into a top-level interface and nested
 * interfaces for tokens, config, account and tickets, geofences and DSAR submission. Most methods
 * take the full target through @Url, so the caller picks the host and path, and Retrofit resolves
 * relative values against its base URL. Results come back as RxJava Single or Completable, except
 * search, which returns a plain Call. Calls that pass their own Authorization header make
 * HeaderInterceptor skip adding its auth headers.
 */
package ralbenor.com.au.ralbenor.api

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import ralbenor.com.au.ralbenor.models.AuthModel
import ralbenor.com.au.ralbenor.models.CategoryData
import ralbenor.com.au.ralbenor.models.ConfigResponse
import ralbenor.com.au.ralbenor.models.CountryModel
import ralbenor.com.au.ralbenor.models.DevicePushTokenRequest
import ralbenor.com.au.ralbenor.models.GeofenceEventRequest
import ralbenor.com.au.ralbenor.models.GeofenceEventResponse
import ralbenor.com.au.ralbenor.models.GeofenceRequest
import ralbenor.com.au.ralbenor.models.GeofenceResponseItem
import ralbenor.com.au.ralbenor.models.MobileAppTokenRefreshRequest
import ralbenor.com.au.ralbenor.models.MobileAppTokenRequest
import ralbenor.com.au.ralbenor.models.MobileAppTokenSignInRequest
import ralbenor.com.au.ralbenor.models.SearchResultsModel
import ralbenor.com.au.ralbenor.models.ShareTicketModel
import ralbenor.com.au.ralbenor.models.ShowDetails
import ralbenor.com.au.ralbenor.models.TicketResponse
import ralbenor.com.au.ralbenor.models.TicketShareResponse
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse
import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.models.UserLoginResponse

interface API {
    @GET
    fun getFeaturedShows(@Url url: String): Single<CategoryData>

    @GET
    fun getShowDetails(@Url url: String): Single<ShowDetails>

    /**
     * Returns a Call, so the caller must execute or enqueue it; the query value is appended to the
     * URL as the q parameter.
     */
    @GET
    fun search(@Url url: String, @Query("q") query: String): Call<SearchResultsModel>

    @GET
    fun searchByUrl(@Url url: String): Single<SearchResultsModel>

    /**
     * Several of these POST to "." and so hit the Retrofit base URL itself; Retrofit requires that
     * base URL to end with "/".
     */
    interface Token {

        // Form-encoded, so grant_type goes in the body; the caller-supplied Authorization header
        // means HeaderInterceptor adds no token or client headers.
        @POST(".")
        @FormUrlEncoded
        fun getAppToken(
                @Header("Authorization") authorization: String,
                @Field("grant_type") grantType: String
        ): Single<AuthModel>

        // Sends the request model as the body, so a converter able to serialise it must be
        // registered; the path is resolved against the base URL.
        @POST("oauth2/token")
        fun getMobileAppToken(
                @Body requestBody: MobileAppTokenRequest
        ): Single<AuthModel>

        // Same token path as getMobileAppToken, but the response is parsed as a user login result.
        @POST("oauth2/token")
        fun refreshMobileAppUserToken(
                @Body requestBody: MobileAppTokenRefreshRequest
        ): Single<UserLoginResponse>

        // The refresh token and the signin token both go in the form body next to grant_type.
        @POST(".")
        @FormUrlEncoded
        fun refreshUserToken(
                @Header("Authorization") authorization: String,
                @Field("grant_type") grantType: String,
                @Field("refresh_token") refreshToken: String,
                @Field("signin_token") signinToken: String
        ): Single<UserLoginResponse>

        // The two headers have defaults, so Kotlin callers that omit them must pass requestBody by
        // name, because it comes after them.
        @POST
        fun updateDevicePushToken(
                @Url url: String,
                @Header("user_agent") userAgent: String = "Android",
                @Header("Content-Type") contentType: String = "application/json",
                @Body requestBody: DevicePushTokenRequest
        ): Single<Boolean>
    }

    interface Config {

        @GET
        fun getConfig(@Url url: String): Single<ConfigResponse>
    }

    interface Auth {

        @POST
        fun createUser(@Url url: String, @Body data: UserDetailsModel): Completable

        /**
         * Sends the user name only as a UserName query parameter, with no body.
         */
        @POST
        fun forgotPassword(@Url url: String, @Query("UserName") username: String): Completable

        @GET
        fun getCountriesAndRegions(@Url url: String): Single<List<CountryModel>>

        @GET
        fun getUser(@Url url: String): Single<UserDetailsModel>

        @PUT
        fun updateUser(@Url url: String, @Body data: UserDetailsModel): Completable

        /**
         * Form sign-in with username and password fields; it carries its own Authorization header
         * like the token calls.
         */
        @POST(".")
        @FormUrlEncoded
        fun signIn(
                @Header("Authorization") authorization: String,
                @Field("grant_type") grantType: String,
                @Field("username") username: String,
                @Field("password") password: String
        ): Single<UserLoginResponse>

        @POST("oauth2/token")
        fun mobileAppSignIn(
                @Body requestBody: MobileAppTokenSignInRequest
        ): Single<UserLoginResponse>

        @GET
        fun getTickets(@Url url: String): Single<TicketResponse>

        @GET
        fun getShareableTicket(@Url url: String): Single<TicketShareResponse>

        /**
         * The ticket id goes in the t query parameter and the POST has no body.
         */
        @POST
        fun performTicketShareAction(@Url url: String, @Query("t") ticketId: String): Completable

        /**
         * optIn is sent as a string query value next to the ticket id.
         */
        @POST
        fun performTicketAcceptAction(@Url url: String, @Query("t") ticketId: String, @Query("optIn") optIn: String): Completable

        @POST
        fun ticketShare(@Url url: String, @Query("t") ticketId: String, @Body data: ShareTicketModel): Completable

        /**
         * contentType comes first and has a default, so a caller that uses the default must pass
         * url by name.
         */
        @POST
        fun ticketShareSearch(
                @Header("Content-Type") contentType: String = "application/json",
                @Url url: String
        ): Single<TicketShareSearchResponse>
    }

    interface Geofence {
        /**
         * Fetches items with a POST, because the request model travels in the body.
         */
        @POST
        fun getGeofenceItems(
                @Url url: String,
                @Body requestBody: GeofenceRequest
        ): Single<List<GeofenceResponseItem>>

        @POST
        fun sendGeofenceEnterEvent(
                @Url url: String,
                @Body requestBody: GeofenceEventRequest
        ): Single<GeofenceEventResponse>
    }

    @GET
    fun getTicketDetails(@Url url: String): Single<SearchResultsModel>

    interface EvidonCaaS {
        // Although it is a GET, all input travels in headers and the u, d and r query parameters;
        // r defaults to "consentRecordType".
        @GET
        fun submitDSAR(
                @Url url: String,
                @Header("token") evidonAppToken: String,
                @Header("referer") referer: String,
                @Header("Content-Type") contentType: String = "application/json",
                @Query("r") r: String = "consentRecordType",
                @Query("u") deviceId: String,
                @Query("d") payload: String
        ): Completable
    }
}
