/*
 * Binds one event card in a carousel: the title, an image loaded from imageUrl, and two
 * description lines whose content depends on the grouping field the caller passes in. When grouped
 * by "date", the lines show venue with city and a formatted date plus an end time; otherwise they
 * show the raw venue name and `when`, hiding any blank line. A click forwards the image view and
 * the bound item to the optional handler. The constructor is private, so holders come only from
 * createViewHolder.
 */
package ralbenor.com.au.ralbenor.ui.home.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_carousel_event.view.*

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem
import ralbenor.com.au.ralbenor.util.DateTimeUtils
import ralbenor.com.au.ralbenor.util.loadUrl

class ViewHolderDashboardCarouselItem private constructor(v: View) : RecyclerView.ViewHolder(v) {

    fun onBind(data: DashboardListItemCarouselItem,
               clickHandler: ((View, DashboardListItemCarouselItem) -> Unit)?,
               groupedByField: String?) {

        itemView.carouselItemTitle.text = data.eventTitle
        itemView.carouselItemImage.loadUrl(data.imageUrl)

        if (groupedByField == "date") {
            // City is added only when it is non-blank; "Hall" and "Perth" give "Hall, Perth", a
            // null name with "Perth" gives "Perth", and a blank city leaves venueName as is, even
            // when null.
            val location = if(!data.venueCity.isNullOrBlank()) listOfNotNull(data.venueName, data.venueCity).joinToString(", ") else data.venueName
            itemView.carouselItemDescription1.text = location
            val formattedDate = DateTimeUtils.formatCarouselTime(data.date, data.venueTimeZone)
            // This keeps the text after the first dash, or "" when there is none; "7pm-10pm" gives
            // "10pm", so the second line ends in " -10pm".
            val time = data.`when`?.substringAfter('-', "")
            val formattedDateWithTime = formattedDate + (if(!time.isNullOrBlank()) " -$time" else "")
            itemView.carouselItemDescription2.text = formattedDateWithTime
            // Both lines are made visible explicitly because a recycled holder may have had them
            // set GONE by the other branch.
            itemView.carouselItemDescription1.visibility = View.VISIBLE
            itemView.carouselItemDescription2.visibility = View.VISIBLE
        } else {
            itemView.carouselItemDescription1.text = data.venueName
            itemView.carouselItemDescription2.text = data.`when`
            // The venue line is hidden when grouping is by venue_name, as well as when the name is
            // blank.
            itemView.carouselItemDescription1.visibility =
                if (!data.venueName.isNullOrBlank() && groupedByField != "venue_name") View.VISIBLE else View.GONE
            itemView.carouselItemDescription2.visibility =
                if (!data.`when`.isNullOrBlank()) View.VISIBLE else View.GONE
        }

        // The listener is replaced on each bind so that it captures the item now bound.
        itemView.setOnClickListener {
            clickHandler?.invoke(itemView.carouselItemImage, data)
        }
    }

    companion object {
        fun createViewHolder(parent: ViewGroup): ViewHolderDashboardCarouselItem {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_carousel_event, parent, false)
            return ViewHolderDashboardCarouselItem(v)
        }
    }
}
