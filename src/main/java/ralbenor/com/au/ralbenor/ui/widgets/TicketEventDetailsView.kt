/*
 * Footer view that inflates its layout into itself and passes a click listener to the inner
 * event-details button through setView; with only the single-argument constructor, it can be built
 * from code but not from XML.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import ralbenor.com.au.ralbenor.R

class TicketEventDetailsView : RelativeLayout {

    lateinit var eventDetailsButton: RalbenorButton

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        val view = View.inflate(context, R.layout.ticket_event_details_footer, this)
        eventDetailsButton = view.findViewById(R.id.viewEventDetailsButton)
    }

    fun setView(l: OnClickListener?) {
        eventDetailsButton.setOnClickListener(l)
    }
}
