/*
 * Screen of the "activity_feed" feature: it creates a socket manager in onCreate and unbinds its
 * socket events in onDestroy, before the base class unregisters its receivers.
 */
package com.zenmebex.android.activities;

import android.os.Bundle;

import com.zenmebex.android.data.websockets.SocialWebSocketManager;

public class SocialListActivity extends FeatureActivity {
    SocialWebSocketManager socialWebSocketManager;

    public SocialListActivity() {
        super("activity_feed", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socialWebSocketManager = new SocialWebSocketManager(this);
    }

    @Override
    protected void onDestroy() {
        socialWebSocketManager.unbindSocketEvents();
        super.onDestroy();
    }
}
