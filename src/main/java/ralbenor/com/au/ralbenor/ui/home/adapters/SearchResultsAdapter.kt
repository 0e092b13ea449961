/*
 * Lists search results in a RecyclerView with one extra footer row after them that shows a loading
 * spinner. Results are diffed by eventTitle, and the footer sits at the position equal to the
 * result count. The footer view is stored when it is created and starts hidden. showBottomProgress
 * toggles it, so it may be called only after the footer has been created. Binding the last
 * position, which is the footer, calls onBottomHandler.
 */
package ralbenor.com.au.ralbenor.ui.home.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.home.adapters.viewholders.ViewHolderSearchResultItem
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem

class SearchResultsAdapter(
    private val onBottomHandler: ((Int) -> Unit)?,
    private val clickHandler: ((View, DashboardListItemCarouselItem) -> Unit)?
) : ListAdapter<DashboardListItemCarouselItem, ViewHolderSearchResultItem>(
    DiffCallback()
) {

    private class DiffCallback : DiffUtil.ItemCallback<DashboardListItemCarouselItem>() {
        override fun areItemsTheSame(
            oldItem: DashboardListItemCarouselItem,
            newItem: DashboardListItemCarouselItem
        ): Boolean {
            // Results with the same eventTitle count as the same item.
            return oldItem.eventTitle == newItem.eventTitle
        }

        override fun areContentsTheSame(
            oldItem: DashboardListItemCarouselItem,
            newItem: DashboardListItemCarouselItem
        ): Boolean {
            return oldItem == newItem
        }
    }

    private lateinit var footerItemView: View

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_FOOTER = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSearchResultItem {
        // The footer reuses the result layout: its spinner is shown and its content made
        // INVISIBLE, which keeps the row's size, and then the whole row starts out GONE.
        return ViewHolderSearchResultItem.createViewHolder(parent).also {
            if (viewType == VIEW_TYPE_FOOTER) {
                footerItemView = it.itemView
                footerItemView.findViewById<ProgressBar>(R.id.itemSearchResultPb).visibility =
                    View.VISIBLE
                footerItemView.findViewById<ConstraintLayout>(R.id.searchResultLayout).visibility =
                    View.INVISIBLE
                showBottomProgress(false)
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolderSearchResultItem,
        position: Int
    ) {
        // The footer position has no item, so only real results are bound.
        if (position < super.getItemCount()) {
            holder.onBind(
                getItem(position),
                clickHandler
            )
        }

        // With 10 results, the footer at 10 binds and calls onBottomHandler(10). With no results,
        // the footer at 0 still fires it.
        if (position == itemCount - 1) {
            onBottomHandler?.invoke(position)
        }
    }


    fun showBottomProgress(show: Boolean) {
        // footerItemView is lateinit, so a call before the footer holder exists throws. It only
        // affects the most recently created footer view.
        footerItemView.visibility = if (show) View.VISIBLE else View.GONE
    }

    // One extra row for the loading footer
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 10 results, positions 0 to 9 are items and 10 is the footer.
        return if (position == super.getItemCount()) VIEW_TYPE_FOOTER else VIEW_TYPE_ITEM
    }
}
