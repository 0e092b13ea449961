/*
 * Room row for one scope bar item, keyed by name; groupFieldName and noLocationLink may be null.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ScopeBarItem")
data class ConfigScopeBarItemEntity (
    @PrimaryKey
    val name: String,
    val type: String,
    val link: String,
    val groupFieldName: String?,
    val needsUserLocation: Boolean,
    val noLocationLink: String?
)
