/*
 * Static entry points that open a show, either in the native details screen or in the web
 * activity, after logging analytics. Both take a showId from the text after the last '/' of the
 * show URL and log a page view before starting the next activity. openInWebView also logs a
 * notification open when called from a notification.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityOptionsCompat

import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.tracking.Analytics.NotificationType.NOTIFICATION_OPEN
import ralbenor.com.au.ralbenor.ui.shows.ShowDetailsActivity
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity
import ralbenor.com.au.ralbenor.util.Deeplink

class EventSelected {
    companion object {
        @JvmStatic
        fun showSelectedById(context: Context, showUrl: String, showName: String, showImageUrl: String,
                             view: View) {
            val intent = Intent(context, ShowDetailsActivity::class.java)
            intent.putExtra("ShowDetailsUrl", showUrl)
            intent.putExtra("ShowTitle", showName)
            intent.putExtra("ShowImageUrl", showImageUrl)

            val showId = showUrl.substring(showUrl.lastIndexOf("/") + 1)

            Analytics.trackPageView(Analytics.PageType.SHOW_DETAILS_NATIVE, Bundle().apply {
                putString("showId", showId)
                putString("name", showName)
                putString("showURL", showUrl)
            })

            // context must be an Activity or the cast throws. view's transitionName names the
            // shared element animated into the next screen.
            val bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity, view,
                    view.transitionName).toBundle()

            context.startActivity(intent, bundle)
        }

        @JvmStatic
        fun openInWebView(context: Context, showName: String, venueCode: String? = null,
                          triggeredBy: String? = null, showUrl: String, updatePageTitles: Boolean = false,
                          eventType: String? = null, fromNotification: Boolean = false) {
            val showId = showUrl.substring(showUrl.lastIndexOf("/") + 1)

            Analytics.trackPageView(Analytics.PageType.SHOW_DETAILS_WEB, Bundle().apply {
                putString("showId", showId)
                putString("name", showName)
                putString("showURL", showUrl)
            })

            // Notification opens are logged only for the show and performance event types. The sh
            // query parameter gives the performance code, null if absent. The branches differ only
            // in whether showName is the third or fourth argument.
            if (fromNotification) {
                if (eventType == Deeplink.Values.EVENT_TYPE_SHOW) {
                    val performanceCode = Uri.parse(showUrl).getQueryParameter("sh")
                    Analytics.trackNotification(NOTIFICATION_OPEN, performanceCode, showName,
                            null, venueCode, triggeredBy)
                } else if (eventType == Deeplink.Values.EVENT_TYPE_PERFORMANCE) {
                    val performanceCode = Uri.parse(showUrl).getQueryParameter("sh")
                    Analytics.trackNotification(NOTIFICATION_OPEN, performanceCode, null,
                            showName, venueCode, triggeredBy)
                }
            }
            // Runs on every call, whether or not a notification was logged; venueCode and
            // triggeredBy serve only that logging.
            RalbenorWebActivity.start(context, showName, showUrl, updatePageTitles)
        }
    }
}
