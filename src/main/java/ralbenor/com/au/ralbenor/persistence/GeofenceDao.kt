/*
 * Room access to geofence_items that reads every row, or inserts a list where a row with the same
 * venueCode replaces the stored one.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface GeofenceDao {
    @Query("SELECT * FROM geofence_items")
    fun getAllGeofenceItems(): List<GeofenceItemEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateGeofenceItems(geofenceItems: List<GeofenceItemEntity>)
}
