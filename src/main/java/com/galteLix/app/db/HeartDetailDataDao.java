/*
 * Maps HeartDetailData objects to the heartDetailData table through greenDAO's AbstractDao, keyed
 * by the Long in _id. DaoMaster creates and drops the table through the static methods. The
 * bindValues overloads turn an entity into statement parameters, and the readEntity variants turn
 * a cursor row back into an entity, both in one shared column order. A lazily built, thread-shared
 * query returns all rows with a given detailTimestamp. It does not keep the session, so the
 * entities it returns are not attached to one.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.HeartDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "heartDetailData".
*/
public class HeartDetailDataDao extends AbstractDao<HeartDetailData, Long> {

    public static final String TABLENAME = "heartDetailData";

    /**
     * Properties of entity HeartDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 fix the column order used by CREATE TABLE, by the cursor offsets, and by
         * the bind indices, which are each ordinal plus one. HeartDetails, at ordinal 8, is bound
         * at index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DetailTimestamp = new Property(1, String.class, "detailTimestamp", false, "detailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property Times = new Property(3, String.class, "times", false, "times");
        public final static Property Heart = new Property(4, int.class, "heart", false, "heart");
        public final static Property AvgHeart = new Property(5, int.class, "avgHeart", false, "avgHeart");
        public final static Property MaxHeart = new Property(6, int.class, "maxHeart", false, "maxHeart");
        public final static Property MinHeart = new Property(7, int.class, "minHeart", false, "minHeart");
        public final static Property HeartDetails = new Property(8, String.class, "heartDetails", false, "heartDetails");
    }

    /**
     * Built once, on the first call to _queryHeartData_HeartDetails, and shared by all threads.
     * Callers only change parameters on per-thread copies of it.
     */
    private Query<HeartDetailData> heartData_HeartDetailsQuery;


    public HeartDetailDataDao(DaoConfig config) {
        super(config);
    }
    
    public HeartDetailDataDao(DaoConfig config, DaoSession daoSession) {
        // Unlike HeartDataDao, the session is passed only to the base class and not stored here.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, a table that already exists is left alone instead of causing
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's rowid, and the id of
        // a deleted last row can be handed out again. The text columns detailTimestamp, times and
        // heartDetails may be NULL; the five primitive-backed columns may not.
        db.execSQL("CREATE TABLE " + constraint + "\"heartDetailData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"detailTimestamp\" TEXT," + // 1: detailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"times\" TEXT," + // 3: times
                "\"heart\" INTEGER NOT NULL ," + // 4: heart
                "\"avgHeart\" INTEGER NOT NULL ," + // 5: avgHeart
                "\"maxHeart\" INTEGER NOT NULL ," + // 6: maxHeart
                "\"minHeart\" INTEGER NOT NULL ," + // 7: minHeart
                "\"heartDetails\" TEXT);"); // 8: heartDetails
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"heartDetailData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartDetailData entity) {
        // The statement is reused for many entities, so bindings are cleared first. Otherwise a
        // null field would carry over the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String detailTimestamp = entity.getDetailTimestamp();
        if (detailTimestamp != null) {
            stmt.bindString(2, detailTimestamp);
        }
        // Primitive fields are bound every time, so their NOT NULL columns always get a value.
        stmt.bindLong(3, entity.getTimestamp());
 
        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(4, times);
        }
        stmt.bindLong(5, entity.getHeart());
        stmt.bindLong(6, entity.getAvgHeart());
        stmt.bindLong(7, entity.getMaxHeart());
        stmt.bindLong(8, entity.getMinHeart());
 
        String heartDetails = entity.getHeartDetails();
        if (heartDetails != null) {
            stmt.bindString(9, heartDetails);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type. Both overloads must
     * stay in step when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartDetailData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String detailTimestamp = entity.getDetailTimestamp();
        if (detailTimestamp != null) {
            stmt.bindString(2, detailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
 
        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(4, times);
        }
        stmt.bindLong(5, entity.getHeart());
        stmt.bindLong(6, entity.getAvgHeart());
        stmt.bindLong(7, entity.getMaxHeart());
        stmt.bindLong(8, entity.getMinHeart());
 
        String heartDetails = entity.getHeartDetails();
        if (heartDetails != null) {
            stmt.bindString(9, heartDetails);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. The key is at offset itself
        // and is null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HeartDetailData readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. NULL text columns become null, and integer columns
        // are read directly into primitives.
        HeartDetailData entity = new HeartDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // detailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // times
            cursor.getInt(offset + 4), // heart
            cursor.getInt(offset + 5), // avgHeart
            cursor.getInt(offset + 6), // maxHeart
            cursor.getInt(offset + 7), // minHeart
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // heartDetails
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeartDetailData entity, int offset) {
        // Overwrites all nine fields of an existing object, which the base class can do because
        // isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeart(cursor.getInt(offset + 4));
        entity.setAvgHeart(cursor.getInt(offset + 5));
        entity.setMaxHeart(cursor.getInt(offset + 6));
        entity.setMinHeart(cursor.getInt(offset + 7));
        entity.setHeartDetails(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeartDetailData entity, long rowId) {
        // For an entity inserted with no id that SQLite stores as row 40, the entity's id is set
        // to 40 and 40 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeartDetailData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartDetailData entity) {
        // The entity must be non-null. The result is false until an id is set or assigned on
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "heartDetails" to-many relationship of HeartData. */
    public List<HeartDetailData> _queryHeartData_HeartDetails(String detailTimestamp) {
        // The lock covers only the one-time build, so simultaneous first calls still produce a
        // single shared query.
        synchronized (this) {
            if (heartData_HeartDetailsQuery == null) {
                QueryBuilder<HeartDetailData> queryBuilder = queryBuilder();
                // eq(null) only creates parameter 0; each call supplies the real detailTimestamp
                // below.
                queryBuilder.where(Properties.DetailTimestamp.eq(null));
                heartData_HeartDetailsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot affect
        // another thread's running query.
        Query<HeartDetailData> query = heartData_HeartDetailsQuery.forCurrentThread();
        // For example, passing "t1" makes list() return every heartDetailData row whose
        // detailTimestamp is "t1", each built through readEntity.
        query.setParameter(0, detailTimestamp);
        return query.list();
    }

}
