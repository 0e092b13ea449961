/*
 * Holds the details shown for one ticket (id, name, location, date and time, gates-open time and
 * image), all as plain strings.
 */
package ralbenor.com.au.ralbenor.models

data class TicketDetailsViewModel(val id: String,
                                  val name: String,
                                  val location: String,
                                  val dateTime: String,
                                  val gatesOpen: String,
                                  val image: String)
