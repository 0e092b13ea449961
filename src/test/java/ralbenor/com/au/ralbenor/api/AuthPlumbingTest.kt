/*
 * Exercises the authenticated OkHttp client from OkHttpFactory against BackendStub, which records
 * each request as "METHOD host/path -> code". Each test hands the factory token and user-detail
 * persistence over the app's shared preferences, an in-memory Room config database and a Language.
 * requestsOf cuts the recorded log down to what one block caused. The tests cover fetching the app
 * token on first use, one refresh and one retry after a 401 or 403, keeping tokens when an offline
 * refresh fails, turning a 200 error body into a 500, and the headers chosen per URL.
 */
package ralbenor.com.au.ralbenor.api

import android.content.Context.MODE_PRIVATE
import android.net.ConnectivityManager
import androidx.room.Room
import backendstub.BackendStub
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.persistence.AuthPersistence
import ralbenor.com.au.ralbenor.persistence.ConfigDatabase
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.util.mapException
import retrofit2.HttpException

/** OkHttpFactory's client, built as ApiModule builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthPlumbingTest {
    private lateinit var app: RalbenorApp
    private lateinit var auth: AuthPersistence
    private lateinit var user: UserDetailsPersistence
    private lateinit var database: ConfigDatabase
    private lateinit var factory: OkHttpFactory
    private lateinit var language: Language
    /**
     * API host; once the first config fetch saves a config URL under it, later requests go here
     * instead of config.example.
     */
    private val base = "https://ticketing-api.example"

    @Before
    fun setUp() {
        app = AppHost.start()
        // Resets BackendStub so its request log and token state start fresh for each test.
        BackendStub.reset()
        auth = AuthPersistence(app.getSharedPreferences(AuthPersistence.AUTH_PREFS, MODE_PRIVATE))
        user = UserDetailsPersistence(app.getSharedPreferences(UserDetailsPersistence.USER_DETAILS_PREFS, MODE_PRIVATE))
        // allowMainThreadQueries lets the repository's blocking calls run on the test thread;
        // tearDown closes the database.
        database = Room.inMemoryDatabaseBuilder(app, ConfigDatabase::class.java).allowMainThreadQueries().build()
        language = Language(app)
        // The factory shares these same persistence objects, so tokens it saves are the ones the
        // assertions read back.
        factory = OkHttpFactory(auth, user, app, database, language)
    }

    @After
    fun tearDown() = database.close()

    /**
     * Builds a new ConfigRepository on each call and blocks on its single result, so every call
     * goes through the factory's client.
     */
    private fun fetchConfig() = ConfigRepository(factory, auth, database.getConfigDao(), language).getConfig().blockingGet()

    /**
     * Logs in and stores the returned tokens, which the user-token requests and the refresh path
     * below depend on.
     */
    private fun signIn(service: UserService) = user.saveTokens(service.login("alex.chan@example.com", "Tickets2024").blockingGet())

    /** The requests the stand-in saw while [block] ran. */
    private fun requestsOf(block: () -> Unit): List<String> {
        // Counts first instead of resetting, so earlier requests stay logged; for example, 5
        // entries before and 8 after returns the last 3.
        val before = BackendStub.requests().size
        block()
        return BackendStub.requests().drop(before)
    }

    @Test
    fun firstRequestFetchesAndSavesTheAppTokenAndConfigUrl() {
        // With the auth prefs cleared there is no app token, so the first config request goes out
        // without one and draws the 401.
        app.getSharedPreferences(AuthPersistence.AUTH_PREFS, MODE_PRIVATE).edit().clear().commit() // as newly installed
        assertNull(auth.getAccessToken())
        val seen = requestsOf { fetchConfig() }
        assertEquals(listOf(
            "GET config.example/config/config -> 401",
            "POST ticketing-api.example/m-signin/oauth2/token -> 200",
            "GET config.example/config/config -> 200"), seen)
        // The saved config URL points at the API host, not at the config host the first request
        // used.
        assertEquals("$base/config/config", auth.getConfigUrl())
        // The saved token now serves the next request without another token call.
        assertEquals(listOf("GET ticketing-api.example/config/config -> 200"), requestsOf { fetchConfig() })
    }

    @Test
    fun unauthorisedOrForbiddenRefreshesTheUserTokenAndRetriesOnce() {
        // Fetches the config first so the app token and API base exist before signing in.
        fetchConfig()
        val service = UserService(factory, app)
        signIn(service)
        val token = user.getAccessToken()
        // Makes the server reject the current tokens, which forces the 401 path.
        BackendStub.expireTokens()
        var email: String? = null
        // Expected sequence: the rejected call, one token POST, then the same call retried with
        // the new token.
        assertEquals(listOf(
            "GET ticketing-api.example/customers/me -> 401",
            "POST ticketing-api.example/m-signin/oauth2/token -> 200",
            "GET ticketing-api.example/customers/me -> 200"),
            requestsOf { email = service.getUser("$base/customers/me").blockingGet().emailAddress })
        assertEquals("alex.chan@example.com", email)
        assertNotEquals(token, user.getAccessToken())

        // A 403 (the consent service refuses a wrong app token) gets one refresh and one retry only.
        val refused = Request.Builder().url("$base/caas/consent").header("token", "wrong").build()
        // Taken just before the 403 call, to show that this call also triggers a token refresh.
        val tokenBeforeRefusal = user.getAccessToken()
        var code = 0
        assertEquals(listOf(
            "GET ticketing-api.example/caas/consent -> 403",
            "POST ticketing-api.example/m-signin/oauth2/token -> 200",
            "GET ticketing-api.example/caas/consent -> 403"),
            requestsOf { code = factory.okHttpAuthClient.newCall(refused).execute().use { it.code() } })
        // The retry's 403 reaches the caller as it is; no third attempt follows.
        assertEquals(403, code)
        assertNotEquals(tokenBeforeRefusal, user.getAccessToken())
    }

    /** The first call after a launch refreshes the user token; offline that fails and the session stays. */
    @Test
    fun aRefreshThatFailsOfflineKeepsTheSignedInUsersTokens() {
        fetchConfig()
        val service = UserService(factory, app)
        signIn(service)
        val tokens = user.getAccessToken() to user.getRefreshToken()
        // Marks the token as not yet refreshed this launch, so the next call tries a refresh
        // first.
        user.setTokenRefreshedAtLaunch(false)
        // With no active network the refresh fails before any request is sent, so the log stays
        // empty.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // toCompletable().blockingGet() returns the failure instead of throwing, so the test can
        // go on to check the tokens.
        val seen = requestsOf { service.getUser("$base/customers/me").toCompletable().blockingGet() }
        assertEquals(listOf<String>(), seen)
        assertEquals(tokens, user.getAccessToken() to user.getRefreshToken())
    }

    @Test
    fun errorBodySentWith200BecomesAServerError() {
        // This search is answered with status 200 and an error body; blockingGet on the
        // Completable returns the resulting error.
        val error = ShowsService(factory).searchByUrl("$base/search?q=cats&size=0").toCompletable().blockingGet()
        assertEquals(500, (error as HttpException).code())
        // mapException turns code 500 into its server-error message through app::getString.
        assertEquals(app.getString(R.string.server_error_code_500), error.mapException(false, app::getString))
    }

    @Test
    fun headerInterceptorSetsHeadersByUrl() {
        fetchConfig()
        signIn(UserService(factory, app))
        val sent = mutableListOf<Request>()
        // A network interceptor on a copy of the client sees each request after the app's
        // interceptors have set its headers.
        val client = factory.okHttpAuthClient.newBuilder()
            .addNetworkInterceptor { sent += it.request(); it.proceed(it.request()) }.build()
        // Sends one request, with an optional preset header, closes the response and returns the
        // headers of the last request that reached the network.
        fun headersOf(url: String, header: Pair<String, String>? = null) = client.newCall(
            Request.Builder().url(url).apply { header?.let { header(it.first, it.second) } }.build()
        ).execute().use { sent.last().headers() }

        // A ticket-share URL carries the JWT as bearer, with neither the API key nor the sign-in
        // token.
        val ticket = headersOf("$base/tickets/NONE/share?t=x")
        assertEquals("Bearer ${user.getJwt()}", ticket["Authorization"])
        assertNull(ticket["x-api-key"])
        assertNull(ticket["token"])

        // A consent URL keeps the caller's token header and gets no Authorization or API key.
        val consent = headersOf("$base/caas/consent", "token" to app.getString(R.string.evidon_app_token))
        assertNull(consent["Authorization"])
        assertNull(consent["x-api-key"])
        assertEquals(app.getString(R.string.evidon_app_token), consent["token"])

        // Any other URL gets the access token as bearer, plus the API key, client id, client
        // secret and sign-in token.
        val other = headersOf("$base/customers/me")
        assertEquals("Bearer ${user.getAccessToken()}", other["Authorization"])
        assertEquals(app.getString(R.string.api_key), other["x-api-key"])
        assertEquals(app.getString(R.string.client_id), other["x-client-id"])
        assertEquals(app.getString(R.string.client_secret), other["x-client-secret"])
        assertEquals(user.getSignInToken(), other["token"])
        // User-Agent, Accept and Accept-Language are set the same way on every kind of URL.
        for (h in listOf(ticket, consent, other)) {
            assertEquals("Android", h["User-Agent"])
            assertEquals(app.getString(R.string.api_version), h["Accept"])
            assertEquals("en", h["Accept-Language"])
        }
    }
}
