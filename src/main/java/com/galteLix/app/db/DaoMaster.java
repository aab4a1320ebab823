/*
 * Registers fourteen DAO classes with greenDAO under schema version 1, creates or drops all of
 * their tables in one call, and opens DaoSession objects that share the registered configurations.
 * OpenHelper connects table creation to Android's database lifecycle: a new database file gets
 * every table. DevOpenHelper handles any version change by dropping all tables and creating them
 * again. A new entity has to be added to createAllTables, dropAllTables and the constructor's
 * registrations, or sessions will not find its configuration.
 */
package com.galteLix.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper and to the base class. Raising it makes an existing database go
     * through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE in turn. When ifNotExists is false, the first table
        // that already exists throws, and the tables after it are not created.
        StepDataDao.createTable(db, ifNotExists);
        StepDetailDataDao.createTable(db, ifNotExists);
        SleepDataDao.createTable(db, ifNotExists);
        SleepDetailDataDao.createTable(db, ifNotExists);
        HeartDataDao.createTable(db, ifNotExists);
        HeartDetailDataDao.createTable(db, ifNotExists);
        BloodDataDao.createTable(db, ifNotExists);
        BloodDetailDataDao.createTable(db, ifNotExists);
        OxygenDataDao.createTable(db, ifNotExists);
        OxygenDetailDataDao.createTable(db, ifNotExists);
        TemperatureDataDao.createTable(db, ifNotExists);
        TemperatureDetailDataDao.createTable(db, ifNotExists);
        SportDetailDataDao.createTable(db, ifNotExists);
        AlarmClockDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Each DAO runs its own DROP TABLE. When ifExists is true, tables that are missing are
        // skipped instead of failing the call.
        StepDataDao.dropTable(db, ifExists);
        StepDetailDataDao.dropTable(db, ifExists);
        SleepDataDao.dropTable(db, ifExists);
        SleepDetailDataDao.dropTable(db, ifExists);
        HeartDataDao.dropTable(db, ifExists);
        HeartDetailDataDao.dropTable(db, ifExists);
        BloodDataDao.dropTable(db, ifExists);
        BloodDetailDataDao.dropTable(db, ifExists);
        OxygenDataDao.dropTable(db, ifExists);
        OxygenDetailDataDao.dropTable(db, ifExists);
        TemperatureDataDao.dropTable(db, ifExists);
        TemperatureDetailDataDao.dropTable(db, ifExists);
        SportDetailDataDao.dropTable(db, ifExists);
        AlarmClockDataDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and then continues in the
        // other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig into daoConfigMap. DaoSession's constructor later
        // looks those configs up by DAO class.
        registerDaoClass(StepDataDao.class);
        registerDaoClass(StepDetailDataDao.class);
        registerDaoClass(SleepDataDao.class);
        registerDaoClass(SleepDetailDataDao.class);
        registerDaoClass(HeartDataDao.class);
        registerDaoClass(HeartDetailDataDao.class);
        registerDaoClass(BloodDataDao.class);
        registerDaoClass(BloodDetailDataDao.class);
        registerDaoClass(OxygenDataDao.class);
        registerDaoClass(OxygenDetailDataDao.class);
        registerDaoClass(TemperatureDataDao.class);
        registerDaoClass(TemperatureDetailDataDao.class);
        registerDaoClass(SportDetailDataDao.class);
        registerDaoClass(AlarmClockDataDao.class);
    }

    public DaoSession newSession() {
        // With session-scoped identity, loading the same row twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick another scope. For example, IdentityScopeType.None turns off the
        // entity cache for this session.
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only when the database file is new, so the tables are created without
            // IF NOT EXISTS and are expected to be absent.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and then recreated empty through onCreate, so all stored rows
            // are lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
