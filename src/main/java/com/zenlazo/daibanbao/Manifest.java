/*
 * Declares the app's custom permission name as a string constant; it matches the one in the other
 * Manifest.
 */
package com.zenlazo.daibanbao;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.zenlazo.daibanbao.permission.JPUSH_MESSAGE";
    }
}
