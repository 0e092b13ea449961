/*
 * Sets a Cache-Control header on each request based on whether the device currently has a network
 * connection.
 */
package ralbenor.com.au.ralbenor.api

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Interceptor
import okhttp3.Response
import ralbenor.com.au.ralbenor.app.RalbenorApp

class NetworkInterceptor(private val app: RalbenorApp) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo


        // When online, responses may be reused for 60 seconds. When offline, only cached responses
        // up to 60*60*24*7 = 604800 seconds (seven days) stale are accepted, and OkHttp answers
        // 504 if none is cached.
        val request = if (activeNetwork?.isConnectedOrConnecting == true) {
            // Connected so cache for 1 minute
            chain.request().newBuilder()
                    .header("Cache-Control", "public, max-age=" + 60)
                    .build()
        } else {
            // Offline so stale the response
            chain.request().newBuilder().header(
                    "Cache-Control",
                    "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7)
                    .build()
        }

        return chain.proceed(request)
    }
}
