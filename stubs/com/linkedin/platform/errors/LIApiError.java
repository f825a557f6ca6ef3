// Stand-in for the LinkedIn Mobile SDK's API error (see APIHelper).
package com.linkedin.platform.errors;

public class LIApiError extends Exception {
    public LIApiError(String message) {
        super(message);
    }
}
