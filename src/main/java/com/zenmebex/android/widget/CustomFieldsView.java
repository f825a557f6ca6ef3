package com.zenmebex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * The gathering's custom profile fields: each EditText child's tag is its field name.
 */
public class CustomFieldsView extends LinearLayout {

    public CustomFieldsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The filled fields as a JSON object, "" when none is filled.
     */
    public String getValuesAsJSON() {
        JSONObject values = new JSONObject();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText && child.getTag() != null && ((EditText) child).length() > 0) {
                try {
                    values.put(child.getTag().toString(), ((EditText) child).getText().toString());
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return values.length() > 0 ? values.toString() : "";
    }
}
