/*
 * Room row holding a consent mapping's references string, keyed by id.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ConsentMapping")
data class ConfigConsentMappingEntity (
    @PrimaryKey
    val id: Long,
    val references: String
)
