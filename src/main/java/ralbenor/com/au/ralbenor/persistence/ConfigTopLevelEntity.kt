/*
 * Room row in config_top_level mapping a string id to a nullable value.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "config_top_level"
)
data class ConfigTopLevelEntity(
    @PrimaryKey val id: String,
    val value: String?
)
