package com.example.administrator.speedmp3;

/**
 * Holds one permission name constant, built from the app's package name.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.administrator.speedmp3.permission.C2D_MESSAGE";
    }
}
