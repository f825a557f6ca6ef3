package com.zenmebex.android.action_providers;

public interface ISearchActionObserver {
    /**
     * The search text, each time it changes.
     */
    void onSearch(String text);
}
