/*
 * Binds one search result row: the title, a thumbnail, a venue line built from the venue name,
 * city and state, and the raw `when` text. A click forwards the thumbnail view and the item to the
 * optional handler, and holders come only from createViewHolder.
 */
package ralbenor.com.au.ralbenor.ui.home.adapters.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_search_result.view.*

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem
import ralbenor.com.au.ralbenor.util.loadUrl

class ViewHolderSearchResultItem private constructor(v: View) : RecyclerView.ViewHolder(v) {

    fun onBind(data: DashboardListItemCarouselItem,
               clickHandler: ((View, DashboardListItemCarouselItem) -> Unit)?) {

        itemView.searchTitle.text = data.eventTitle
        itemView.searchImage.loadUrl(data.thumbnailImageUrl)

        // Each null or empty part is skipped, and a comma is added only before a part that follows
        // text already present; a null name with "Perth" and "WA" gives "Perth, WA", and all three
        // empty give "".
        var venueLocation = ""
        if (data.venueName?.isNotEmpty() == true) {
            venueLocation += data.venueName
        }
        if (data.venueCity?.isNotEmpty() == true) {
            if (venueLocation.isNotEmpty()) {
                venueLocation += ", "
            }
            venueLocation += data.venueCity
        }
        if (data.venueState?.isNotEmpty() == true) {
            if (venueLocation.isNotEmpty()) {
                venueLocation += ", "
            }
            venueLocation += data.venueState
        }
        itemView.searchDescription1.text = venueLocation
        // Neither description is ever hidden here; an empty venue or null `when` simply leaves
        // that line blank.
        itemView.searchDescription2.text = data.`when`

        itemView.setOnClickListener {
            clickHandler?.invoke(itemView.searchImage, data)
        }
    }

    companion object {
        fun createViewHolder(parent: ViewGroup): ViewHolderSearchResultItem {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
            return ViewHolderSearchResultItem(v)
        }
    }
}
