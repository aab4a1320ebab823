/*
 * Maps BloodDetailData objects to rows of the bloodDetailData SQLite table through greenDAO's
 * AbstractDao, keyed by the nullable Long in column _id. DaoMaster calls createTable and dropTable
 * to build or remove the table. The bindValues overloads write an entity into a prepared statement
 * in column order, and readKey and readEntity rebuild it from a cursor starting at a given column
 * offset. After an insert, updateKeyAfterInsert writes the new row id back into the entity. The
 * only mutable state is a lazily built query that lists every row with a given
 * bloodDetailTimestamp.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.BloodDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "bloodDetailData".
*/
public class BloodDetailDataDao extends AbstractDao<BloodDetailData, Long> {

    public static final String TABLENAME = "bloodDetailData";

    /**
     * Properties of entity BloodDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give the column order in CREATE TABLE and the cursor offsets in
         * readEntity. Statement bind indices are ordinal plus one, so reordering a property means
         * changing all of these places together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BloodDetailTimestamp = new Property(1, String.class, "bloodDetailTimestamp", false, "bloodDetailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property SBP = new Property(3, int.class, "SBP", false, "SBP");
        public final static Property DBP = new Property(4, int.class, "DBP", false, "DBP");
    }

    /**
     * Built on the first call to _queryBloodData_BloodDetails and reused after that. Callers work
     * on per-thread copies, so the parameter held by this shared instance is never overwritten.
     */
    private Query<BloodDetailData> bloodData_BloodDetailsQuery;


    public BloodDetailDataDao(DaoConfig config) {
        super(config);
    }
    
    public BloodDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against a database that already has the table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite treats it as the rowid. A
        // row inserted without an id gets the current maximum plus one, which can reuse the id of
        // a deleted last row. Only the columns backed by Java primitives are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"bloodDetailData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bloodDetailTimestamp\" TEXT," + // 1: bloodDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"SBP\" INTEGER NOT NULL ," + // 3: SBP
                "\"DBP\" INTEGER NOT NULL );"); // 4: DBP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodDetailData\"";
        db.execSQL(sql);
    }

    /**
     * Bind indices are 1-based, so the property with ordinal n is bound at n+1. Null fields are
     * left unbound and stored as NULL; for id, this lets SQLite choose the key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodDetailData entity) {
        // The same statement is reused for many entities, so without this a null field would keep
        // the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bloodDetailTimestamp = entity.getBloodDetailTimestamp();
        if (bloodDetailTimestamp != null) {
            stmt.bindString(2, bloodDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSBP());
        stmt.bindLong(5, entity.getDBP());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, for the platform statement type.
     * When a column changes, both overloads must change the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodDetailData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bloodDetailTimestamp = entity.getBloodDetailTimestamp();
        if (bloodDetailTimestamp != null) {
            stmt.bindString(2, bloodDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSBP());
        stmt.bindLong(5, entity.getDBP());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the same code works when
        // the columns sit after another table's in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BloodDetailData readEntity(Cursor cursor, int offset) {
        // Nullable text and key columns are checked with isNull, so SQL NULL becomes Java null.
        // NOT NULL columns are read straight into primitives.
        BloodDetailData entity = new BloodDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bloodDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3), // SBP
            cursor.getInt(offset + 4) // DBP
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BloodDetailData entity, int offset) {
        // Overwrites every field of an existing instance instead of creating a new one, for
        // example when the base class refreshes a loaded entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBloodDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setSBP(cursor.getInt(offset + 3));
        entity.setDBP(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BloodDetailData entity, long rowId) {
        // rowId is the key SQLite assigned. For an entity inserted with a null id that lands in
        // row 7, the entity's id becomes 7 and 7 is returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BloodDetailData entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodDetailData entity) {
        // The entity must not be null here. The result is false until an id has been set or
        // assigned on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "bloodDetails" to-many relationship of BloodData. */
    public List<BloodDetailData> _queryBloodData_BloodDetails(String bloodDetailTimestamp) {
        // Only the one-time build is locked, so callers that race on the first call still create a
        // single shared query.
        synchronized (this) {
            if (bloodData_BloodDetailsQuery == null) {
                QueryBuilder<BloodDetailData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real value is
                // supplied on each call below.
                queryBuilder.where(Properties.BloodDetailTimestamp.eq(null));
                bloodData_BloodDetailsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by this thread, so setting the parameter cannot
        // interfere with a concurrent caller.
        Query<BloodDetailData> query = bloodData_BloodDetailsQuery.forCurrentThread();
        // For example, passing "abc" makes list() return every row whose bloodDetailTimestamp is
        // "abc", each read through readEntity.
        query.setParameter(0, bloodDetailTimestamp);
        return query.list();
    }

}
