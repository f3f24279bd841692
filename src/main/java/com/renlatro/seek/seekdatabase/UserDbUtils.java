/*
 * Static wrappers around the greenDAO UserDao taken from DbController's shared session. Each one
 * catches any exception, prints its stack trace and returns a fallback instead of throwing. Insert
 * methods return the DAO's row id or ERROR. Reads return null when loading fails.
 */
package com.renlatro.seek.seekdatabase;

import com.renlatro.seek.base.BaseApplication;
import com.renlatro.seek.utils.PreferenceUtils;

import java.util.List;

public class UserDbUtils {
    /**
     * Returned by both insert methods when the DAO throws. A null DAO from getUserDao counts too,
     * because its NullPointerException is caught the same way.
     */
    private static final long ERROR = -123;

    /**
     *  插入数据，如果已经存在则会替换本地数据，否则创建
     */
    public static long insertOrReplace(User user) {
        long l;
        try {
            l = getUserDao().insertOrReplace(user);
        } catch (Exception e) {
            e.printStackTrace();
            l = ERROR;
        }
        return l;
    }

    /**
     *并不会进行判断
     */
    public static long insert(User user) {
        long l;
        try {
            l = getUserDao().insert(user);
        } catch (Exception e) {
            e.printStackTrace();
            l = ERROR;
        }
        return l;
    }

    /**
     * 删除数据
     */
    public static void delete(User user) {
        try {
            getUserDao().delete(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void update(User user) {
        try {
            getUserDao().update(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static User getTopUser() {
        User user = null;
        try {
            // Loads every row to take the first one. The result is null both for an empty table
            // and for a failed load.
            List<User> users = getUserDao().loadAll();
            if (users != null && users.size() != 0) {
                user = users.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }
    public static List<User> searchAll() {
        List<User> list = null;
        try {
            list = getUserDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**清除数据库*/
    public static void deleteAll() {
        try {
            getUserDao().deleteAll();
            // Clears the stored home data to an empty string only after the rows are deleted. If
            // deleteAll throws, the preference is left unchanged.
            PreferenceUtils.getInstance().setHomeData(BaseApplication.getInstance(),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure this returns null. The caller's DAO call then throws NullPointerException, which
     * that caller's own catch block absorbs.
     */
    private static UserDao getUserDao() {
        try {
            return
                    DbController.getInstance().getDaoSession().getUserDao();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
