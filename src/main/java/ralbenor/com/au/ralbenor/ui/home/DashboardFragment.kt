/*
 * Runs the dashboard screen: a tabbed pager whose tabs come from the view model's scope bar items,
 * plus an inline search mode over the top of it. onViewCreated wires the pager, the three LiveData
 * observers (config, search results, scope bar items) and the search field listeners, in that
 * order. Search mode is switched by enableSearch, which adds or removes a tagged child
 * SearchFragment, collapses the app bar and locks dragging. Search results are pushed into
 * whatever SearchFragment getSearchFragment finds by tag, so every call on it is null-safe. The
 * focus listener is shared state: it is detached while enableSearch runs and re-attached at its
 * end.
 */
package ralbenor.com.au.ralbenor.ui.home

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tab_dashboard.view.*
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.core.viewmodels.ErrorResource
import ralbenor.com.au.ralbenor.core.viewmodels.LoadingResource
import ralbenor.com.au.ralbenor.core.viewmodels.SuccessResource
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.home.adapters.DashboardPagerAdapter
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem
import ralbenor.com.au.ralbenor.ui.home.viewmodels.DashboardViewModel
import ralbenor.com.au.ralbenor.ui.widgets.NonSwipeableViewPager
import ralbenor.com.au.ralbenor.util.TextWatcherAdapter
import ralbenor.com.au.ralbenor.util.hideKeyboard
import ralbenor.com.au.ralbenor.util.showKeyboard

/**
 * Implements the dismiss listener so the child SearchFragment can ask this fragment to leave
 * search mode.
 */
class DashboardFragment : RalbenorFragment(), SearchFragment.OnDismissSearchFragmentListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: DashboardViewModel
    private lateinit var adapter: DashboardPagerAdapter
    /**
     * Kept as a field so enableSearch and onPause can detach it and enableSearch can put the same
     * instance back.
     */
    private lateinit var focusChangeListener: View.OnFocusChangeListener
    /**
     * Zero means the app bar's layout height has not been recorded yet; expandToolbar fills it on
     * its first call.
     */
    private var appBarHeight: Int = 0

    override fun onDismissSearchFragment() {
        enableSearch(false)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = DashboardPagerAdapter(childFragmentManager)
        requireView().viewPagerMainLayout.adapter = adapter
        // Keeps two pages on each side of the current tab alive instead of recreating them on
        // swipe.
        requireView().viewPagerMainLayout.offscreenPageLimit = 2
        requireView().tabLayoutItems.setupWithViewPager(requireView().viewPagerMainLayout)
        requireView().searchImage.setOnClickListener {
            // The search icon only searches while the search container is visible; otherwise taps
            // are ignored.
            if (isSearchEnabled()) {
                performSearch(0)
            }
        }
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(DashboardViewModel::class.java)
        // The first config request passes false, while the retry button at the error screen uses
        // the method's default argument.
        context?.let { viewModel.getConfig(it, false) }
        viewModel.observeConfig().observe(viewLifecycleOwner, {
            when (it) {
                is LoadingResource -> {
                    requireView().fullScreenErrorContainer.visibility = View.GONE
                }
                is SuccessResource -> {
                    getRalbenorActivity().showGDPRBanner()
                }
                is ErrorResource -> {
                    requireView().fullScreenErrorContainer.visibility = View.VISIBLE
                }
            }
        })
        viewModel.observeSearchResults().observe(viewLifecycleOwner, {
            when (it) {
                is LoadingResource -> {
                    hideKeyboard(requireView().searchEditText)
                    // An empty result list means a first page is loading, so the full-screen
                    // progress bar is used; with items already shown, the bottom bar signals a
                    // further page.
                    if (getSearchFragment()?.adapterItemCount() == 0) {
                        getSearchFragment()?.showProgressBar(true)
                    } else {
                        getSearchFragment()?.showBottomProgressBar(true)
                    }
                }
                is SuccessResource -> {
                    hideKeyboard(requireView().searchEditText)
                    getSearchFragment()?.showProgressBar(false)
                    getSearchFragment()?.showBottomProgressBar(false)
                    // Each result group carries its own items; they are flattened into one list,
                    // so two groups of 3 and 4 items give the search fragment 7 entries.
                    if (it.data.isNotEmpty()) {
                        val searchResults: ArrayList<DashboardListItemCarouselItem> = arrayListOf()
                        it.data.forEach {
                            searchResults.addAll(it.items)
                        }
                        getSearchFragment()?.setData(searchResults)
                    } else {
                        // An empty response is passed as null rather than an empty list.
                        getSearchFragment()?.setData(null)
                    }
                }
                is ErrorResource -> {
                    hideKeyboard(requireView().searchEditText)
                    getSearchFragment()?.showProgressBar(false)
                    getSearchFragment()?.showBottomProgressBar(false)
                    it.errorData?.let { e ->
                        getRalbenorActivity().showBottomErrorSnackbar(e)
                    }
                }
            }
        })
        viewModel.observeScopeBarItems().observe(viewLifecycleOwner, { scopeBarItems ->
            adapter.clear()
            scopeBarItems.forEach { scopeBarItem ->
                val dashboardTabType = DashboardTabFragment.DashboardTabType.values().firstOrNull {
                    // Types are matched case-insensitively against the enum values, e.g. "LIST"
                    // becomes "list"; types with no matching enum entry produce no tab.
                    it.value == scopeBarItem.type.toLowerCase(Locale.ROOT)
                }
                if (dashboardTabType != null) {
                    adapter.addScopeBarItem(scopeBarItem, dashboardTabType)
                }
            }
            adapter.notifyDataSetChanged()
        })
        requireView().fullScreenErrorButton.setOnClickListener {
            context?.let { viewModel.getConfig(it) }
        }
        // Search starts in list display.
        viewModel.displayType = DashboardTabFragment.DashboardTabType.LIST
        focusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            enableSearch(hasFocus)
        }
        requireView().searchEditText.onFocusChangeListener = focusChangeListener
        requireView().searchEditText.setOnClickListener {
            enableSearch(true)
        }
        requireView().searchEditText.addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(s: Editable?) {
                // The clear button is hidden only for a non-null empty text; a null Editable
                // leaves it visible.
                requireView().searchClean.visibility = if (s != null && s.isEmpty()) View.GONE else View.VISIBLE
                super.afterTextChanged(s)
            }
        })
        requireView().searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = requireView().searchEditText.text
                // Blank input is ignored; a new search drops previous results and starts from row
                // 0.
                if (text != null && text.isNotEmpty()) {
                    getSearchFragment()?.clearResults()
                    performSearch(0)
                }
            }
            // The action is reported as handled for every action id, not only search.
            return@setOnEditorActionListener true
        }
        requireView().searchClean.setOnClickListener {
            requireView().searchEditText.text?.clear()
            showKeyboard(requireView().searchEditText)
        }
        requireView().searchBackImage.setOnClickListener {
            Analytics.trackButtonTap(Analytics.ButtonType.SEARCH_CANCEL)
            // Back is routed to the activity, which is expected to dismiss search through the
            // listener callback.
            activity?.onBackPressed()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible again the pager returns to the first tab, and an open search is
        // closed.
        if (!hidden) {
            val viewPager: NonSwipeableViewPager? = view?.viewPagerMainLayout
            viewPager?.setCurrentItem(0, true)
            if (getSearchFragment() != null) {
                enableSearch(false)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded to every child fragment, so permission requests made by tab
        // fragments reach them.
        childFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun getSearchFragment(): SearchFragment? {
        // Lookup is by tag only; the nullable cast gives null when no child has that tag.
        return childFragmentManager.fragments.firstOrNull { it.tag == SearchFragment.SEARCH_FRAGMENT_TAG } as SearchFragment?
    }

    private fun showSearchFragment(show: Boolean) {
        if (show) {
            // Adding only when no tagged fragment exists keeps repeated enable calls from stacking
            // search fragments.
            if (getSearchFragment() == null) {
                childFragmentManager.beginTransaction().apply {
                    add(R.id.searchFragmentContainer, SearchFragment(), SearchFragment.SEARCH_FRAGMENT_TAG)
                }.commit()
            }
        } else {
            val searchFragment = getSearchFragment()
            if (searchFragment != null) {
                childFragmentManager.beginTransaction().apply {
                    remove(searchFragment)
                }.commit()
            }
        }
    }

    /**
     * rowNo is handed to the view model as the starting row; 0 starts a fresh search. Each call
     * logs the keyword as a search page view.
     */
    fun performSearch(rowNo: Int) {
        val keyword = requireView().searchEditText.text.toString()
        Analytics.trackPageView(Analytics.PageType.SEARCH, Bundle().apply {
            putString("keyword", keyword)
        })
        viewModel.performSearch(keyword, rowNo)
    }

    private fun isSearchEnabled(): Boolean {
        return requireView().searchFragmentContainer.visibility == View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        requireView().searchEditText.onFocusChangeListener = null
    }

    /**
     * The focus listener is removed first because requestFocus and the focusability changes below
     * would otherwise call back into enableSearch; it is restored at the end.
     */
    private fun enableSearch(enable: Boolean) {
        requireView().searchEditText?.onFocusChangeListener = null
        // The toolbar moves opposite to search: enabling search collapses it and hides the tabs.
        expandToolbar(!enable)
        showSearchFragment(enable)
        requireView().searchFragmentContainer.visibility = if (enable) View.VISIBLE else View.GONE
        requireView().searchBackImage.visibility = if (enable) View.VISIBLE else View.GONE
        requireView().searchImage.isClickable = enable

        requireView().searchEditText.isFocusable = enable

        requireView().searchEditText.isFocusableInTouchMode = enable

        // Leaving search clears results and text and hides the keyboard before restoring normal
        // toolbar height and dragging.
        if (!enable) {
            getSearchFragment()?.clearResults()
            requireView().searchEditText.text?.clear()
            hideKeyboard(requireView().searchEditText)
            adjustToolBarHeightDismissedSearch()
        } else {
            requireView().searchEditText.requestFocus()
            showKeyboard(requireView().searchEditText)
            adjustToolBarHeightForSearch()
        }

        requireView().searchEditText.onFocusChangeListener = focusChangeListener
    }

    private fun expandToolbar(expand: Boolean) {
        requireView().app_bar.apply {
            setExpanded(expand, true) //expand the layout
            requireView().tabLayoutItems.visibility = if (expand) View.VISIBLE else View.GONE
            // The same params object is edited and then set back, which triggers a new layout.
            val layoutParams = layoutParams
            // The original height is captured once, e.g. a 600px app bar records 600 and every
            // later expand restores 600, while collapsing switches to WRAP_CONTENT.
            if (appBarHeight == 0) {
                appBarHeight = layoutParams.height
            }
            if (expand) {
                layoutParams.height = appBarHeight
            } else {
                layoutParams.height = AppBarLayout.LayoutParams.WRAP_CONTENT
            }
            setLayoutParams(layoutParams)
        }
    }

    private fun adjustToolBarHeightForSearch() {
        val appBarLayoutParams = requireView().app_bar.layoutParams
        // These casts assume the app bar sits in a CoordinatorLayout with an
        // AppBarLayout.Behavior; any other parent or behavior throws ClassCastException.
        val coordinatorLayoutParams = appBarLayoutParams as CoordinatorLayout.LayoutParams
        val appBarLayoutBehavior =
            coordinatorLayoutParams.behavior as AppBarLayout.Behavior
        // Keep the app bar from being dragged while searching
        appBarLayoutBehavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })

        val toolbarLayoutParams = requireView().toolbar.layoutParams
        // getDimensionPixelSize rounds to whole pixels, while the dismissed path truncates
        // getDimension, so a 10.6px value gives 11 here and 10 there.
        toolbarLayoutParams.height = resources.getDimensionPixelSize(R.dimen.app_tool_bar_small_collapsed)
    }

    private fun adjustToolBarHeightDismissedSearch() {
        val layoutParams = requireView().app_bar.layoutParams
        val coordinatorLayoutParams = layoutParams as CoordinatorLayout.LayoutParams
        val appBarLayoutBehavior =
            coordinatorLayoutParams.behavior as AppBarLayout.Behavior
        // Clearing the callback returns the app bar to its default drag handling after search.
        appBarLayoutBehavior.setDragCallback(null)

        val toolbarLayoutParams = requireView().toolbar.layoutParams
        toolbarLayoutParams.height = resources.getDimension(R.dimen.app_tool_bar_collapsed).toInt()
    }
}
