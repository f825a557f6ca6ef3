package com.zenmebex.android.data.configuration;

import com.zenmebex.android.data.IMapping;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.mappings.EventMapping;
import com.zenmebex.android.data.mappings.PlainMapping;
import com.zenmebex.android.data.mappings.SocialObjectMapping;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.data.providers.TermProvider;
import com.zenmebex.android.data.providers.TrackProvider;
import com.zenmebex.android.data.providers.VideoProvider;
import com.zenmebex.android.data.providers.VideoTermProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A gathering's resources on the API: name to path.
 */
public class GatheringConfiguration {
    /** The mappings of the resources that are loaded into the providers; the others are only sent to. */
    private static final Map<String, IMapping> MAPPINGS = new HashMap<>();
    static {
        MAPPINGS.put("pages", new PlainMapping(PageProvider.AUTHORITY, "pages"));
        MAPPINGS.put("videos", new PlainMapping(VideoProvider.AUTHORITY, "videos"));
        MAPPINGS.put("terms", new PlainMapping(TermProvider.AUTHORITY, "terms"));
        MAPPINGS.put("videos_terms", new PlainMapping(VideoTermProvider.AUTHORITY, "videos_terms"));
        MAPPINGS.put("attendees", new PlainMapping(AttendeeProvider.AUTHORITY, "attendees"));
        MAPPINGS.put("tracks", new PlainMapping(TrackProvider.AUTHORITY, "tracks"));
        MAPPINGS.put("events", new EventMapping());
        MAPPINGS.put("social_objects", new SocialObjectMapping());
    }

    private Map<String, String> resources;

    /**
     * The resource of that name, null when the gathering has none.
     */
    public ResourceDependency getResourceDependency(String name) {
        String path = resources.get(name);
        return path != null ? new ResourceDependency(name, path, MAPPINGS.get(name)) : null;
    }

    /**
     * The resources that are loaded into the providers.
     */
    public List<ResourceDependency> getLoadedResourceDependencies() {
        List<ResourceDependency> dependencies = new ArrayList<>();
        for (String name : resources.keySet()) {
            if (MAPPINGS.containsKey(name)) {
                dependencies.add(getResourceDependency(name));
            }
        }
        return dependencies;
    }
}
