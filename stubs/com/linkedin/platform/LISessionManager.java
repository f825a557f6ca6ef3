// Stand-in for the LinkedIn Mobile SDK's session manager: LinkedIn sign-in is not rebuilt here.
// Signing in always succeeds.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;

import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    private static final LISessionManager INSTANCE = new LISessionManager();

    public static LISessionManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Succeeds at once; the SDK signs in through the LinkedIn app.
     */
    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        listener.onAuthSuccess();
    }
}
