/*
 * List fragment that gets the active gathering, its design and new loader ids from its host, which
 * must be the app's Activity subclass, so it works only while attached.
 */
package com.zenmebex.android;

import androidx.loader.app.LoaderManager;

import com.zenmebex.android.data.configuration.AppDesign;
import com.zenmebex.android.data.configuration.Gathering;

public class SupportListFragment extends androidx.fragment.app.ListFragment {

    public Gathering getGathering() {
        return ((Activity) getActivity()).getActiveGathering();
    }

    public AppDesign getGatheringDesign() {
        return getGathering().getDesign();
    }

    public LoaderManager getLoaderManagerInstance() {
        // Scoped to this fragment, so its loaders follow the fragment's lifecycle.
        return LoaderManager.getInstance(this);
    }

    public int generateLoaderId() {
        return ((Activity) getActivity()).generateLoaderId();
    }
}
