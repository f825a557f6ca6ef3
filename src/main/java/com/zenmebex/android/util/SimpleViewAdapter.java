/*
 * Fills each listed text view with the matching column of the cursor's first row, then reapplies
 * the configured text colours.
 */
package com.zenmebex.android.util;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.zenmebex.android.data.ColoredCursorAdapter;
import com.zenmebex.android.data.configuration.ColorMap;

import java.util.Map;

/**
 * Binds the first row of a cursor into the text views of one view.
 */
public class SimpleViewAdapter {
    private final View view;
    private final ColorMap colorMap;
    private final Map<Integer, ColorMap.TextColor> textColors;
    private final String[] columns;
    private final int[] viewIds;

    public SimpleViewAdapter(Context context, View view, ColorMap colorMap, Map<Integer, ColorMap.TextColor> textColors, String[] columns, int[] viewIds) {
        this.view = view;
        this.colorMap = colorMap;
        this.textColors = textColors;
        this.columns = columns;
        this.viewIds = viewIds;
    }

    public void swapCursor(Cursor cursor) {
        // A null or empty cursor gives hasRow false, which clears every view's text instead of
        // reading a row.
        boolean hasRow = cursor != null && cursor.moveToFirst();
        // viewIds[i] is paired with columns[i], so columns needs at least as many entries as
        // viewIds.
        for (int i = 0; i < viewIds.length; i++) {
            ((TextView) view.findViewById(viewIds[i])).setText(hasRow ? cursor.getString(cursor.getColumnIndexOrThrow(columns[i])) : null);
        }
        // Colours are applied after the texts on every swap, including empty ones.
        ColoredCursorAdapter.colorTextViews(view, colorMap, textColors);
    }
}
