/*
 * Keeps the app's configuration in SQLite through Room. The constructor builds one insertion
 * adapter per table and one shared delete statement over the same RoomDatabase. Each adapter pairs
 * its SQL with a bind method that copies an entity's getters into the placeholders. Every write
 * method follows the same steps: it asserts it is not inside a suspending transaction, begins a
 * transaction, runs its statement, marks success and ends the transaction in finally, so a throw
 * rolls the whole call back. Reads take a pooled RoomSQLiteQuery, turn the cursor into entities or
 * a single string, and close and release both in finally. The scope bar list is returned as
 * LiveData, which Room's invalidation tracker re-queries.
 */
package ralbenor.com.au.ralbenor.persistence;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the six config tables, using the given RoomDatabase for transactions and queries. The
 * upserts write with INSERT OR REPLACE: a row whose key exists is replaced, any other is added.
 */
@SuppressWarnings("unchecked")
public final class ConfigDao_Impl implements ConfigDao {
  /**
   * Every adapter, the delete statement and each query run on this database, and every transaction
   * begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Each adapter keeps its prepared INSERT OR REPLACE statement and reuses it across calls; insert
   * on a list binds and runs it once per element.
   */
  private final EntityInsertionAdapter<ConfigTopLevelEntity> __upsertionAdapterOfConfigTopLevelEntity;

  private final EntityInsertionAdapter<ConfigLinkEntity> __upsertionAdapterOfConfigLinkEntity;

  private final EntityInsertionAdapter<ConfigFieldValidationEntity> __upsertionAdapterOfConfigFieldValidationEntity;

  private final EntityInsertionAdapter<ConfigOptInMappingsEntity> __upsertionAdapterOfConfigOptInMappingsEntity;

  private final EntityInsertionAdapter<ConfigConsentMappingEntity> __upsertionAdapterOfConfigConsentMappingEntity;

  /**
   * Its statement also replaces a row that has the same primary key, so upsertScopeBarItems
   * updates existing items as well as adding new ones.
   */
  private final EntityInsertionAdapter<ConfigScopeBarItemEntity> __insertionAdapterOfConfigScopeBarItemEntity;

  /**
   * Removes every ScopeBarItem row; clearAllScopeBars acquires it and releases it on each call so
   * the prepared form can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAllScopeBars;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfConfigTopLevelEntity = new EntityInsertionAdapter<ConfigTopLevelEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `config_top_level` (`id`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigTopLevelEntity value) {
        bindStringOrNull(stmt, 1, value.getId());
        bindStringOrNull(stmt, 2, value.getValue());
      }
    };
    this.__upsertionAdapterOfConfigLinkEntity = new EntityInsertionAdapter<ConfigLinkEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Link` (`name`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigLinkEntity value) {
        bindStringOrNull(stmt, 1, value.getName());
        bindStringOrNull(stmt, 2, value.getValue());
      }
    };
    this.__upsertionAdapterOfConfigFieldValidationEntity = new EntityInsertionAdapter<ConfigFieldValidationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FieldValidation` (`attribute`,`regex`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigFieldValidationEntity value) {
        bindStringOrNull(stmt, 1, value.getAttribute());
        bindStringOrNull(stmt, 2, value.getRegex());
      }
    };
    this.__upsertionAdapterOfConfigOptInMappingsEntity = new EntityInsertionAdapter<ConfigOptInMappingsEntity>(__db) {
      @Override
      public String createQuery() {
        // `references` is backquoted because REFERENCES is an SQL keyword.
        return "INSERT OR REPLACE INTO `OptInMappings` (`id`,`references`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigOptInMappingsEntity value) {
        // The id goes through bindLong, so it is bound as an INTEGER and, unlike the string
        // columns, never takes the NULL path.
        stmt.bindLong(1, value.getId());
        bindStringOrNull(stmt, 2, value.getReferences());
      }
    };
    this.__upsertionAdapterOfConfigConsentMappingEntity = new EntityInsertionAdapter<ConfigConsentMappingEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ConsentMapping` (`id`,`references`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigConsentMappingEntity value) {
        stmt.bindLong(1, value.getId());
        bindStringOrNull(stmt, 2, value.getReferences());
      }
    };
    this.__insertionAdapterOfConfigScopeBarItemEntity = new EntityInsertionAdapter<ConfigScopeBarItemEntity>(__db) {
      @Override
      public String createQuery() {
        // The six columns are bound 1 to 6 in bind below, in this same order; a new column has to
        // go in at the same position in both places.
        return "INSERT OR REPLACE INTO `ScopeBarItem` (`name`,`type`,`link`,`groupFieldName`,`needsUserLocation`,`noLocationLink`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigScopeBarItemEntity value) {
        bindStringOrNull(stmt, 1, value.getName());
        bindStringOrNull(stmt, 2, value.getType());
        bindStringOrNull(stmt, 3, value.getLink());
        bindStringOrNull(stmt, 4, value.getGroupFieldName());
        // Booleans are stored as INTEGER 1 or 0.
        stmt.bindLong(5, value.getNeedsUserLocation() ? 1 : 0);
        bindStringOrNull(stmt, 6, value.getNoLocationLink());
      }
    };
    this.__preparedStmtOfClearAllScopeBars = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause and there are no arguments, so every call clears the whole
        // table with the same statement.
        return "DELETE FROM ScopeBarItem";
      }
    };
  }

  /**
   * Placeholders are 1-based. A null on a NOT NULL column makes the statement abort.
   */
  private static void bindStringOrNull(SupportSQLiteStatement stmt, int index, String value) {
    // Android's bindString rejects null, so a null value is bound as SQL NULL instead.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void upsertTopLevelItem(final ConfigTopLevelEntity item) {
    // Throws if called from inside a suspending transaction, which this blocking transaction must
    // not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfConfigTopLevelEntity.insert(item);
      // Reached only after insert returns; if insert throws, endTransaction in finally rolls the
      // change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertLinks(final List<ConfigLinkEntity> links) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction: if the third of five links fails, the first two are rolled
      // back as well. An empty list runs no statement.
      __upsertionAdapterOfConfigLinkEntity.insert(links);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertFieldValidations(final List<ConfigFieldValidationEntity> fields) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with links, a single failing row undoes the whole list.
      __upsertionAdapterOfConfigFieldValidationEntity.insert(fields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertOptInMappings(final List<ConfigOptInMappingsEntity> mappings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfConfigOptInMappingsEntity.insert(mappings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertConsentMappings(final List<ConfigConsentMappingEntity> mappings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfConfigConsentMappingEntity.insert(mappings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertScopeBarItems(final List<ConfigScopeBarItemEntity> scopeBarItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A re-sent item with the same primary key overwrites its earlier row. Rows whose keys are
      // not in the list are left in place; clearAllScopeBars removes them.
      __insertionAdapterOfConfigScopeBarItemEntity.insert(scopeBarItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllScopeBars() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllScopeBars.acquire();
    __db.beginTransaction();
    try {
      // Once this commits, the invalidation tracker sees the ScopeBarItem change and an observed
      // getAllScopeBars runs again, now returning an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAllScopeBars.release(_stmt);
    }
  }

  @Override
  public List<ConfigOptInMappingsEntity> getAllOptInMappings() {
    final String _sql = "SELECT * FROM OptInMappings";
    // No arguments. The query comes from a shared pool and must be released, which the finally
    // block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "references");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<ConfigOptInMappingsEntity> _result = new ArrayList<ConfigOptInMappingsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // A NULL in references comes back from getString as null.
        _result.add(new ConfigOptInMappingsEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfReferences)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConfigConsentMappingEntity> getAllConsentMappings() {
    final String _sql = "SELECT * FROM ConsentMapping";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The same steps as getAllOptInMappings, over ConsentMapping.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfReferences = CursorUtil.getColumnIndexOrThrow(_cursor, "references");
      final List<ConfigConsentMappingEntity> _result = new ArrayList<ConfigConsentMappingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(new ConfigConsentMappingEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfReferences)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getLink(final String name) {
    // An unknown name finds no row, so the result is null; a stored NULL value also gives null.
    return queryString("SELECT value FROM Link WHERE name=?", name);
  }

  @Override
  public String getFieldValidation(final String attribute) {
    // null means either that no row has this attribute or that its regex column is NULL; the two
    // cases can't be told apart here.
    return queryString("SELECT regex FROM FieldValidation WHERE attribute=?", attribute);
  }

  /**
   * Reads the value stored under id by upsertTopLevelItem.
   */
  @Override
  public String getTopLevelItem(final String id) {
    return queryString("SELECT value FROM config_top_level WHERE id=?", id);
  }

  /**
   * Runs a one-column query with one bound argument. No row, or a NULL in the first row, gives
   * null.
   */
  private String queryString(final String _sql, final String argument) {
    // One argument slot, filled just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null argument binds NULL, and because name=NULL is never true in SQL, the query then finds
    // no row and returns null.
    if (argument == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, argument);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      // Only the first row is read; if more than one row matches, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query runs on Room's query executor each time ScopeBarItem changes while the LiveData is
   * observed.
   */
  @Override
  public LiveData<List<ConfigScopeBarItemEntity>> getAllScopeBars() {
    final String _sql = "SELECT * FROM ScopeBarItem";
    // Acquired once for each returned LiveData and reused by every run of call; it is released
    // only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the ScopeBarItem table; false means call is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ScopeBarItem"}, false, new Callable<List<ConfigScopeBarItemEntity>>() {
      @Override
      public List<ConfigScopeBarItemEntity> call() throws Exception {
        // Each run closes only its cursor; the query stays acquired for the next invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGroupFieldName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupFieldName");
          final int _cursorIndexOfNeedsUserLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "needsUserLocation");
          final int _cursorIndexOfNoLocationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "noLocationLink");
          final List<ConfigScopeBarItemEntity> _result = new ArrayList<ConfigScopeBarItemEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // needsUserLocation reverses the 1 or 0 encoding used in bind: any non-zero value
            // reads as true.
            _result.add(new ConfigScopeBarItemEntity(
                _cursor.getString(_cursorIndexOfName),
                _cursor.getString(_cursorIndexOfType),
                _cursor.getString(_cursorIndexOfLink),
                _cursor.getString(_cursorIndexOfGroupFieldName),
                _cursor.getInt(_cursorIndexOfNeedsUserLocation) != 0,
                _cursor.getString(_cursorIndexOfNoLocationLink)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing here rather than after each run keeps the query usable for every re-query the
        // LiveData makes.
        _statement.release();
      }
    });
  }
}
