/*
 * Caches ticket responses, share search results, a shareable ticket and a list of ticket details
 * in the injected SharedPreferences, each stored as Gson JSON under its own key. Each getter
 * parses its string back. Each save replaces its whole entry, except saveTicketDetails, which
 * reads the current list and adds to it. Writes use apply, so they return before reaching disk,
 * but later reads on the same preferences see them.
 */
package ralbenor.com.au.ralbenor.persistence

import android.content.SharedPreferences

import com.google.gson.Gson

import ralbenor.com.au.ralbenor.models.TicketDetailsViewModel
import ralbenor.com.au.ralbenor.models.TicketResponse
import ralbenor.com.au.ralbenor.models.TicketShareResponse
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse

open class TicketPersistence(
    private val sharedPreferences: SharedPreferences
) {
    companion object {
        @Suppress("SpellCheckingInspection")
        val TICKET_PREFS = "ticketPrefs"

        @Suppress("SpellCheckingInspection")
        private const val TICKET_KEY = "ticketKey"

        @Suppress("SpellCheckingInspection")
        private const val TICKET_DETAILS_KEY = "ticketDetailsKey"

        @Suppress("SpellCheckingInspection")
        private const val TICKET_SHARE_SEARCH_KEY = "ticketShareSearchKey"

        @Suppress("SpellCheckingInspection")
        private const val SHAREABLE_TICKET_KEY = "ticketShareKey"

    }

    /**
     * With nothing stored, Gson receives null and returns null. A saved null is written as the
     * JSON text null, which also reads back as null.
     */
    open fun getTickets(): TicketResponse?{
        return Gson().fromJson(sharedPreferences.getString(TICKET_KEY, null), TicketResponse::class.java)
    }

    open fun saveTickets(ticketResponse: TicketResponse?) {
        sharedPreferences.edit().putString(TICKET_KEY,Gson().toJson(ticketResponse)).apply()
    }

    open fun saveTicketShareSearch(ticketShareSearchResponse: TicketShareSearchResponse?) {
        sharedPreferences.edit().putString(TICKET_SHARE_SEARCH_KEY,Gson().toJson(ticketShareSearchResponse)).apply()
    }

    open fun saveShareableTicket(ticketShareResponse: TicketShareResponse?) {
        sharedPreferences.edit().putString(SHAREABLE_TICKET_KEY,Gson().toJson(ticketShareResponse)).apply()
    }

    open fun getTicketShareSearch(): TicketShareSearchResponse?{
        return Gson().fromJson(sharedPreferences.getString(TICKET_SHARE_SEARCH_KEY, null), TicketShareSearchResponse::class.java)
    }

    open fun getShareableTicket(): TicketShareResponse?{
        return Gson().fromJson(sharedPreferences.getString(SHAREABLE_TICKET_KEY, null), TicketShareResponse::class.java)
    }

    /**
     * The details are stored as a JSON array, so they are parsed as an array type and then turned
     * into a List.
     */
    open fun getTicketDetails(): List<TicketDetailsViewModel>?{
        return Gson().fromJson(sharedPreferences.getString(TICKET_DETAILS_KEY, null), Array<TicketDetailsViewModel>::class.java)?.toList()
    }

    open fun saveTicketDetails(ticketDetails: TicketDetailsViewModel) {
        // Merges through a set, so a detail equal to one already stored is not added twice. The
        // set keeps the stored order and puts a new item last. With nothing stored, the result is
        // this one item alone.
        val savedDetails = getTicketDetails()?.toMutableSet()?.apply { add(ticketDetails) }?.toTypedArray() ?: arrayOf(ticketDetails)
        sharedPreferences.edit().putString(TICKET_DETAILS_KEY,Gson().toJson(savedDetails)).apply()
    }
}
