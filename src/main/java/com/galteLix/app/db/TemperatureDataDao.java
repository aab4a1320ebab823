/*
 * Converts between TemperatureData objects and rows of the temperatureData table for greenDAO's
 * AbstractDao. AbstractDao calls bindValues when writing, readKey and readEntity when reading
 * cursor rows, and updateKeyAfterInsert once SQLite has assigned an id. Unlike the detail DAOs,
 * this DAO keeps the DaoSession it was built with and hands it to every entity passed to
 * attachEntity. Column positions are set by the Properties indexes and are shared by createTable,
 * both bind methods and both readers, so all of them must change together.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.TemperatureData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "temperatureData".
*/
public class TemperatureDataDao extends AbstractDao<TemperatureData, Long> {

    public static final String TABLENAME = "temperatureData";

    /**
     * Properties of entity TemperatureData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Mid, MacAddress, TemperatureDataDetailTimestamp and DateTimes are the nullable text
         * columns; every other field except Id is a primitive stored NOT NULL.
         */
        public final static Property Mid = new Property(1, String.class, "mid", false, "mid");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "timestamp");
        /**
         * TEMPERATURE_DETAIL_DATA has a column of the same name, and TemperatureDetailDataDao
         * selects detail rows by an equal value of it.
         */
        public final static Property TemperatureDataDetailTimestamp = new Property(4, String.class, "temperatureDataDetailTimestamp", false, "temperatureDataDetailTimestamp");
        public final static Property DateTimes = new Property(5, String.class, "dateTimes", false, "dateTimes");
        public final static Property Temperature = new Property(6, double.class, "temperature", false, "temperature");
        public final static Property SurfaceTemperature = new Property(7, double.class, "surfaceTemperature", false, "surfaceTemperature");
        public final static Property MaxTemperature = new Property(8, double.class, "maxTemperature", false, "maxTemperature");
        public final static Property MinTemperature = new Property(9, double.class, "minTemperature", false, "minTemperature");
        public final static Property MaxSurfaceTemperature = new Property(10, double.class, "maxSurfaceTemperature", false, "maxSurfaceTemperature");
        public final static Property MinSurfaceTemperature = new Property(11, double.class, "minSurfaceTemperature", false, "minSurfaceTemperature");
    }

    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;


    public TemperatureDataDao(DaoConfig config) {
        super(config);
    }
    
    public TemperatureDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS, chosen by ifNotExists, makes the statement a no-op on an existing table
        // instead of an error. The table name is quoted and lowercase, matching TABLENAME exactly.
        db.execSQL("CREATE TABLE " + constraint + "\"temperatureData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" TEXT," + // 1: mid
                "\"macAddress\" TEXT," + // 2: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 3: timestamp
                "\"temperatureDataDetailTimestamp\" TEXT," + // 4: temperatureDataDetailTimestamp
                "\"dateTimes\" TEXT," + // 5: dateTimes
                "\"temperature\" REAL NOT NULL ," + // 6: temperature
                "\"surfaceTemperature\" REAL NOT NULL ," + // 7: surfaceTemperature
                "\"maxTemperature\" REAL NOT NULL ," + // 8: maxTemperature
                "\"minTemperature\" REAL NOT NULL ," + // 9: minTemperature
                "\"maxSurfaceTemperature\" REAL NOT NULL ," + // 10: maxSurfaceTemperature
                "\"minSurfaceTemperature\" REAL NOT NULL );"); // 11: minSurfaceTemperature
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"temperatureData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemperatureData entity) {
        // Clearing matters because greenDAO reuses the statement: an entity with a null mid would
        // otherwise be stored with the mid of the entity bound before it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, the AUTOINCREMENT key assigns the next row id, which
            // updateKeyAfterInsert then writes back.
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
        // Bind positions are the Properties index plus one: Timestamp, index 3, goes to 4, and
        // MinSurfaceTemperature, index 11, goes to the last position, 12.
        stmt.bindLong(4, entity.getTimestamp());
 
        String temperatureDataDetailTimestamp = entity.getTemperatureDataDetailTimestamp();
        if (temperatureDataDetailTimestamp != null) {
            stmt.bindString(5, temperatureDataDetailTimestamp);
        }
 
        String dateTimes = entity.getDateTimes();
        if (dateTimes != null) {
            stmt.bindString(6, dateTimes);
        }
        // Primitive doubles are never null, so these six positions are always bound.
        stmt.bindDouble(7, entity.getTemperature());
        stmt.bindDouble(8, entity.getSurfaceTemperature());
        stmt.bindDouble(9, entity.getMaxTemperature());
        stmt.bindDouble(10, entity.getMinTemperature());
        stmt.bindDouble(11, entity.getMaxSurfaceTemperature());
        stmt.bindDouble(12, entity.getMinSurfaceTemperature());
    }

    /**
     * Mirrors the DatabaseStatement version for the plain Android SQLiteStatement; both must bind
     * the same positions in the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TemperatureData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
        stmt.bindLong(4, entity.getTimestamp());
 
        String temperatureDataDetailTimestamp = entity.getTemperatureDataDetailTimestamp();
        if (temperatureDataDetailTimestamp != null) {
            stmt.bindString(5, temperatureDataDetailTimestamp);
        }
 
        String dateTimes = entity.getDateTimes();
        if (dateTimes != null) {
            stmt.bindString(6, dateTimes);
        }
        stmt.bindDouble(7, entity.getTemperature());
        stmt.bindDouble(8, entity.getSurfaceTemperature());
        stmt.bindDouble(9, entity.getMaxTemperature());
        stmt.bindDouble(10, entity.getMinTemperature());
        stmt.bindDouble(11, entity.getMaxSurfaceTemperature());
        stmt.bindDouble(12, entity.getMinSurfaceTemperature());
    }

    @Override
    protected final void attachEntity(TemperatureData entity) {
        // The base hook runs first, then the entity receives this DAO's session so its own code
        // can reach it. With the one-argument constructor the entity receives null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null, not as a number from getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TemperatureData readEntity(Cursor cursor, int offset) {
        // Reads twelve consecutive columns starting at offset. At offset 0 the id is column 0 and
        // minSurfaceTemperature is column 11; a query that puts other columns first passes a
        // larger offset.
        TemperatureData entity = new TemperatureData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // temperatureDataDetailTimestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dateTimes
            cursor.getDouble(offset + 6), // temperature
            cursor.getDouble(offset + 7), // surfaceTemperature
            cursor.getDouble(offset + 8), // maxTemperature
            cursor.getDouble(offset + 9), // minTemperature
            cursor.getDouble(offset + 10), // maxSurfaceTemperature
            cursor.getDouble(offset + 11) // minSurfaceTemperature
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TemperatureData entity, int offset) {
        // Refills an existing object in place with the same mapping, so the caller keeps the same
        // reference while its values change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setTemperatureDataDetailTimestamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDateTimes(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTemperature(cursor.getDouble(offset + 6));
        entity.setSurfaceTemperature(cursor.getDouble(offset + 7));
        entity.setMaxTemperature(cursor.getDouble(offset + 8));
        entity.setMinTemperature(cursor.getDouble(offset + 9));
        entity.setMaxSurfaceTemperature(cursor.getDouble(offset + 10));
        entity.setMinSurfaceTemperature(cursor.getDouble(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TemperatureData entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so a later update or delete of it targets
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TemperatureData entity) {
        // Returns null for a null entity instead of throwing; hasKey, by contrast, needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemperatureData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update existing rows of this table by their key.
        return true;
    }
    
}
