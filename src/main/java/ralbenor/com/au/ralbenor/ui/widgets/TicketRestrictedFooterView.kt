/*
 * Footer view that shows a string resource in which one substring, matched case-insensitively,
 * becomes a dark-blue, non-underlined tappable link that calls the listener given to setView.
 */
package ralbenor.com.au.ralbenor.ui.widgets

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import ralbenor.com.au.ralbenor.R

class TicketRestrictedFooterView : RelativeLayout {

    lateinit var footerTextView: TextView

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        val view = View.inflate(context, R.layout.ticket_restricted_footer_view, this)
        footerTextView = view.findViewById(R.id.restrictedFooterTextView)
    }

    fun setView(l: View.OnClickListener?) {
        val fullText = context.resources.getString(R.string.user_tickets_restricted_footer)
        val clickableText = context.resources.getString(R.string.user_tickets_restricted_footer_link)

        val spannedText = SpannableString(fullText)

        // This is a case-insensitive search from index 0, and -1 means the link text does not
        // occur in the full text.
        val spanStartIndex = spannedText.indexOf(clickableText, 0, true)

        // When the link text is missing, the text view is left unchanged and does not even receive
        // the plain text.
        if (spanStartIndex != -1) {
            // The span end is exclusive, at start plus link length; for example, a link found at
            // 10 with length 4 covers indices 10 to 13.
            spannedText.setSpan(object : ClickableSpan() {
                override fun onClick(textView: View) {
                    // The listener is force-unwrapped here, so a null passed to setView fails only
                    // when the link is tapped.
                    l!!.onClick(textView)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, spanStartIndex, (clickableText.length + spanStartIndex), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannedText.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.brandDarkBlue)), spanStartIndex, (clickableText.length + spanStartIndex), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


            // LinkMovementMethod routes taps to the ClickableSpan; without it, the link is drawn
            // but never fires.
            footerTextView.movementMethod = LinkMovementMethod.getInstance()
            footerTextView.text = spannedText
        }
    }
}
