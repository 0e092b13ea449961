/*
 * Adds the common request headers to every call before it is sent: a client tag, an Accept value
 * from a string resource and an Accept-Language chosen by Language. Authorization is decided per
 * request from the links stored in ConfigDatabase. Requests that already carry an Authorization
 * header, such as the form token and sign-in calls, get no auth headers from here.
 */
package ralbenor.com.au.ralbenor.api

import okhttp3.Interceptor
import okhttp3.Response
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.persistence.AuthPersistence
import ralbenor.com.au.ralbenor.persistence.ConfigDatabase
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository

class HeaderInterceptor(
        private val authPersistence: AuthPersistence,
        private val userDetailsPersistence: UserDetailsPersistence,
        private val app: RalbenorApp,
        private val configDatabase: ConfigDatabase,
        private val language: Language
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        requestBuilder.addHeader("User-Agent", "Android")

        requestBuilder.addHeader("Accept", app.getString(R.string.api_version))

        val requestUrl = chain.request().url().toString()

        // A substring match, so any URL containing the config URL gets the locale-based value; for
        // example, on a Chinese device it gets "Accept-Language: zh".
        if (requestUrl.contains(authPersistence.getConfigUrl())) {
            requestBuilder.addHeader("Accept-Language", language.configValue)
        } else {
            // When apiValue is null, other requests are sent with no Accept-Language header.
            language.apiValue?.let {
                requestBuilder.addHeader("Accept-Language", it)
            }
        }

        if (chain.request().headers().names().contains("Authorization").not()) {
            // A missing link falls back to "NOT_FOUND", which a full http or https URL never
            // starts with, so that branch is not taken.
            val baseUrl = configDatabase.getConfigDao().getLink(ConfigRepository.TICKETS_BASE_URL) ?: "NOT_FOUND"
            val evidonBaseUrl = configDatabase.getConfigDao().getLink(ConfigRepository.EVIDON_CAAS_URL) ?: "NOT_FOUND"

            when {
                // The ticket link is checked first, so a URL that matches both links gets the JWT.
                requestUrl.startsWith(baseUrl, ignoreCase = true) -> {
                    userDetailsPersistence.getJwt()?.let {
                        requestBuilder.addHeader("Authorization", "Bearer ${it.trim()}")
                    }
                }
                requestUrl.startsWith(evidonBaseUrl, ignoreCase = true) -> {
                    // do nothing with access token
                }
                else -> {
                    // A user access token wins over the app-level one; if both are null, no
                    // Authorization header is added, but the client headers below still are.
                    val accessToken = userDetailsPersistence.getAccessToken()
                            ?: authPersistence.getAccessToken()

                    accessToken?.let {
                        requestBuilder.addHeader("Authorization", "Bearer ${it.trim()}")
                    }

                    val apiKey = app.getString(R.string.api_key)
                    val clientId = app.getString(R.string.client_id)
                    val clientSecret = app.getString(R.string.client_secret)

                    // addHeader appends rather than replaces, so these are added alongside any
                    // headers the request already has.
                    requestBuilder.addHeader("x-api-key", apiKey)
                    requestBuilder.addHeader("x-client-id", clientId)
                    requestBuilder.addHeader("x-client-secret", clientSecret)

                    userDetailsPersistence.getSignInToken()?.let {
                        requestBuilder.addHeader("token", it.trim())
                    }
                }
            }
        }

        return chain.proceed(requestBuilder.build())
    }
}
