/*
 * Maps AlarmClockData to the alarmClockData table for greenDAO. Properties lists the nine columns
 * with ordinals that also serve as cursor offsets and, plus one, as statement bind indexes.
 * AbstractDao calls bindValues before inserts and updates, readEntity and readKey when loading
 * rows, and updateKeyAfterInsert once SQLite assigns a rowid. Every column except the key is
 * nullable text, so null fields round-trip as SQL NULL.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.AlarmClockData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "alarmClockData".
*/
public class AlarmClockDataDao extends AbstractDao<AlarmClockData, Long> {

    public static final String TABLENAME = "alarmClockData";

    /**
     * Properties of entity AlarmClockData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key, stored in SQLite's conventional _id column. The ordinal order must
         * match the CREATE TABLE, bind and read order below, or values land in the wrong field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "mid");
        public final static Property Mac = new Property(2, String.class, "mac", false, "mac");
        public final static Property Time = new Property(3, String.class, "time", false, "time");
        public final static Property Cycle = new Property(4, String.class, "cycle", false, "cycle");
        public final static Property Remind = new Property(5, String.class, "remind", false, "remind");
        public final static Property Type = new Property(6, String.class, "type", false, "type");
        public final static Property Alarm_time = new Property(7, String.class, "alarm_time", false, "alarm_time");
        public final static Property Upload = new Property(8, String.class, "upload", false, "upload");
    }


    /**
     * Neither constructor keeps the session locally, and no attachEntity override exists, because
     * AlarmClockData has no relations to resolve.
     */
    public AlarmClockDataDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmClockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run against a database that already has the
        // table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"alarmClockData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" TEXT," + // 1: mid
                "\"mac\" TEXT," + // 2: mac
                "\"time\" TEXT," + // 3: time
                "\"cycle\" TEXT," + // 4: cycle
                "\"remind\" TEXT," + // 5: remind
                "\"type\" TEXT," + // 6: type
                "\"alarm_time\" TEXT," + // 7: alarm_time
                "\"upload\" TEXT);"); // 8: upload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alarmClockData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmClockData entity) {
        // Statements are reused across entities, so old bindings are cleared first. A field
        // skipped below because it is null is then bound as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which lets SQLite choose the next key on insert.
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than each property's ordinal.
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindString(5, cycle);
        }
 
        String remind = entity.getRemind();
        if (remind != null) {
            stmt.bindString(6, remind);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String alarm_time = entity.getAlarm_time();
        if (alarm_time != null) {
            stmt.bindString(8, alarm_time);
        }
 
        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(9, upload);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmClockData entity) {
        // This binds the same way as the DatabaseStatement overload, but for the platform
        // statement type; the two methods must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindString(5, cycle);
        }
 
        String remind = entity.getRemind();
        if (remind != null) {
            stmt.bindString(6, remind);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String alarm_time = entity.getAlarm_time();
        if (alarm_time != null) {
            stmt.bindString(8, alarm_time);
        }
 
        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(9, upload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; it is nonzero when the cursor
        // also carries columns of joined tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmClockData readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which must match the column
        // order. The isNull checks turn absent text into null instead of reading it.
        AlarmClockData entity = new AlarmClockData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cycle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remind
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // alarm_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // upload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmClockData entity, int offset) {
        // This refills an existing object in place and overwrites every field, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCycle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemind(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlarm_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpload(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmClockData entity, long rowId) {
        // The SQLite rowid is written back so the caller's object now has its key. For example, an
        // alarm inserted with a null id gets 7 here, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmClockData entity) {
        // This tolerates a null entity, unlike hasKey, which needs a non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmClockData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true matches the in-place readEntity above, which lets greenDAO fill an
        // existing object from a row.
        return true;
    }
    
}
