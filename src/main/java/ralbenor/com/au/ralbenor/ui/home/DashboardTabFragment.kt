/*
 * Shows one dashboard tab as a paged, pull-to-refresh list of shows, fetched through
 * DashboardViewModel with or without the user's location as the fragment arguments say.
 * onViewCreated builds the adapter, wires the refresh and settings buttons, observes the location
 * and item LiveData, then copies the bundle's URLs, group-by field and display type into the view
 * model. The first rows load from a delayed post when the tab is already visible, from
 * setUserVisibleHint when it becomes visible, or from the location observer while the list is
 * empty. Fetches for tabs that need location pass through checkLocationAndFetchShows, which either
 * fetches or shows the permission panel and turns off pull-to-refresh. Loading, success and error
 * resources drive the refresh spinner, the error layout and the list contents.
 */
package ralbenor.com.au.ralbenor.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import javax.inject.Inject

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.core.viewmodels.ErrorResource
import ralbenor.com.au.ralbenor.core.viewmodels.LoadingResource
import ralbenor.com.au.ralbenor.core.viewmodels.SuccessResource
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorFragment
import ralbenor.com.au.ralbenor.ui.home.adapters.DashboardTabListAdapter
import ralbenor.com.au.ralbenor.ui.home.viewmodels.DashboardViewModel
import ralbenor.com.au.ralbenor.ui.home.viewmodels.UserLocationLiveData
import ralbenor.com.au.ralbenor.ui.widgets.EventSelected
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorButton

class DashboardTabFragment : RalbenorFragment() {

    /**
     * Assigned near the end of onViewCreated, after the refresh listener is created; that listener
     * reads it only when it fires, by which time it is set.
     */
    private lateinit var viewModel: DashboardViewModel

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var listAdapter: DashboardTabListAdapter

    /**
     * Set on the first SuccessResource and never reset, so setUserVisibleHint starts no further
     * row-0 load once any page has arrived.
     */
    private var alreadyLoaded = false

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the delayed first load runs on that thread.
     */
    private val handler = Handler()

    /**
     * Stored in the arguments as a Serializable and copied to viewModel.displayType;
     * GROUPED_CAROUSEL also makes each success clear the adapter's positionList and rebind
     * everything.
     */
    enum class DashboardTabType(val value: String) {
        LIST("list"),
        CAROUSEL("carousel"),
        GROUPED_CAROUSEL("groupcarousel")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard_tab, container, false)
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onBottomHandler gets the last row number and asks for the next, e.g. 2 leads to
        // loadShows(3). In the click handler, native items open by basic link and web items open
        // in a web view. An item flagged native or web but lacking the matching link throws
        // IllegalStateException through error(), and an item with neither flag does nothing.
        listAdapter = DashboardTabListAdapter(
                onBottomHandler = { this.loadShows(it + 1) },
                clickHandler = { view, item ->
                    if (item.isNative) {
                        val basicLink = item.basicLink
                                ?: error("No basic link for item $item")
                        EventSelected.showSelectedById(requireContext(), basicLink, item.eventTitle,
                                item.imageUrl, view)
                    } else if (item.isWeb) {
                        val webLink = item.webLink
                                ?: error("No web link for item $item")
                        EventSelected.openInWebView(requireContext(), item.eventTitle, showUrl = webLink)
                    }
                }
        )

        with(requireView()) {
            findViewById<RecyclerView>(R.id.dashboardRecyclerView).layoutManager = LinearLayoutManagerWrapper(this@DashboardTabFragment.context)
            findViewById<RecyclerView>(R.id.dashboardRecyclerView).adapter = listAdapter
            listAdapter.configRepository = configRepository

            // Pull-to-refresh always restarts from row 0 and calls fetchShows directly, so it
            // skips the permission and location-services check in checkLocationAndFetchShows.
            findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).setOnRefreshListener {
                viewModel.fetchShows(
                        rowNo = 0,
                        requiresLocation = requiresUserLocation())
            }

            // Without fine-location permission this asks for it under PERMISSION_REQUEST_LOCATION.
            // With permission already held, the panel can only be showing because location
            // services are off, so the system location settings screen opens instead.
            findViewById<RalbenorButton>(R.id.btn_open_settings).setOnClickListener {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(requireActivity(),
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            PERMISSION_REQUEST_LOCATION)
                } else {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }
        }

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel::class.java)
        // Null locations are ignored. The first non-null location triggers the row-0 fetch while
        // the list is empty. Later ones rebind every row with the payload true, so the adapter can
        // refresh location-dependent parts in place.
        viewModel.observeUserLocation().observe(viewLifecycleOwner, Observer { location ->
            location?.let {
                listAdapter.userLocation = it
                if (listAdapter.itemCount == 0) {
                    checkLocationAndFetchShows(0)
                } else {
                    listAdapter.notifyItemRangeChanged(0, listAdapter.itemCount, true)
                }
            }
        })

        viewModel.observeDashboardItems().observe(viewLifecycleOwner, Observer { resource ->
            when (resource) {
                is LoadingResource -> {
                    // A new load hides any earlier error layout while the spinner runs.
                    setProgressBarVisibility(true)
                    hideErrorDialog()
                }

                is SuccessResource -> {
                    setProgressBarVisibility(false)
                    hideErrorDialog()
                    alreadyLoaded = true

                    // Item count before the new list is submitted, kept as the scroll target
                    // below.
                    val savedPosition = listAdapter.itemCount
                    listAdapter.displayType = viewModel.displayType
                    listAdapter.groupByField = viewModel.getGroupByField()
                    // toList gives submitList a new list instance, so the adapter diffs it against
                    // the old one even if the view model reuses the same list.
                    listAdapter.submitList(resource.data.toList())

                    if (viewModel.displayType == DashboardTabType.GROUPED_CAROUSEL) {
                        listAdapter.positionList.clear()
                        listAdapter.notifyDataSetChanged()
                    }

                    // Scroll to the previous item count when the new list is shorter than the old one
                    if (resource.data.isNotEmpty() && savedPosition > resource.data.size) {
                        with(requireView()) {
                            findViewById<RecyclerView>(R.id.dashboardRecyclerView).scrollToPosition(savedPosition)
                        }
                    }
                }

                is ErrorResource -> {
                    setProgressBarVisibility(false)
                    // An error without errorData only stops the spinner: the error layout keeps
                    // its current visibility and no snackbar appears.
                    resource.errorData?.let { showErrorDialog(it) }
                }
            }
        })

        // The default URL is required: missing arguments or a missing key throw
        // NullPointerException here. newInstance always sets it. A missing display type falls back
        // to LIST.
        val defaultUrl = arguments?.getString(ARG_DEFAULT_URL)!!
        val fallbackUrl = arguments?.getString(ARG_FALLBACK_URL)
        val groupBy = arguments?.getString(ARG_GROUP_BY)
        val displayType = arguments?.getSerializable(ARG_DISPLAY_TYPE) as DashboardTabType? ?: DashboardTabType.LIST

        viewModel.setScopeBarUrls(defaultUrl, fallbackUrl)
        viewModel.setGroupByField(groupBy)
        viewModel.displayType = displayType

        // When the tab is already visible at creation, the page view and the row-0 load wait 1000
        // ms. onDestroyView cancels the post if the view goes first.
        if (userVisibleHint) {
            // Track the page view and load the first rows after a short delay
            handler.postDelayed({
                Analytics.trackPageView(Analytics.PageType.SHOWS, Bundle().apply { putString("name", arguments?.getString(ARG_TAB_NAME)) })
                loadShows(0)
            }, 1000)
        }
    }

    /**
     * Acts only once the view exists; before that, the userVisibleHint branch in onViewCreated
     * covers the first load. A page view is tracked on every show, but row 0 loads only until the
     * first success.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            Analytics.trackPageView(Analytics.PageType.SHOWS, Bundle().apply { putString("name", arguments?.getString(ARG_TAB_NAME)) })
            if (!alreadyLoaded) {
                loadShows(0)
            }
        }
    }

    override fun onDestroyView() {
        // The delayed first load needs the view, so it goes with it.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun requiresUserLocation(): Boolean {
        // Missing arguments or a missing key both count as needing location.
        return arguments?.getBoolean(ARG_NEEDS_USER_LOCATION, true) ?: true
    }

    /**
     * Does nothing without permission. With it, the panel is removed, refresh is re-enabled and
     * location updates start; the location observer then fetches row 0 if the list is still empty.
     */
    private fun getAndSaveLocation() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<ConstraintLayout>(R.id.needsLocationPermission).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).apply {
                isEnabled = true
            }
            viewModel.requestLocationUpdates()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSION_REQUEST_LOCATION -> {
                // An empty grantResults, as when the request is cancelled, counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAndSaveLocation()
                } else {
                    val fallbackUrl = arguments?.getString(ARG_FALLBACK_URL)
                    // Only when the tab needs location and has no non-blank fallback URL is the
                    // permission panel shown and pull-to-refresh disabled. Otherwise the fetch goes
                    // ahead without a location.
                    if (requiresUserLocation() && fallbackUrl.isNullOrBlank()) {
                        requireView().findViewById<ConstraintLayout>(R.id.needsLocationPermission).visibility = View.VISIBLE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).apply {
                            isEnabled = false
                        }
                    } else {
                        // The fetch goes ahead without permission but still passes the tab's
                        // location flag.
                        viewModel.fetchShows(0, requiresUserLocation())
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun loadShows(rowNo: Int) {
        if (requiresUserLocation()) {
            checkLocationAndFetchShows(rowNo)
        } else {
            viewModel.fetchShows(rowNo, requiresUserLocation())
        }
    }

    private fun checkLocationAndFetchShows(rowNo: Int) {
        // The panel is hidden first and shown again below only when neither a location nor a
        // fallback can be used.
        requireView().findViewById<ConstraintLayout>(R.id.needsLocationPermission).visibility = View.INVISIBLE
        requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).apply {
            isEnabled = true
        }

        // Both the runtime permission and device location services must be on; a new
        // UserLocationLiveData is built here only to ask isLocationEnabled.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && UserLocationLiveData(requireContext()).isLocationEnabled(requireContext())) {
            viewModel.fetchShows(rowNo, requiresUserLocation())
        } else {
            val fallbackUrl = arguments?.getString(ARG_FALLBACK_URL)
            // Same rule as the denial branch of onRequestPermissionsResult: for example, a tab
            // needing location with fallback "" shows the panel, while one with a fallback URL
            // fetches row `rowNo` anyway.
            if (requiresUserLocation() && fallbackUrl.isNullOrBlank()) {
                requireView().findViewById<ConstraintLayout>(R.id.needsLocationPermission).visibility = View.VISIBLE
                requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).apply {
                    isEnabled = false
                }
            } else {
                viewModel.fetchShows(rowNo, requiresUserLocation())
            }
        }
    }

    private fun setProgressBarVisibility(visible: Boolean) {
        // The refresh layout's own indicator serves as the progress bar for every load, not only
        // pull-to-refresh.
        requireView().findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).isRefreshing = visible
    }

    private fun hideErrorDialog() {
        requireView().findViewById<View>(R.id.featuredErrorLayout).visibility = View.GONE
    }

    private fun showErrorDialog(error: Throwable) {
        requireView().findViewById<View>(R.id.featuredErrorLayout).visibility = View.VISIBLE
        // Retry restarts from row 0 through loadShows, so the location check runs again.
        requireView().findViewById<RalbenorButton>(R.id.fullScreenErrorButton).setOnClickListener { loadShows(0) }

        // The error also goes to the hosting activity's bottom snackbar.
        ralbenorActivity.showBottomErrorSnackbar(error)
    }

    companion object {
        /**
         * Writes every parameter into the arguments bundle that onViewCreated and the other
         * methods read back; fallbackUrl and groupBy may be null.
         */
        fun newInstance(tabName: String,
                        defaultUrl: String,
                        fallbackUrl: String?,
                        type: DashboardTabType,
                        needsUserLocation: Boolean,
                        groupBy: String? = null): DashboardTabFragment {
            return DashboardTabFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TAB_NAME, tabName)
                    putString(ARG_DEFAULT_URL, defaultUrl)
                    putString(ARG_FALLBACK_URL, fallbackUrl)
                    putSerializable(ARG_DISPLAY_TYPE, type)
                    putBoolean(ARG_NEEDS_USER_LOCATION, needsUserLocation)
                    putString(ARG_GROUP_BY, groupBy)
                }
            }
        }

        private const val ARG_TAB_NAME = "TabName"
        private const val ARG_DEFAULT_URL = "DefaultUrl"
        private const val ARG_FALLBACK_URL = "FallbackUrl"
        private const val ARG_DISPLAY_TYPE = "DisplayType"
        private const val ARG_NEEDS_USER_LOCATION = "NeedsUserLocation"
        private const val ARG_GROUP_BY = "GroupBy"
        /**
         * Matched in onRequestPermissionsResult to pick out the location request.
         */
        private const val PERMISSION_REQUEST_LOCATION = 1234
    }

    /**
     * Turns off predictive item animations, so the layout manager skips the pre-layout pass that
     * animates items appearing and disappearing.
     */
    private class LinearLayoutManagerWrapper(context: Context?) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }
    }
}
