/*
 * Profile screen of a "profile" feature: it takes the feature id from the intent, titles itself
 * with the feature's label and shows the LinkedIn import button only when the helper allows it. An
 * import copies each EditText of the form into a one-row cursor, using the field's tag as the
 * column name and adding an empty avatar URL column. That cursor goes to the helper with finish as
 * the callback. The two dialog methods are callbacks of the upload task, and hide expects show to
 * have run first.
 */
package com.zenmebex.android.activities;

import android.app.ProgressDialog;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenmebex.android.R;
import com.zenmebex.android.descriptors.FieldDescriptor;
import com.zenmebex.android.util.LinkedInProfileHelper;
import com.zenmebex.android.util.UploadProfileTask;
import com.zenmebex.android.widget.CustomFieldsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendee's own profile: a field a column of the record, each field's tag naming its column.
 */
public class ProfileActivity extends FeatureActivity implements UploadProfileTask.ProgressDialogDelegate {
    private LinkedInProfileHelper<ProfileActivity> linkedInProfileHelper;
    private ProgressDialog progressDialog;

    public ProfileActivity() {
        super(0L, "profile", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the id is in place for any lookup the base classes make; 0
        // means no id has been set.
        if (featureId == 0) {
            // A missing extra leaves the id at 0.
            featureId = getIntent().getLongExtra("feature_id", 0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_view);
        setTitle(getFeature().getLabel());
        linkedInProfileHelper = new LinkedInProfileHelper<>(this, getActiveGathering());
        View importButton = findViewById(R.id.import_linked_in);
        importButton.setVisibility(linkedInProfileHelper.canImportLinkedInProfile() ? View.VISIBLE : View.GONE);
        importButton.setOnClickListener(view -> importLinkedInProfile());
    }

    /**
     * Imports the LinkedIn profile into what the form holds now, then uploads it.
     */
    private void importLinkedInProfile() {
        ViewGroup form = findViewById(R.id.profile_form);
        List<FieldDescriptor> descriptors = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++) {
            // Only direct EditText children count; fields nested inside other layouts are skipped.
            if (form.getChildAt(i) instanceof EditText) {
                EditText field = (EditText) form.getChildAt(i);
                // Every such field needs a tag, or toString throws NullPointerException.
                descriptors.add(new FieldDescriptor(field.getTag().toString()));
                columns.add(field.getTag().toString());
                // Empty fields are stored as null rather than as an empty string.
                values.add(field.length() > 0 ? field.getText().toString() : null);
            }
        }
        // Added after the fields so that the column list and the value list stay the same length,
        // one value per column.
        columns.add("avatar_image_url");
        values.add(null);
        MatrixCursor data = new MatrixCursor(columns.toArray(new String[0]));
        data.addRow(values);
        // A MatrixCursor starts before its first row; this moves it onto its only row.
        data.moveToFirst();
        CustomFieldsView customFields = findViewById(R.id.custom_fields);
        linkedInProfileHelper.importLinkedInProfile(data, descriptors, customFields, false, this::finish);
    }

    @Override
    public void showProgressDialog() {
        // Kept in the field so that hideProgressDialog can dismiss it; it is indeterminate.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.uploading_profile), true);
    }

    @Override
    public void hideProgressDialog() {
        // Throws NullPointerException if this is called before showProgressDialog.
        progressDialog.dismiss();
    }
}
