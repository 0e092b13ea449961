/*
 * Drives RalbenorWebActivity under Robolectric after EventSelected.openInWebView has started it
 * from a home activity. open builds home and runs an optional hook on it first; the signed-in test
 * uses the hook to log in and give consent. It then builds the web activity from the intent home
 * started. Taps on links are simulated by calling the web view client's shouldOverrideUrlLoading
 * directly, and page loads by calling its onPageFinished. The shadow web view reports the last
 * loaded URL and lets history entries be pushed by hand.
 */
package ralbenor.com.au.ralbenor.ui

import android.app.Activity
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralbenor.com.au.ralbenor.AppHost
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import ralbenor.com.au.ralbenor.ui.widgets.EventSelected

/** The in-app web page, opened as EventSelected.openInWebView opens it. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private val base = "https://ticketing-api.example"
    private lateinit var web: RalbenorWebActivity

    @Before
    fun setUp() {
        AppHost.start()
    }

    /**
     * before runs between building home and opening the page, so sign-in and consent are in place
     * by the time the web activity sets its cookies and URL.
     */
    private fun open(title: String, url: String, updateTitles: Boolean = false, before: (HomeActivity) -> Unit = {}) {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        before(home)
        EventSelected.openInWebView(home, title, showUrl = url, updatePageTitles = updateTitles)
        web = Robolectric.buildActivity(RalbenorWebActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    private fun webView(): WebView = web.findViewById(R.id.custom_web_view_wv)

    /** The page asks to follow a link, as a tap in the page does. */
    private fun tap(link: String): Boolean = shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(), object : WebResourceRequest {
        // The hand-built request is a main-frame GET made by a gesture, with no headers, as a
        // user's tap would be. tap returns whether the client took the link over.
        override fun getUrl() = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun signedInPageGetsCookiesAndParametersAndBackWalksHistory() {
        open("Aurora Strings", "$base/buy/P1001") { home ->
            home.authFacade.login("alex.chan@example.com", "Tickets2024").subscribeOn(Schedulers.io()).blockingFirst()
            // Login runs on an io thread and blocks until done; consent is then given, so the
            // consent cookie below exists.
            home.submitGDPRRequest(true)
        }
        // The sign-in token is URL-encoded, the form in which the cookie carries it.
        val token = Uri.encode(web.userDetailsPersistence.getSignInToken())
        // Each of the three site domains must carry both the auth token cookie and the consent
        // cookie.
        for (site in listOf("au", "hk", "ph")) {
            val cookies = CookieManager.getInstance().getCookie(".site-$site.example")
            assertTrue(cookies, cookies.contains("X-Auth-Token=$token"))
            assertTrue(cookies, cookies.contains("_evidon_consent_cookie={\"consent_date\":\""))
        }
        // The page URL gets tracking parameters and langpref appended, and the title given at open
        // is used.
        assertEquals("$base/buy/P1001?utm_source=ralbenor_app&utm_medium=android&langpref=en", shadowOf(webView()).lastLoadedUrl)
        assertEquals("Aurora Strings", web.title)

        // History entries are pushed by hand, so back has a previous page to return to.
        shadowOf(webView()).pushEntryToHistory("$base/buy/P1001")
        // Returns true because the client took the link over.
        assertTrue(tap("http://ticketing-api.example/pages/help")) // loaded as https alone, not also as given
        assertEquals("$base/pages/help", shadowOf(webView()).lastLoadedUrl)
        shadowOf(webView()).pushEntryToHistory("$base/pages/help")
        // With title updates off, a finished page leaves the title given at open.
        shadowOf(webView()).webViewClient.onPageFinished(webView(), "$base/pages/help")
        assertEquals("Aurora Strings", web.title)
        // The first back returns to the previous page and keeps the activity open.
        web.onBackPressed()
        assertFalse(web.isFinishing)
        assertEquals("$base/buy/P1001", webView().originalUrl)
        // The second back has no history left. It finishes the activity with RESULT_FIRST_USER.
        web.onBackPressed()
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(web).resultCode)
    }

    @Test
    fun signedOutPageKeepsItsLanguageFollowsTitlesAndSendsTicketAppLinksOut() {
        // The title arrives HTML-escaped and is shown unescaped. The URL already carries langpref,
        // and no cookies are set because no one signed in.
        open("Rock &amp; Roll", "$base/pages/help?langpref=zh", updateTitles = true)
        assertNull(CookieManager.getInstance().getCookie(".site-hk.example"))
        assertEquals("Rock & Roll", web.title)
        // The existing langpref is kept and not added again. The tracking parameters follow it,
        // ending in a trailing ampersand.
        val loaded = "$base/pages/help?langpref=zh&utm_source=ralbenor_app&utm_medium=android&"
        assertEquals(loaded, shadowOf(webView()).lastLoadedUrl)
        // With title updates on, a finished page copies the web view's title to the activity.
        shadowOf(webView()).webViewClient.onPageFinished(webView(), loaded)
        assertEquals(webView().title, web.title)

        // ezyticket links are taken over and sent outside the app as an ACTION_VIEW intent
        // carrying the link.
        assertTrue(tap("$base/ezyticket/T1"))
        val external = shadowOf(web).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, external.action)
        assertEquals("$base/ezyticket/T1", external.dataString)
        // A string that is not a URL is also taken over, yet nothing new loads: the last loaded
        // URL stays the same.
        assertTrue(tap("notaurl"))
        assertEquals(loaded, shadowOf(webView()).lastLoadedUrl)
    }

    @Test
    fun closeWithoutActionCancels() {
        open("Help", "$base/pages/help")
        // Closing from the toolbar menu, with no other action, finishes with RESULT_CANCELED.
        web.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuitem_close, 0)
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).resultCode)
    }
}
