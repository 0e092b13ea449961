/*
 * Stores and loads geofence_items rows as GeofenceItemEntity objects on the RoomDatabase given to
 * the constructor. Writes go through one insertion adapter built once and reused, and reads map
 * each cursor row back to an entity by column name.
 */
package ralbenor.com.au.ralbenor.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GeofenceDao_Impl implements GeofenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfGeofenceItemEntity;

  public GeofenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeofenceItemEntity = new EntityInsertionAdapter<GeofenceItemEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes the write an upsert: an item whose venueCode already exists replaces
        // that row instead of failing.
        return "INSERT OR REPLACE INTO `geofence_items`(`venueCode`,`venueLatitude`,`venueLongitude`,`geofenceRadius`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GeofenceItemEntity value) {
        // Parameter indexes start at 1 and follow the column order in the INSERT above, so
        // reordering one requires reordering the other.
        if (value.getVenueCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVenueCode());
        }
        stmt.bindDouble(2, value.getVenueLatitude());
        stmt.bindDouble(3, value.getVenueLongitude());
        stmt.bindLong(4, value.getGeofenceRadius());
      }
    };
  }

  @Override
  public void updateGeofenceItems(final List<GeofenceItemEntity> geofenceItems) {
    __db.assertNotSuspendingTransaction();
    // All items go in one transaction; if any insert throws, endTransaction runs without the
    // success mark and none are kept. Rows whose venueCode is absent from the list are left
    // untouched, and an empty list changes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeofenceItemEntity.insert(geofenceItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GeofenceItemEntity> getAllGeofenceItems() {
    final String _sql = "SELECT * FROM geofence_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Indexes are looked up once before the loop; a missing column throws rather than reading
      // the wrong field.
      final int _cursorIndexOfVenueCode = CursorUtil.getColumnIndexOrThrow(_cursor, "venueCode");
      final int _cursorIndexOfVenueLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "venueLatitude");
      final int _cursorIndexOfVenueLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "venueLongitude");
      final int _cursorIndexOfGeofenceRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceRadius");
      final List<GeofenceItemEntity> _result = new ArrayList<GeofenceItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GeofenceItemEntity _item;
        final String _tmpVenueCode;
        _tmpVenueCode = _cursor.getString(_cursorIndexOfVenueCode);
        final double _tmpVenueLatitude;
        _tmpVenueLatitude = _cursor.getDouble(_cursorIndexOfVenueLatitude);
        final double _tmpVenueLongitude;
        _tmpVenueLongitude = _cursor.getDouble(_cursorIndexOfVenueLongitude);
        final int _tmpGeofenceRadius;
        _tmpGeofenceRadius = _cursor.getInt(_cursorIndexOfGeofenceRadius);
        _item = new GeofenceItemEntity(_tmpVenueCode,_tmpVenueLatitude,_tmpVenueLongitude,_tmpGeofenceRadius);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the query object to Room's pool even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
