/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.garmenex.litee;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.garmenex.litee.permission.C2D_MESSAGE";
    }
}
