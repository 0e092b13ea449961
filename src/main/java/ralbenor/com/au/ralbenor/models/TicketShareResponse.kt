/*
 * Wraps one shareable ticket in a data field, reusing the nested type from
 * TicketShareSearchResponse.
 */
package ralbenor.com.au.ralbenor.models

data class TicketShareResponse(val data: TicketShareSearchResponse.ShareableTicket)
