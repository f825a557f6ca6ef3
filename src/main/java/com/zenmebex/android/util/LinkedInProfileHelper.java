/*
 * Pulls a member's LinkedIn profile into their attendee profile and uploads the result. A
 * basic-profile LinkedIn session is opened first, and only a successful sign-in leads to the
 * profile request. The response is merged into a record built from the form's current values; each
 * field is replaced only when overwrite is set or the field is empty. If a picture is wanted, it
 * is downloaded first, and the upload task then runs on the main thread with the record and
 * bitmap. Sign-in, request and parse failures each end in an alert dialog and no upload.
 */
package com.zenmebex.android.util;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.zenmebex.android.Activity;
import com.zenmebex.android.R;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.configuration.ProfileFeature;
import com.zenmebex.android.data.mappings.AttendeeProfileMapping;
import com.zenmebex.android.descriptors.EditPhotoFieldDescriptor;
import com.zenmebex.android.descriptors.EditToggleFieldDescriptor;
import com.zenmebex.android.descriptors.FieldDescriptor;
import com.zenmebex.android.widget.CustomFieldsView;
import com.zenmebex.android.widget.ImageLoader;
import com.google.gson.JsonParser;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T must be both an Activity and a progress-dialog delegate, because the same object is handed to
 * UploadProfileTask.
 */
public class LinkedInProfileHelper <T extends Activity & UploadProfileTask.ProgressDialogDelegate> {
    /**
     * A bitmap is passed on success and null on every download failure.
     */
    private static abstract class ImageDownloadCallback {

        public abstract void finished(Bitmap bitmap);
    }

    private T activity;
    private Gathering activeGathering;

    public LinkedInProfileHelper(T activity, Gathering activeGathering) {
        this.activity = activity;
        this.activeGathering = activeGathering;
    }

    public void importLinkedInProfile(
            Cursor data,
            List<FieldDescriptor> profileFieldDescriptors,
            CustomFieldsView customFields) {
        // Runs without overwrite, so only empty fields are filled, and no completion callback is
        // given.
        importLinkedInProfile(data, profileFieldDescriptors, customFields, false, null);
    }

    public void importLinkedInProfile(
            Cursor data,
            List<FieldDescriptor> profileFieldDescriptors,
            CustomFieldsView customFields,
            Boolean overwrite,
            Runnable finish) {
        // The profile fetch starts only from onAuthSuccess; on an auth error the import stops
        // after the dialog.
        LISessionManager.getInstance(activity).init(activity, Scope.build(Scope.R_BASICPROFILE), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                fetchProfile(data, profileFieldDescriptors, customFields, overwrite, finish);
            }

            @Override
            public void onAuthError(LIAuthError error) {
                Log.d("LinkedIn authentication error", error.toString());
                showLinkedInError(R.string.authentication_failed, R.string.linkedin_authentication_failed_description);
            }
        }, true);
    }

    public boolean canImportLinkedInProfile() {
        ProfileFeature feature = activity.getFeatures().get("profile", ProfileFeature.class);
        // All three must hold: no member profile resource yet, profile editing or creation
        // enabled, and the "profile" feature allowing LinkedIn import.
        return
                !activity.hasMemberProfileResource() && activity.editOrCreateProfile() && feature.allowLinkedInImport();
    }

    private void fetchProfile(
            Cursor data,
            List<FieldDescriptor> profileFieldDescriptors,
            CustomFieldsView customFields,
            Boolean overwrite,
            Runnable finish) {
        APIHelper apiHelper = APIHelper.getInstance(activity);
        // Asks for the public profile URL, picture URL, positions and summary as JSON.
        apiHelper.getRequest(activity, "https://api.linkedin.com/v1/people/~:(public-profile-url,picture-url,positions,summary)?format=json", new ApiListener() {
            @Override
            public void onApiSuccess(ApiResponse result) {
                try {
                    // The record starts from what the form holds now, so fields LinkedIn does not
                    // supply keep their current values.
                    AttendeeProfileMapping.Record record = profileRecordFromDescriptors(data, profileFieldDescriptors, customFields);
                    JSONObject responseDataAsJson = result.getResponseDataAsJson();
                    if (overwrite || record.linked_in_url == null) {
                        // getString throws when publicProfileUrl is missing, which ends in the
                        // catch below with an error dialog and no upload.
                        record.linked_in_url = responseDataAsJson.getString("publicProfileUrl");
                    }

                    if (overwrite || record.biography_text == null) {
                        // optString with a null default means a missing summary yields null, which
                        // replaces the biography when overwrite is set.
                        record.biography_text = responseDataAsJson.optString("summary", null);
                    }

                    JSONObject positions = responseDataAsJson.optJSONObject("positions");
                    JSONArray values = positions == null ? null : positions.optJSONArray("values");
                    // Only the first position is used; a missing or empty list becomes an empty
                    // object, so the title and company lookups return null instead of throwing.
                    JSONObject position = values == null || values.length() == 0 ? new JSONObject() : values.getJSONObject(0);
                    if (overwrite || record.job_title == null) {
                        record.job_title = position.optString("title", null);
                    }

                    JSONObject company = position.optJSONObject("company");
                    if (overwrite || record.organization == null) {
                        record.organization = company == null ? null : company.optString("name", null);
                    }

                    // Avatar emptiness is read straight from the cursor because photo fields are
                    // never copied into the record. A response without pictureUrl skips the
                    // download and uploads at once.
                    if ((overwrite || data.getString(data.getColumnIndex("avatar_image_url")) == null) && responseDataAsJson.has("pictureUrl")) {
                        String pictureUrl = responseDataAsJson.getString("pictureUrl");
                        downloadBitmapFromUrl(activity, pictureUrl, new ImageDownloadCallback() {
                            @Override
                            public void finished(final Bitmap bitmap) {
                                // The download result may arrive off the main thread, so the
                                // upload is posted to the main looper; a failed download still
                                // uploads, just with a null bitmap.
                                new Handler(Looper.getMainLooper()).post(() -> upload(record, bitmap, finish));
                            }
                        });
                    }
                    else {
                        upload(record, null, finish);
                    }
                }
                catch (JSONException exception) {
                    // Parse failures get the same dialog as a failed request.
                    Log.d("LinkedIn profile parsing error", exception.toString());
                    showLinkedInError(R.string.linkedin_profile_fetch_failed, R.string.linkedin_profile_fetch_failed_description);
                }
            }

            @Override
            public void onApiError(LIApiError liApiError) {
                Log.d("LinkedIn profile fetch error", liApiError.toString());
                showLinkedInError(R.string.linkedin_profile_fetch_failed, R.string.linkedin_profile_fetch_failed_description);
            }
        });
    }

    private void upload(AttendeeProfileMapping.Record record, Bitmap bitmap, Runnable finish) {
        ResourceDependency resourceDependency = activeGathering.getConfiguration().getResourceDependency("attendee_profile");
        // The "attendee_profile" resource dependency from the gathering's configuration tells the
        // task where the record belongs; finish is passed through to it.
        UploadProfileTask<T> uploadProfileTask = new UploadProfileTask<>(activity, activeGathering, resourceDependency, bitmap, finish);
        uploadProfileTask.execute(record);
    }

    private void downloadBitmapFromUrl(Activity activity, String url, final ImageDownloadCallback callback) {
        ImageLoader.getInstance(activity).asyncRequest(url, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful response with a body is decoded; the stream is closed after
                // decoding and before the callback runs.
                if (response.isSuccessful() && response.body() != null) {
                    InputStream inputStream = response.body().byteStream();
                    Bitmap bitmap = UI.decodeStream(inputStream, null);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    callback.finished(bitmap);
                } else {
                    Log.e("com.example.gd.events.LinkedInProfileHelper", "Unexpected response " + response.code());
                    // Both this branch and onFailure report null, so the caller always gets
                    // exactly one callback.
                    callback.finished(null);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("com.example.gd.events.LinkedInProfileHelper", "Unexpected response " + e.getMessage());
                callback.finished(null);
            }
        });
    }

    private void showLinkedInError(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme_Style_Light);
        builder.setTitle(title);
        builder.setMessage(message);
        // The single OK button has no listener and only dismisses the dialog.
        builder.setPositiveButton(R.string.button_ok, null);
        builder.show();
    }

    private AttendeeProfileMapping.Record profileRecordFromDescriptors(
            Cursor data,
            List<FieldDescriptor> profileFieldDescriptors,
            CustomFieldsView customFields) {

        AttendeeProfileMapping.Record record = new AttendeeProfileMapping.Record();
        CursorHelper helper = new CursorHelper(data);
        // Each descriptor's column name doubles as the Record field name, and null cursor values
        // are skipped so those fields stay null.
        for (FieldDescriptor descriptor : profileFieldDescriptors) {
            String value = helper.getString(descriptor.getColumnName());
            if (value != null) {
                Class<?> aClass = descriptor.getClass();
                // Photo and toggle fields are not copied into the record
                if (!aClass.equals(EditPhotoFieldDescriptor.class)
                        && !aClass.equals(EditToggleFieldDescriptor.class)) {
                    setValue(record, descriptor.getColumnName(), value);
                }
            }
        }
        // The custom field values arrive as a JSON string; an empty string leaves custom_values
        // unset, otherwise it is parsed into a Gson object.
        if (!customFields.getValuesAsJSON().isEmpty()) {
            setValue(record, "custom_values", (new JsonParser()).parse(customFields.getValuesAsJSON()).getAsJsonObject());
        }
        return record;
    }

    private void setValue(AttendeeProfileMapping.Record record, String key, Object value) {
        try {
            // The key must match a field declared on Record itself, and value must be assignable
            // to that field's type. A missing or inaccessible field only prints a stack trace and
            // leaves the record unchanged.
            Field declaredField = AttendeeProfileMapping.Record.class.getDeclaredField(key);
            declaredField.set(record, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
