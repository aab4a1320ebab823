/*
 * Converts between TemperatureDetailData objects and rows of the TEMPERATURE_DETAIL_DATA table for
 * greenDAO's AbstractDao. AbstractDao binds each entity to insert and update statements, rebuilds
 * entities from cursor rows and writes the assigned row id back after an insert.
 * _queryTemperatureData_TemperatureDetails returns every detail row whose
 * temperatureDataDetailTimestamp equals a given string, using one query built on first use and
 * shared by all threads. The Properties indexes set the column order used by createTable, the bind
 * methods and the readers alike.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.TemperatureDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TEMPERATURE_DETAIL_DATA".
*/
public class TemperatureDetailDataDao extends AbstractDao<TemperatureDetailData, Long> {

    public static final String TABLENAME = "TEMPERATURE_DETAIL_DATA";

    /**
     * Properties of entity TemperatureDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Index 0 is the key, mapped to the _id column. Each later index is both the cursor column
         * after offset and, plus one, the bind position, so DateTimes, index 3, binds at 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The column matched by _queryTemperatureData_TemperatureDetails. It is nullable, and a
         * row storing NULL here is never equal to any given string.
         */
        public final static Property TemperatureDataDetailTimestamp = new Property(1, String.class, "temperatureDataDetailTimestamp", false, "temperatureDataDetailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property DateTimes = new Property(3, String.class, "dateTimes", false, "dateTimes");
        public final static Property Temperature = new Property(4, double.class, "temperature", false, "temperature");
        public final static Property SurfaceTemperature = new Property(5, double.class, "surfaceTemperature", false, "surfaceTemperature");
    }

    /**
     * Null until the first relation lookup builds it under the DAO's lock.
     */
    private Query<TemperatureDetailData> temperatureData_TemperatureDetailsQuery;


    public TemperatureDetailDataDao(DaoConfig config) {
        super(config);
    }
    
    public TemperatureDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The ifNotExists flag adds IF NOT EXISTS, so running this against a database that already
        // has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPERATURE_DETAIL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"temperatureDataDetailTimestamp\" TEXT," + // 1: temperatureDataDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"dateTimes\" TEXT," + // 3: dateTimes
                "\"temperature\" REAL NOT NULL ," + // 4: temperature
                "\"surfaceTemperature\" REAL NOT NULL );"); // 5: surfaceTemperature
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPERATURE_DETAIL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemperatureDetailData entity) {
        // Every reuse of the cached statement starts from all-NULL parameters, so skipped nullable
        // fields are stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // temperatureDataDetailTimestamp and dateTimes are bound only when set; timestamp and both
        // temperatures are primitives and are always bound.
        String temperatureDataDetailTimestamp = entity.getTemperatureDataDetailTimestamp();
        if (temperatureDataDetailTimestamp != null) {
            stmt.bindString(2, temperatureDataDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
 
        String dateTimes = entity.getDateTimes();
        if (dateTimes != null) {
            stmt.bindString(4, dateTimes);
        }
        stmt.bindDouble(5, entity.getTemperature());
        stmt.bindDouble(6, entity.getSurfaceTemperature());
    }

    /**
     * Same bindings as the DatabaseStatement version, for Android's SQLiteStatement; a change to
     * one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemperatureDetailData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String temperatureDataDetailTimestamp = entity.getTemperatureDataDetailTimestamp();
        if (temperatureDataDetailTimestamp != null) {
            stmt.bindString(2, temperatureDataDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
 
        String dateTimes = entity.getDateTimes();
        if (dateTimes != null) {
            stmt.bindString(4, dateTimes);
        }
        stmt.bindDouble(5, entity.getTemperature());
        stmt.bindDouble(6, entity.getSurfaceTemperature());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TemperatureDetailData readEntity(Cursor cursor, int offset) {
        // The six columns start at offset: offset 0 reads columns 0 to 5, and offset 12 reads 12
        // to 17. Only the key and the two text columns are checked for NULL.
        TemperatureDetailData entity = new TemperatureDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // temperatureDataDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateTimes
            cursor.getDouble(offset + 4), // temperature
            cursor.getDouble(offset + 5) // surfaceTemperature
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TemperatureDetailData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemperatureDataDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setDateTimes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemperature(cursor.getDouble(offset + 4));
        entity.setSurfaceTemperature(cursor.getDouble(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TemperatureDetailData entity, long rowId) {
        // Stores the id SQLite generated, so hasKey, false before the insert, now returns true for
        // this entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TemperatureDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemperatureDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "temperatureDetails" to-many relationship of TemperatureData. */
    public List<TemperatureDetailData> _queryTemperatureData_TemperatureDetails(String temperatureDataDetailTimestamp) {
        // Synchronized so that only one thread builds and stores the shared query; after that,
        // each call only does a null test under the lock.
        synchronized (this) {
            if (temperatureData_TemperatureDetailsQuery == null) {
                QueryBuilder<TemperatureDetailData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; its real value is set on each call.
                queryBuilder.where(Properties.TemperatureDataDetailTimestamp.eq(null));
                temperatureData_TemperatureDetailsQuery = queryBuilder.build();
            }
        }
        // The shared query is not changed directly: forCurrentThread gives this thread its own
        // instance, so its parameter cannot leak into a lookup running on another thread.
        Query<TemperatureDetailData> query = temperatureData_TemperatureDetailsQuery.forCurrentThread();
        query.setParameter(0, temperatureDataDetailTimestamp);
        return query.list();
    }

}
