/*
 * Header view with no state or methods; it only inflates its restricted-tickets layout into itself
 * when built from code.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import ralbenor.com.au.ralbenor.R

class TicketRestrictedHeaderView : RelativeLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.ticket_restricted_header_view, this)
    }
}
