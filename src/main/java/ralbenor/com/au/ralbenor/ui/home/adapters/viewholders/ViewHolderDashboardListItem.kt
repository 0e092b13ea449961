/*
 * Binds one group row of the dashboard: a ViewPager that pages through the group's items through
 * DashboardTabCarouselAdapter, plus an optional group title and distance label. A full bind builds
 * a new pager adapter and arranges the row for the display type. A partial bind with a true
 * Boolean payload only rewrites the title texts through setGroupTitle, leaving the pager and its
 * adapter untouched. formatDistance turns the metres from Location.distanceTo into a display
 * string in yards or miles, or in metres or kilometres.
 */
package ralbenor.com.au.ralbenor.ui.home.adapters.viewholders

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_carousel_event_group.view.*

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment
import ralbenor.com.au.ralbenor.ui.home.adapters.DashboardTabCarouselAdapter
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItem
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem

class ViewHolderDashboardListItem private constructor(v: View) : RecyclerView.ViewHolder(v) {

    fun onBind(displayType: DashboardTabFragment.DashboardTabType,
               groupByField: String?,
               data: DashboardListItem,
               clickHandler: ((View, DashboardListItemCarouselItem) -> Unit)?,
               userLocation: Location?,
               payloads: MutableList<Any>,
               carouselPosition: Int,
               isImperialSystem: Boolean) {
        // A true Boolean payload means only the group title needs refreshing
        var displayDistanceChanged = false
        if (payloads.isNotEmpty()) {
            // Payloads that are not Booleans are dropped, and only the first Boolean decides, so
            // [false, true] still gives a full bind.
            val payloadsChanges = payloads.mapNotNull { it as? Boolean }
            displayDistanceChanged = payloadsChanges.firstOrNull() == true
        }

        if (displayDistanceChanged) {
            setGroupTitle(data, userLocation, isImperialSystem)
        } else {
            // A new adapter is set on every full bind, which is why GROUPED_CAROUSEL restores the
            // page afterwards.
            itemView.group_viewpager.adapter = DashboardTabCarouselAdapter(data.items, clickHandler, groupByField)

            when (displayType) {
                DashboardTabFragment.DashboardTabType.LIST -> {
                    itemView.group_title.visibility = View.GONE
                    itemView.distance_title.visibility = View.GONE
                    // LIST hides both titles and adds bottom padding from carousel_bottom_margin.
                    val padding = itemView.resources.getDimensionPixelSize(R.dimen.carousel_bottom_margin)
                    itemView.setPaddingRelative(0, 0, 0, padding)
                }
                DashboardTabFragment.DashboardTabType.CAROUSEL -> {
                    itemView.group_title.visibility = View.GONE
                    itemView.distance_title.visibility = View.GONE
                    makeCarouselPagesPeek()
                }
                DashboardTabFragment.DashboardTabType.GROUPED_CAROUSEL -> {
                    // This is set after the new adapter is attached, so the index refers to the
                    // current items.
                    itemView.group_viewpager.currentItem = carouselPosition
                    setGroupTitle(data, userLocation, isImperialSystem)
                    makeCarouselPagesPeek()
                }
            }
        }
    }

    /**
     * Side padding with clipToPadding off lets the neighbouring pages show inside the padding, and
     * the gap between pages is half of it; 32px of padding gives a 16px page margin.
     */
    private fun makeCarouselPagesPeek() {
        val pagePaddingHorizontal = itemView.resources.getDimensionPixelSize(R.dimen.carousel_side_margin)
        itemView.group_viewpager.setPaddingRelative(pagePaddingHorizontal, 0, pagePaddingHorizontal, 0)
        itemView.group_viewpager.pageMargin = pagePaddingHorizontal / 2
        itemView.group_viewpager.clipToPadding = false
    }

    private fun setGroupTitle(data: DashboardListItem, userLocation: Location?, isImperialSystem: Boolean) {
        // Requires data.items to be non-empty, or the index throws. Only the first item's
        // location is measured.
        val distanceTitle = if (userLocation != null && data.showDistanceForGroup == true) {
            val carouselItemLocation = data.items[0].getLocation()
            if (carouselItemLocation != null) {
                formatDistance(itemView.context, userLocation.distanceTo(carouselItemLocation), isImperialSystem)
            } else {
                ""
            }
        } else {
            ""
        }

        itemView.group_title.text = data.groupName
        itemView.distance_title.text = distanceTitle
    }

    companion object {
        fun createViewHolder(parent: ViewGroup): ViewHolderDashboardListItem {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_carousel_event_group, parent, false)
            return ViewHolderDashboardListItem(v)
        }

        /**
         * Imperial uses yards below 176 (a tenth of 1760 yards) rounded to tens: 100 m is 109.36
         * yd, which gives 110; 500 m is 546.8 yd, which gives 0.31 miles. Metric: 437 m gives 440,
         * and 2500 m gives 2.5 to the kilometres string.
         */
        fun formatDistance(context: Context, distance: Float, isImperialSystem: Boolean): String =
            if (isImperialSystem) {
                val distanceInYards = 1.09361 * distance.toDouble()
                if (distanceInYards < 176) {
                    context.getString(R.string.carousel_distance_yards, Math.rint(distanceInYards / 10) * 10)
                } else {
                    context.getString(R.string.carousel_distance_miles, distanceInYards / 1760)
                }
            } else {
                if (distance < 1000) {
                    // Math.rint rounds halves to even, so 45 m becomes rint(4.5) = 4, which shows
                    // as 40, while 55 m shows as 60.
                    context.getString(R.string.carousel_distance_metres, Math.rint((distance / 10).toDouble()).toFloat() * 10)
                } else {
                    context.getString(R.string.carousel_distance_kilometres, distance / 1000)
                }
            }
    }
}
