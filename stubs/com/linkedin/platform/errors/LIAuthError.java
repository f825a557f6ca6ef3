// Stand-in for the LinkedIn Mobile SDK's sign-in error (see LISessionManager).
package com.linkedin.platform.errors;

public class LIAuthError extends Exception {
    public LIAuthError(String message) {
        super(message);
    }
}
