/*
 * Hosts a WebFragment in an activity that start or startForResult launches with a URL, a title and
 * flags passed as intent extras. On creation it wipes the WebView cookie store. When a sign-in
 * token is stored, it writes the token as an auth cookie for a fixed set of site domains, and it
 * adds a consent cookie when config requires consent and the user has accepted it. The back key,
 * the up arrow and the close item all set the result from the fragment's userTakenAction before
 * leaving, and back presses reach the fragment first.
 */
package ralbenor.com.au.ralbenor.ui.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.CookieManager

import androidx.appcompat.widget.Toolbar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import javax.inject.Inject

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.util.escapeWeirdChars

class RalbenorWebActivity : RalbenorActivity() {
    /**
     * Supplies the sign-in token read in onCreate; as a lateinit it must be injected before
     * onCreate reads it.
     */
    @Inject
    lateinit var userDetailsPersistence: UserDetailsPersistence
    /**
     * Set in onCreate; the back, up and close paths ask it for userTakenAction to pick the result
     * code.
     */
    private var webFragment: WebFragment? = null

    private var hideCloseBtn = false
    private var hideBackBtn = false
    private var isMobileTicket = false

    /**
     * Intent extra keys that the launchers write and onCreate reads back, defaulting to empty text
     * or false.
     */
    companion object {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_UPDATE_PAGE_TITLES = "extra_update_page_titles"
        private const val EXTRA_HIDE_CLOSE_BUTTON = "extra_hide_close_button"
        private const val EXTRA_HIDE_BACK_BUTTON = "extra_hide_back_button"
        private const val EXTRA_IS_MOBILE_TICKET = "extra_is_mobile_ticket"

        /**
         * This launcher never sets the mobile-ticket extra, so that mode is reachable only through
         * startForResult.
         */
        fun start(
            ctx: Context,
            title: String?,
            url: String,
            updatePageTitles: Boolean = false,
            hideCloseBtn: Boolean = false,
            hideBackBtn: Boolean = false
        ) {
            val intent = Intent(ctx, RalbenorWebActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_UPDATE_PAGE_TITLES, updatePageTitles)
            intent.putExtra(EXTRA_HIDE_CLOSE_BUTTON, hideCloseBtn)
            intent.putExtra(EXTRA_HIDE_BACK_BUTTON, hideBackBtn)
            ctx.startActivity(intent)
        }

        /**
         * The calling fragment receives RESULT_FIRST_USER under requestCode when the user took
         * action in the page, and RESULT_CANCELED otherwise.
         */
        @Suppress("WeakerAccess")
        fun startForResult(
            fragment: RalbenorFragment,
            title: String?,
            url: String,
            updatePageTitles: Boolean = false,
            hideCloseBtn: Boolean = false,
            hideBackBtn: Boolean = false,
            isMobileTicket:Boolean=false,
            requestCode: Int
        ) {
            val intent = Intent(fragment.context, RalbenorWebActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_UPDATE_PAGE_TITLES, updatePageTitles)
            intent.putExtra(EXTRA_HIDE_CLOSE_BUTTON, hideCloseBtn)
            intent.putExtra(EXTRA_HIDE_BACK_BUTTON, hideBackBtn)
            intent.putExtra(EXTRA_IS_MOBILE_TICKET, isMobileTicket)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun getContentView(): Int? = R.layout.activity_ralbenor_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Clears both session and persistent cookies and flushes the store before the cookies
        // below are written.
        CookieManager.getInstance().removeSessionCookies(null)
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        if (userDetailsPersistence.getSignInToken() != null) {
            // Uri.encode percent-encodes characters such as ';' and '=' so the token cannot break
            // the cookie string; the same cookie is written for each domain, then flushed.
            CookieManager.getInstance().setCookie(".site-au.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().setCookie(".site-mobi.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().setCookie(".site-net.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().setCookie(".site-uk.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().setCookie(".site-nz.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().setCookie(".site-hk.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().setCookie(".site-sg.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().setCookie(".site-my.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().setCookie(".site-ph.example", "X-Auth-Token=${Uri.encode(userDetailsPersistence.getSignInToken())}")
            CookieManager.getInstance().flush()
        }

        // Pass on gdpr acceptance as cookie to url if enabled in config
        val accepted = sharedPreferences.getBoolean(PREF_KEY_GDPR_ACCEPTED, false)
        // The == true comparison treats a null config value as not required. The cookie value is
        // JSON with consent_type 1 and the current time formatted as yyyy-MM-dd'T'HH:mm:ss'Z'; the
        // formatter is set to UTC so that the literal Z is accurate.
        if (configRepository.gdprConsentRequired == true && accepted) {
            var cookieStr = "{\"consent_date\":\"%s\",\"consent_type\":1}"
            cookieStr = String.format(cookieStr, SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()))
            CookieManager.getInstance().setCookie(".site-au.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().setCookie(".site-mobi.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().setCookie(".site-net.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().setCookie(".site-uk.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().setCookie(".site-nz.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().setCookie(".site-hk.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().setCookie(".site-sg.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().setCookie(".site-my.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().setCookie(".site-ph.example", "_evidon_consent_cookie=" + cookieStr)
            CookieManager.getInstance().flush()
        }


        title = (intent.getStringExtra(EXTRA_TITLE) ?: "").escapeWeirdChars()
        hideCloseBtn = intent.getBooleanExtra(EXTRA_HIDE_CLOSE_BUTTON, false)
        hideBackBtn = intent.getBooleanExtra(EXTRA_HIDE_BACK_BUTTON, false)
        isMobileTicket = intent.getBooleanExtra(EXTRA_IS_MOBILE_TICKET, false)
        
        // An explicit icon replaces the default up arrow, and null removes it altogether.
        if (hideBackBtn) {
            findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        } else {
            findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_round_arrow_back)
        }

        // Raises the brightness of this window only to full, which is 1f on the 0-to-1 scale.
        if(isMobileTicket){
            val layoutParams = window.attributes
            layoutParams.screenBrightness = 1f
            window.attributes = layoutParams
        }


        // A missing URL extra becomes empty text. The fragment is added with its class name as its
        // tag so that onBackPressed can find it again.
        webFragment = WebFragment.newInstance(
            intent.getStringExtra(EXTRA_URL) ?: "",
            intent.getBooleanExtra(EXTRA_UPDATE_PAGE_TITLES, false)
        )
        supportFragmentManager.beginTransaction()
            .replace(R.id.activityRalbenorWebContainer, webFragment!!, WebFragment::class.java.name)
            .commit()
    }

    override fun switchToFragmentTab(tab: Int) {
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra(HomeActivity.EXTRA_STARTING_FRAG, tab)
        startActivity(intent)
    }

    /**
     * The result is set first, so it is already in place whenever super.onBackPressed finishes the
     * activity. The activity goes back only when the fragment's onBackPressed returns false.
     */
    override fun onBackPressed() {
        webFragment?.let {
            if (it.userTakenAction) {
                setResult(Activity.RESULT_FIRST_USER)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
        }

        val fragment = supportFragmentManager.findFragmentByTag(WebFragment::class.java.name)

        if (!(fragment as WebFragment).onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * With hideCloseBtn set, no menu is inflated, but true is still returned. The close item sets
     * the same result as back, then finishes at once without going through the fragment's back
     * handling.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!hideCloseBtn) {
            menuInflater.inflate(R.menu.menu_webview, menu)

            closeMenuItem = menu?.findItem(R.id.menuitem_close)
            closeMenuItem?.setOnMenuItemClickListener {
                webFragment?.let {
                    if (it.userTakenAction) {
                        setResult(Activity.RESULT_FIRST_USER)
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                    }
                }
                finish()
                return@setOnMenuItemClickListener true
            }
        }

        return true
    }

    /**
     * Sets the result, then routes through onBackPressed, so the up arrow also gives the fragment
     * the first chance to handle back; onBackPressed sets the same result again.
     */
    override fun onSupportNavigateUp(): Boolean {
        webFragment?.let {
            if (it.userTakenAction) {
                setResult(Activity.RESULT_FIRST_USER)
            } else {
                setResult(Activity.RESULT_CANCELED)
            }
        }
        onBackPressed()
        return true
    }

    /**
     * Set only when the menu is inflated, so it stays null while hideCloseBtn is true.
     */
    private var closeMenuItem: MenuItem? = null
}
