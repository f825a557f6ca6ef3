/*
 * Holds app-wide objects that are each built on first request and then kept for the process: the
 * configuration parsed from the asset configuration.json, the private "application" preferences,
 * and the Pusher client. The API endpoint is built fresh on every call, so a changed "api_url"
 * setting applies to the next call. The Pusher client reads "pusher_url" only once. The active
 * gathering falls back to the configuration's first gathering until one is set.
 */
package com.zenmebex.android;

import android.app.Application;

import com.zenmebex.android.api.APIEndpoint;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.AppConfiguration;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.websockets.PusherClient;
import com.zenmebex.android.util.PreferencesHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class GDApplication extends Application {
    private AppConfiguration appConfiguration;
    private Gathering activeGathering;
    private PreferencesHelper preferences;
    private PusherClient pusherClient;

    public AppConfiguration getAppConfiguration() {
        if (appConfiguration == null) {
            // The asset is read as UTF-8, and try-with-resources closes the stream even when
            // parsing throws; a Gson parse error is not an IOException and is not wrapped here.
            try (Reader reader = new InputStreamReader(getAssets().open("configuration.json"), "UTF-8")) {
                appConfiguration = ResourceDependency.GSON.fromJson(reader, AppConfiguration.class);
            } catch (IOException e) {
                throw new IllegalStateException("configuration.json cannot be read", e);
            }
        }
        return appConfiguration;
    }

    /**
     * The gathering chosen last, else the configuration's first.
     */
    public Gathering getActiveGathering() {
        // With no gathering set and an empty gatherings list, get(0) throws
        // IndexOutOfBoundsException.
        return activeGathering != null ? activeGathering : getAppConfiguration().getGatherings().get(0);
    }

    public void setActiveGathering(Gathering gathering) {
        activeGathering = gathering;
    }

    public PreferencesHelper getPreferences() {
        if (preferences == null) {
            // TestServer writes its settings into this same "application" file, so tests can
            // override values read here.
            preferences = new PreferencesHelper(this, getSharedPreferences("application", MODE_PRIVATE));
        }
        return preferences;
    }

    /**
     * The API at the setting "api_url", else at the configuration's address.
     */
    public APIEndpoint getAPIEndpoint() {
        // The setting takes precedence over the configuration; tests put the local MockWebServer's
        // base address into "api_url" this way.
        return new APIEndpoint(getPreferences().getString("api_url", getAppConfiguration().getApiUrl()));
    }

    public PusherClient getPusherClient() {
        if (pusherClient == null) {
            // Built once and then kept in the field, so a later change to "pusher_url" has no
            // effect on this client.
            pusherClient = new PusherClient(this, getAppConfiguration().getPusherKey(),
                    getPreferences().getString("pusher_url", getAppConfiguration().getPusherUrl()));
        }
        return pusherClient;
    }
}
