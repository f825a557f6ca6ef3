package com.zenmebex.android.data.configuration;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Locale;

/**
 * A design's colours by name, as "#rrggbb".
 */
public class ColorMap extends HashMap<String, String> {
    public enum TextColor {PRIMARY, SECONDARY, TERTIARY, BUTTON}

    public int getColor(String name) {
        return Color.parseColor(get(name));
    }

    /**
     * The colour "primary_text", "secondary_text", ... of a text colour.
     */
    public int getColor(TextColor textColor) {
        return getColor(textColor.name().toLowerCase(Locale.US) + "_text");
    }

    public Drawable getDrawable(String name) {
        return new ColorDrawable(getColor(name));
    }
}
