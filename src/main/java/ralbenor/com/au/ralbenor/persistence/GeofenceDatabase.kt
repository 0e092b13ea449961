/*
 * Room database at schema version 1 with geofence_items as its only entity, exposing GeofenceDao
 * for access.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [GeofenceItemEntity::class], version = 1)
abstract class GeofenceDatabase : RoomDatabase() {

    abstract val geofenceDao: GeofenceDao

    companion object {
        const val DATABASE_NAME = "geofence_database"
    }
}
