/*
 * A feature that reads one flag from its settings.
 */
package com.zenmebex.android.data.configuration;

public class ProfileFeature extends Feature {

    public boolean allowLinkedInImport() {
        // True only for a Boolean true; missing settings, a missing key or the string "true" give
        // false.
        return settings != null && Boolean.TRUE.equals(settings.get("allow_linked_in_import"));
    }
}
