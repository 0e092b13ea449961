/*
 * Shows paged search results for the fragment that hosts it as a child. The parent must implement
 * OnDismissSearchFragmentListener, checked in onAttach, and back presses reach it as a dismiss
 * request; the adapter's page callback casts the same parent to DashboardFragment and calls
 * performSearch with the page number. The parent feeds results back through setData, clearResults
 * and the progress methods, all of which need onViewCreated to have run first because mAdapter is
 * lateinit.
 */
package ralbenor.com.au.ralbenor.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.DaggerFragment
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.home.adapters.SearchResultsAdapter
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem
import ralbenor.com.au.ralbenor.ui.widgets.EventSelected
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorTextView

class SearchFragment : DaggerFragment(), RalbenorActivity.BackPress {

    /**
     * Always reports the press as handled, so the activity stops its back handling here once the
     * parent has been told to dismiss.
     */
    override fun onBackPressed(): Boolean {
        listener.onDismissSearchFragment()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    interface OnDismissSearchFragmentListener {
        fun onDismissSearchFragment()
    }

    private lateinit var listener: OnDismissSearchFragmentListener
    private lateinit var mAdapter: SearchResultsAdapter

    companion object {
        const val SEARCH_FRAGMENT_TAG = "searchFragmentTag"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Only the parent fragment is cast, so a host activity implementing the listener does
            // not satisfy this.
            listener = parentFragment as OnDismissSearchFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement OnDismissSearchFragmentListener")
        }
    }

    fun showProgressBar(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.searchProgressBar).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first lambda asks the parent for the given page; the second opens a tapped result in
        // a web view and throws IllegalStateException when the item has no web link.
        mAdapter = SearchResultsAdapter(
            { currentPageNumber -> (parentFragment as DashboardFragment).performSearch(currentPageNumber) },
            { _, item ->
                val url: String = item.webLink ?: throw IllegalStateException("No web link for item $item")
                EventSelected.openInWebView(requireContext(), item.eventTitle, showUrl = url)
            })
        requireView().findViewById<RecyclerView>(R.id.searchResultRecycleView).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.searchResultRecycleView).layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.searchResultRecycleView), false)
    }

    fun setData(data: List<DashboardListItemCarouselItem>?) {
        // Taken before submitList changes the count: e.g. with 20 rows shown, position 19 is
        // scrolled to after the next page arrives, keeping the last old row in view where the new
        // page begins.
        val previousLastPosition = mAdapter.itemCount - 1
        mAdapter.submitList(data)
        // Both null and an empty list show the no-results label.
        requireView().findViewById<RalbenorTextView>(R.id.searchNoResults).visibility =
            if (data.isNullOrEmpty()) View.VISIBLE else View.GONE

        requireView().findViewById<RecyclerView>(R.id.searchResultRecycleView).scrollToPosition(previousLastPosition)
    }

    fun clearResults() {
        mAdapter.submitList(null)
        // Uses view?. unlike setData, so after the view is destroyed the label is left alone
        // instead of throwing; mAdapter must still have been set.
        view?.findViewById<RalbenorTextView>(R.id.searchNoResults)?.visibility = View.GONE

    }

    fun adapterItemCount(): Int {
        return mAdapter.itemCount
    }

    fun showBottomProgressBar(show: Boolean) {
        mAdapter.showBottomProgress(show)
    }
}
