// Stand-in for the LinkedIn Mobile SDK's session manager: LinkedIn sign-in is not rebuilt here.
// Signing in succeeds, unless a test's own call to setAuthError has set an error to report.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    private static final LISessionManager INSTANCE = new LISessionManager();
    private LIAuthError authError;

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setAuthError(LIAuthError authError) {
        this.authError = authError;
    }

    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        if (authError != null) {
            listener.onAuthError(authError);
        } else {
            listener.onAuthSuccess();
        }
    }
}
