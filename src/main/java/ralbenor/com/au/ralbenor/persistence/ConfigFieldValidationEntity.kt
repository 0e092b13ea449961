/*
 * Room row storing one regex per field attribute, keyed by attribute.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FieldValidation")
data class ConfigFieldValidationEntity (
    @PrimaryKey
    val attribute: String,
    val regex: String
)
