package com.zenmebex.android.widget;

import android.database.Cursor;
import android.view.View;

/**
 * Shows section headers in a list's rows; NULL shows none.
 */
public interface SectionManager {
    SectionManager NULL = new SectionManager() {
        @Override
        public void updateView(View view, Cursor cursor) {
        }

        @Override
        public void onLoadFinished(Cursor cursor) {
        }
    };

    void updateView(View view, Cursor cursor);

    void onLoadFinished(Cursor cursor);
}
