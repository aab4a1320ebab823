/*
 * Opens the app's greenDAO database through init and hands out its session through a lazily
 * created singleton, so init must run before getDaoSession or that call returns null.
 */
package com.galteLix.app.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galteLix.app.db.DaoMaster;
import com.galteLix.app.db.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DbUtils {


    private static DbUtils mUtils;
    private final static String DbName = "galteLix.db";

    private static DaoSession mDaoSession;

    public static void init(Context context) {
        // Opens or creates the galteLix.db database file. A newer schema version only adds the
        // tables it lacks and keeps every stored row.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DbName) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                DaoMaster.createAllTables(db, true);
            }
        };
        // Opening a writable handle is what runs table creation or the upgrade above.
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    /**
     * Double-checked locking builds one instance, which holds no state of its own because the
     * session lives in a static field.
     */
    public static DbUtils get() {
        if (mUtils == null) {
            synchronized (DbUtils.class) {
                if (mUtils == null) {
                    mUtils = new DbUtils();
                }
            }
        }
        return mUtils;
    }

    //获取DaoSession
    public DaoSession getDaoSession() {
        return mDaoSession;
    }


}
