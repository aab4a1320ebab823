/*
 * Converts between StepDetailData objects and rows of the STEP_DETAIL_DATA table for greenDAO's
 * AbstractDao. AbstractDao calls bindValues to write a row, readKey and readEntity to read cursor
 * rows, and updateKeyAfterInsert once SQLite has assigned an id. The column order set by the
 * Properties indexes is shared by createTable, both bindValues methods and both readers, so a
 * column change must touch all of them. One cached query, built on first use, returns the detail
 * rows whose stepDetailTimestamp equals a given string.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.StepDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "STEP_DETAIL_DATA".
*/
public class StepDetailDataDao extends AbstractDao<StepDetailData, Long> {

    public static final String TABLENAME = "STEP_DETAIL_DATA";

    /**
     * Properties of entity StepDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index. Readers use cursor column offset plus this
         * index, and binders use the index plus one because SQLite bind positions start at 1, so
         * RealStep, index 4, is bound at position 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StepDetailTimestamp = new Property(1, String.class, "stepDetailTimestamp", false, "stepDetailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property Hour = new Property(3, int.class, "hour", false, "hour");
        public final static Property RealStep = new Property(4, int.class, "realStep", false, "realStep");
        public final static Property RealCalorie = new Property(5, double.class, "realCalorie", false, "realCalorie");
        public final static Property RealDistance = new Property(6, double.class, "realDistance", false, "realDistance");
    }

    /**
     * Built once by _queryStepData_StepDetails and then shared; each thread works on its own copy
     * taken through forCurrentThread.
     */
    private Query<StepDetailData> stepData_StepDetailsQuery;


    public StepDetailDataDao(DaoConfig config) {
        super(config);
    }
    
    public StepDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an error.
        // The NOT NULL columns are exactly those backed by primitive fields, which bindValues
        // always binds.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_DETAIL_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"stepDetailTimestamp\" TEXT," + // 1: stepDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"hour\" INTEGER NOT NULL ," + // 3: hour
                "\"realStep\" INTEGER NOT NULL ," + // 4: realStep
                "\"realCalorie\" REAL NOT NULL ," + // 5: realCalorie
                "\"realDistance\" REAL NOT NULL );"); // 6: realDistance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_DETAIL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepDetailData entity) {
        // greenDAO reuses its insert statements, so without clearing, a null id or
        // stepDetailTimestamp would keep the previous entity's value instead of going in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving position 1 NULL lets the AUTOINCREMENT key choose the next row id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String stepDetailTimestamp = entity.getStepDetailTimestamp();
        if (stepDetailTimestamp != null) {
            stmt.bindString(2, stepDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getRealStep());
        stmt.bindDouble(6, entity.getRealCalorie());
        stmt.bindDouble(7, entity.getRealDistance());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepDetailData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String stepDetailTimestamp = entity.getStepDetailTimestamp();
        if (stepDetailTimestamp != null) {
            stmt.bindString(2, stepDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getRealStep());
        stmt.bindDouble(6, entity.getRealCalorie());
        stmt.bindDouble(7, entity.getRealDistance());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL key comes back as null rather than whatever getLong yields
        // for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StepDetailData readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding this entity's id. Offset 0 reads columns 0 to 6,
        // while offset 3, with three columns of another table first, reads 3 to 9.
        StepDetailData entity = new StepDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stepDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3), // hour
            cursor.getInt(offset + 4), // realStep
            cursor.getDouble(offset + 5), // realCalorie
            cursor.getDouble(offset + 6) // realDistance
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepDetailData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setHour(cursor.getInt(offset + 3));
        entity.setRealStep(cursor.getInt(offset + 4));
        entity.setRealCalorie(cursor.getDouble(offset + 5));
        entity.setRealDistance(cursor.getDouble(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StepDetailData entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it lets a later update or delete of the
        // same object find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StepDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "stepDetails" to-many relationship of StepData. */
    public List<StepDetailData> _queryStepData_StepDetails(String stepDetailTimestamp) {
        // Locking on the DAO keeps two threads that call this first from each building and storing
        // a query.
        synchronized (this) {
            if (stepData_StepDetailsQuery == null) {
                QueryBuilder<StepDetailData> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, replaced on every call below.
                queryBuilder.where(Properties.StepDetailTimestamp.eq(null));
                stepData_StepDetailsQuery = queryBuilder.build();
            }
        }
        Query<StepDetailData> query = stepData_StepDetailsQuery.forCurrentThread();
        query.setParameter(0, stepDetailTimestamp);
        return query.list();
    }

}
