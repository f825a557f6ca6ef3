/*
 * Base screen for the app: it reaches the application object for the configuration and the active
 * gathering, and takes the design from the gathering when one is active, else from the app
 * configuration. Setting a layout by resource id also binds the layout's views with ButterKnife,
 * and after onCreate the action bar takes the current design's "toolbar" drawable. Loader ids come
 * from one counter shared by all screens. Local broadcast receivers registered here are
 * unregistered in onDestroy. Methods that call getActiveGathering with no null check need a
 * gathering to be set first.
 */
package com.zenmebex.android;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmebex.android.data.configuration.AppConfiguration;
import com.zenmebex.android.data.configuration.AppDesign;
import com.zenmebex.android.data.configuration.Features;
import com.zenmebex.android.data.configuration.Gathering;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.ButterKnife;

public abstract class Activity extends AppCompatActivity {
    /**
     * Static, so ids are distinct across every instance of every subclass; being atomic,
     * concurrent callers never get the same id.
     */
    private static final AtomicInteger LOADER_IDS = new AtomicInteger(1);
    /**
     * Receivers this screen registered, so that onDestroy can unregister each of them.
     */
    private final List<BroadcastReceiver> localReceivers = new ArrayList<>();

    public GDApplication getGDApplication() {
        // The cast requires the manifest's application class to be GDApplication, else it throws
        // ClassCastException.
        return (GDApplication) getApplication();
    }

    public AppConfiguration getAppConfiguration() {
        return getGDApplication().getAppConfiguration();
    }

    public Gathering getActiveGathering() {
        return getGDApplication().getActiveGathering();
    }

    protected AppDesign getAppDesign() {
        return getAppConfiguration().getDesign();
    }

    protected AppDesign getCurrentDesign() {
        // Falls back to the app-wide design when no gathering is active.
        return getActiveGathering() != null ? getActiveGathering().getDesign() : getAppDesign();
    }

    public AppDesign getGatheringDesign() {
        // Unlike getCurrentDesign, this throws NullPointerException when no gathering is active.
        return getActiveGathering().getDesign();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bound after super.setContentView so the layout's views exist; the setContentView(View)
        // overloads are not overridden and do not bind.
        ButterKnife.bind(this);
    }

    /**
     * The design is applied once onCreate has run, so that subclasses' views are set by then.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyDesignCustomizations();
    }

    protected void applyDesignCustomizations() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Only the background changes, and a screen without a support action bar skips this.
            actionBar.setBackgroundDrawable(getCurrentDesign().getColors().getDrawable("toolbar"));
        }
    }

    public Features getFeatures() {
        return getActiveGathering().getFeatures();
    }

    public boolean hasMemberProfileResource() {
        // A non-null dependency means the gathering's configuration declares that resource.
        return getActiveGathering().getConfiguration().getResourceDependency("member_profile") != null;
    }

    /**
     * Whether the gathering takes the attendee's own profile.
     */
    public boolean editOrCreateProfile() {
        return getActiveGathering().getConfiguration().getResourceDependency("attendee_profile") != null;
    }

    public LoaderManager getLoaderManagerInstance() {
        return LoaderManager.getInstance(this);
    }

    public int generateLoaderId() {
        // Returns the value and then increments it, so the first id is 1, the next 2, and so on.
        return LOADER_IDS.getAndIncrement();
    }

    public void registerLocalBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Registering the same receiver twice adds it to the list twice.
        localReceivers.add(receiver);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : localReceivers) {
            // Runs before super.onDestroy, so no receiver outlives the screen.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    public View getAboveContentView() {
        // android.R.id.content is the frame that holds the view set by setContentView.
        return findViewById(android.R.id.content);
    }
}
