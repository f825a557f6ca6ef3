/*
 * Small view helpers for full-screen dialog windows, showing the keyboard, tinting icons and
 * decoding bitmaps from a stream.
 */
package com.zenmebex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenmebex.android.data.configuration.ColorMap;

import java.io.InputStream;

public class UI {

    public static void forceDialogToFillScreen(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void activateKeyboardOnEditText(EditText editText) {
        // Focus comes first, because showSoftInput acts on the view that has input focus.
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setIconColor(ColorMap colorMap, Drawable icon, ColorMap.TextColor textColor) {
        // SRC_IN keeps the icon's shape from its alpha and replaces its colours with the mapped
        // colour. The filter changes the passed drawable itself.
        icon.setColorFilter(colorMap.getColor(textColor), PorterDuff.Mode.SRC_IN);
    }

    public static Bitmap decodeStream(InputStream inputStream, BitmapFactory.Options options) {
        // Returns null when the data can't be decoded. The options may be null.
        return BitmapFactory.decodeStream(inputStream, null, options);
    }
}
