/*
 * Maps BloodData to the bloodData table for greenDAO and hands its session to each entity it
 * attaches, so the entity can resolve related rows. Properties fixes thirteen columns: the key and
 * three nullable text columns, followed by the timestamp and eight integer pressure values, all
 * NOT NULL. bindValues writes an entity into a reused statement, readEntity rebuilds one from a
 * cursor row, and attachEntity runs when greenDAO takes an entity into its care, which is where
 * the session is set.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.BloodData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "bloodData".
*/
public class BloodDataDao extends AbstractDao<BloodData, Long> {

    public static final String TABLENAME = "bloodData";

    /**
     * Properties of entity BloodData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "mid");
        /**
         * Ordinal 2 comes before macAddress, so the text columns run mid, bloodDetailTimestamp,
         * macAddress. createTable, bindValues and readEntity must all keep that order.
         */
        public final static Property BloodDetailTimestamp = new Property(2, String.class, "bloodDetailTimestamp", false, "bloodDetailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        /**
         * Primitive properties become NOT NULL columns, and a Java primitive cannot be null, so
         * every row always has a value in these columns.
         */
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property AvgSBP = new Property(5, int.class, "avgSBP", false, "avgSBP");
        public final static Property MaxSBP = new Property(6, int.class, "maxSBP", false, "maxSBP");
        public final static Property MinSBP = new Property(7, int.class, "minSBP", false, "minSBP");
        public final static Property CurrentSBP = new Property(8, int.class, "currentSBP", false, "currentSBP");
        public final static Property AvgDBP = new Property(9, int.class, "avgDBP", false, "avgDBP");
        public final static Property MaxDBP = new Property(10, int.class, "maxDBP", false, "maxDBP");
        public final static Property MinDBP = new Property(11, int.class, "minDBP", false, "minDBP");
        public final static Property CurrentDBP = new Property(12, int.class, "currentDBP", false, "currentDBP");
    }

    /**
     * This is null when the DAO is built with the one-argument constructor, and attachEntity then
     * passes null on to entities.
     */
    private DaoSession daoSession;


    public BloodDataDao(DaoConfig config) {
        super(config);
    }
    
    public BloodDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"bloodData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"mid\" TEXT," + // 1: mid
                "\"bloodDetailTimestamp\" TEXT," + // 2: bloodDetailTimestamp
                "\"macAddress\" TEXT," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"avgSBP\" INTEGER NOT NULL ," + // 5: avgSBP
                "\"maxSBP\" INTEGER NOT NULL ," + // 6: maxSBP
                "\"minSBP\" INTEGER NOT NULL ," + // 7: minSBP
                "\"currentSBP\" INTEGER NOT NULL ," + // 8: currentSBP
                "\"avgDBP\" INTEGER NOT NULL ," + // 9: avgDBP
                "\"maxDBP\" INTEGER NOT NULL ," + // 10: maxDBP
                "\"minDBP\" INTEGER NOT NULL ," + // 11: minDBP
                "\"currentDBP\" INTEGER NOT NULL );"); // 12: currentDBP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodData entity) {
        // Clearing first matters because the first four parameters are bound only when non-null;
        // otherwise a null field would inherit the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String bloodDetailTimestamp = entity.getBloodDetailTimestamp();
        if (bloodDetailTimestamp != null) {
            stmt.bindString(3, bloodDetailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        // Primitive fields are bound without a null check. An int widens to long with no loss, so
        // a currentSBP of 120 binds as 120L.
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getAvgSBP());
        stmt.bindLong(7, entity.getMaxSBP());
        stmt.bindLong(8, entity.getMinSBP());
        stmt.bindLong(9, entity.getCurrentSBP());
        stmt.bindLong(10, entity.getAvgDBP());
        stmt.bindLong(11, entity.getMaxDBP());
        stmt.bindLong(12, entity.getMinDBP());
        stmt.bindLong(13, entity.getCurrentDBP());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodData entity) {
        // This is the platform-statement twin of the method above, with identical indexes; any
        // column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String bloodDetailTimestamp = entity.getBloodDetailTimestamp();
        if (bloodDetailTimestamp != null) {
            stmt.bindString(3, bloodDetailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getAvgSBP());
        stmt.bindLong(7, entity.getMaxSBP());
        stmt.bindLong(8, entity.getMinSBP());
        stmt.bindLong(9, entity.getCurrentSBP());
        stmt.bindLong(10, entity.getAvgDBP());
        stmt.bindLong(11, entity.getMaxDBP());
        stmt.bindLong(12, entity.getMinDBP());
        stmt.bindLong(13, entity.getCurrentDBP());
    }

    @Override
    protected final void attachEntity(BloodData entity) {
        // The base method runs first so greenDAO records the entity, then the entity gets the
        // session its lazy lookups need.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BloodData readEntity(Cursor cursor, int offset) {
        // Columns 4 through 12 are read without isNull checks. The NOT NULL schema means they
        // always hold numbers, and getInt narrows the stored integer back to int.
        BloodData entity = new BloodData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bloodDetailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.getInt(offset + 5), // avgSBP
            cursor.getInt(offset + 6), // maxSBP
            cursor.getInt(offset + 7), // minSBP
            cursor.getInt(offset + 8), // currentSBP
            cursor.getInt(offset + 9), // avgDBP
            cursor.getInt(offset + 10), // maxDBP
            cursor.getInt(offset + 11), // minDBP
            cursor.getInt(offset + 12) // currentDBP
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BloodData entity, int offset) {
        // This refills an existing entity in place, including its id, following the same offsets
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBloodDetailTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setAvgSBP(cursor.getInt(offset + 5));
        entity.setMaxSBP(cursor.getInt(offset + 6));
        entity.setMinSBP(cursor.getInt(offset + 7));
        entity.setCurrentSBP(cursor.getInt(offset + 8));
        entity.setAvgDBP(cursor.getInt(offset + 9));
        entity.setMaxDBP(cursor.getInt(offset + 10));
        entity.setMinDBP(cursor.getInt(offset + 11));
        entity.setCurrentDBP(cursor.getInt(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BloodData entity, long rowId) {
        // Without AUTOINCREMENT, the rowid SQLite returns here may be one that a deleted row used
        // before.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BloodData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodData entity) {
        // The entity must be non-null here; use getKey when it may be absent.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true matches the in-place readEntity above, so greenDAO may fill an existing
        // BloodData from a row.
        return true;
    }
    
}
