/*
 * Maps StepData objects to rows of the SQLite table "stepTable" through greenDAO's AbstractDao.
 * The Properties ordinals 0 to 8 set column order in createTable, cursor offsets in readEntity
 * and, plus one, bind indices in bindValues. Unlike a session-less DAO, it stores the DaoSession
 * given at construction and hands it to each entity in attachEntity. On insert,
 * updateKeyAfterInsert writes the generated row id back into the entity.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.StepData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "stepTable".
*/
public class StepDataDao extends AbstractDao<StepData, Long> {

    public static final String TABLENAME = "stepTable";

    /**
     * Properties of entity StepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make id the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "timestamp");
        public final static Property Mid = new Property(2, String.class, "mid", false, "mid");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property TotalStep = new Property(4, int.class, "totalStep", false, "totalStep");
        public final static Property TotalCalorie = new Property(5, double.class, "totalCalorie", false, "totalCalorie");
        public final static Property TotalDistance = new Property(6, double.class, "totalDistance", false, "totalDistance");
        /**
         * stepDetailTimestamp is a String, so it maps to a nullable TEXT column, while the
         * primitive timestamp at ordinal 1 is NOT NULL.
         */
        public final static Property StepDetailTimestamp = new Property(7, String.class, "stepDetailTimestamp", false, "stepDetailTimestamp");
        public final static Property DeviceType = new Property(8, int.class, "deviceType", false, "deviceType");
    }

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to the entity.
     */
    private DaoSession daoSession;


    public StepDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can give it to each StepData this DAO attaches.
     */
    public StepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns must stay in ordinal order, since readEntity reads by position; primitive
        // properties get NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"stepTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"timestamp\" INTEGER NOT NULL ," + // 1: timestamp
                "\"mid\" TEXT," + // 2: mid
                "\"macAddress\" TEXT," + // 3: macAddress
                "\"totalStep\" INTEGER NOT NULL ," + // 4: totalStep
                "\"totalCalorie\" REAL NOT NULL ," + // 5: totalCalorie
                "\"totalDistance\" REAL NOT NULL ," + // 6: totalDistance
                "\"stepDetailTimestamp\" TEXT," + // 7: stepDetailTimestamp
                "\"deviceType\" INTEGER NOT NULL );"); // 8: deviceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stepTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepData entity) {
        // Clears the previous entity's values on the reused statement; skipped nullable fields
        // then bind as NULL.
        stmt.clearBindings();
 
        // A null id leaves "_id" NULL, so AUTOINCREMENT picks the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // timestamp is a primitive long and is always bound at index 2 (ordinal 1 + 1).
        stmt.bindLong(2, entity.getTimestamp());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTotalStep());
        stmt.bindDouble(6, entity.getTotalCalorie());
        stmt.bindDouble(7, entity.getTotalDistance());
 
        String stepDetailTimestamp = entity.getStepDetailTimestamp();
        if (stepDetailTimestamp != null) {
            stmt.bindString(8, stepDetailTimestamp);
        }
        // deviceType has ordinal 8 and fills the last parameter, index 9.
        stmt.bindLong(9, entity.getDeviceType());
    }

    /**
     * Android SQLiteStatement twin of the overload above; the two must bind identical indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StepData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTotalStep());
        stmt.bindDouble(6, entity.getTotalCalorie());
        stmt.bindDouble(7, entity.getTotalDistance());
 
        String stepDetailTimestamp = entity.getStepDetailTimestamp();
        if (stepDetailTimestamp != null) {
            stmt.bindString(8, stepDetailTimestamp);
        }
        stmt.bindLong(9, entity.getDeviceType());
    }

    /**
     * Runs when AbstractDao attaches an entity after loading or inserting it; the superclass step
     * comes first, then the entity receives this DAO's session.
     */
    @Override
    protected final void attachEntity(StepData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StepData readEntity(Cursor cursor, int offset) {
        // Reads each column at offset + ordinal; with offset 0 the row's columns 0 to 8 map
        // directly, and NULL TEXT columns become null fields.
        StepData entity = new StepData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getInt(offset + 4), // totalStep
            cursor.getDouble(offset + 5), // totalCalorie
            cursor.getDouble(offset + 6), // totalDistance
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // stepDetailTimestamp
            cursor.getInt(offset + 8) // deviceType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepData entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalStep(cursor.getInt(offset + 4));
        entity.setTotalCalorie(cursor.getDouble(offset + 5));
        entity.setTotalDistance(cursor.getDouble(offset + 6));
        entity.setStepDetailTimestamp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceType(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StepData entity, long rowId) {
        // Copies SQLite's new row id into the entity, so a later update or delete targets that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StepData entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepData entity) {
        // True only once the entity carries an id, as after an insert or load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to issue UPDATE statements for StepData.
        return true;
    }
    
}
