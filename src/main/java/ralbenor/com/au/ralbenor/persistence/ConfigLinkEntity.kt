/*
 * Room row for a named link; its value may be null.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Link")
data class ConfigLinkEntity (
    @PrimaryKey
    val name: String,
    val value: String?
)
