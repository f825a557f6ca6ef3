package com.zenmebex.android.data.configuration;

import com.zenmebex.android.data.ResourceDependency;

import java.util.ArrayList;

/**
 * A gathering's features, in the order of its menu.
 */
public class Features extends ArrayList<Feature> {

    /**
     * The feature of that type and id; with id 0, the first of that type. Null when there is none.
     */
    public Feature get(String type, long id) {
        for (Feature feature : this) {
            if (feature.getType().equals(type) && (id == 0 || feature.getId() == id)) {
                return feature;
            }
        }
        return null;
    }

    /**
     * The first feature of that type, read as the given class.
     */
    public <T extends Feature> T get(String type, Class<T> featureClass) {
        Feature feature = get(type, 0);
        return feature != null ? ResourceDependency.GSON.fromJson(ResourceDependency.GSON.toJsonTree(feature), featureClass) : null;
    }
}
