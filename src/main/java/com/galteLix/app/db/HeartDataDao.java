/*
 * Maps HeartData objects to the heartData table through greenDAO's AbstractDao, keyed by the Long
 * in _id. It creates and drops the table for DaoMaster, binds an entity's ten fields to statement
 * parameters in column order for inserts and updates, and rebuilds entities from cursor rows.
 * Unlike the detail DAOs, it keeps the DaoSession it was built with and passes it to every entity
 * it attaches, so a loaded or inserted HeartData keeps a link to that session.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.HeartData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "heartData".
*/
public class HeartDataDao extends AbstractDao<HeartData, Long> {

    public static final String TABLENAME = "heartData";

    /**
     * Properties of entity HeartData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 give the column order in CREATE TABLE and the cursor offsets in
         * readEntity. Bind indices are ordinal plus one, so Date, at ordinal 9, is bound at index
         * 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "mid");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "timestamp");
        public final static Property DetailTimestamp = new Property(4, String.class, "detailTimestamp", false, "detailTimestamp");
        public final static Property AvgHeart = new Property(5, int.class, "avgHeart", false, "avgHeart");
        public final static Property MaxHeart = new Property(6, int.class, "maxHeart", false, "maxHeart");
        public final static Property MinHeart = new Property(7, int.class, "minHeart", false, "minHeart");
        public final static Property HeartRate = new Property(8, int.class, "heartRate", false, "heartRate");
        public final static Property Date = new Property(9, String.class, "date", false, "date");
    }

    /**
     * Set only by the two-argument constructor. When the one-argument constructor is used it stays
     * null, and attachEntity passes null to entities.
     */
    private DaoSession daoSession;


    /**
     * No session is stored on this path, so entities this DAO attaches receive a null session.
     */
    public HeartDataDao(DaoConfig config) {
        super(config);
    }
    
    public HeartDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can hand the session to entities; the base class gets it too
        // through super.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing heartData table makes this a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from ever reusing an _id, even one from a deleted row, at the
        // cost of tracking the highest id in sqlite_sequence. The four text columns may be NULL;
        // the five numeric columns backed by primitives are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"heartData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" TEXT," + // 1: mid
                "\"macAddress\" TEXT," + // 2: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 3: timestamp
                "\"detailTimestamp\" TEXT," + // 4: detailTimestamp
                "\"avgHeart\" INTEGER NOT NULL ," + // 5: avgHeart
                "\"maxHeart\" INTEGER NOT NULL ," + // 6: maxHeart
                "\"minHeart\" INTEGER NOT NULL ," + // 7: minHeart
                "\"heartRate\" INTEGER NOT NULL ," + // 8: heartRate
                "\"date\" TEXT);"); // 9: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"heartData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartData entity) {
        // The statement is reused between entities, so stale values are cleared first. Otherwise a
        // null string field would keep the previous entity's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // If id is null, index 1 stays unbound and SQLite assigns a new key on insert.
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
        // Primitive fields are always bound, so the NOT NULL numeric columns always receive a
        // value.
        stmt.bindLong(4, entity.getTimestamp());
 
        String detailTimestamp = entity.getDetailTimestamp();
        if (detailTimestamp != null) {
            stmt.bindString(5, detailTimestamp);
        }
        stmt.bindLong(6, entity.getAvgHeart());
        stmt.bindLong(7, entity.getMaxHeart());
        stmt.bindLong(8, entity.getMinHeart());
        stmt.bindLong(9, entity.getHeartRate());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for the platform SQLiteStatement.
     * Both must be kept identical whenever a column is added, removed or reordered.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartData entity) {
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
 
        String detailTimestamp = entity.getDetailTimestamp();
        if (detailTimestamp != null) {
            stmt.bindString(5, detailTimestamp);
        }
        stmt.bindLong(6, entity.getAvgHeart());
        stmt.bindLong(7, entity.getMaxHeart());
        stmt.bindLong(8, entity.getMinHeart());
        stmt.bindLong(9, entity.getHeartRate());
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(10, date);
        }
    }

    /**
     * Runs the base class's version first, then gives the entity this DAO's stored session. The
     * entity can then reach the session's other DAOs after being loaded or inserted here.
     */
    @Override
    protected final void attachEntity(HeartData entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. If that row's _id is NULL, the result is null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HeartData readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Text columns go through isNull so SQL
        // NULL becomes null, and numeric columns are read as primitives.
        HeartData entity = new HeartData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detailTimestamp
            cursor.getInt(offset + 5), // avgHeart
            cursor.getInt(offset + 6), // maxHeart
            cursor.getInt(offset + 7), // minHeart
            cursor.getInt(offset + 8), // heartRate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeartData entity, int offset) {
        // Refreshes an existing object field by field in the same column order. A NULL text column
        // sets the field to null instead of leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setDetailTimestamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvgHeart(cursor.getInt(offset + 5));
        entity.setMaxHeart(cursor.getInt(offset + 6));
        entity.setMinHeart(cursor.getInt(offset + 7));
        entity.setHeartRate(cursor.getInt(offset + 8));
        entity.setDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeartData entity, long rowId) {
        // Writes the rowid SQLite chose back into the entity. A HeartData inserted into row 12
        // ends up with id 12, and 12 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeartData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HeartData entity) {
        // The entity must not be null. The result is false until the entity has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class fill an already loaded entity in place through the three-argument
        // readEntity.
        return true;
    }
    
}
