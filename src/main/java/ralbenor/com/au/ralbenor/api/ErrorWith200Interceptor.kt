package ralbenor.com.au.ralbenor.api

import okhttp3.Interceptor
import okhttp3.Response

class ErrorWith200Interceptor : Interceptor {

    companion object {
        private const val ERROR_JSON = "{\"error\":"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())

        // An error body delivered with status 200 is turned into a server error
        if (response.code() == 200
                && response.peekBody(9).string() == ERROR_JSON) {
            response = response.newBuilder().code(500).build()
        }

        return response
    }
}
