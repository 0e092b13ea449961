/*
 * Declares the SQLite schema of six config tables at schema version 4 and plugs it into Room.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks those tables,
 * then hands that callback to the open-helper factory from the configuration.
 * createInvalidationTracker watches the same six tables, clearAllTables empties them in one
 * transaction and then compacts the file, and getConfigDao lazily builds one ConfigDao_Impl that
 * all callers share. A column change has to be made alike in the CREATE statements and the
 * expected TableInfo in validateMigration, and a new or renamed table must appear in every table
 * list here.
 */
package ralbenor.com.au.ralbenor.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ConfigDatabase_Impl extends ConfigDatabase {
  /**
   * Cached DAO; volatile so a thread that sees it non-null in the unlocked check of getConfigDao
   * also sees a fully built ConfigDao_Impl.
   */
  private volatile ConfigDao _configDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version; when a stored database reports another version, Room runs the
    // configured migrations and then validateMigration. The first string after the delegate must
    // equal the identity_hash written in createAllTables, because the helper compares them on open
    // and fails on a mismatch; the second is the legacy hash the helper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is required; value may be NULL, and id as primary key keeps at most one row per
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `config_top_level` (`id` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Link` (`name` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScopeBarItem` (`name` TEXT NOT NULL, `type` TEXT NOT NULL, `link` TEXT NOT NULL, `groupFieldName` TEXT, `needsUserLocation` INTEGER NOT NULL, `noLocationLink` TEXT, PRIMARY KEY(`name`))");
        // `references` is wrapped in backticks because REFERENCES is an SQL keyword; without them
        // the CREATE statement fails to parse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OptInMappings` (`id` INTEGER NOT NULL, `references` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConsentMapping` (`id` INTEGER NOT NULL, `references` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FieldValidation` (`attribute` TEXT NOT NULL, `regex` TEXT NOT NULL, PRIMARY KEY(`attribute`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, and INSERT OR REPLACE keeps exactly one such row even if
        // creation runs twice.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd10aebc68f390f0bf573ea151e39b5b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the six entity tables are dropped; room_master_table stays and is rewritten by the
        // next createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `config_top_level`");
        _db.execSQL("DROP TABLE IF EXISTS `Link`");
        _db.execSQL("DROP TABLE IF EXISTS `ScopeBarItem`");
        _db.execSQL("DROP TABLE IF EXISTS `OptInMappings`");
        _db.execSQL("DROP TABLE IF EXISTS `ConsentMapping`");
        _db.execSQL("DROP TABLE IF EXISTS `FieldValidation`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no RoomDatabase.Callback was added; callbacks run in the order
        // they were registered.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // a callback that queries or observes tables finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column is (name, declared type, notNull, primary-key position); position 1 marks
        // the first key column and 0 means not in the key, so id is a required TEXT key and value
        // an optional TEXT column.
        final HashMap<String, TableInfo.Column> _columnsConfigTopLevel = new HashMap<String, TableInfo.Column>(2);
        _columnsConfigTopLevel.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsConfigTopLevel.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigTopLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigTopLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigTopLevel = new TableInfo("config_top_level", _columnsConfigTopLevel, _foreignKeysConfigTopLevel, _indicesConfigTopLevel);
        // TableInfo.read reads the live table's columns, foreign keys and indices from SQLite;
        // equals fails on any difference, such as a missing column, a changed type or a dropped
        // NOT NULL, and the exception below prints both shapes for comparison.
        final TableInfo _existingConfigTopLevel = TableInfo.read(_db, "config_top_level");
        if (! _infoConfigTopLevel.equals(_existingConfigTopLevel)) {
          throw new IllegalStateException("Migration didn't properly handle config_top_level(ralbenor.com.au.ralbenor.persistence.ConfigTopLevelEntity).\n"
                  + " Expected:\n" + _infoConfigTopLevel + "\n"
                  + " Found:\n" + _existingConfigTopLevel);
        }
        final HashMap<String, TableInfo.Column> _columnsLink = new HashMap<String, TableInfo.Column>(2);
        _columnsLink.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsLink.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLink = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLink = new TableInfo("Link", _columnsLink, _foreignKeysLink, _indicesLink);
        final TableInfo _existingLink = TableInfo.read(_db, "Link");
        if (! _infoLink.equals(_existingLink)) {
          throw new IllegalStateException("Migration didn't properly handle Link(ralbenor.com.au.ralbenor.persistence.ConfigLinkEntity).\n"
                  + " Expected:\n" + _infoLink + "\n"
                  + " Found:\n" + _existingLink);
        }
        final HashMap<String, TableInfo.Column> _columnsScopeBarItem = new HashMap<String, TableInfo.Column>(6);
        _columnsScopeBarItem.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsScopeBarItem.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsScopeBarItem.put("link", new TableInfo.Column("link", "TEXT", true, 0));
        _columnsScopeBarItem.put("groupFieldName", new TableInfo.Column("groupFieldName", "TEXT", false, 0));
        // needsUserLocation is checked as a required INTEGER, matching its CREATE statement; a
        // migration adding it with ALTER TABLE needs a default value, since SQLite rejects a NOT
        // NULL column without one on an existing table.
        _columnsScopeBarItem.put("needsUserLocation", new TableInfo.Column("needsUserLocation", "INTEGER", true, 0));
        _columnsScopeBarItem.put("noLocationLink", new TableInfo.Column("noLocationLink", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScopeBarItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScopeBarItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScopeBarItem = new TableInfo("ScopeBarItem", _columnsScopeBarItem, _foreignKeysScopeBarItem, _indicesScopeBarItem);
        final TableInfo _existingScopeBarItem = TableInfo.read(_db, "ScopeBarItem");
        if (! _infoScopeBarItem.equals(_existingScopeBarItem)) {
          throw new IllegalStateException("Migration didn't properly handle ScopeBarItem(ralbenor.com.au.ralbenor.persistence.ConfigScopeBarItemEntity).\n"
                  + " Expected:\n" + _infoScopeBarItem + "\n"
                  + " Found:\n" + _existingScopeBarItem);
        }
        final HashMap<String, TableInfo.Column> _columnsOptInMappings = new HashMap<String, TableInfo.Column>(2);
        _columnsOptInMappings.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsOptInMappings.put("references", new TableInfo.Column("references", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOptInMappings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOptInMappings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOptInMappings = new TableInfo("OptInMappings", _columnsOptInMappings, _foreignKeysOptInMappings, _indicesOptInMappings);
        final TableInfo _existingOptInMappings = TableInfo.read(_db, "OptInMappings");
        if (! _infoOptInMappings.equals(_existingOptInMappings)) {
          throw new IllegalStateException("Migration didn't properly handle OptInMappings(ralbenor.com.au.ralbenor.persistence.ConfigOptInMappingsEntity).\n"
                  + " Expected:\n" + _infoOptInMappings + "\n"
                  + " Found:\n" + _existingOptInMappings);
        }
        final HashMap<String, TableInfo.Column> _columnsConsentMapping = new HashMap<String, TableInfo.Column>(2);
        _columnsConsentMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsConsentMapping.put("references", new TableInfo.Column("references", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsentMapping = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsentMapping = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsentMapping = new TableInfo("ConsentMapping", _columnsConsentMapping, _foreignKeysConsentMapping, _indicesConsentMapping);
        final TableInfo _existingConsentMapping = TableInfo.read(_db, "ConsentMapping");
        if (! _infoConsentMapping.equals(_existingConsentMapping)) {
          throw new IllegalStateException("Migration didn't properly handle ConsentMapping(ralbenor.com.au.ralbenor.persistence.ConfigConsentMappingEntity).\n"
                  + " Expected:\n" + _infoConsentMapping + "\n"
                  + " Found:\n" + _existingConsentMapping);
        }
        // FieldValidation keys on attribute, so each attribute has at most one regex row.
        final HashMap<String, TableInfo.Column> _columnsFieldValidation = new HashMap<String, TableInfo.Column>(2);
        _columnsFieldValidation.put("attribute", new TableInfo.Column("attribute", "TEXT", true, 1));
        _columnsFieldValidation.put("regex", new TableInfo.Column("regex", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldValidation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldValidation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldValidation = new TableInfo("FieldValidation", _columnsFieldValidation, _foreignKeysFieldValidation, _indicesFieldValidation);
        final TableInfo _existingFieldValidation = TableInfo.read(_db, "FieldValidation");
        if (! _infoFieldValidation.equals(_existingFieldValidation)) {
          throw new IllegalStateException("Migration didn't properly handle FieldValidation(ralbenor.com.au.ralbenor.persistence.ConfigFieldValidationEntity).\n"
                  + " Expected:\n" + _infoFieldValidation + "\n"
                  + " Found:\n" + _existingFieldValidation);
        }
      }
    }, "cd10aebc68f390f0bf573ea151e39b5b", "61fc28f2c225c123a776ea00df84f181");
    // The open helper gets the database name and this RoomOpenHelper callback, so creating,
    // upgrading and opening the file all go through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker reports changes only for the names listed, so a table added to createAllTables
    // but left out here would not notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "config_top_level","Link","ScopeBarItem","OptInMappings","ConsentMapping","FieldValidation");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The six DELETEs share one transaction; if one throws, setTransactionSuccessful is skipped
      // and endTransaction rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `config_top_level`");
      _db.execSQL("DELETE FROM `Link`");
      _db.execSQL("DELETE FROM `ScopeBarItem`");
      _db.execSQL("DELETE FROM `OptInMappings`");
      _db.execSQL("DELETE FROM `ConsentMapping`");
      _db.execSQL("DELETE FROM `FieldValidation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages into the main file before VACUUM rebuilds
      // it; the cursor it returns is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when the caller already holds an outer
      // transaction the rows are still deleted but compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConfigDao getConfigDao() {
    // The fast path reads the volatile field without locking; only early callers contend for the
    // lock, and the second null check inside it stops two threads from each building a DAO.
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }
}
