/*
 * Lets OkHttp retry a request that the server answered with an authentication challenge. It runs
 * the injected refresh callback synchronously, then resends the request with the stored access
 * token as a Bearer header.
 */
package ralbenor.com.au.ralbenor.api

import android.util.Log

import javax.inject.Inject

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import ralbenor.com.au.ralbenor.persistence.AuthPersistence

class RalbenorAuthenticator @Inject constructor(private val authPersistence: AuthPersistence,
                                                private val refreshToken: () -> Unit) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        val pathSegments = response.request().url().pathSegments()

        // Returning null makes OkHttp give up, so a rejected token request is not retried in a
        // loop.
        if (pathSegments.last() == "token") {
            Log.e(RalbenorAuthenticator::class.java.name, "Couldn't refresh Auth Token!")
            return null
        }

        refreshToken()

        return response.request().newBuilder().header("Authorization", "Bearer ${authPersistence.getAccessToken()}").build()
    }

}
