/*
 * A FieldDescriptor subtype for one column name, adding no behaviour of its own.
 */
package com.zenmebex.android.descriptors;

public class EditToggleFieldDescriptor extends FieldDescriptor {

    public EditToggleFieldDescriptor(String columnName) {
        super(columnName);
    }
}
