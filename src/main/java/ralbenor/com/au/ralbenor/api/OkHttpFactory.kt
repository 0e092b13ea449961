/*
 * Builds one shared OkHttp client for authenticated API calls, along with the token requests that
 * keep it authorised. The client's AuthInterceptor gets two callbacks that block on getAppToken
 * and refreshUserToken. When it calls them, the token fetch runs synchronously on the thread of
 * the request being intercepted. New tokens reach later requests through AuthPersistence and
 * UserDetailsPersistence, which this class and the interceptors both use. Token calls go through
 * tokenClient, which is built on this same client, so they pass the same interceptor chain. A
 * string-resource flag picks either the mobile-app token endpoints or the Basic-credential grant
 * endpoints.
 */
package ralbenor.com.au.ralbenor.api

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.HttpException

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.models.AuthModel
import ralbenor.com.au.ralbenor.models.MobileAppTokenRefreshRequest
import ralbenor.com.au.ralbenor.models.MobileAppTokenRequest
import ralbenor.com.au.ralbenor.models.UserLoginResponse
import ralbenor.com.au.ralbenor.models.UserTokenModel
import ralbenor.com.au.ralbenor.persistence.AuthPersistence
import ralbenor.com.au.ralbenor.persistence.ConfigDatabase
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.util.retrofit

open class OkHttpFactory(private val authPersistence: AuthPersistence,
                    private val userDetailsPersistence: UserDetailsPersistence,
                    private val app: RalbenorApp,
                    private val configDatabase: ConfigDatabase,
                    private val language: Language) {
    /**
     * Declared lazy, but tokenClient reads it during construction, so it is built together with
     * the factory. The cache holds 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory.
     * Interceptors see each request in the order added: auth, headers, network, then
     * ErrorWith200Interceptor.
     */
    val okHttpAuthClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .cache(Cache(app.getCacheDir(), 10 * 1024 * 1024))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(AuthInterceptor({ getAppToken().blockingGet() }, { refreshUserToken().blockingGet() }, userDetailsPersistence))
                .addInterceptor(HeaderInterceptor(authPersistence, userDetailsPersistence, app, configDatabase, language))
                .addInterceptor(NetworkInterceptor(app))
                .addInterceptor(ErrorWith200Interceptor())
                .build()
    }

    /**
     * Initialised eagerly, after okHttpAuthClient's delegate exists, and rooted at the sign-in
     * path; token requests therefore reuse the full interceptor chain.
     */
    private val tokenClient: API.Token =
        retrofit(
            client= okHttpAuthClient,
            service=API.Token::class.java,
            basedURL = "https://ticketing-api.example/m-signin/")

    internal fun refreshUserToken() : Single<UserLoginResponse> {
        val clientCredentials = app.getString(R.string.client_credentials)
        // A refresh token must already be stored; if none is, the !! throws here, before anything
        // is cleared.
        val refreshToken = userDetailsPersistence.getRefreshToken()!!
        val signInToken = userDetailsPersistence.getSignInToken() ?: ""
        val accessToken = userDetailsPersistence.getAccessToken() ?: ""
        // Cleared as soon as this is called, before the request is subscribed. If the refresh
        // fails without the server refusing it (offline, a server error), they are stored again;
        // if the server refuses it, they stay cleared.
        userDetailsPersistence.clearAccessToken()
        userDetailsPersistence.clearRefreshToken()
        // Restores only the access and refresh tokens captured above; signinToken and jwt are
        // saved as null. For example, an HTTP 499 restores nothing, while a 500 or an IOException
        // restores both.
        fun keepTokens(error: Throwable) {
            if (error !is HttpException || error.code() >= 500)
                userDetailsPersistence.saveTokens(UserTokenModel(accessToken = accessToken, refreshToken = refreshToken, signinToken = null, jwt = null))
        }

        val useMobileAppToken = app.getString(R.string.use_mobile_app_token)

        // Only the exact string "true" selects the mobile-app endpoint, which sends just the
        // sign-in token; any other value uses the refresh_token grant with Basic client
        // credentials. The Single is lazy, so the request and the success handler that saves all
        // four new tokens run only when it is subscribed.
        return if (useMobileAppToken == "true") {
            tokenClient.refreshMobileAppUserToken(MobileAppTokenRefreshRequest(sign_in_token = signInToken))
                .doOnSuccess { response -> userDetailsPersistence.saveTokens(
                    UserTokenModel(
                        accessToken = response.access_token,
                        refreshToken = response.refresh_token,
                        signinToken = response.signin_token,
                        jwt = response.jwt))}
                .doOnError(::keepTokens)
        } else {
            tokenClient.refreshUserToken("Basic $clientCredentials", "refresh_token", refreshToken, signInToken)
                .doOnSuccess { response -> userDetailsPersistence.saveTokens(
                    UserTokenModel(
                        accessToken = response.access_token,
                        refreshToken = response.refresh_token,
                        signinToken = response.signin_token,
                        jwt = response.jwt))}
                .doOnError(::keepTokens)
        }
    }

    /**
     * Fetches an app-level token and saves it to AuthPersistence on success. It uses the same flag
     * as refreshUserToken to choose the endpoint, and nothing is cleared or restored on failure.
     */
    internal fun getAppToken() : Single<AuthModel> {
        val useMobileAppToken = app.getString(R.string.use_mobile_app_token)

        return if (useMobileAppToken == "true") {
            tokenClient.getMobileAppToken(MobileAppTokenRequest(true))
                .doOnSuccess { model -> authPersistence.save(model) }
        } else {
            val clientCredentials = app.getString(R.string.client_credentials)
            tokenClient.getAppToken("Basic $clientCredentials", "client_credentials")
                .doOnSuccess { model -> authPersistence.save(model) }
        }
    }
}
