package com.zenmebex.android.descriptors;

/**
 * A field of an edit form and the column it shows.
 */
public class FieldDescriptor {
    private final String columnName;

    /**
     * The column name is fixed when the field is built.
     */
    public FieldDescriptor(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
