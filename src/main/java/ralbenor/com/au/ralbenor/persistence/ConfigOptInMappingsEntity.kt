/*
 * Room row holding an opt-in mapping's references string, keyed by id.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "OptInMappings")
data class ConfigOptInMappingsEntity (
    @PrimaryKey
    val id: Long,
    val references: String
)
