/*
 * Holds two strings, a recipient (to) and a type, for sharing a ticket.
 */
package ralbenor.com.au.ralbenor.models

data class ShareTicketModel (val to: String, val type: String)
