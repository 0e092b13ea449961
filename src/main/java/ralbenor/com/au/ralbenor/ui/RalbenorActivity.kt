/*
 * Abstract base activity for the app's screens. It sets the layout the subclass supplies and
 * routes bottom-navigation taps to the subclass's switchToFragmentTab. It also shows either a
 * cookie/analytics consent banner or an error snackbar. The consent flag is stored in
 * SharedPreferences under PREF_KEY_GDPR_ACCEPTED; it gates Firebase analytics collection and is
 * reported through UserFacade. The subscription for that report is held in disposable and released
 * in onDestroy.
 */
package ralbenor.com.au.ralbenor.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.tracking.firebase.Firebase
import ralbenor.com.au.ralbenor.ui.widgets.TypefaceCache
import ralbenor.com.au.ralbenor.util.mapException

abstract class RalbenorActivity : DaggerAppCompatActivity() {

    companion object {
        /**
         * Read by showGDPRBanner and written by submitGDPRRequest; a missing value counts as not
         * accepted because the read defaults to false.
         */
        const val PREF_KEY_GDPR_ACCEPTED = "user_gdpr_accepted"
    }

    @Inject
    lateinit var authFacade: UserFacade
    @Inject
    lateinit var configRepository: ConfigRepository
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Stays null when the layout has no R.id.navigationView, so every use goes through a safe
     * call.
     */
    protected var navigationView: BottomNavigationView? = null

    /**
     * Holds the consent-submission subscription so onDestroy can dispose it.
     */
    protected var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null layout id skips setContentView, so the findViewById lookups below find nothing
        // unless the subclass sets its own view.
        getContentView()?.let {
            setContentView(it)
        }

        navigationView = findViewById(R.id.navigationView)
        navigationView?.let {
            // Makes the tapped item checkable before switching tabs, and returns true so the view
            // displays it as selected.
            it.setOnNavigationItemSelectedListener { item ->
                item.isCheckable = true
                switchToFragmentTab(tab = item.itemId)
                true
            }

            // first item only becomes checkable once it is selected
            it.menu.getItem(0).isCheckable = false
        }
    }

    fun showGDPRBanner() {
        val isUserOpted = sharedPreferences.getBoolean(PREF_KEY_GDPR_ACCEPTED, false)

        // Comparing with true treats a null config value as not required. For example, null and
        // not opted in means analytics is enabled and no banner appears; true and not opted in
        // means the banner is shown.
        if (configRepository.gdprConsentRequired != true || isUserOpted) {
            // Consent not required by config or already given
            Firebase.enableAnalyticsCollection(true)
            return
        }

        // Html.fromHtml turns the anchor into a link span built from the configured privacyPolicy
        // URL; the LinkMovementMethod set further down makes it tappable.
        val snackbarText = "We use cookies to personalize and enhance your experience on our site and collects statistical information to measure and improve the App performance. Visit our <font color='#ffffff'><a href=\"${configRepository.getUrl("privacyPolicy")}\">Privacy Policy</a></font> to learn more. By using our site, you agree to our use of cookies and performance monitoring."
        // Indefinite length keeps the banner up until the Accept action is tapped.
        val snackbar = Snackbar.make(findViewById(android.R.id.content),
            Html.fromHtml(snackbarText),
            Snackbar.LENGTH_INDEFINITE).apply {
            val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            params.leftMargin = 25
            params.rightMargin = 25
            params.bottomMargin = 25
            params.gravity = Gravity.BOTTOM
            view.layoutParams = params
            view.setBackgroundResource(R.drawable.background_gdpr_banner)
        }

        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(ResourcesCompat.getColor(textView.resources, R.color.snackbar_text, textView.context.theme))
        textView.typeface = TypefaceCache.getFont(getString(R.string.openSansSemiBold), textView.context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        snackbar.setAction("Accept") {
            submitGDPRRequest(true)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        snackbar.setActionTextColor(ResourcesCompat.getColor(textView.resources, R.color.snackbar_dismiss, textView.context.theme))
        textView.maxLines = 10
        val button = snackbar.view.findViewById<TextView>(R.id.snackbar_action)
        button.setPadding(25, 25, 25, 25)
        button.setBackgroundResource(R.drawable.background_button_primary)

        // This cast throws ClassCastException if the action button's parent layout params are not
        // LinearLayout.LayoutParams.
        val layoutParams = button.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity =  Gravity.BOTTOM
        layoutParams.bottomMargin = 30
        button.layoutParams = layoutParams
        snackbar.show()
    }

    fun submitGDPRRequest(consentGiven: Boolean) {
        sharedPreferences.edit()
            .putBoolean(PREF_KEY_GDPR_ACCEPTED, consentGiven)
            .apply()

        Firebase.enableAnalyticsCollection(consentGiven)

        // Both the result and any error are ignored. Supplying an error consumer keeps RxJava from
        // routing a failure to its global error handler.
        disposable = authFacade.submitEvidonDSAR(consentGiven)
            .subscribeOn(Schedulers.io()) // background thread
            .observeOn(AndroidSchedulers.mainThread()) // thread to report on
            .subscribe({}, {})
    }

    /**
     * Holds only the most recent error snackbar; each showBottomErrorSnackbar call replaces it, so
     * dismissErrorSnackbar hides just the latest one.
     */
    private var snackBar: Snackbar? = null

    fun dismissErrorSnackbar() {
        snackBar?.dismiss()
    }

    fun showBottomErrorSnackbar(error: Throwable, loginScreen: Boolean = false) {
        // Needs R.id.snackbarLayout in the current layout. The lambda resolves the string resource
        // ids that mapException asks for.
        snackBar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.snackbarLayout), error.mapException(loginScreen) { getString(it) }, Snackbar.LENGTH_INDEFINITE).apply {
            view.setBackgroundResource(R.drawable.background_snackbar)
        }

        val textView = snackBar?.view?.findViewById<TextView>(R.id.snackbar_text)
        textView?.let {
            it.setTextColor(
                ResourcesCompat.getColor(
                    it.resources,
                    R.color.snackbar_text,
                    it.context.theme
                )
            )
            it.typeface =
                TypefaceCache.getFont(getString(R.string.openSansSemiBold), it.context)
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        }

        // An empty listener still shows the dismiss button, because Snackbar dismisses itself when
        // its action is tapped.
        snackBar?.setAction(R.string.dismiss) {
            // Nothing to do here, dismiss() has already been called upon tap
        }

        // Styling depends on the text view being found; if it is missing, the action keeps its
        // default color.
        textView?.let {
            snackBar?.setActionTextColor(
                ResourcesCompat.getColor(
                    it.resources,
                    R.color.snackbar_dismiss,
                    it.context.theme
                )
            )
        }

        snackBar?.show()
    }

    /**
     * Return null to skip setContentView in onCreate.
     */
    abstract fun getContentView(): Int?
    abstract fun switchToFragmentTab(tab: Int)

    override fun onDestroy() {
        // Disposes before super.onDestroy so the main-thread observer cannot fire after teardown.
        disposable?.dispose()
        super.onDestroy()
    }

    fun showFullscreenPB(show: Boolean) {
        // The safe call makes this a no-op on layouts that lack R.id.fullscreen_pb.
        findViewById<View>(R.id.fullscreen_pb)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    interface BackPress {
        fun onBackPressed(): Boolean
    }
}
