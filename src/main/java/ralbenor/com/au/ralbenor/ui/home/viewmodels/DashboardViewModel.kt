/*
 * Loads the app config and the rows of a dashboard tab or keyword search, and publishes them
 * through LiveData. The rows are built from search hits or from category show summaries and
 * returned as DashboardListItem lists. fetchShows picks a scope-bar URL (the fallback when
 * location is required but unknown, otherwise the default). It sends that URL to the cursor-paged
 * search endpoint or to the category endpoint. performSearch always uses the configured
 * dynamicSearch template. Both paths share actualDashboardItems, currentSearch and dashboardItems,
 * so a rowNo of 0 from either clears what the other loaded; setScopeBarUrls and displayType must
 * be set before use, since both back lateinit properties.
 */
package ralbenor.com.au.ralbenor.ui.home.viewmodels

import android.app.Application
import android.content.Context
import android.location.Location
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.Date
import javax.inject.Inject
import ralbenor.com.au.ralbenor.api.Language
import ralbenor.com.au.ralbenor.api.ShowsService
import ralbenor.com.au.ralbenor.core.viewmodels.AbstractViewModel
import ralbenor.com.au.ralbenor.core.viewmodels.ErrorResource
import ralbenor.com.au.ralbenor.core.viewmodels.LoadingResource
import ralbenor.com.au.ralbenor.core.viewmodels.Resource
import ralbenor.com.au.ralbenor.core.viewmodels.SuccessResource
import ralbenor.com.au.ralbenor.facade.UserFacade
import ralbenor.com.au.ralbenor.models.CategoryData
import ralbenor.com.au.ralbenor.models.ConfigResponse
import ralbenor.com.au.ralbenor.models.SearchResultsModel
import ralbenor.com.au.ralbenor.persistence.ConfigScopeBarItemEntity
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.services.GeofenceWorker
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment.DashboardTabType
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment.DashboardTabType.CAROUSEL
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment.DashboardTabType.GROUPED_CAROUSEL
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment.DashboardTabType.LIST
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItem
import ralbenor.com.au.ralbenor.ui.home.model.DashboardListItemCarouselItem
import ralbenor.com.au.ralbenor.util.DateTimeUtils
import ralbenor.com.au.ralbenor.util.hostPortAndPath

/**
 * LiveData values are set inside doOnSubscribe, which sits after subscribeOn and so runs on the
 * calling thread; the public fetch methods must therefore be called on the main thread, as
 * setValue requires.
 */
class DashboardViewModel @Inject constructor(
    private val showsService: ShowsService,
    private val configRepository: ConfigRepository,
    app: Application,
    private val language: Language
) : AbstractViewModel() {

    companion object {
        /**
         * Substituted for {size} in every search query, so each page asks for up to 60 hits.
         * Paging itself is driven by the found count and the cursor, not by this number.
         */
        private const val DEFAULT_SEARCH_PAGE_SIZE = 60
    }

    /**
     * Paging state of the last search response: found is the total hit count that gates further
     * pages, and cursor is sent back as {cursor} to get the next page. When it is null, "initial"
     * is sent.
     */
    private data class CurrentSearch(var found: Long, var cursor: String?)

    /**
     * Null before the first request and after any failed one, and reset to (0, null) at rowNo 0.
     * Category fetches never update it, so found stays 0 and only rowNo 0 fetches again there.
     */
    private var currentSearch: CurrentSearch? = null
    /**
     * Chooses the key for GROUPED_CAROUSEL rows; groupBy lists the accepted values and the
     * venue_name fallback.
     */
    private var groupByField: String? = null
    /**
     * Selects the shape transformResults builds. The category transform overwrites it with LIST,
     * so search results transformed afterwards are also laid out as LIST unless it is set again.
     */
    lateinit var displayType: DashboardTabType

    @Inject
    lateinit var userFacade: UserFacade

    /**
     * Must run before fetchShows reads scopeBarDefaultUrl, which is lateinit and throws if unset.
     * A null fallback makes a location-requiring fetch wait for a location instead of loading.
     */
    fun setScopeBarUrls(
        defaultUrl: String,
        fallbackUrl: String?
    ) {
        this.scopeBarDefaultUrl = defaultUrl
        this.scopeBarFallbackUrl = fallbackUrl
    }

    fun setGroupByField(field: String?) {
        groupByField = field
    }

    fun getGroupByField(): String? {
        return groupByField
    }

    fun observeUserLocation(): LiveData<Location> = userLocation

    fun observeScopeBarItems(): LiveData<List<ConfigScopeBarItemEntity>> = configRepository.getAllScopeBars()

    private val userLocation = UserLocationLiveData(app)
    /**
     * Accumulates every page of the current query. Each success wraps this same list in a new
     * SuccessResource, and rowNo 0 clears it.
     */
    private val actualDashboardItems = mutableListOf<DashboardListItem>()

    /**
     * Shared by observeDashboardItems and observeSearchResults. Its LoadingResource state doubles
     * as the in-flight flag that makes fetchShows and performSearch ignore new calls.
     */
    private val dashboardItems =
        MutableLiveData<Resource<List<DashboardListItem>, Throwable>>()

    private val config =
        MutableLiveData<Resource<ConfigResponse, Throwable>>()

    private lateinit var scopeBarDefaultUrl: String
    private var scopeBarFallbackUrl: String? = null

    fun observeDashboardItems(): LiveData<Resource<List<DashboardListItem>, Throwable>> = dashboardItems

    fun observeConfig(): LiveData<Resource<ConfigResponse, Throwable>> = config

    fun observeSearchResults(): LiveData<Resource<List<DashboardListItem>, Throwable>> = dashboardItems

    fun requestLocationUpdates() {
        userLocation.requestLocationUpdates()
    }

    /**
     * Publishes loading, then either the config or the error. On success it also pushes the device
     * token. When scheduleBackgroundTasks is true and the repository has a geovenues refresh
     * interval, it also schedules GeofenceWorker with that interval as a Float.
     */
    fun getConfig(context: Context, scheduleBackgroundTasks: Boolean = false) {
        addCompositeDisposable(
            configRepository.getConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    config.value = LoadingResource(null)
                }
                .subscribe({ data ->
                    config.value = SuccessResource(data)
                    updateDevicePushToken()

                    if (scheduleBackgroundTasks){
                        configRepository.getGeovenuesRefreshInterval()?.let{
                            refresh -> GeofenceWorker.createWorkRequest(context, refresh.toFloat())
                        }
                    }
                }, { ex ->

                    Log.e(
                        DashboardViewModel::class.java.name,
                        "Couldn't get config",
                        ex
                    )
                    // The failure is logged locally and recorded as a non-fatal in Crashlytics
                    // before observers see the ErrorResource.
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    config.value = ErrorResource(ex)
                })
        )
    }

    /**
     * When the facade returns no stream, nothing is subscribed. Both callbacks are empty, so the
     * outcome is not published, and only the disposable is tracked so it is disposed with the
     * others.
     */
    fun updateDevicePushToken() {
        userFacade.updateDevicePushToken()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
            }, {

            })?.let {
                this.addCompositeDisposable(
                    it
                )
            }
    }

    fun fetchShows(rowNo: Int, requiresLocation: Boolean) {

        // Because fetches and searches share this state, even a rowNo 0 request is dropped while
        // either one is loading.
        if (dashboardItems.value is LoadingResource) {
            return
        }

        // if we've already fetched show for this query then don't do any work, return
        // Stops once rowNo reaches the total hit count from the last response. After a failure
        // currentSearch is null, so only a rowNo of 0 fetches again.
        if ((rowNo != 0) && (rowNo >= (currentSearch?.found ?: 0))) {
            // Example: the first page reports found 130; rowNo 60 passes and sends the stored
            // cursor, while rowNo 130 stops here. rowNo only gates the request; the cursor decides
            // which page comes back.
            return
        }
        // A new query starts from an empty list and a blank cursor, so the first request sends
        // cursor "initial".
        if (rowNo == 0) {
            actualDashboardItems.clear()
            currentSearch = CurrentSearch(0, null)
        }

        val userLocation = userLocation.value

        // Without a location, the default URL is still used unless the tab requires location; the
        // search query then gets "null" for the coordinates.
        val url =
            if (requiresLocation && userLocation == null) {
                scopeBarFallbackUrl
            } else {
                scopeBarDefaultUrl
            }

        // Only reached when the fallback is null. It starts location updates and fetches nothing
        // now, although a rowNo 0 call has already cleared the rows.
        if (url == null) {
            requestLocationUpdates()
            return
        }
        val dynamicSearch = configRepository.getUrl("dynamicSearch")
        FirebaseCrashlytics.getInstance().log("fetchShows : $dynamicSearch : $url")
        // URLs that start with the dynamicSearch endpoint's hostPortAndPath() go to the paged
        // search, whose query string is a placeholder template. Any other URL is fetched as a
        // category feed.
        if(url.startsWith(URL(dynamicSearch).hostPortAndPath())) {
            searchShows(url)
        }else{
            getShows(url)
        }

    }

    /**
     * LIST gives one row per hit holding a single carousel item, and CAROUSEL gives one row
     * holding every hit. GROUPED_CAROUSEL gives one row per group key, and any other display type
     * gives an empty list.
     */
    private fun transformResults(results: SearchResultsModel): List<DashboardListItem> {

       val dataList = arrayListOf<DashboardListItem>()

        when (displayType) {
            LIST ->
                results.hits.hit
                    .mapTo(dataList, { data ->
                        val location = getLocationForResult(data)
                        // Search hits pass no basic link and the purchase link, with false and
                        // true in the slots where category summaries pass isNative() and isWeb().
                        DashboardListItem(
                            mutableListOf(
                                DashboardListItemCarouselItem(
                                    data.fields.title,
                                    data.fields.venue_name,
                                    data.fields.venue_city,
                                    data.fields.venue_state,
                                    data.fields.`when`,
                                    getImageUrl(data),
                                    getThumbnailImageUrl(data),
                                    location?.latitude,
                                    location?.longitude,
                                    null,
                                    data.fields.purchase,
                                    false,
                                    true,
                                    data.fields.date,
                                    data.fields.venue_timezone
                                )
                            )
                        )
                    })

            CAROUSEL ->
                dataList.add(
                    DashboardListItem(
                        results.hits.hit
                        .mapTo(arrayListOf(), { data ->
                            val location = getLocationForResult(data)
                            DashboardListItemCarouselItem(
                                data.fields.title,
                                data.fields.venue_name,
                                data.fields.venue_city,
                                data.fields.venue_state,
                                data.fields.`when`,
                                getImageUrl(data),
                                getThumbnailImageUrl(data),
                                location?.latitude,
                                location?.longitude,
                                null,
                                data.fields.purchase,
                                false,
                                true,
                                data.fields.date,
                                data.fields.venue_timezone
                            )
                        }))
            )

            // groupBy keeps first-appearance order: hits at venues A, B, A give two rows, A with
            // two items and then B with one. Each row also gets the key and the distance flag.
            GROUPED_CAROUSEL ->
                results.hits.hit
                    .groupBy { groupBy(it, groupByField) }
                    .forEach {
                        dataList.add(DashboardListItem(it.value
                            .mapTo(arrayListOf(),
                                { data ->
                                    val location = getLocationForResult(data)
                                    DashboardListItemCarouselItem(
                                        data.fields.title,
                                        data.fields.venue_name,
                                        data.fields.venue_city,
                                        data.fields.venue_state,
                                        data.fields.`when`,
                                        getImageUrl(data),
                                        getThumbnailImageUrl(data),
                                        location?.latitude,
                                        location?.longitude,
                                        null,
                                        data.fields.purchase,
                                        false,
                                        true,
                                        data.fields.date,
                                        data.fields.venue_timezone
                                    )
                                }), it.key, showDistanceForGroup(groupByField))
                        )

                    }

            else -> {
            }
        }


        return dataList
    }

    /**
     * Expects venue_location as "lat,lon", so "-33.87,151.21" gives LatLng(-33.87, 151.21). An
     * empty string gives null, which leaves the item's coordinates null.
     */
    private fun getLocationForResult(result: SearchResultsModel.Hit): LatLng? {
        var location: LatLng? = null
        val locationStr = result.fields.venue_location
        if (locationStr.isNotEmpty()) {
            val lat = locationStr.split(",")[0]
            val lon = locationStr.split(",")[1]
            location = LatLng(lat.toDouble(), lon.toDouble())
        }
        return location
    }

    private fun getThumbnailImageUrl(data: SearchResultsModel.Hit): String? {
        return configRepository.getImageUrlOrFallback(data.fields.thumbnail)
    }

    private fun getImageUrl(data: SearchResultsModel.Hit): String {
        return configRepository.getImageUrlOrFallback(data.fields.feature_image)
    }

    private fun getImageUrl(data: CategoryData.OuterData.Category.Data.ShowSummary): String {
        return configRepository.getImageUrlOrFallback(data.links.image)
    }

    /**
     * True only for venue_address and venue_name groupings; every other field, including null,
     * gives false.
     */
    private fun showDistanceForGroup(groupByField: String?) =
        groupByField == "venue_address" || groupByField == "venue_name"

    /**
     * Gives each hit its group key. venue_address and venue_city map null to "". The date key is
     * the formatted carousel date in the venue's timezone, so shows on the same formatted day
     * share a row. Null or unknown fields fall back to venue_name.
     */
    private fun groupBy(item: SearchResultsModel.Hit, groupByField: String?): String? {
        return when (groupByField) {
            "venue_address" -> item.fields.venue_address ?: ""
            "venue_state" -> item.fields.venue_state
            "venue_name" -> item.fields.venue_name
            "date" -> DateTimeUtils.formatCarouselTitleDate(
                item.fields.date,
                item.fields.venue_timezone
            )
            "when" -> item.fields.`when`
            "title" -> item.fields.title
            "venue_postcode" -> item.fields.venue_postcode
            "venue_city" -> item.fields.venue_city ?: ""
            else -> item.fields.venue_name
        }


    }

    /**
     * Flattens the show summaries of every category into one list, skipping categories with no
     * data or no summaries. Category order and in-category order are kept.
     */
    private fun transformResults(results: CategoryData): List<DashboardListItem> {

        val dataList = arrayListOf<DashboardListItem>()

        val showSummaries = mutableListOf<CategoryData.OuterData.Category.Data.ShowSummary>()

        results.data.categories?.forEach { category ->
            category.data?.let {
                it.showSummaries?.let {
                    if (!it.isNullOrEmpty()) {
                        showSummaries.addAll(it)
                    }
                }
            }
        }

        // Forces LIST whatever the tab's display type was, and the value persists for later
        // transforms.
        displayType = LIST

        // Summaries carry no venue, location or date, so those slots are null, the date is "" and
        // the timezone is 0f.
        showSummaries.forEach { data ->
            dataList.add(
                DashboardListItem(
                    mutableListOf(
                        DashboardListItemCarouselItem(
                            data.name,
                            null,
                            null,
                            null,
                            null,
                            getImageUrl(data),
                            null,
                            null,
                            null,
                            data.links.basic,
                            data.links.web,
                            data.isNative(),
                            data.isWeb(),
                            "",
                            0f
                        )
                    )
                )

            )
        }

        return dataList
    }

    /**
     * Splits the scope-bar URL into its endpoint and its query string, then fills the query's
     * placeholders with the current time, the nearest weekend, the location and the cursor. The
     * page is appended to the accumulated rows.
     */
    private fun searchShows(featuredUrl: String) {


        val location = userLocation.value

        val current = System.currentTimeMillis()

        val url = URL(featuredUrl)
        val featuredQueryUrl = url.hostPortAndPath()
        val featuredParameters = url.query

        val searchDynamicParameterisedQuery = buildSearchQuery(featuredParameters,null,
            current,
            DateTimeUtils.getNearestWeekend(current),
            location?.latitude ,
            location?.longitude,
            currentSearch?.cursor ?: "initial")


        // Each success replaces currentSearch with the response's found and cursor, so the next
        // rowNo check and cursor come from the newest page.
        addCompositeDisposable(showsService.searchByUrl("$featuredQueryUrl?$searchDynamicParameterisedQuery")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                dashboardItems.value = LoadingResource(null)
            }
            .subscribe({ data ->
                data?.hits?.let {
                    currentSearch = CurrentSearch(it.found, it.cursor)
                }
                actualDashboardItems.addAll(transformResults(data))
                dashboardItems.value = SuccessResource(actualDashboardItems)
            }, { ex ->
                Log.e(
                    DashboardViewModel::class.java.name,
                    "Couldn't get url $url ${ex.message} "
                )

                // Rows already loaded remain in actualDashboardItems, but observers now see only
                // the error.
                dashboardItems.value = ErrorResource(ex)
                currentSearch = null
            })
        )
    }

    /**
     * Category feeds are fetched whole, with no cursor and no placeholder filling, and each result
     * is appended as LIST rows.
     */
    private fun getShows(featuredUrl: String) {
        addCompositeDisposable(showsService.getShows(featuredUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                dashboardItems.value = LoadingResource(null)
            }
            .subscribe({ data ->
                actualDashboardItems.addAll(transformResults(data))
                dashboardItems.value = SuccessResource(actualDashboardItems)
            }, { ex ->
                Log.e(
                    DashboardViewModel::class.java.name,
                    "Couldn't get url $featuredUrl ${ex.message} "
                )

                dashboardItems.value = ErrorResource(ex)
                currentSearch = null
            })
        )
    }

    /**
     * Keyword search against the configured dynamicSearch template, with the same loading and
     * paging guards as fetchShows; an empty term does nothing. A rowNo 0 search clears rows loaded
     * by fetchShows, because both share the same list.
     */
    fun performSearch(searchCriteria: String, rowNo: Int) {

        if (dashboardItems.value is LoadingResource) {
            return
        }

        if (searchCriteria.isEmpty()) {
            return
        }
        // if we've already fetched show for this query then don't do any work, return
        if ((rowNo != 0) && (rowNo >= (currentSearch?.found ?: 0))) {
            return
        }

        if (rowNo == 0) {
            actualDashboardItems.clear()
            currentSearch = CurrentSearch(0, null)
        }

        val location = userLocation.value

        val current = System.currentTimeMillis()

        // Unlike fetchShows, the endpoint here always comes from config, not from the scope-bar
        // URL.
        val dynamicSearchUrl = URL(configRepository.getUrl("dynamicSearch"))
        val searchDynamicQueryUrl = dynamicSearchUrl.hostPortAndPath()
        val searchDynamicParameters = dynamicSearchUrl.query

        val searchDynamicParameterisedQuery = buildSearchQuery(searchDynamicParameters,searchCriteria,
            current,
            DateTimeUtils.getNearestWeekend(current),
            location?.latitude,
            location?.longitude,
            currentSearch?.cursor ?: "initial")


        addCompositeDisposable(showsService.searchByUrl("$searchDynamicQueryUrl?$searchDynamicParameterisedQuery")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                dashboardItems.value = LoadingResource(null)
            }
            .subscribe({ data ->

                data?.hits?.let {
                    currentSearch = CurrentSearch(it.found, it.cursor)
                }
                actualDashboardItems.addAll(transformResults(data))

                dashboardItems.value = SuccessResource(actualDashboardItems)
            }, { ex ->
                Log.e(
                    DashboardViewModel::class.java.name,
                    "Couldn't get url = $searchDynamicQueryUrl$searchDynamicParameterisedQuery ${ex.message}"
                )

                dashboardItems.value =
                    ErrorResource(ex)
                currentSearch = null
            })
        )
    }

    /**
     * Converts to text first, so a null value becomes the text "null" and numbers use Kotlin's
     * toString form before percent-encoding.
     */
    private fun encode(s: Any?): String {
        return Uri.encode(s.toString())
    }

    /**
     * Placeholders are filled in this order: keyword, dates, location, {size}, {weekend}, then
     * {cursor}, and the whole string is encoded last. Example: Rock 'n' Roll has its quotes
     * stripped and becomes 'Rock%20n%20Roll', and "size={size}&cursor={cursor}" with cursor
     * "initial" gives "size=60&cursor=initial".
     */
    private fun buildSearchQuery(
        queryTemplate: String,
        searchKey: String?,
        nowTime: Long?,
        weekendTime: Long?,
        lat: Double?,
        lon: Double?,
        cursor: String?
    ): String {

        // add quotes to the search term
        val searchWithKeyword = if(searchKey != null) queryTemplate.replace("{keyword}", "'"+encode(searchKey.replace("'",""))+"'") else queryTemplate

        // Because the keyword was encoded first, a term containing "{now}" is already %7Bnow%7D
        // and is not replaced here. A null nowTime leaves all three date placeholders unchanged.
        val searchWithDates = if(nowTime != null)
            searchWithKeyword.replace("{now}", DateTimeUtils.toISO8601UTCdate(Date(nowTime)))
                .replace("{now+2}", DateTimeUtils.toISO8601UTCdate(Date(nowTime),2))
                .replace("{now+7}", DateTimeUtils.toISO8601UTCdate(Date(nowTime),7))
        else searchWithKeyword

        // Coordinates are always replaced; without a location both become "null".
        val searchWithLocation = searchWithDates.replace("{me_latitude}", encode(lat))
            .replace("{me_longitude}", encode(lon))

        val searchWithSize = searchWithLocation
            .replace("{size}", DEFAULT_SEARCH_PAGE_SIZE.toString())

        // A null weekendTime leaves {weekend} in the query unchanged.
        val searchWithWeekend = if(weekendTime!=null) searchWithSize
            .replace("{weekend}", DateTimeUtils.toISO8601UTCdate(Date(weekendTime)))
        else searchWithSize

        // Both callers pass a cursor, "initial" for a first page, so {cursor} is filled on every
        // call from them. The final encode allows %, so escapes made by encode() are not encoded a
        // second time.
        val searchWithCursor = cursor?.let {
            searchWithWeekend.replace("{cursor}", encode(cursor))
        }  ?: searchWithWeekend


        // URL encode the rest of the query; the = and & between parameters and the values encoded
        // above stay as they are
        return Uri.encode(searchWithCursor, "='&%")
    }
}
