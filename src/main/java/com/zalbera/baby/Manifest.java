/*
 * Holds the app's custom permission name as a string constant.
 */
package com.zalbera.baby;

public final class Manifest {
    public static final class permission {
        public static final String baby ="getui.permission.GetuiService.com.peanut.baby";    }
}
