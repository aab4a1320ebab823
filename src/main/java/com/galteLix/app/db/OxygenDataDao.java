/*
 * Maps OxygenData objects to rows of the oxygenData SQLite table for greenDAO's AbstractDao, which
 * calls these hooks to create the table, bind an object's fields into insert or update statements,
 * and rebuild objects from cursor rows. One column order runs through every path: the Properties
 * ordinal, the column's place in createTable, the bind index minus one and the cursor offset in
 * readEntity all name the same field. A new column must therefore go in the same place in all of
 * them. The DaoSession given at construction is handed to each attached entity.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.OxygenData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "oxygenData".
*/
public class OxygenDataDao extends AbstractDao<OxygenData, Long> {

    /**
     * The table name is also written out in the SQL of createTable and dropTable, so all three
     * must change together.
     */
    public static final String TABLENAME = "oxygenData";

    /**
     * Properties of entity OxygenData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The field is named id but the column is _id. The true flag marks it as the primary key,
         * and Long.class lets it stay null until the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, String.class, "mid", false, "mid");
        public final static Property OxygenDetailTimestamp = new Property(2, String.class, "oxygenDetailTimestamp", false, "oxygenDetailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        /**
         * Primitive types from here on map to NOT NULL columns, which is why bindValues and
         * readEntity handle them without null checks.
         */
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property MaxOxygen = new Property(5, int.class, "maxOxygen", false, "maxOxygen");
        public final static Property MinOxygen = new Property(6, int.class, "minOxygen", false, "minOxygen");
        public final static Property AvgOxygen = new Property(7, int.class, "avgOxygen", false, "avgOxygen");
        public final static Property Oxygen = new Property(8, int.class, "oxygen", false, "oxygen");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * the entity.
     */
    private DaoSession daoSession;


    public OxygenDataDao(DaoConfig config) {
        super(config);
    }
    
    public OxygenDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite makes it the rowid and may
        // reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"oxygenData\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"mid\" TEXT," + // 1: mid
                "\"oxygenDetailTimestamp\" TEXT," + // 2: oxygenDetailTimestamp
                "\"macAddress\" TEXT," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"maxOxygen\" INTEGER NOT NULL ," + // 5: maxOxygen
                "\"minOxygen\" INTEGER NOT NULL ," + // 6: minOxygen
                "\"avgOxygen\" INTEGER NOT NULL ," + // 7: avgOxygen
                "\"oxygen\" INTEGER NOT NULL );"); // 8: oxygen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oxygenData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OxygenData entity) {
        // Statements are reused between entities, and clearing first makes every skipped null
        // field bind as NULL instead of keeping the previous entity's value. A null id left as
        // NULL lets SQLite pick the rowid on insert. Bind indexes are 1-based, one more than the
        // ordinal, so macAddress with ordinal 3 goes to index 4.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String oxygenDetailTimestamp = entity.getOxygenDetailTimestamp();
        if (oxygenDetailTimestamp != null) {
            stmt.bindString(3, oxygenDetailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getMaxOxygen());
        stmt.bindLong(7, entity.getMinOxygen());
        stmt.bindLong(8, entity.getAvgOxygen());
        stmt.bindLong(9, entity.getOxygen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OxygenData entity) {
        // This overload takes Android's SQLiteStatement and binds exactly like the
        // DatabaseStatement one above. The two must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }
 
        String oxygenDetailTimestamp = entity.getOxygenDetailTimestamp();
        if (oxygenDetailTimestamp != null) {
            stmt.bindString(3, oxygenDetailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getMaxOxygen());
        stmt.bindLong(7, entity.getMinOxygen());
        stmt.bindLong(8, entity.getAvgOxygen());
        stmt.bindLong(9, entity.getOxygen());
    }

    @Override
    protected final void attachEntity(OxygenData entity) {
        super.attachEntity(entity);
        // The entity receives the DAO's session only after the base class has attached it, and
        // nothing else here gives it one.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from column offset + 0, and a NULL key comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OxygenData readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. With offset 0, timestamp is column 4; if
        // a join puts these columns after 5 others, offset is 5 and timestamp comes from column 9.
        OxygenData entity = new OxygenData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // oxygenDetailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.getInt(offset + 5), // maxOxygen
            cursor.getInt(offset + 6), // minOxygen
            cursor.getInt(offset + 7), // avgOxygen
            cursor.getInt(offset + 8) // oxygen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OxygenData entity, int offset) {
        // Refills an existing object in place, id included, with the same column mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOxygenDetailTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setMaxOxygen(cursor.getInt(offset + 5));
        entity.setMinOxygen(cursor.getInt(offset + 6));
        entity.setAvgOxygen(cursor.getInt(offset + 7));
        entity.setOxygen(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OxygenData entity, long rowId) {
        // Copies SQLite's row id into the entity after insert, so an object inserted with a null
        // id ends up with its real key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OxygenData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OxygenData entity) {
        // Unlike getKey, this needs a non-null entity. It returns false while the object has not
        // yet been given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
