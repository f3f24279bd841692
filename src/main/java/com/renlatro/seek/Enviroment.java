package com.renlatro.seek;

public class Enviroment {

    /**
     * 可视化测试环境总开关 true：测试环境     false：正式环境
     */
    public final static boolean IS_VISIBLE_TEST = true;

    /**
     * seek应用存储根目录
     */
    public static String SEEK_APP_FILE_ROOT_PATH = "seek_app";

    /**
     * Mutable at runtime through setIsDebug, so getServerUrl and getH5Url can change between
     * calls.
     */
    public static boolean IS_DEBUG = false;

    public static boolean IS_DEV = false;

    public static String SERVERPATH = "https://www.host.example/finder-api/api/";
    public static String SERVERPATH_DEBUG = "http://pretest.host.example/finder-api/api/";
    public static String SERVERPATH_DEV = "http://203.0.113.10:10038/finder-api/api/";


    public static String H5ULR = "https://www.host.example/finder-h5/";
    public static String H5ULR_DEBUG = "http://pretest.host.example/finder-h5/";

    public static boolean isDebug() {
        return IS_DEBUG;
    }

    public static void setIsDebug(boolean isDebug) {
        Enviroment.IS_DEBUG = isDebug;
    }

    public static boolean isDev() {
        return IS_DEV;
    }

    public static void setIsDev(boolean isDev) {
        Enviroment.IS_DEV = isDev;
    }

    /**
     * IS_DEV only matters while IS_DEBUG is true; with IS_DEBUG false the production path is
     * returned whatever IS_DEV holds.
     */
    public static String getServerUrl() {
        if (IS_DEBUG) {
            return IS_DEV ? SERVERPATH_DEV : SERVERPATH_DEBUG;
        } else {
            return SERVERPATH;
        }
    }

    /**
     * Unlike getServerUrl, IS_DEV is ignored here, so the dev server still pairs with the debug H5
     * address.
     */
    public static String getH5Url() {
        return IS_DEBUG ? H5ULR_DEBUG : H5ULR;
    }
}
