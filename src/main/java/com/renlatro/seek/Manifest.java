package com.renlatro.seek;

public final class Manifest {
    /**
     * Permission name strings; lowercase nested class name is kept so references read as
     * Manifest.permission.X.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.renlatro.seek.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.renlatro.seek.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.renlatro.seek.permission.MIPUSH_RECEIVE";
    }
}
