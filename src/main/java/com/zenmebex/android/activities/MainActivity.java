/*
 * Picks the active gathering first: from the extras of the route an incoming app URL resolves to,
 * else from the launch intent's extras, else the first configured gathering. It then lists that
 * gathering's feature labels and loads each of the configuration's loaded resource dependencies.
 * It also opens the routed screen, and the app lead screen while a lead URI is configured and
 * "app_lead_submitted" is not true. A row click opens pages and profile features directly and
 * routes any other type through an app URL built from its ids.
 */
package com.zenmebex.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.zenmebex.android.R;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Feature;
import com.zenmebex.android.data.configuration.Gathering;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The launcher: the active gathering's features; app URLs are routed from here to their screens.
 */
public class MainActivity extends AppActivity implements AdapterView.OnItemClickListener {
    ListView featureList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a launch with a data URI is routed; the route's extras, not the launch intent's,
        // then choose the gathering.
        Intent route = getIntent().getData() != null ? new AppUrlParser(this, getIntent().getData()).getIntent() : null;
        Gathering gathering = getAppConfiguration().getGathering(route != null ? route.getExtras() : getIntent().getExtras());
        // This must run before any feature lookup, since getFeatures reads the active gathering.
        getGDApplication().setActiveGathering(gathering != null ? gathering : getAppConfiguration().getGatherings().get(0));

        setContentView(R.layout.main_view);
        List<String> labels = new ArrayList<>();
        // Labels follow the order of getFeatures, so a row position indexes the same feature in
        // onItemClick.
        for (Feature feature : getFeatures()) {
            labels.add(feature.getLabel());
        }
        featureList = (ListView) findViewById(R.id.feature_list);
        featureList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        featureList.setOnItemClickListener(this);

        for (ResourceDependency dependency : getActiveGathering().getConfiguration().getLoadedResourceDependencies()) {
            // Each dependency is loaded for the active gathering.
            dependency.load(this, getActiveGathering());
        }
        if (route != null) {
            // Started after the list is built, so going back from the routed screen shows the
            // feature list.
            startRoute(route);
        }
        if (getAppConfiguration().getAppLeadUri() != null
                && !getGDApplication().getPreferences().getBoolean("app_lead_submitted", false)) {
            startActivity(new Intent(this, AppLeadActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches only while getFeatures keeps the order it had when the list was
        // built.
        Feature feature = getFeatures().get(position);
        if (feature.getType().equals("pages")) {
            startActivity(new Intent(this, PageActivity.class).putExtra("feature_id", feature.getId()));
        } else if (feature.getType().equals("profile")) {
            startActivity(new Intent(this, ProfileActivity.class).putExtra("feature_id", feature.getId()));
        } else {
            // For example app 3, gathering 12 and a "videos" feature with id 5 give
            // "/apps/3/gatherings/12/videos-5"; Locale.US keeps the digits ASCII.
            startRoute(new AppUrlParser(this, Uri.parse(String.format(Locale.US, "/apps/%d/gatherings/%d/%s-%d",
                    getAppConfiguration().getAppId(), getActiveGathering().getId(), feature.getType(), feature.getId()))).getIntent());
        }
    }

    /**
     * Opens the screen of a route, unless that is this one.
     */
    private void startRoute(Intent route) {
        // Routes that resolve back to MainActivity are skipped, so the launcher does not start a
        // copy of itself.
        if (!route.getComponent().getClassName().equals(MainActivity.class.getName())) {
            startActivity(route);
        }
    }

    @Override
    protected int actionBarTitleResource() {
        return R.string.app_name;
    }

    @Override
    protected AppCompatButton[] buttons() {
        // This screen has no buttons or edit texts, so it returns empty arrays rather than null.
        return new AppCompatButton[0];
    }

    @Override
    protected AppCompatEditText[] editTextViews() {
        return new AppCompatEditText[0];
    }
}
