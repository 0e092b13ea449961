/*
 * Defines Room access to the cached config tables. Writes use upserts, which insert or update by
 * primary key. Reads return single column values or whole tables; only scope bar items come back
 * as LiveData.
 */
package ralbenor.com.au.ralbenor.persistence

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface ConfigDao {

    @Upsert
    fun upsertTopLevelItem(item: ConfigTopLevelEntity)

    @Upsert
    fun upsertLinks(links: List<ConfigLinkEntity>)

    @Upsert
    fun upsertFieldValidations(fields: List<ConfigFieldValidationEntity>)

    @Upsert
    fun upsertOptInMappings(mappings: List<ConfigOptInMappingsEntity>)

    @Upsert
    fun upsertConsentMappings(mappings: List<ConfigConsentMappingEntity>)

    @Query("SELECT * FROM OptInMappings")
    fun getAllOptInMappings() : List<ConfigOptInMappingsEntity>

    @Query("SELECT * FROM ConsentMapping")
    fun getAllConsentMappings() : List<ConfigConsentMappingEntity>

    /**
     * Returns null when no link has this name or when its stored value is null.
     */
    @Query("SELECT value FROM Link WHERE name=:name")
    fun getLink(name: String) : String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsertScopeBarItems(scopeBarItems: List<ConfigScopeBarItemEntity>)

    /**
     * REPLACE inserts never drop rows missing from a new list, so clearing first leaves only the
     * new items.
     */
    @Query("DELETE FROM ScopeBarItem")
    fun clearAllScopeBars()

    /**
     * The LiveData emits again whenever Room sees the ScopeBarItem table change.
     */
    @Query("SELECT * FROM ScopeBarItem")
    fun getAllScopeBars() : LiveData<List<ConfigScopeBarItemEntity>>

    /**
     * Null means no validation row exists for the attribute.
     */
    @Query("SELECT regex FROM FieldValidation WHERE attribute=:attribute")
    fun getFieldValidation(attribute: String) : String?

    @Query("SELECT value FROM config_top_level WHERE id=:id")
    fun getTopLevelItem(id: String) : String?
}
