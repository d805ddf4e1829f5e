/*
 * Holds a custom permission name as a compile-time string constant.
 */
package com.talnolin.rntravel;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.qianzhi.snjtravel.permission.JPUSH_MESSAGE";
    }
}
