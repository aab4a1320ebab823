/*
 * Maps SportDetailData objects to rows of the SQLite table "sportTable" through greenDAO's
 * AbstractDao. The Properties class fixes each field's ordinal, which is also its column position
 * in createTable, its cursor offset in readEntity and, plus one, its bind index in bindValues. On
 * insert or update AbstractDao calls bindValues, then updateKeyAfterInsert copies the new row id
 * back into the entity. On load the readEntity methods turn cursor columns back into fields, and
 * readKey, getKey and hasKey give AbstractDao the Long primary key. createTable and dropTable are
 * static and run against a Database before or outside any DAO instance.
 */
package com.galteLix.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galteLix.app.bean.dao.SportDetailData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "sportTable".
*/
public class SportDetailDataDao extends AbstractDao<SportDetailData, Long> {

    /**
     * Table name shared by the DDL below and by AbstractDao's generated statements; renaming it
     * here alone would leave createTable and dropTable on the old quoted name.
     */
    public static final String TABLENAME = "sportTable";

    /**
     * Properties of entity SportDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal that ties the property to column 0 of the table and
         * cursor offset 0, the boolean true marks the primary key, and the last argument is the
         * SQL column name, so the key lives in "_id" while the Java field is id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "mac");
        public final static Property Mid = new Property(2, String.class, "mid", false, "mid");
        /**
         * Properties with primitive types (double, long, int) map to NOT NULL columns, because the
         * entity cannot hold null for them and bindValues always binds them.
         */
        public final static Property Distance = new Property(3, double.class, "distance", false, "distance");
        public final static Property SportTimes = new Property(4, long.class, "sportTimes", false, "sportTimes");
        public final static Property SportType = new Property(5, int.class, "sportType", false, "sportType");
        public final static Property DeviceType = new Property(6, int.class, "deviceType", false, "deviceType");
        public final static Property Speed = new Property(7, double.class, "speed", false, "speed");
        public final static Property Calorie = new Property(8, double.class, "calorie", false, "calorie");
        public final static Property Pace = new Property(9, int.class, "pace", false, "pace");
        public final static Property Duration = new Property(10, int.class, "duration", false, "duration");
        public final static Property StepNumber = new Property(11, int.class, "stepNumber", false, "stepNumber");
        public final static Property HasDetail = new Property(12, int.class, "hasDetail", false, "hasDetail");
        /**
         * String detail properties map to nullable TEXT columns; a null field is stored as SQL
         * NULL and read back as null.
         */
        public final static Property AltitudeDetails = new Property(13, String.class, "altitudeDetails", false, "altitudeDetails");
        public final static Property HeartDetails = new Property(14, String.class, "heartDetails", false, "heartDetails");
        public final static Property StepFrequencyDetails = new Property(15, String.class, "stepFrequencyDetails", false, "stepFrequencyDetails");
        public final static Property StrideDetails = new Property(16, String.class, "strideDetails", false, "strideDetails");
        public final static Property PaceDetails = new Property(17, String.class, "paceDetails", false, "paceDetails");
        public final static Property CalorieDetails = new Property(18, String.class, "calorieDetails", false, "calorieDetails");
        public final static Property SpeedDetails = new Property(19, String.class, "speedDetails", false, "speedDetails");
        public final static Property SportTrajectoryDetails = new Property(20, String.class, "sportTrajectoryDetails", false, "sportTrajectoryDetails");
        public final static Property SportIcon = new Property(21, String.class, "sportIcon", false, "sportIcon");
        public final static Property SportMapType = new Property(22, int.class, "sportMapType", false, "sportMapType");
    }


    /**
     * Builds the DAO without a session, as for standalone use with a DaoConfig.
     */
    public SportDetailDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is only handed to AbstractDao; this class keeps no field for it and does not
     * attach it to loaded entities.
     */
    public SportDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "sportTable"
        // (...), so calling it on an existing schema is harmless; with false it fails if the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals 0 to 22, since readEntity reads by
        // position rather than by name; the Java comment after each column records that ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"sportTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mac\" TEXT," + // 1: mac
                "\"mid\" TEXT," + // 2: mid
                "\"distance\" REAL NOT NULL ," + // 3: distance
                "\"sportTimes\" INTEGER NOT NULL ," + // 4: sportTimes
                "\"sportType\" INTEGER NOT NULL ," + // 5: sportType
                "\"deviceType\" INTEGER NOT NULL ," + // 6: deviceType
                "\"speed\" REAL NOT NULL ," + // 7: speed
                "\"calorie\" REAL NOT NULL ," + // 8: calorie
                "\"pace\" INTEGER NOT NULL ," + // 9: pace
                "\"duration\" INTEGER NOT NULL ," + // 10: duration
                "\"stepNumber\" INTEGER NOT NULL ," + // 11: stepNumber
                "\"hasDetail\" INTEGER NOT NULL ," + // 12: hasDetail
                "\"altitudeDetails\" TEXT," + // 13: altitudeDetails
                "\"heartDetails\" TEXT," + // 14: heartDetails
                "\"stepFrequencyDetails\" TEXT," + // 15: stepFrequencyDetails
                "\"strideDetails\" TEXT," + // 16: strideDetails
                "\"paceDetails\" TEXT," + // 17: paceDetails
                "\"calorieDetails\" TEXT," + // 18: calorieDetails
                "\"speedDetails\" TEXT," + // 19: speedDetails
                "\"sportTrajectoryDetails\" TEXT," + // 20: sportTrajectoryDetails
                "\"sportIcon\" TEXT," + // 21: sportIcon
                "\"sportMapType\" INTEGER NOT NULL );"); // 22: sportMapType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sportTable\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 23 parameters of a cached insert or update statement for one entity, using index =
     * property ordinal + 1 because SQLite parameters start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDetailData entity) {
        // The statement is reused across entities, so stale values from the last call must be
        // cleared; any parameter left unbound afterwards is NULL.
        stmt.clearBindings();
 
        // When id is null nothing is bound, so "_id" receives NULL and SQLite's AUTOINCREMENT
        // assigns a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
        // Primitive fields are bound unconditionally, which satisfies the NOT NULL constraints on
        // columns 3 to 12.
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindLong(5, entity.getSportTimes());
        stmt.bindLong(6, entity.getSportType());
        stmt.bindLong(7, entity.getDeviceType());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getCalorie());
        stmt.bindLong(10, entity.getPace());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getStepNumber());
        stmt.bindLong(13, entity.getHasDetail());
 
        String altitudeDetails = entity.getAltitudeDetails();
        if (altitudeDetails != null) {
            stmt.bindString(14, altitudeDetails);
        }
 
        String heartDetails = entity.getHeartDetails();
        if (heartDetails != null) {
            stmt.bindString(15, heartDetails);
        }
 
        String stepFrequencyDetails = entity.getStepFrequencyDetails();
        if (stepFrequencyDetails != null) {
            stmt.bindString(16, stepFrequencyDetails);
        }
 
        String strideDetails = entity.getStrideDetails();
        if (strideDetails != null) {
            stmt.bindString(17, strideDetails);
        }
 
        String paceDetails = entity.getPaceDetails();
        if (paceDetails != null) {
            stmt.bindString(18, paceDetails);
        }
 
        String calorieDetails = entity.getCalorieDetails();
        if (calorieDetails != null) {
            stmt.bindString(19, calorieDetails);
        }
 
        String speedDetails = entity.getSpeedDetails();
        if (speedDetails != null) {
            stmt.bindString(20, speedDetails);
        }
 
        String sportTrajectoryDetails = entity.getSportTrajectoryDetails();
        if (sportTrajectoryDetails != null) {
            stmt.bindString(21, sportTrajectoryDetails);
        }
 
        String sportIcon = entity.getSportIcon();
        if (sportIcon != null) {
            stmt.bindString(22, sportIcon);
        }
        // sportMapType has ordinal 22, so it binds at index 23, the last parameter.
        stmt.bindLong(23, entity.getSportMapType());
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; both must
     * change together or one path writes different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDetailData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(3, mid);
        }
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindLong(5, entity.getSportTimes());
        stmt.bindLong(6, entity.getSportType());
        stmt.bindLong(7, entity.getDeviceType());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getCalorie());
        stmt.bindLong(10, entity.getPace());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getStepNumber());
        stmt.bindLong(13, entity.getHasDetail());
 
        String altitudeDetails = entity.getAltitudeDetails();
        if (altitudeDetails != null) {
            stmt.bindString(14, altitudeDetails);
        }
 
        String heartDetails = entity.getHeartDetails();
        if (heartDetails != null) {
            stmt.bindString(15, heartDetails);
        }
 
        String stepFrequencyDetails = entity.getStepFrequencyDetails();
        if (stepFrequencyDetails != null) {
            stmt.bindString(16, stepFrequencyDetails);
        }
 
        String strideDetails = entity.getStrideDetails();
        if (strideDetails != null) {
            stmt.bindString(17, strideDetails);
        }
 
        String paceDetails = entity.getPaceDetails();
        if (paceDetails != null) {
            stmt.bindString(18, paceDetails);
        }
 
        String calorieDetails = entity.getCalorieDetails();
        if (calorieDetails != null) {
            stmt.bindString(19, calorieDetails);
        }
 
        String speedDetails = entity.getSpeedDetails();
        if (speedDetails != null) {
            stmt.bindString(20, speedDetails);
        }
 
        String sportTrajectoryDetails = entity.getSportTrajectoryDetails();
        if (sportTrajectoryDetails != null) {
            stmt.bindString(21, sportTrajectoryDetails);
        }
 
        String sportIcon = entity.getSportIcon();
        if (sportIcon != null) {
            stmt.bindString(22, sportIcon);
        }
        stmt.bindLong(23, entity.getSportMapType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL column yields null rather than 0, so callers can tell
        // a missing key apart.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SportDetailData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, reading each column at offset + ordinal; with offset
        // 5, as when this table's columns follow others in a joined query, id is read at 5 and
        // sportMapType at 27.
        SportDetailData entity = new SportDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mid
            cursor.getDouble(offset + 3), // distance
            cursor.getLong(offset + 4), // sportTimes
            cursor.getInt(offset + 5), // sportType
            cursor.getInt(offset + 6), // deviceType
            cursor.getDouble(offset + 7), // speed
            cursor.getDouble(offset + 8), // calorie
            cursor.getInt(offset + 9), // pace
            cursor.getInt(offset + 10), // duration
            cursor.getInt(offset + 11), // stepNumber
            cursor.getInt(offset + 12), // hasDetail
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // altitudeDetails
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // heartDetails
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // stepFrequencyDetails
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // strideDetails
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // paceDetails
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // calorieDetails
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // speedDetails
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // sportTrajectoryDetails
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // sportIcon
            cursor.getInt(offset + 22) // sportMapType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportDetailData entity, int offset) {
        // Overwrites every field of an existing instance from the row, for refreshing an entity in
        // place; the offsets must match the constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDistance(cursor.getDouble(offset + 3));
        entity.setSportTimes(cursor.getLong(offset + 4));
        entity.setSportType(cursor.getInt(offset + 5));
        entity.setDeviceType(cursor.getInt(offset + 6));
        entity.setSpeed(cursor.getDouble(offset + 7));
        entity.setCalorie(cursor.getDouble(offset + 8));
        entity.setPace(cursor.getInt(offset + 9));
        entity.setDuration(cursor.getInt(offset + 10));
        entity.setStepNumber(cursor.getInt(offset + 11));
        entity.setHasDetail(cursor.getInt(offset + 12));
        entity.setAltitudeDetails(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHeartDetails(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStepFrequencyDetails(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStrideDetails(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPaceDetails(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCalorieDetails(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSpeedDetails(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSportTrajectoryDetails(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSportIcon(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSportMapType(cursor.getInt(offset + 22));
     }
    
    /**
     * Called after an insert with SQLite's new row id; storing it in the entity means later
     * updates and deletes find the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(SportDetailData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportDetailData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SportDetailData entity) {
        // AbstractDao uses this to tell entities that have been inserted or loaded, which carry an
        // id, from new ones.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this entity.
        return true;
    }
    
}
