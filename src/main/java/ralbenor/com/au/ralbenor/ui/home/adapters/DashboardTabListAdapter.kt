/*
 * Shows dashboard group rows in a RecyclerView, each row holding a carousel pager, and diffs
 * submitted lists by group name. Before any bind, the owner must set displayType and
 * configRepository, since both are lateinit and are read on every bind. groupByField and
 * userLocation are handed to each row as they stand. When a row is recycled, its carousel page is
 * saved in positionList under its adapter position, and the next bind at that position hands the
 * saved page back to the view holder. In LIST mode, binding the last row calls onBottomHandler.
 */
package ralbenor.com.au.ralbenor.ui.home.adapters

import android.location.Location
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment
import ralbenor.com.au.ralbenor.ui.home.adapters.viewholders.ViewHolderDashboardListItem
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItem
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem
import ralbenor.com.au.ralbenor.ui.widgets.WrapContentViewPager

class DashboardTabListAdapter(
    private val onBottomHandler: ((Int) -> Unit)?,
    private val clickHandler: ((View, DashboardListItemCarouselItem) -> Unit)?
) : ListAdapter<DashboardListItem, ViewHolderDashboardListItem>(
    DiffCallback()
) {

    private class DiffCallback : DiffUtil.ItemCallback<DashboardListItem>() {
        override fun areItemsTheSame(
            oldItem: DashboardListItem,
            newItem: DashboardListItem
        ): Boolean {
            // Rows are matched by groupName alone, so two groups with the same name count as the
            // same item to DiffUtil.
            return oldItem.groupName == newItem.groupName
        }

        override fun areContentsTheSame(
            oldItem: DashboardListItem,
            newItem: DashboardListItem
        ): Boolean {
            // Uses the item's equals, so a matched row whose contents differ is rebound.
            return oldItem == newItem
        }
    }

    /**
     * Must be set before the first bind, or reading it throws.
     */
    lateinit var displayType: DashboardTabFragment.DashboardTabType
    var groupByField: String? = null
    var userLocation: Location? = null
    // Remembers the carousel page of each row so it can be restored after recycling
    var positionList: SparseIntArray =
        SparseIntArray()
    lateinit var configRepository: ConfigRepository

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderDashboardListItem {
        return ViewHolderDashboardListItem.createViewHolder(parent)
    }

    override fun onViewRecycled(holder: ViewHolderDashboardListItem) {
        // Keys are adapter positions, not groups, so after inserts or removals a saved page
        // applies to whatever row sits at that position.
        val position = holder.adapterPosition
        val currentItemPosition =
            holder.itemView.findViewById<WrapContentViewPager>(R.id.group_viewpager).currentItem
        positionList.put(position, currentItemPosition)

        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(
        holder: ViewHolderDashboardListItem,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val isImperial = configRepository.getIsImperialSystem()
        // Rows never recycled start on page 0.
        val carouselPosition = positionList[position, 0]

        holder.onBind(
            displayType,
            groupByField,
            getItem(position),
            clickHandler,
            userLocation,
            payloads,
            carouselPosition,
            isImperial
        )

        // With 20 rows, binding position 19 in LIST mode calls onBottomHandler(19); it fires again
        // whenever that row is rebound.
        if (DashboardTabFragment.DashboardTabType.LIST == displayType && position == itemCount - 1) {
            onBottomHandler?.invoke(position)
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolderDashboardListItem,
        position: Int
    ) {
        // Full binds go through the payload overload with an empty payload list.
        this.onBindViewHolder(holder, position, mutableListOf<Any>())
    }
}
