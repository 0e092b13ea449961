/*
 * Room row in geofence_items, keyed by venueCode, holding a venue's coordinates and its integer
 * geofence radius.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "geofence_items"
)
data class GeofenceItemEntity(
    @PrimaryKey val venueCode: String,
    val venueLatitude: Double,
    val venueLongitude: Double,
    val geofenceRadius: Int
)
