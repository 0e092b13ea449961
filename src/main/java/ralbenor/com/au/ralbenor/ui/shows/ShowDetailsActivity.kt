/*
 * Shows one show's details, fetched from a URL passed in the launching intent, and lets the user
 * pick a venue and then a performance before buying or sharing tickets. onCreate closes the screen
 * when the URL extra is absent; otherwise initUI starts loadEventDetails, whose success path hands
 * the response to showInfo, which stores the sorted venues and wires the click handlers. The
 * selection lives in whichVenue and whichPerformance, where -1 means none. onLocationDateSelected
 * is called by the chooser dialog or by auto-selection; it updates the selection, then refreshes
 * the text fields through setLocationDateField and the map through setMapMarks. The embedded
 * MapView receives the activity's lifecycle calls and reports readiness through onMapReady, which
 * draws markers for the current selection.
 */
package ralbenor.com.au.ralbenor.ui.shows

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_show_details.*
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.api.ShowsService
import ralbenor.com.au.ralbenor.models.ShowDetails
import ralbenor.com.au.ralbenor.tracking.Analytics
import ralbenor.com.au.ralbenor.ui.RalbenorActivity
import ralbenor.com.au.ralbenor.ui.home.HomeActivity
import ralbenor.com.au.ralbenor.ui.widgets.EventSelected
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorButton
import ralbenor.com.au.ralbenor.util.DateTimeUtils
import ralbenor.com.au.ralbenor.util.HtmlCompat
import ralbenor.com.au.ralbenor.util.loadUrl

class ShowDetailsActivity : RalbenorActivity(),
    OnMapReadyCallback,
    ChooseLocationDateDialogFragment.OnChooseLocationDateFragmentInteractionListener {

    /**
     * Null until onMapReady runs. addMapsMark does nothing while it is null, so markers asked for
     * earlier appear only when onMapReady calls setMapMarks.
     */
    private var mMap: GoogleMap? = null
    private var mapsMark: Marker? = null
    /**
     * Assigned when the menu is inflated and may still be null on the first field refresh, so
     * setLocationDateField updates it only through a null-safe call.
     */
    private var shareMenuItem: MenuItem? = null


    @Inject
    lateinit var showsService: ShowsService
    /**
     * Assigned in showInfo; reading it before a successful load throws. whichVenue indexes this
     * sorted list.
     */
    private lateinit var venues: List<ShowDetails.Data.Venue>

    /**
     * The buy and share links are filled by setLocationDateField only once both a venue and a
     * performance are chosen.
     */
    private var buyTicketUrl: String? = ""
    private var shareTicketUrl: String? = ""
    private var accessibleTicketUrl: String? = ""
    private var videoTicketUrl: String? = ""
    /**
     * -1 means nothing chosen. whichPerformance indexes venues[whichVenue].sortedPerformances(),
     * so it is reset to -1 whenever the venue changes.
     */
    private var whichVenue = -1
    private var whichPerformance = -1
    /**
     * These label strings also serve as the dialog titles, and onLocationDateSelected compares
     * against them to tell which dialog answered.
     */
    private var titleVenue = ""
    private var titleDate = ""
    private var selectVenueString = ""
    private var selectPerformanceString = ""
    /**
     * Markers currently on the map, used to fit the camera; cleared together with the map on
     * reset.
     */
    private val markers = ArrayList<Marker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.setNavigationIcon(R.drawable.ic_round_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        detailsMapView.onCreate(savedInstanceState)
        // Read before initUI because setLocationDateField, reached from showInfo, shows the
        // select-prompts when nothing is chosen.
        titleVenue = resources.getString(R.string.label_venue)
        titleDate = resources.getString(R.string.label_date)
        selectVenueString = resources.getString(R.string.label_select_venue)
        selectPerformanceString = resources.getString(R.string.label_select_date)
        if (!intent.hasExtra(BUNDLE_SHOW_DETAILS_URL)) finish()
        else initUI()
    }

    // The rest of the MapView's lifecycle, forwarded as onCreate is.
    override fun onStart() {
        super.onStart()
        detailsMapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailsMapView.onResume()
    }

    /**
     * Teardown calls reach the MapView before super, the reverse of the start-up order above.
     */
    override fun onPause() {
        detailsMapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        detailsMapView.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        detailsMapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        detailsMapView.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        detailsMapView.onSaveInstanceState(outState)
    }

    override fun getContentView(): Int? = R.layout.activity_show_details
    /**
     * Returns to HomeActivity with the requested tab passed in EXTRA_STARTING_FRAG.
     */
    override fun switchToFragmentTab(tab: Int) {
        Intent(this, HomeActivity::class.java).apply {
            putExtra(HomeActivity.EXTRA_STARTING_FRAG, tab)
            startActivity(this)
        }
    }

    // region UI
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_showdetails, menu)
        // Kept so setLocationDateField can enable sharing only when the ticket button is enabled.
        shareMenuItem = menu?.findItem(R.id.menuitem_share)
        shareMenuItem?.setOnMenuItemClickListener {
            shareTicketUrl()
            return@setOnMenuItemClickListener true
        }
        return true
    }

    private fun initUI() {
        // A null extra falls back to an empty string, so the URL rewrite below always has a string
        // to work on.
        val loadUrl = intent.getStringExtra(BUNDLE_SHOW_DETAILS_URL) ?: ""
        val title = intent.getStringExtra(BUNDLE_SHOW_TITLE)
        val imageUrl = intent.getStringExtra(BUNDLE_SHOW_IMAGE_URL)
        loadEventDetails(loadUrl)
        eventDetailsBanner.loadUrl(imageUrl)
        toolbar_layout.title = title
    }

    private fun loadEventDetails(loadUrl: String) {
        val LEGACY_SHOW_URL_1 =
            "https://teg-ignition-australia-1-hongkong.apigee.net/v1/show/"
        val LEGACY_SHOW_URL_2 = "https://api-ignition.ralbenor.com.au/v1/shows-v2/"
        val WORKING_URL = "https://ignition.ralbenor.com.au/shows-v2/"
        val WORKING_HK = "https://ignition.hkticketing.com/shows-v2/"

        // Map legacy API hosts onto the current show endpoints
        val realURL =
            loadUrl.replace(LEGACY_SHOW_URL_2, WORKING_URL)
                .replace(LEGACY_SHOW_URL_1, WORKING_HK)

        // The request runs on the IO scheduler, and the view updates in both callbacks run on the
        // main thread.
        disposable = showsService.getShowDetails(realURL)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                progressSpinnerEventDetails.visibility = View.VISIBLE
                getTicketsButton.visibility = View.GONE
                detailContentLayout.visibility = View.INVISIBLE
            }
            .subscribe({
                showInfo(it)
                getTicketsButton.visibility = View.VISIBLE
                progressSpinnerEventDetails.visibility = View.GONE
                eventDetailsError.visibility = View.GONE
                detailContentLayout.visibility = View.VISIBLE
                detailsMapView.visibility = View.VISIBLE
            }, {
                showBottomErrorSnackbar(it)
                Log.e(ShowDetailsActivity::class.java.name, it.message ?: "")
                progressSpinnerEventDetails.visibility = View.GONE
                eventDetailsError.visibility = View.VISIBLE
                detailContentLayout.visibility = View.VISIBLE
                detailsMapView.visibility = View.GONE
                eventDetailsError.findViewById<RalbenorButton>(R.id.fullScreenErrorButton)
                    .setOnClickListener { loadEventDetails(loadUrl) }

            })
    }

    private fun showInfo(showDetails: ShowDetails) {
        // Stored first because setLocationDateField and the click handlers below index into
        // venues.
        venues = showDetails.data.sortedVenues()
        setLocationDateField()
        accessibleTicketUrl = configRepository.getUrl("accessibilitySeating")
        videoTicketUrl = showDetails.links.video
        // The play-video button is shown only when the response carries a non-empty video link.
        if (!videoTicketUrl.isNullOrEmpty()) {
            eventDetailsPlayVideo.visibility = View.VISIBLE
            eventDetailsPlayVideo.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(videoTicketUrl)))
            }
        }
        if (showDetails.data.alertMessage.isNullOrEmpty()) {
            eventNewsSection.visibility = View.GONE
        } else {
            eventNews.text = HtmlCompat.fromHtml(showDetails.data.alertMessage)
        }

        eventDescription.text = HtmlCompat.fromHtml(showDetails.data.description)
        showVenue.setOnClickListener {
            // Names are listed in venues order, so the index the dialog returns can be used
            // directly as whichVenue.
            val venuesNames = Array(venues.size) { "" }
            for ((index, venue) in venues.withIndex()) {
                venuesNames[index] = venue.venueDescription()
            }
            ChooseLocationDateDialogFragment.newInstance(titleVenue, venuesNames)
                .show(supportFragmentManager, titleVenue)
        }
        showDate.setOnClickListener {
            // This runs only once a venue is chosen, because setLocationDateField disables
            // showDate while whichVenue is -1.
            val performances = venues[whichVenue].sortedPerformances()
            val dates = Array(performances.size) { "" }
            for ((index, performance) in performances.withIndex()) {
                dates[index] = DateTimeUtils.dateFormat(performance.startTimestamp)
            }
            ChooseLocationDateDialogFragment.newInstance(titleDate, dates)
                .show(supportFragmentManager, titleDate)
        }
        // Auto-selection example: one venue with one performance selects both and enables the
        // ticket button, while one venue with three performances selects only the venue. The map
        // is requested only below, so markers for this selection are normally drawn later, in
        // onMapReady.
        if (venues.size == 1) {
            onLocationDateSelected(titleVenue, 0)
            if (venues[0].sortedPerformances().size == 1) {
                onLocationDateSelected(titleDate, 0)
            }
        }
        eventDescription.setOnClickListener {
            showShowActivityDetails(
                showDetails.data.name,
                eventDetailsLabel.text.toString(),
                showDetails.data.description
            )
        }
        seeMoreDescriptionLabel.setOnClickListener {
            showShowActivityDetails(
                showDetails.data.name,
                eventDetailsLabel.text.toString(),
                showDetails.data.description
            )
        }
        eventNews.setOnClickListener {
            showShowActivityDetails(
                showDetails.data.name,
                eventNewsLabel.text.toString(),
                showDetails.data.alertMessage
            )
        }
        seeMoreNewsLabel.setOnClickListener {
            showShowActivityDetails(
                showDetails.data.name,
                eventNewsLabel.text.toString(),
                showDetails.data.alertMessage
            )
        }
        accessibleSeating.setOnClickListener {
            Analytics.trackPageView(Analytics.PageType.ACCESSIBLE_SEATING)
            startWeb(
                resources.getString(R.string.title_accessibleSeating),
                accessibleTicketUrl
            )
        }
        getTicketsButton.setOnClickListener {
            Analytics.trackPageView(Analytics.PageType.SHOW_PAYMENT)
            startWeb(showDetails.data.name, buyTicketUrl)
        }
        // Requested after venues and any auto-selection are set, so setMapMarks in onMapReady has
        // data to draw.
        detailsMapView.getMapAsync(this)
        progressSpinnerEventDetails.visibility = View.GONE
    }

    /**
     * Null titles and URLs become empty strings before they are passed to the web view.
     */
    private fun startWeb(name: String?, url: String?) {
        EventSelected.openInWebView(
            this, name ?: "",
            showUrl = url ?: ""
        )
    }

    private fun showShowActivityDetails(
        toolbarTitle: String,
        title: String,
        description: String?
    ) {
        Intent(this, ShowEventDetailsActivity::class.java).apply {
            putExtra(ShowEventDetailsActivity.EXTRA_TITLE, toolbarTitle)
            putExtra(ShowEventDetailsActivity.EXTRA_SUBTITLE, title)
            putExtra(ShowEventDetailsActivity.EXTRA_CONTENT, description)
            startActivity(this)
        }
    }
    // endregion

    // region Map
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Returning false leaves the map's default marker-click handling in place.
        googleMap.setOnMarkerClickListener {
            return@setOnMarkerClickListener false
        }
        mMap?.setOnMapClickListener {
        }
        setMapMarks()
    }

    /**
     * With reset true, the map and the markers list are cleared first, so only this marker
     * remains; with reset false, the marker is added alongside the existing ones.
     */
    private fun addMapsMark(latitude: Double, longitude: Double, title: String, reset: Boolean) {
        mMap?.let { map ->
            if (reset) {
                map.clear()
                markers.clear()
            }
            val current = LatLng(latitude, longitude)

            val markerOptions = MarkerOptions()
                .position(current)
                .title(title)

            mapsMark = map.addMarker(markerOptions)

            mapsMark?.let {
                markers.add(it)
            }
            mapsMark?.showInfoWindow()
            // With one marker, the camera centers on it at zoom 10. With two or more, it fits the
            // bounds of all markers with 50 px padding. For example, three venues are added one by
            // one: the first call zooms, and the next two refit the bounds.
            if (markers.size == 1) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 10f))
            } else {
                val builder = LatLngBounds.Builder()
                for (m in markers) {
                    builder.include(m.position)
                }
                val bounds = builder.build()

                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50))

            }
        }

    }
    // endregion

    // region Location and Date
    override fun onLocationDateSelected(title: String, which: Int) {
        // Choosing the index that is already selected returns early and skips the refresh. A new
        // venue clears the performance, so the date field goes back to its prompt.
        if (title == titleVenue) {
            if (whichVenue == which) return
            whichVenue = which
            whichPerformance = -1
        } else if (title == titleDate) {
            if (whichPerformance == which) return
            whichPerformance = which
        }
        setLocationDateField()
        setMapMarks()
    }

    private fun setMapMarks() {
        // A chosen venue replaces every marker with its own marker. Without a choice, each venue
        // is added without reset, so the camera ends up framing all of them.
        if (whichVenue != -1) {
            val lat = venues[whichVenue].latitude
            val long = venues[whichVenue].longitude
            addMapsMark(lat, long, venues[whichVenue].name, true)
        } else {
            for (venue in venues) {
                addMapsMark(venue.latitude, venue.longitude, venue.name, false)
            }
        }
    }

    private fun setLocationDateField() {
        eventVenue.text =
            if (whichVenue != -1) venues[whichVenue].venueDescription() else selectVenueString
        // A performance index other than -1 implies a chosen venue, since changing the venue
        // resets whichPerformance.
        eventDate.text =
            if (whichPerformance != -1) DateTimeUtils.dateFormat(venues[whichVenue].sortedPerformances()[whichPerformance].startTimestamp) else selectPerformanceString

        showDate.alpha = if (whichVenue != -1) 1f else 0.5f
        showDate.isEnabled = whichVenue != -1
        getTicketsButton.isEnabled = isValidSelection()
        shareMenuItem?.let {
            it.isEnabled = getTicketsButton.isEnabled
        }
        // The links change only with a full selection. After a venue change they keep the previous
        // values, but the ticket button is disabled until a new date is picked.
        if (isValidSelection()) {
            venues[whichVenue].sortedPerformances()[whichPerformance].links.apply {
                buyTicketUrl = purchase
                shareTicketUrl = share
            }
        }
    }

    private fun isValidSelection() = whichVenue != -1 && whichPerformance != -1


    /**
     * Shares the selected performance's share link as plain text through the system chooser.
     */
    private fun shareTicketUrl() {
        Analytics.trackButtonTap(Analytics.ButtonType.SHOW_SHARE)
        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareTicketUrl)
            Intent.createChooser(this, null).also { shareIntent ->
                if (this@ShowDetailsActivity.intent.resolveActivity(packageManager) != null) {
                    startActivity(shareIntent)
                }
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    // endregion
    companion object {
        /**
         * Intent extra keys. Only the details URL is required; onCreate finishes without it.
         */
        const val BUNDLE_SHOW_DETAILS_URL = "ShowDetailsUrl"
        const val BUNDLE_SHOW_TITLE = "ShowTitle"
        const val BUNDLE_SHOW_IMAGE_URL = "ShowImageUrl"
    }
}
