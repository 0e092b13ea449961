/*
 * Declares the Room database that holds the six config tables and provides its single DAO. It is
 * at version 1 with schema export off, so changing an entity needs a new version number.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ConfigTopLevelEntity::class,
    ConfigFieldValidationEntity::class,
    ConfigLinkEntity::class,
    ConfigOptInMappingsEntity::class,
    ConfigConsentMappingEntity::class,
    ConfigScopeBarItemEntity::class], version = 1, exportSchema = false)
abstract class ConfigDatabase : RoomDatabase() {

    companion object {
        const val DATABASE_NAME = "database"
    }

    abstract fun getConfigDao(): ConfigDao
}
