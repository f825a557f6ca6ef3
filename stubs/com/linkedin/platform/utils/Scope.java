// Stand-in for the LinkedIn Mobile SDK's permission scope (see LISessionManager).
package com.linkedin.platform.utils;

public class Scope {
    public static final String R_BASICPROFILE = "r_basicprofile";

    /**
     * Ignores the permissions, which the SDK's Scope keeps.
     */
    public static Scope build(String... permissions) {
        return new Scope();
    }
}
