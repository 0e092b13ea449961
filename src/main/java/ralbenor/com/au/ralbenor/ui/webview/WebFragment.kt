/*
 * Hosts one WebView that loads a URL from the fragment arguments, with tracking and language
 * parameters appended, and keeps link navigation inside the view. newInstance stores the URL and a
 * title flag. onViewCreated sets up cookies, JavaScript and the clients, then calls loadUrl. The
 * inner client intercepts links and toggles the progress bar. onBackPressed walks the WebView
 * history before the host handles the press.
 */
package ralbenor.com.au.ralbenor.ui.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import dagger.android.support.DaggerFragment

import java.net.MalformedURLException
import java.net.URL

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_custom_web_view.*

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.api.Language
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.util.escapeWeirdChars

class WebFragment : DaggerFragment(), RalbenorActivity.BackPress {

    /**
     * Set to true on every link the client intercepts and never reset here.
     */
    var userTakenAction = false

    @Inject
    lateinit var configRepository: ConfigRepository
    @Inject
    lateinit var language: Language
    @Inject
    lateinit var userPersistence: UserDetailsPersistence

    companion object {
        private const val ARG_URL = "ARG_URL"
        private const val ARG_UPDATE_PAGE_TITLE = "ARG_UPDATE_PAGE_TITLE"

        /**
         * Use this rather than the constructor: onViewCreated reads ARG_URL with !!, so a fragment
         * without it throws once its view is created.
         */
        fun newInstance(url: String, updatePageTitle: Boolean = false): WebFragment {
            val fragment = WebFragment()
            val args = Bundle()
            args.putString(ARG_URL, url)
            args.putBoolean(ARG_UPDATE_PAGE_TITLE, updatePageTitle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_custom_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cookies are enabled before the first load, so the initial request already carries them.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(custom_web_view_wv, true)
        custom_web_view_wv.webViewClient = CustomWebViewClient()
        custom_web_view_wv.settings.javaScriptEnabled = true
        custom_web_view_wv.settings.javaScriptCanOpenWindowsAutomatically = true
        custom_web_view_wv.webChromeClient = WebChromeClient()

        custom_web_view_wv.settings.userAgentString = "Kinder " + custom_web_view_wv.settings.userAgentString
        custom_web_view_wv.settings.domStorageEnabled = true

        loadUrl(arguments?.getString(ARG_URL)!!)
    }

    private inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            userTakenAction = true

            val url = request?.url?.toString() ?: ""
            // Upgrade plain http links to https
            val upgradedUrl = when {
                url.startsWith("http://", ignoreCase = true) -> "https://" + url.substring("http://".length)
                else -> url
            }

            return try {
                // The result is discarded; the call only makes a malformed or empty URL throw into
                // the catch.
                URL(upgradedUrl) //Make sure that it is a valid url
                // URLs starting with this configured value, ignoring case, open through
                // ACTION_VIEW in another app. A null or empty value turns this off.
                val ezyTicketUrl = configRepository.getUrl("ezyTicketHostName")
                if (!ezyTicketUrl.isNullOrEmpty() && upgradedUrl.startsWith(ezyTicketUrl, ignoreCase = true)) {
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                    viewIntent.data = Uri.parse(upgradedUrl)
                    startActivity(viewIntent)
                    return true
                }
                view?.loadUrl(upgradedUrl)
                custom_web_view_pb?.visibility = View.VISIBLE
                true
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                true
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Only fragments created with updatePageTitle = true change the activity title. An
            // untitled page sets an empty title.
            if (arguments?.getBoolean(ARG_UPDATE_PAGE_TITLE) == true) {
                activity?.title = (view.title ?: "").escapeWeirdChars()
            }


            custom_web_view_pb?.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            Log.d(WebFragment::class.java.name, "HOST:" + URL(url).host)
            custom_web_view_pb?.visibility = View.VISIBLE
        }

    }

    private fun loadUrl(url: String) {
        var finalUrl = url
        finalUrl += if (finalUrl.indexOf('?') == -1) {
            "?"
        } else {
            "&"
        }

        finalUrl += getString(R.string.ga_utm)

        if (language.apiValue != null)
            // A '?' always exists by now, so the separator is &. If langpref= is already present,
            // only the & is added. Nothing is added when apiValue is null.
            finalUrl += if (finalUrl.indexOf('?') == -1) {
                "?"
            } else {
                "&"
            } + if (!finalUrl.contains("langpref=", ignoreCase = true))
                "langpref=${language.apiValue}"
            else ""
        custom_web_view_wv?.loadUrl(finalUrl)
    }

    /**
     * True means the WebView stepped back and consumed the press; false leaves the press to the
     * host.
     */
    override fun onBackPressed(): Boolean {
        val canGoBack: Boolean = custom_web_view_wv?.canGoBack() == true
        if (canGoBack) {
            custom_web_view_wv.goBack()
            custom_web_view_pb?.visibility = View.VISIBLE
        }
        return canGoBack
    }
}
