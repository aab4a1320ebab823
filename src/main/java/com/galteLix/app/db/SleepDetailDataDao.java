/*
 * Maps SleepDetailData objects to rows of the sleepDetailData table through greenDAO's AbstractDao
 * hooks. The Properties ordinals, createTable, bind indexes minus one and cursor offsets all share
 * one column order. Beyond create, bind and read, it holds one lazily built query that returns
 * every row whose sleepDetailTimestamp equals a given string, a column the sleepData table also
 * carries. The query is built once under a lock, then copied per thread before its parameter is
 * set.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.SleepDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "sleepDetailData".
*/
public class SleepDetailDataDao extends AbstractDao<SleepDetailData, Long> {

    public static final String TABLENAME = "sleepDetailData";

    /**
     * Properties of entity SleepDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This text column is the value matched by _querySleepData_SleepDetails. It may be null,
         * and rows holding NULL here are never returned by that query.
         */
        public final static Property SleepDetailTimestamp = new Property(1, String.class, "sleepDetailTimestamp", false, "sleepDetailTimestamp");
        /**
         * beginTime, endTime and sleepDuration are long and sleepBeginMode is int, and all four
         * are NOT NULL columns bound and read without null checks.
         */
        public final static Property BeginTime = new Property(2, long.class, "beginTime", false, "beginTime");
        public final static Property SleepBeginMode = new Property(3, int.class, "sleepBeginMode", false, "sleepBeginMode");
        public final static Property EndTime = new Property(4, long.class, "endTime", false, "endTime");
        public final static Property SleepDuration = new Property(5, long.class, "sleepDuration", false, "sleepDuration");
    }

    /**
     * Cached after the first call, and read and written only under synchronized(this).
     */
    private Query<SleepDetailData> sleepData_SleepDetailsQuery;


    public SleepDetailDataDao(DaoConfig config) {
        super(config);
    }
    
    public SleepDetailDataDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class, and there is no attachEntity override here to
        // pass it on to entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the rowid and ids of deleted
        // rows may be reused.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepDetailData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"sleepDetailTimestamp\" TEXT," + // 1: sleepDetailTimestamp
                "\"beginTime\" INTEGER NOT NULL ," + // 2: beginTime
                "\"sleepBeginMode\" INTEGER NOT NULL ," + // 3: sleepBeginMode
                "\"endTime\" INTEGER NOT NULL ," + // 4: endTime
                "\"sleepDuration\" INTEGER NOT NULL );"); // 5: sleepDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepDetailData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepDetailData entity) {
        // Clearing first makes a null id or sleepDetailTimestamp bind as NULL, not the previous
        // entity's value. The index is ordinal + 1, so endTime, with ordinal 4, binds at 5.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sleepDetailTimestamp = entity.getSleepDetailTimestamp();
        if (sleepDetailTimestamp != null) {
            stmt.bindString(2, sleepDetailTimestamp);
        }
        // Primitive fields are always bound, and sleepBeginMode is an int widened to long.
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getSleepBeginMode());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getSleepDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepDetailData entity) {
        // Uses the same order and null handling as the DatabaseStatement overload, so change both
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sleepDetailTimestamp = entity.getSleepDetailTimestamp();
        if (sleepDetailTimestamp != null) {
            stmt.bindString(2, sleepDetailTimestamp);
        }
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getSleepBeginMode());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getSleepDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SleepDetailData readEntity(Cursor cursor, int offset) {
        // sleepDuration at offset + 5 is read with getLong to match its long field, while
        // sleepBeginMode at offset + 3 uses getInt.
        SleepDetailData entity = new SleepDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sleepDetailTimestamp
            cursor.getLong(offset + 2), // beginTime
            cursor.getInt(offset + 3), // sleepBeginMode
            cursor.getLong(offset + 4), // endTime
            cursor.getLong(offset + 5) // sleepDuration
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepDetailData entity, int offset) {
        // Refills an existing object, id included, using the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleepDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeginTime(cursor.getLong(offset + 2));
        entity.setSleepBeginMode(cursor.getInt(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setSleepDuration(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepDetailData entity, long rowId) {
        // Stores SQLite's new rowid in the entity, so it holds its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepDetailData entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "sleepDetails" to-many relationship of SleepData. */
    public List<SleepDetailData> _querySleepData_SleepDetails(String sleepDetailTimestamp) {
        // Builds the query only on first use, and the lock stops two threads from each building
        // and storing one.
        synchronized (this) {
            if (sleepData_SleepDetailsQuery == null) {
                QueryBuilder<SleepDetailData> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, and the real value is set on each call below.
                queryBuilder.where(Properties.SleepDetailTimestamp.eq(null));
                sleepData_SleepDetailsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so the setParameter that follows cannot change a query
        // another thread is running.
        Query<SleepDetailData> query = sleepData_SleepDetailsQuery.forCurrentThread();
        // For example, passing a string returns every row whose sleepDetailTimestamp holds exactly
        // that string.
        query.setParameter(0, sleepDetailTimestamp);
        return query.list();
    }

}
