/*
 * Maps SleepData objects to rows of the sleepData table through greenDAO's AbstractDao hooks.
 * createTable and dropTable manage the schema, the bindValues overloads copy an object's twelve
 * fields into statement parameters, and the readEntity forms rebuild objects from cursor rows. All
 * of them follow one column order: the Properties ordinal, the column's place in createTable, the
 * bind index minus one and the cursor offset. Text fields may be null and are checked both ways,
 * every integer field except id is NOT NULL, and attached entities are given the DaoSession stored
 * at construction.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.SleepData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "sleepData".
*/
public class SleepDataDao extends AbstractDao<SleepData, Long> {

    /**
     * The table name is also written out in the SQL of createTable and dropTable, so keep the
     * three in step.
     */
    public static final String TABLENAME = "sleepData";

    /**
     * Properties of entity SleepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "mid");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "macAddress");
        /**
         * Timestamp sits between text columns, so ordinals do not follow type. Check each index by
         * hand when adding a column.
         */
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "timestamp");
        public final static Property SleepDetailTimestamp = new Property(4, String.class, "sleepDetailTimestamp", false, "sleepDetailTimestamp");
        public final static Property FallSleepTime = new Property(5, String.class, "fallSleepTime", false, "fallSleepTime");
        public final static Property AwakeTime = new Property(6, String.class, "awakeTime", false, "awakeTime");
        /**
         * From ordinal 7 on, every field is a primitive int stored in a NOT NULL column and read
         * with getInt.
         */
        public final static Property LightSleepDuration = new Property(7, int.class, "lightSleepDuration", false, "lightSleepDuration");
        public final static Property DeepSleepDuration = new Property(8, int.class, "deepSleepDuration", false, "deepSleepDuration");
        public final static Property AwakeDuration = new Property(9, int.class, "awakeDuration", false, "awakeDuration");
        public final static Property TotalSleepDuration = new Property(10, int.class, "totalSleepDuration", false, "totalSleepDuration");
        public final static Property AwakeCount = new Property(11, int.class, "awakeCount", false, "awakeCount");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity passes it on as it
     * is.
     */
    private DaoSession daoSession;


    public SleepDataDao(DaoConfig config) {
        super(config);
    }
    
    public SleepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the other tables here, _id uses AUTOINCREMENT. SQLite therefore never reuses the
        // id of a deleted row and records the highest id in its sqlite_sequence table.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" TEXT," + // 1: mid
                "\"macAddress\" TEXT," + // 2: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 3: timestamp
                "\"sleepDetailTimestamp\" TEXT," + // 4: sleepDetailTimestamp
                "\"fallSleepTime\" TEXT," + // 5: fallSleepTime
                "\"awakeTime\" TEXT," + // 6: awakeTime
                "\"lightSleepDuration\" INTEGER NOT NULL ," + // 7: lightSleepDuration
                "\"deepSleepDuration\" INTEGER NOT NULL ," + // 8: deepSleepDuration
                "\"awakeDuration\" INTEGER NOT NULL ," + // 9: awakeDuration
                "\"totalSleepDuration\" INTEGER NOT NULL ," + // 10: totalSleepDuration
                "\"awakeCount\" INTEGER NOT NULL );"); // 11: awakeCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepData entity) {
        // Statements are reused, and clearing first leaves any null string field as NULL instead
        // of the value from the previous entity this statement served.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite picks the next id on insert.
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
        // Timestamp is primitive, so it is always bound, and index 4 matches ordinal 3.
        stmt.bindLong(4, entity.getTimestamp());
 
        // Worked index: sleepDetailTimestamp has ordinal 4, so it binds at 5 and is read from
        // offset + 4.
        String sleepDetailTimestamp = entity.getSleepDetailTimestamp();
        if (sleepDetailTimestamp != null) {
            stmt.bindString(5, sleepDetailTimestamp);
        }
 
        String fallSleepTime = entity.getFallSleepTime();
        if (fallSleepTime != null) {
            stmt.bindString(6, fallSleepTime);
        }
 
        String awakeTime = entity.getAwakeTime();
        if (awakeTime != null) {
            stmt.bindString(7, awakeTime);
        }
        // Ordinals 7 to 11 bind at indexes 8 to 12, and each int is widened to long for bindLong.
        stmt.bindLong(8, entity.getLightSleepDuration());
        stmt.bindLong(9, entity.getDeepSleepDuration());
        stmt.bindLong(10, entity.getAwakeDuration());
        stmt.bindLong(11, entity.getTotalSleepDuration());
        stmt.bindLong(12, entity.getAwakeCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepData entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement, so any change to
        // one must be made to the other.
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
 
        String sleepDetailTimestamp = entity.getSleepDetailTimestamp();
        if (sleepDetailTimestamp != null) {
            stmt.bindString(5, sleepDetailTimestamp);
        }
 
        String fallSleepTime = entity.getFallSleepTime();
        if (fallSleepTime != null) {
            stmt.bindString(6, fallSleepTime);
        }
 
        String awakeTime = entity.getAwakeTime();
        if (awakeTime != null) {
            stmt.bindString(7, awakeTime);
        }
        stmt.bindLong(8, entity.getLightSleepDuration());
        stmt.bindLong(9, entity.getDeepSleepDuration());
        stmt.bindLong(10, entity.getAwakeDuration());
        stmt.bindLong(11, entity.getTotalSleepDuration());
        stmt.bindLong(12, entity.getAwakeCount());
    }

    @Override
    protected final void attachEntity(SleepData entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL and the long key otherwise.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SleepData readEntity(Cursor cursor, int offset) {
        // Reads column offset + ordinal for each field. With offset 0, awakeCount is column 11;
        // with offset 12, when another entity's twelve columns come first in a join, it is column
        // 23.
        SleepData entity = new SleepData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sleepDetailTimestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fallSleepTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // awakeTime
            cursor.getInt(offset + 7), // lightSleepDuration
            cursor.getInt(offset + 8), // deepSleepDuration
            cursor.getInt(offset + 9), // awakeDuration
            cursor.getInt(offset + 10), // totalSleepDuration
            cursor.getInt(offset + 11) // awakeCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepData entity, int offset) {
        // Overwrites every field of an existing object from the row, including id, with the same
        // mapping as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setSleepDetailTimestamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFallSleepTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAwakeTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLightSleepDuration(cursor.getInt(offset + 7));
        entity.setDeepSleepDuration(cursor.getInt(offset + 8));
        entity.setAwakeDuration(cursor.getInt(offset + 9));
        entity.setTotalSleepDuration(cursor.getInt(offset + 10));
        entity.setAwakeCount(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepData entity, long rowId) {
        // Writes the new rowid back to the object, so an entity inserted with a null id has a key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepData entity) {
        // Needs a non-null entity, and returns false before the first insert while id is still
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True means the base class may write into these objects, such as the key set by
        // updateKeyAfterInsert.
        return true;
    }
    
}
