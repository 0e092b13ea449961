/*
 * Declares the single geofence_items table at schema version 1 and plugs it into Room: the
 * RoomOpenHelper delegate creates, drops and validates the table, the invalidation tracker watches
 * it, clearAllTables empties and compacts it, and getGeofenceDao lazily hands out one shared
 * GeofenceDao_Impl. The columns here must match the INSERT column list and the cursor reads in
 * GeofenceDao_Impl.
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
public final class GeofenceDatabase_Impl extends GeofenceDatabase {
  /**
   * Cached DAO; volatile so the unlocked read in getGeofenceDao never sees a partly built
   * instance.
   */
  private volatile GeofenceDao _geofenceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1, and the first hash after the delegate must equal the identity_hash row written
    // below; a stored file at a different version needs a migration before validateMigration runs.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Coordinates are REAL to hold the entity's doubles, the radius is an INTEGER read back
        // with getInt, and venueCode is the key that turns the DAO's INSERT OR REPLACE into an
        // upsert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geofence_items` (`venueCode` TEXT NOT NULL, `venueLatitude` REAL NOT NULL, `venueLongitude` REAL NOT NULL, `geofenceRadius` INTEGER NOT NULL, PRIMARY KEY(`venueCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e025c888c6b92443c86caa36a380a36a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `geofence_items`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        final HashMap<String, TableInfo.Column> _columnsGeofenceItems = new HashMap<String, TableInfo.Column>(4);
        // venueCode is the only key column (position 1); the three numeric columns are required
        // with position 0, so a migrated table that left any of them nullable fails the check
        // below.
        _columnsGeofenceItems.put("venueCode", new TableInfo.Column("venueCode", "TEXT", true, 1));
        _columnsGeofenceItems.put("venueLatitude", new TableInfo.Column("venueLatitude", "REAL", true, 0));
        _columnsGeofenceItems.put("venueLongitude", new TableInfo.Column("venueLongitude", "REAL", true, 0));
        _columnsGeofenceItems.put("geofenceRadius", new TableInfo.Column("geofenceRadius", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofenceItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofenceItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeofenceItems = new TableInfo("geofence_items", _columnsGeofenceItems, _foreignKeysGeofenceItems, _indicesGeofenceItems);
        final TableInfo _existingGeofenceItems = TableInfo.read(_db, "geofence_items");
        if (! _infoGeofenceItems.equals(_existingGeofenceItems)) {
          throw new IllegalStateException("Migration didn't properly handle geofence_items(ralbenor.com.au.ralbenor.persistence.GeofenceItemEntity).\n"
                  + " Expected:\n" + _infoGeofenceItems + "\n"
                  + " Found:\n" + _existingGeofenceItems);
        }
      }
    }, "e025c888c6b92443c86caa36a380a36a", "4cd1e2f1f3c16b638c8b9b214fd28aaf");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // geofence_items is the only watched name, so observers hear about writes made through
    // GeofenceDao_Impl on this table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "geofence_items");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `geofence_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves logged pages into the main file so that VACUUM can shrink it; its
      // cursor is closed immediately.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GeofenceDao getGeofenceDao() {
    // Double-checked lazy creation: the second null test under the lock stops two racing threads
    // from each building a GeofenceDao_Impl.
    if (_geofenceDao != null) {
      return _geofenceDao;
    } else {
      synchronized(this) {
        if(_geofenceDao == null) {
          _geofenceDao = new GeofenceDao_Impl(this);
        }
        return _geofenceDao;
      }
    }
  }
}
