/*
 * Holds the string keys and fixed values shared by code that builds and reads deep-link extras,
 * grouped as common keys, event keys and known values.
 */
package ralbenor.com.au.ralbenor.util

object Deeplink {

    object Extras {
        //Common
        const val TITLE = "Title"
        const val TRIGGERED_BY = "TriggeredBy"
        const val SOURCE = "Source"

        //Event Specific Extras
        const val EVENT_TYPE = "EventType"
        const val VENUE_CODE = "VenueCode"
    }

    object Values {
        const val EVENT_TYPE_SHOW = "show"
        const val EVENT_TYPE_PERFORMANCE = "performance"
        const val SOURCE_PUSH_NOTIFICATION = "push_notification"
    }
}
