/*
 * Sends the app's tracking calls to two backends, the Krux and Firebase objects. init must run
 * before any tracking call, because both backends set their lateinit state there. Page views and
 * button taps go to both backends in the same order, Krux first. Notification events are built
 * into a bundle here and go only to Firebase. The nested enums supply the event names the backends
 * log, and Attributes supplies the bundle keys.
 */
package ralbenor.com.au.ralbenor.tracking

import android.content.Context
import android.os.Bundle

import ralbenor.com.au.ralbenor.tracking.firebase.Firebase
import ralbenor.com.au.ralbenor.tracking.krux.Krux

object Analytics {

    /**
     * The application context is passed rather than the given one, so whatever the backends keep
     * is tied to the application's lifetime rather than to an activity.
     */
    fun init(context: Context) {
        Krux.init(context.applicationContext)
        Firebase.init(context.applicationContext)
    }

    // region User actions tracking methods
    fun trackButtonTap(buttonType: ButtonType, bundle: Bundle? = null) {
        Krux.trackButtonTap(buttonType, bundle)
        Firebase.trackButtonTap(buttonType, bundle)
    }

    /**
     * Krux receives the caller's bundle and a separate token bundle, while Firebase writes the
     * token into the caller's bundle.
     */
    fun trackPageView(pageType: PageType, bundle: Bundle? = null) {
        Krux.trackPageView(pageType, bundle)
        Firebase.trackPageView(pageType, bundle)
    }

    // endregion

    // region System actions tracking methods
    fun trackNotification(
        notificationType: NotificationType,
        showId: String?,
        showName: String? = null,
        performanceName: String? = null,
        venueCode: String?,
        triggeredBy: String? = null
    ) {

        // showName and performanceName are added only when non-null. showId, venueCode and
        // triggeredBy are put even when null, so their keys are always present in the bundle.
        val bundle = Bundle().apply {
            putString(Attributes.SHOW_ID, showId)
            showName?.let { putString(Attributes.SHOW_NAME, it) }
            performanceName?.let { putString(Attributes.PERFORMANCE_NAME, it) }
            putString(Attributes.VENUE_CODE, venueCode)
            putString(Attributes.TRIGGERED_BY, triggeredBy)
        }
        // This bundle does not pass through Firebase's token step, so notification events carry no
        // USER_TOKEN.
        Firebase.trackNotification(notificationType, bundle)
    }

    //endregion

    //region enums
    enum class PageType(val value: String) {
        /**
         * Each value string is used directly as the logged event name, so changing one changes the
         * name that is recorded.
         */
        HOME_TAB("Home_Tab"),
        USER_TAB("User_Tab"),
        TICKETS_TAB("Tickets_Tab"),
        SHOWS("Shows_Page"),
        SHOW_DETAILS_NATIVE("ShowDetails_Native_Page"),
        SHOW_DETAILS_WEB("ShowDetails_WebView_Page"),
        SHOW_PAYMENT("TicketPayment_Page"),
        ACCESSIBLE_SEATING("AccessibleSeating_Page"),
        FORGOT_PASSWORD("ForgotPassword_Page"),
        CONSENT_MANAGEMENT("GdprConsentsManagement_Page"),
        SIGN_UP("SignUp_Page"),
        SIGN_IN("SignIn_Page"),
        ACCOUNT("Account_Page"),
        PROFILE("Profile_Page"),
        SUBSCRIPTIONS("Subscriptions_Page"),
        TICKETS_PAGE("Tickets_Page"),
        PURCHASE_HISTORY("PurchaseHistory_Page"),
        SEARCH("Search_Page")
    }

    /**
     * These names go to both backends: Krux fires them as events and Firebase logs them.
     */
    enum class ButtonType(val value: String) {
        SHOW_SHARE("ShowDetailsShare_Tap"),
        SIGN_OUT("SignOut_Tap"),
        TERMS_AND_CONDITIONS("TermsConditions_Tap"),
        PRIVACY_POLICY("PrivacyPolicy_Tap"),
        HELP("Help_Tap"),
        UPDATE_PROFILE("UpdateProfile_Tap"),
        SEARCH_CANCEL("SearchCancel_Tap")
    }

    /**
     * Only Firebase logs these names, through trackNotification.
     */
    enum class NotificationType(val value: String) {
        NOTIFICATION_RECIEVED("Push_Notification_Received"),
        NOTIFICATION_OPEN("Push_Notification_Opened")
    }

    //endregion

    //<editor-fold desc="Attributes">
    object Attributes {
        /**
         * The value strings are the keys the analytics services receive in event bundles.
         */
        const val SHOW_NAME2 = "show_name"
        const val ACTION = "action"
        const val KEYWORD = "keyword"
        const val NAME = "name"
        const val PERFORMANCE_NAME = "performanceName"
        const val SHOW_CODE = "show_code"
        const val SHOW_URL = "showURL"
        const val SHOW_ID = "showId"
        /**
         * Both backends' token steps store under this key the SHA-256 hex digest of the stored
         * access token, not the token itself.
         */
        const val USER_TOKEN = "userToken"
        const val TRIGGERED_BY = "triggeredBy"
        const val VENUE_CODE = "venueCode"
        const val SHOW_NAME = "showName"
    }
    //</editor-fold>
}
