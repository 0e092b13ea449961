/*
 * Receives Firebase push messages and token refreshes, and turns app-specific "show" and
 * "performance" payloads into notifications with a downloaded big-picture image. onMessageReceived
 * checks the stored opt-in flag and lets Braze take its own messages. It then dispatches on the
 * "type" data key to a display method that parses the JSON payload and builds a deep-link intent.
 * That method downloads the image through Glide and, in the callback, posts the notification and
 * tracks analytics. A process-wide lifecycle observer, added in init and removed in onDestroy,
 * toggles displayPushNotifications so nothing is posted while the app is visible. The companion
 * keeps notification channels and the stored opt-in flag in step.
 */
package ralbenor.com.au.ralbenor.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.appboy.AppboyFirebaseMessagingService
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Date

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.core.glide.GlideApp
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.util.Deeplink

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    /**
     * Lazy because getSharedPreferences needs the service's base context, which is not attached
     * while the constructor and init run.
     */
    private val userDetailsPersistence: UserDetailsPersistence by lazy {
        UserDetailsPersistence(getSharedPreferences("userDetailsPrefs", Context.MODE_PRIVATE))
    }

    /**
     * Starts true so notifications show until the observer reports ON_START; written only by the
     * observer callbacks and read only by displayNotification.
     */
    private var displayPushNotifications = true

    companion object {
        /**
         * On API 26 and later, creates each missing channel with DEFAULT or NONE importance
         * depending on the stored opt-in flag; channels that already exist are left as they are.
         */
        fun updateNotificationChannels(context: Context) {
            val userDetailsPersistence: UserDetailsPersistence by lazy {
                UserDetailsPersistence(
                    context.getSharedPreferences(
                        "userDetailsPrefs",
                        Context.MODE_PRIVATE
                    )
                )
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (userDetailsPersistence.getPushNotificationsEnabled()) {
                    createNotificationChannels(context, NotificationManager.IMPORTANCE_DEFAULT)
                } else {
                    createNotificationChannels(context, NotificationManager.IMPORTANCE_NONE)
                }

            }
        }

        /**
         * The given importance only applies to channels created in this call, because existing
         * channels are skipped.
         */
        private fun createNotificationChannels(context: Context, importance: Int) {
            val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            for (channelItem in NotificationChannels.values()) {
                if (notificationManager.getNotificationChannel(channelItem.channelId) == null) {
                    notificationManager.createNotificationChannel(
                        NotificationChannel(
                            channelItem.channelId,
                            channelItem.channelName,
                            importance
                        )
                    )
                }
            }
        }

        /**
         * Returns nothing; it rewrites the stored opt-in flag from channel state, first setting
         * false and then true as soon as one existing channel is not IMPORTANCE_NONE. For example,
         * PERFORMANCES at NONE and SHOWS at DEFAULT gives true, while both missing gives false.
         */
        fun areNotificationChannelsEnabled(context: Context) {
            val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val userDetailsPersistence: UserDetailsPersistence by lazy {
                UserDetailsPersistence(
                    context.getSharedPreferences(
                        "userDetailsPrefs",
                        Context.MODE_PRIVATE
                    )
                )
            }
            userDetailsPersistence.savePushNotificationsEnabled(false)
            for (channelItem in NotificationChannels.values()) {
                if (notificationManager.getNotificationChannel(channelItem.channelId) != null) {
                    if (notificationManager.getNotificationChannel(channelItem.channelId).importance != NotificationManager.IMPORTANCE_NONE)
                    {
                        userDetailsPersistence.savePushNotificationsEnabled(true)
                        break
                    }
                }
            }
        }
    }

    /**
     * channelId is the key passed to NotificationManager and to each NotificationCompat builder;
     * channelName is the label shown to the user.
     */
    enum class NotificationChannels(val channelId: String, val channelName: String) {
        PERFORMANCES("performances", "Performances"),
        SHOWS("shows", "Shows")
    }

    /**
     * This observer is process-wide: ON_START means the app is visible, so notifications are
     * suppressed until ON_STOP. It is removed when the service is destroyed.
     */
    private val processLifecycleObserver: LifecycleObserver

    /**
     * Runs on every construction, so each service instance registers its own observer on the
     * single process lifecycle.
     */
    init {
        val processLifecycleOwner = ProcessLifecycleOwner.get()
        processLifecycleObserver = object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onEnterForeground() {
                displayPushNotifications = false
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onEnterBackground() {
                displayPushNotifications = true
            }
        }
        // addObserver replays events up to the current state, so a service created while the app
        // is already visible receives ON_START immediately and starts with notifications
        // suppressed.
        processLifecycleOwner.lifecycle.addObserver(processLifecycleObserver)
    }

    override fun onDestroy() {
        // Without removal the process-wide owner would keep a reference to this destroyed service
        // and keep calling its callbacks.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(processLifecycleObserver)
        super.onDestroy()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is stored before sendRegistrationToServer, which only logs it.
        userDetailsPersistence.saveDevicePushToken(token)
        sendRegistrationToServer(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        Log.d("MessageReceived", "Push message received")

        // Checked before Braze handling, so when the user has opted out, Braze messages are
        // dropped too.
        val pushEnabled = userDetailsPersistence.getPushNotificationsEnabled()

        if (pushEnabled) {

            // True means the message belonged to Braze and was handled there, so the app's own
            // type dispatch is skipped.
            val isBrazeNotification = AppboyFirebaseMessagingService.handleBrazeRemoteMessage(
                this,
                message
            )
            if (!isBrazeNotification) {
                // "type" selects the handler and "payload" carries a JSON string; a known type
                // without a payload does nothing and logs nothing.
                val type = message.data?.get("type")
                val payloadJson = message.data?.get("payload")

                when (type) {
                    "show" -> payloadJson?.let { displayShowNotification(it) }
                    "performance" -> payloadJson?.let { displayPerformanceNotification(it) }
                    "geofences" -> payloadJson?.let { updateGeofenceDatabase(it) }
                    else -> {
                        // Reached for unknown or missing types; every data entry is logged to help
                        // identify the sender's format.
                        Log.e(FirebaseMessagingService::class.java.name, "Unknown message type received - ")
                        message.data?.let { for (entry in it.entries) Log.e(FirebaseMessagingService::class.java.name, "Entry : ${entry.key} = ${entry.value}") }
                    }
                }

            }
        }
        else
        {
            Log.d("MessageReceived", "User hasn't opt in")
        }
    }


    /**
     * Only logs the payload; no geofence data is stored here.
     */
    private fun updateGeofenceDatabase(payloadJson: String) {
        Log.d(FirebaseMessagingService::class.java.name, "updateGeofenceDatabase $payloadJson")
    }

    /**
     * Expects the payload to be a flat JSON object with string values and reads the keys url,
     * title, body, image, venueCode and triggeredBy. The url's "sh" query parameter is the
     * identifier sent to analytics.
     */
    private fun displayPerformanceNotification(payloadJson: String) {
        val stringMapType = object : TypeToken<Map<String, String?>>() {}.type
        val data: Map<String, String?> = Gson().fromJson(payloadJson, stringMapType)

        val performanceIntent = Intent(Intent.ACTION_VIEW)
        performanceIntent.data = Uri.parse(data["url"])
        performanceIntent.putExtra(Deeplink.Extras.TITLE, data["title"])
        performanceIntent.putExtra(Deeplink.Extras.SOURCE, Deeplink.Values.SOURCE_PUSH_NOTIFICATION)
        performanceIntent.putExtra(Deeplink.Extras.EVENT_TYPE, Deeplink.Values.EVENT_TYPE_PERFORMANCE)
        performanceIntent.putExtra(Deeplink.Extras.VENUE_CODE, data["venueCode"])
        performanceIntent.putExtra(Deeplink.Extras.TRIGGERED_BY, data["triggeredBy"])

        // The notification is built only inside the image callback, so it is posted, without a
        // picture, even when the download fails. The PendingIntent uses the fixed request code
        // 1234 with flags 0, so a later notification whose intent has the same URL reuses the
        // earlier PendingIntent and its extras.
        downloadImageAndCallback(data["image"]) { bitmap:Bitmap? ->
            val notification = NotificationCompat
                .Builder(this, NotificationChannels.PERFORMANCES.channelId)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_PROMO)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(
                    PendingIntent.getActivity(this, 1234,
                        performanceIntent, 0)
                )
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentTitle(data["title"])
                .setContentText(data["body"])
                .build()
            // Returns without posting while the app is in the foreground; the analytics call below
            // still runs in that case.
            displayNotification(notification)

            val performanceName = data["title"]

            // track analytics for push notification
            Analytics.trackNotification(
                Analytics.NotificationType.NOTIFICATION_RECIEVED,
                Uri.parse(data["url"]).getQueryParameter("sh"),
                performanceName = performanceName,
                venueCode = data["venueCode"],
                triggeredBy = data["triggeredBy"])
        }
    }

    /**
     * Mirrors displayPerformanceNotification but uses the SHOWS channel, request code 2345 and the
     * show event type, and passes showName positionally to trackNotification.
     */
    private fun displayShowNotification(payloadJson: String) {
        val stringMapType = object : TypeToken<Map<String, String?>>() {}.type
        val data: Map<String, String?> = Gson().fromJson(payloadJson, stringMapType)

        val showIntent = Intent(Intent.ACTION_VIEW)
        showIntent.data = Uri.parse(data["url"])
        showIntent.putExtra(Deeplink.Extras.TITLE, data["title"])
        showIntent.putExtra(Deeplink.Extras.SOURCE, Deeplink.Values.SOURCE_PUSH_NOTIFICATION)
        showIntent.putExtra(Deeplink.Extras.EVENT_TYPE, Deeplink.Values.EVENT_TYPE_SHOW)
        showIntent.putExtra(Deeplink.Extras.VENUE_CODE, data["venueCode"])
        showIntent.putExtra(Deeplink.Extras.TRIGGERED_BY, data["triggeredBy"])

        downloadImageAndCallback(data["image"]) { bitmap: Bitmap? ->
            val notification = NotificationCompat
                .Builder(this, NotificationChannels.SHOWS.channelId)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_PROMO)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(PendingIntent.getActivity(this, 2345, showIntent, 0))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentTitle(data["title"])
                .setContentText(data["body"])
                .build()
            displayNotification(notification)

            val showName = data["title"]

            // track analytics for push notification
            Analytics.trackNotification(
                Analytics.NotificationType.NOTIFICATION_RECIEVED,
                Uri.parse(data["url"]).getQueryParameter("sh"),
                showName,
                venueCode = data["venueCode"],
                triggeredBy = data["triggeredBy"])
        }
    }

    /**
     * Loads asynchronously through Glide and calls callback exactly once, with the bitmap on
     * success or null on failure; a null URL is treated by Glide as a failed load.
     */
    private fun downloadImageAndCallback(imageUrl: String?,
                                         callback: ((Bitmap?)->Unit)) {
        // Uses the service context, so the request is not bound to any activity lifecycle.
        GlideApp.with(this)
            .asBitmap()
            .load(imageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    callback(null)
                }

                override fun onResourceReady(resource: Bitmap,
                                             transition: Transition<in Bitmap>?) {
                    callback(resource)
                }
            })
    }

    private fun displayNotification(notification: Notification) {
        // The foreground check happens when the image arrives, not when the message was received.
        if (displayPushNotifications.not()) {
            return
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // We will create a notification id based on time
        val idDate = Date()
        // Truncating epoch milliseconds to Int keeps the low 32 bits, so ids can be negative, and
        // two notifications posted in the same millisecond share an id, with the later one
        // replacing the earlier.
        val id = idDate.time.toInt()
        notificationManager.notify(id, notification)
    }

    private fun sendRegistrationToServer(token: String) {
        // Only logs the token; nothing is sent anywhere.
        Log.d(FirebaseMessagingService::class.java.name, "FirebaseMessagingService onNewToken : $token")
    }
}
