/*
 * Fetches geofence venues near a position and caches them through GeofenceDao for later reads
 * without the network. The request URL is read from the link that ConfigRepository stores under
 * GEOFENCE_VENUES, so getGeofenceItems depends on an earlier successful config fetch; before that,
 * getUrl yields an empty string.
 */
package ralbenor.com.au.ralbenor.repository

import io.reactivex.Single
import javax.inject.Inject
import ralbenor.com.au.ralbenor.api.API
import ralbenor.com.au.ralbenor.api.OkHttpFactory
import ralbenor.com.au.ralbenor.models.GeofenceRequest
import ralbenor.com.au.ralbenor.models.GeofenceResponseItem
import ralbenor.com.au.ralbenor.persistence.GeofenceDao
import ralbenor.com.au.ralbenor.persistence.GeofenceItemEntity
import ralbenor.com.au.ralbenor.util.retrofit

class GeofenceRepository @Inject constructor(
    private val okHttpFactory: OkHttpFactory,
    private val geofenceDao: GeofenceDao,
    private val configRepository: ConfigRepository
) {
    private val geofenceService: API.Geofence by lazy {
        retrofit(
            okHttpFactory.okHttpAuthClient,
            API.Geofence::class.java,
            "https://config-api.example/"
        )
    }

    /**
     * Latitude and longitude may be null and are sent as given. The cache is written only after
     * the call succeeds, and only once the Single is subscribed.
     */
    fun getGeofenceItems(latitude: Double?, longitude: Double?): Single<List<GeofenceResponseItem>> {
        return geofenceService.getGeofenceItems(
            configRepository.getUrl(ConfigRepository.GEOFENCE_VENUES),
            GeofenceRequest(latitude = latitude, longitude = longitude)
        )
            .doOnSuccess { result ->
                updateGeofenceItems(result)
            }
    }

    private fun updateGeofenceItems(result: List<GeofenceResponseItem>) {
        geofenceDao.updateGeofenceItems(
            result.map {
                GeofenceItemEntity(
                    venueCode = it.venueCode,
                    venueLatitude = it.venueLatitude,
                    venueLongitude = it.venueLongitude,
                    geofenceRadius = it.geofenceRadius
                )
            }
        )
    }

    /**
     * Returns whatever the last successful fetch stored, without a network call.
     */
    fun getSavedGeofenceItems(): List<GeofenceItemEntity> {
        return geofenceDao.getAllGeofenceItems()
    }


}
