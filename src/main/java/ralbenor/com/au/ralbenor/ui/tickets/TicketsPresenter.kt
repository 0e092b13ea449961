/*
 * Drives a ticket list screen from the server's share-search results, and sends share,
 * share-action and accept requests, reporting each outcome through the Screen interface. Every
 * request builds its URL from the configured ticketsBaseUrl, runs on the io scheduler and delivers
 * its result on the Android main thread. A change that succeeds calls start(), which reloads the
 * list grouped by order, so the screen shows the server state after the change. An error whose
 * localized message contains "404" takes a separate branch; any other error shows the full-screen
 * error. stop() must be called when the screen goes away so that pending subscriptions are
 * disposed.
 */
package ralbenor.com.au.ralbenor.ui.tickets

import android.net.UrlQuerySanitizer
import android.util.Log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.Locale
import ralbenor.com.au.ralbenor.api.ShowsService
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.SearchResultsModel
import ralbenor.com.au.ralbenor.models.TicketShareSearchResponse
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.util.hostPortAndPath

/**
 * Presenter that loads and changes shared tickets for the Screen. Every request stores its
 * subscription in the disposable field, which keeps them all, so stop() disposes every one.
 */
class TicketsPresenter(private val userFacade: UserFacade, private val showsService: ShowsService, private val screen: Screen,
                       private val configRepository: ConfigRepository) {

    /**
     * Owns every subscription added through the disposable setter. clear() in stop() disposes them
     * but leaves the container usable, so start() can be called again afterwards.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the latest subscription. Assigning a new one does not dispose the previous one,
     * which stays in disposables until stop(). Assigning null adds nothing.
     */
    private var disposable: Disposable? = null
        set(value) { field = value; value?.let { disposables.add(it) } }


    /**
     * Serves as both entry point and reload path. A logged-in user gets the loading state, a
     * cleared error and a fresh order-grouped list; otherwise only showLoggedInView(false) is
     * called and no request is made.
     */
    fun start() {
        if (userFacade.isLoggedIn()){
            screen.showLoading(true)
            screen.showFullScreenError(false)

            ticketsGroupedByOrder()

        } else {
            screen.showLoggedInView(false)
        }
    }

    /**
     * Loads the same tickets as ticketsGroupedByOrder but groups them by productId, and orders the
     * groups by product date, earliest first.
     */
    fun ticketsGroupedByEvent() {
        // The response's data list is flattened so that each ticket passes the filter alone, then
        // collected back into one list. A ticket is kept only when it is not reversed, has a
        // product, and is owned or currently held by the user.
        disposable = userFacade.ticketShareSearch("${configRepository.getUrl("ticketsBaseUrl")}share/search")
                .toObservable()
                .flatMapIterable { ticketResults -> ticketResults.data }
                .filter { ticketResult ->
                    !ticketResult.isReversed && ticketResult.product != null && (ticketResult.isOwner || ticketResult.current?.isHolder == true) }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ticketResults ->
                    //group by ticket groups
                    val groupedTickets = mutableListOf<List<TicketShareSearchResponse.ShareableTicket>>()
                    // Distinct ids keep their first-appearance order. For each id the tickets
                    // split into two groups that together hold every ticket of that id: those with
                    // no ticketGroupId or with a Restricted policy, and those with a ticketGroupId
                    // and no Restricted policy. Example: for product P, A (no group), B (group g1,
                    // no policy) and C (group g1, Restricted) give [A, C] and [B]. Each group is
                    // sorted by its first seat's name, with seatless tickets first, and empty
                    // groups are dropped.
                    ticketResults.map { it.productId }.distinct().forEach { productId ->

                        ticketResults.filter { it.productId == productId && (it.ticketGroupId == null || it.restrictionPolicy?.any{it.type == "Restricted"} == true) }
                                .sortedBy { it.seats?.firstOrNull()?.name }
                                .let { if (it.isNotEmpty()) groupedTickets.add(it) }

                        // The elvis operator binds tighter than &&, so a null restrictionPolicy
                        // makes only the policy test true, not the whole condition.
                        ticketResults.filter {
                            it.productId == productId && it.ticketGroupId != null &&
                                    it.restrictionPolicy?.none{it.type == "Restricted"} ?: true
                        }
                                .sortedBy { it.seats?.firstOrNull()?.name }
                                .let { if (it.isNotEmpty()) groupedTickets.add(it) }
                    }

                    screen.showLoading(false)
                    // first() cannot fail here because only non-empty groups were added.
                    screen.showShareableTickets(groupedTickets.sortedBy { it.first().product?.date })
                }, { error ->
                    screen.showLoading(false)

                    Log.e(TicketsFragment::class.java.name, "ERROR: ${error.localizedMessage}")

                    // A 404 is detected by searching the error's localized message text, not a
                    // status code. Such an error calls showLoggedInView(true) and skips the
                    // full-screen error.
                    if (error.message != null) {
                        if (error.localizedMessage.contains("404")){
                            Log.e(TicketsFragment::class.java.name, error.message ?: "Error with no message")
                            screen.showLoggedInView(true)
                            return@subscribe
                        }
                    }

                    screen.showFullScreenError(true)
                })
    }

    /**
     * Used by start(). Applies the same filtering and two-way split as ticketsGroupedByEvent, but
     * keyed by orderlineId, so one order line can yield one group for ungrouped or restricted
     * tickets and another for its unrestricted grouped tickets.
     */
    fun ticketsGroupedByOrder(){
        disposable = userFacade.ticketShareSearch("${configRepository.getUrl("ticketsBaseUrl")}share/search")
                .toObservable()
                .flatMapIterable { ticketResults -> ticketResults.data }
                .filter { ticketResult ->
                    !ticketResult.isReversed && ticketResult.product != null && (ticketResult.isOwner || ticketResult.current?.isHolder == true) }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ticketResults ->
                    //group by ticket groups
                    val groupedTickets = mutableListOf<List<TicketShareSearchResponse.ShareableTicket>>()

                    ticketResults.map { it.orderlineId }.distinct().forEach { orderlineId ->

                        ticketResults.filter { it.orderlineId == orderlineId && (it.ticketGroupId == null || it.restrictionPolicy?.any{it.type == "Restricted"} == true) }
                                .sortedBy { it.seats?.firstOrNull()?.name }
                                .let { if (it.isNotEmpty()) groupedTickets.add(it) }

                        ticketResults.filter {
                            it.orderlineId == orderlineId && it.ticketGroupId != null &&
                                    it.restrictionPolicy?.none{it.type == "Restricted"} ?: true
                        }
                                .sortedBy { it.seats?.firstOrNull()?.name }
                                .let { if (it.isNotEmpty()) groupedTickets.add(it) }
                    }

                    screen.showLoading(false)
                    // Groups are ordered by their first ticket's orderDateTime, newest first.
                    screen.showShareableTickets(groupedTickets.sortedByDescending { it.first().orderDateTime })
                }, { error ->
                    screen.showLoading(false)

                    Log.e(TicketsFragment::class.java.name, "ERROR: ${error.localizedMessage}")

                    if (error.message != null) {
                        if (error.localizedMessage.contains("404")){
                            Log.e(TicketsFragment::class.java.name, error.message ?: "Error with no message")
                            screen.showLoggedInView(true)
                            return@subscribe
                        }
                    }

                    screen.showFullScreenError(true)
                })
    }

    /**
     * Opens a ticket offered through a link: reads the id and t query parameters from url, fetches
     * that ticket, and passes its data to showAcceptableTicket.
     */
    fun getAcceptanceTicket(url: String){
        screen.showLoading(true)
        screen.showFullScreenError(false)

        val sanitizer = UrlQuerySanitizer()
        // Without this, parameters not registered on the sanitizer are dropped, and getValue
        // returns null for id and t.
        sanitizer.setAllowUnregisteredParamaters(true)
        sanitizer.parseUrl(url)
        // Both values are upper-cased whatever the device's language. Example: id=abc&t=q1 requests
        // "<ticketsBaseUrl>ABC/share?t=Q1". A link without either names no ticket: the list is shown instead.
        val productId = sanitizer.getValue("id")?.uppercase(Locale.ROOT) ?: return start()
        val reference = sanitizer.getValue("t")?.uppercase(Locale.ROOT) ?: return start()

        // Any error other than a 404 shows the full-screen error, with the loading state already
        // cleared.
        disposable = userFacade.getTicket("${configRepository.getUrl("ticketsBaseUrl")}$productId/share?t=$reference")
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ticket ->
                    screen.showLoading(false)
                    screen.showAcceptableTicket(ticket.data)

                }, { error ->
                    screen.showLoading(false)

                    Log.e(TicketsFragment::class.java.name, "ERROR: ${error.localizedMessage}")

                    if (error.message != null) {
                        if (error.localizedMessage.contains("404")){
                            Log.e(TicketsFragment::class.java.name, error.message ?: "Error with no message")
                            // A ticket the server does not know: the list is shown instead.
                            start()
                            return@subscribe
                        }
                    }

                    screen.showFullScreenError(true)
                })
    }

    /**
     * Builds a dynamicSearch request for one product. The configured URL is passed through
     * hostPortAndPath, then q=productId&size=1 is appended without encoding, so the service is
     * asked for a single result.
     */
    private fun getTicketDetails(productId: String): Single<SearchResultsModel> {
        var ticketDetailsPath = configRepository.getUrl("dynamicSearch")
        ticketDetailsPath = "${URL(ticketDetailsPath).hostPortAndPath()}?q=$productId&size=1"

        return showsService.getTicketDetails(ticketDetailsPath)

    }

    /**
     * Shares one ticket with shareTo by calling the ticket group's share/ path. A missing ticketId
     * is sent as an empty string. On success, start() reloads the whole list rather than updating
     * it locally; a logged-out user only gets showLoggedInView(false).
     */
    fun shareTicket(ticket: TicketShareSearchResponse.ShareableTicket, shareTo: String, shareType: String){
        if (userFacade.isLoggedIn()) {
            screen.showLoading(true)
            screen.showFullScreenError(false)

            disposable = userFacade.ticketShare("${configRepository.getUrl("ticketsBaseUrl")}${ticket.ticketGroupId}/share/",
                    ticket.ticketId ?: "", shareTo, shareType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The reload also resets the loading and error state, so this branch needs
                        // no screen calls of its own.
                        start()

                    }, { error ->
                        screen.showLoading(false)

                        Log.e(TicketsFragment::class.java.name, "ERROR: ${error.localizedMessage}")

                        if (error.message != null) {
                            if (error.localizedMessage.contains("404")){
                                Log.e(TicketsFragment::class.java.name, error.message ?: "Error with no message")
                                screen.showLoggedInView(true)
                                return@subscribe
                            }
                        }

                        screen.showFullScreenError(true)
                    })
        } else {
            screen.showLoggedInView(false)
        }
    }

    /**
     * Sends a share-related action for one ticket, with the same login check, loading state,
     * reload on success and error handling as shareTicket.
     */
    fun performTicketShareAction(ticket: TicketShareSearchResponse.ShareableTicket, shareAction: String){
        if (userFacade.isLoggedIn()) {
            screen.showLoading(true)
            screen.showFullScreenError(false)

            // shareAction is appended directly after the ticketGroupId with no separator, so the
            // caller's value must supply its own path, slashes included.
            disposable = userFacade.performTicketShareAction("${configRepository.getUrl("ticketsBaseUrl")}${ticket.ticketGroupId}${shareAction}",
                    ticket.ticketId ?: "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        start()

                    }, { error ->
                        screen.showLoading(false)

                        Log.e(TicketsFragment::class.java.name, "ERROR: ${error.localizedMessage}")

                        if (error.message != null) {
                            if (error.localizedMessage.contains("404")){
                                Log.e(TicketsFragment::class.java.name, error.message ?: "Error with no message")
                                screen.showLoggedInView(true)
                                return@subscribe
                            }
                        }

                        screen.showFullScreenError(true)
                    })
        } else {
            screen.showLoggedInView(false)
        }
    }

    /**
     * Accepts a ticket offered to the user at the group's share/accept/ path, then reloads the
     * list through start().
     */
    fun performTicketAcceptAction(ticket: TicketShareSearchResponse.ShareableTicket, optIn: Boolean){
        if (userFacade.isLoggedIn()) {
            screen.showLoading(true)
            screen.showFullScreenError(false)

            // optIn is sent as the text "true" or "false".
            disposable = userFacade.performTicketAcceptAction("${configRepository.getUrl("ticketsBaseUrl")}${ticket.ticketGroupId}/share/accept/",
                    ticket.ticketId ?: "", optIn.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        start()

                    }, { error ->
                        screen.showLoading(false)

                        Log.e(TicketsFragment::class.java.name, "ERROR: ${error.localizedMessage}")

                        if (error.message != null) {
                            if (error.localizedMessage.contains("404")){
                                Log.e(TicketsFragment::class.java.name, error.message ?: "Error with no message")
                                screen.showLoggedInView(true)
                                return@subscribe
                            }
                        }

                        screen.showFullScreenError(true)
                    })
        } else {
            screen.showLoggedInView(false)
        }
    }

    /**
     * Disposes the pending requests, so a result still in flight is discarded instead of reaching
     * a screen that has gone.
     */
    fun stop() {
        disposables.clear()
    }

    /**
     * Implemented by the view. The presenter calls these methods from its public methods and from
     * the main-thread callbacks of its requests.
     */
    interface Screen {

        fun showLoading(isLoading: Boolean)

        fun showShareableTickets(results: List<List<TicketShareSearchResponse.ShareableTicket>>)

        fun showAcceptableTicket(ticket: TicketShareSearchResponse.ShareableTicket)

        fun showLoggedInView(isLoggedIn: Boolean)

        fun showFullScreenError(isError: Boolean)

        fun showBottomErrorSnackbar(error: Throwable)
    }
}
