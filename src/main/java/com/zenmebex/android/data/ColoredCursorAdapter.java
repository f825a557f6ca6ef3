/*
 * A SimpleCursorAdapter that binds each row's columns and then sets the text colour of chosen
 * views. A map from view id to text colour role decides which views change and which colour each
 * gets from the colour map. The static helper does the colouring and can be called on any view.
 */
package com.zenmebex.android.data;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.zenmebex.android.data.configuration.ColorMap;

import java.util.Map;

/**
 * A SimpleCursorAdapter whose text views take the design's text colours.
 */
public class ColoredCursorAdapter extends SimpleCursorAdapter {
    private final ColorMap colorMap;
    private final Map<Integer, ColorMap.TextColor> textColors;

    public ColoredCursorAdapter(ColorMap colorMap, Map<Integer, ColorMap.TextColor> textColors, Context context, int layout, String[] from, int[] to) {
        // Starts with no cursor; rows appear once a cursor is swapped in.
        this(colorMap, textColors, context, layout, null, from, to);
    }

    public ColoredCursorAdapter(ColorMap colorMap, Map<Integer, ColorMap.TextColor> textColors, Context context, int layout, Cursor cursor, String[] from, int[] to) {
        // Flags 0 register no content observer, so new data arrives only as a new cursor.
        super(context, layout, cursor, from, to, 0);
        this.colorMap = colorMap;
        this.textColors = textColors;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // Runs after super, so the colour applies to each bound row, recycled views included.
        colorTextViews(view, colorMap, textColors);
    }

    public static void colorTextViews(View view, ColorMap colorMap, Map<Integer, ColorMap.TextColor> textColors) {
        // Every id in the map must name a TextView in the row, or the lookup or the cast throws.
        for (Map.Entry<Integer, ColorMap.TextColor> entry : textColors.entrySet()) {
            ((TextView) view.findViewById(entry.getKey())).setTextColor(colorMap.getColor(entry.getValue()));
        }
    }
}
