package ralbenor.com.au.ralbenor.ui.home.adapters

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import ralbenor.com.au.ralbenor.ui.home.adapters.viewholders.ViewHolderDashboardCarouselItem
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem

/**
 * One page per item of a dashboard row, each page an item_carousel_event bound by
 * ViewHolderDashboardCarouselItem. The page view itself is the key object of its position.
 */
class DashboardTabCarouselAdapter(
    private val items: List<DashboardListItemCarouselItem>,
    private val clickHandler: ((View, DashboardListItemCarouselItem) -> Unit)?,
    private val groupByField: String?
) : PagerAdapter() {

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = ViewHolderDashboardCarouselItem.createViewHolder(container)
        holder.onBind(items[position], clickHandler, groupByField)
        container.addView(holder.itemView)
        return holder.itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
