package ralbenor.com.au.ralbenor.api

import android.content.SharedPreferences
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence

class AuthInterceptor(
        private val getToken: () -> Unit,
        private val refreshToken: () -> Unit,
        private val userDetailsPersistence: UserDetailsPersistence
) : Interceptor {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * The first call intercepted after launch always refreshes or fetches a token and retries
     * once, whatever its status. After that, only a 401 or 403 on a path not ending in "token"
     * triggers this.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Once the token has been refreshed at launch, only retry on auth failures of non-token requests
        if (userDetailsPersistence.getTokenRefreshedAtLaunch()) {
            if (request.url().pathSegments().last() == "token"
                    || response.code() != 403 && response.code() != 401) {
                return response
            }
        }

        userDetailsPersistence.setTokenRefreshedAtLaunch(true)

        // The first response is closed, as OkHttp requires before a retry, and before the token
        // callbacks, so that one that throws leaves no response open.
        response.close()
        if (userDetailsPersistence.getAccessToken() != null && userDetailsPersistence.getRefreshToken() != null) {
            refreshToken.invoke()
        } else {
            getToken.invoke()
        }

        // The same request is retried once. This relies on the callbacks having stored the new
        // token before they return.
        return chain.proceed(request)
    }
}
