/*
 * Field descriptor for a photo column, built from the column name only.
 */
package com.zenmebex.android.descriptors;

public class EditPhotoFieldDescriptor extends FieldDescriptor {

    public EditPhotoFieldDescriptor(String columnName) {
        super(columnName);
    }
}
