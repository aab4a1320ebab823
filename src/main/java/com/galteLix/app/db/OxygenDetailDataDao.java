/*
 * Maps OxygenDetailData objects to rows of the oxygenDetailData table through greenDAO's
 * AbstractDao hooks. The Properties ordinals, createTable, bind indexes minus one and cursor
 * offsets all share one column order. Besides the create, bind and read hooks, it keeps one cached
 * query that lists the rows whose oxygenDetailTimestamp equals a given string, a column the
 * oxygenData table also has.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.OxygenDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "oxygenDetailData".
*/
public class OxygenDetailDataDao extends AbstractDao<OxygenDetailData, Long> {

    public static final String TABLENAME = "oxygenDetailData";

    /**
     * Properties of entity OxygenDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This text column is the value matched by _queryOxygenData_OxygenDetailDataList. Rows
         * holding NULL here never match that query.
         */
        public final static Property OxygenDetailTimestamp = new Property(1, String.class, "oxygenDetailTimestamp", false, "oxygenDetailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property Oxygen = new Property(3, int.class, "oxygen", false, "oxygen");
    }

    /**
     * It is built on first use and reused for every later call, and it is checked and set only
     * inside synchronized(this).
     */
    private Query<OxygenDetailData> oxygenData_OxygenDetailDataListQuery;


    public OxygenDetailDataDao(DaoConfig config) {
        super(config);
    }
    
    public OxygenDetailDataDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class, and with no attachEntity override in this class
        // entities never receive it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, _id is the SQLite rowid and is filled in on insert when bound as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"oxygenDetailData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"oxygenDetailTimestamp\" TEXT," + // 1: oxygenDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"oxygen\" INTEGER NOT NULL );"); // 3: oxygen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oxygenDetailData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OxygenDetailData entity) {
        // Clearing first makes a null id or timestamp string bind as NULL rather than keep the
        // previous row's value. Index n here is ordinal n - 1, so oxygen with ordinal 3 binds at
        // 4.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String oxygenDetailTimestamp = entity.getOxygenDetailTimestamp();
        if (oxygenDetailTimestamp != null) {
            stmt.bindString(2, oxygenDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getOxygen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OxygenDetailData entity) {
        // Must match the DatabaseStatement overload above field for field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String oxygenDetailTimestamp = entity.getOxygenDetailTimestamp();
        if (oxygenDetailTimestamp != null) {
            stmt.bindString(2, oxygenDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getOxygen());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OxygenDetailData readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 3. Only id and oxygenDetailTimestamp may be null;
        // the two NOT NULL columns are read straight as long and int.
        OxygenDetailData entity = new OxygenDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // oxygenDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3) // oxygen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OxygenDetailData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOxygenDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setOxygen(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OxygenDetailData entity, long rowId) {
        // Stores the row id SQLite assigned, so the object holds its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OxygenDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OxygenDetailData entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "oxygenDetailDataList" to-many relationship of OxygenData. */
    public List<OxygenDetailData> _queryOxygenData_OxygenDetailDataList(String oxygenDetailTimestamp) {
        // Only the first caller builds the query, and the lock keeps two threads from each
        // building and storing one.
        synchronized (this) {
            if (oxygenData_OxygenDetailDataListQuery == null) {
                QueryBuilder<OxygenDetailData> queryBuilder = queryBuilder();
                // eq(null) only creates the parameter slot, and its value is set on each call
                // below.
                queryBuilder.where(Properties.OxygenDetailTimestamp.eq(null));
                oxygenData_OxygenDetailDataListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter cannot change
        // a query running on another thread.
        Query<OxygenDetailData> query = oxygenData_OxygenDetailDataListQuery.forCurrentThread();
        // Parameter 0 is the slot made by eq above. For example, passing a string returns every
        // row whose oxygenDetailTimestamp column holds that same string.
        query.setParameter(0, oxygenDetailTimestamp);
        return query.list();
    }

}
