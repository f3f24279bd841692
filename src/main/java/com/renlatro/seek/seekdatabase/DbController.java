/*
 * Lazily creates one process-wide holder that opens the greenDAO database file through
 * MySQLiteOpenHelper, using the application context from BaseApplication. The constructor opens a
 * writable Database at once and builds a single DaoMaster and DaoSession on it. Later callers
 * share that session through getDaoSession.
 */
package com.renlatro.seek.seekdatabase;

import android.content.Context;

import com.renlatro.seek.base.BaseApplication;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库封装
 */
public class DbController {

    private static final String DB_NAME = "renlatro_seek.db";//默认数据库名字
    private static DbController mDbController;

    private MySQLiteOpenHelper mHelper;
    private Context context;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    private Database db;

    public static DbController getInstance() {
        if (mDbController == null) {
            synchronized (DbController.class) {
                if (mDbController == null) {
                    mDbController = new DbController(BaseApplication.getInstance());
                }
            }
        }
        return mDbController;
    }

    private DbController(Context context) {
        this.context = context;
        mHelper = new MySQLiteOpenHelper(context, DB_NAME, null);
        // This writable handle is cached, so getWritableDatabase returns it rather than reopening,
        // and falls back to the helper only while db is null.
        db = mHelper.getWritableDb();
        mDaoMaster = new DaoMaster(db);

        // Built once per instance, so every DAO taken from getDaoSession shares this one session.
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoMaster getDaoMaster() {
        return mDaoMaster;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public Database getWritableDatabase() {
        Database db;
        if (this.db != null) {
            db = this.db;
        } else {
            if (mHelper == null) {
                mHelper = new MySQLiteOpenHelper(context, DB_NAME, null);
            }
            db = mHelper.getWritableDb();

        }
        return db;
    }

    /**
     * Unlike getWritableDatabase, this asks the helper for a handle on every call instead of using
     * a cached one.
     */
    public Database getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new MySQLiteOpenHelper(context, DB_NAME, null);
        }
        return mHelper.getReadableDb();
    }

}
