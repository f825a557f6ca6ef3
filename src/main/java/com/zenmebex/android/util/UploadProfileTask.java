/*
 * Uploads an attendee profile as a multipart form while a progress dialog is shown. onPreExecute
 * shows the dialog on the UI thread. doInBackground builds the form from the first record and the
 * optional picture, posts it and returns the HTTP status. onPostExecute hides the dialog and runs
 * finish only for a 2xx status.
 */
package com.zenmebex.android.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zenmebex.android.Activity;
import com.zenmebex.android.api.JsonRequestBody;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.AttendeeProfileMapping;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the attendee's profile record, with the picture if any, to the profile resource;
 * runs finish once the API accepts it.
 */
public class UploadProfileTask<T extends Activity & UploadProfileTask.ProgressDialogDelegate> extends AsyncTask<AttendeeProfileMapping.Record, Void, Integer> {

    /**
     * Implemented by the activity type T, so the task can show and hide its dialog.
     */
    public interface ProgressDialogDelegate {
        void showProgressDialog();

        void hideProgressDialog();
    }

    private final T activity;
    private final ResourceDependency resource;
    private final Bitmap picture;
    private final Runnable finish;

    public UploadProfileTask(T activity, Gathering gathering, ResourceDependency resource, Bitmap picture, Runnable finish) {
        this.activity = activity;
        this.resource = resource;
        this.picture = picture;
        this.finish = finish;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
    }

    @Override
    protected Integer doInBackground(AttendeeProfileMapping.Record... records) {
        // Only records[0] is sent, serialised with the shared GSON as the JSON part
        // attendee_profile.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("attendee_profile", null, RequestBody.create(JsonRequestBody.JSON, ResourceDependency.GSON.toJson(records[0])));
        if (picture != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The picture is re-encoded as JPEG at quality 90 and attached as avatar.jpg.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            body.addFormDataPart("avatar_image", "avatar.jpg", RequestBody.create(MediaType.get("image/jpeg"), jpeg.toByteArray()));
        }
        try (Response response = activity.getGDApplication().getAPIEndpoint().post(resource.getUri(), body.build())) {
            return response.code();
        } catch (IOException e) {
            Log.printStackTrace(e);
            // 0 stands for a network failure, which the 2xx check below rejects.
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        activity.hideProgressDialog();
        // Integer division picks the status class: 201/100 = 2 runs finish, while 404/100 = 4 and
        // 0/100 = 0 don't.
        if (finish != null && status / 100 == 2) {
            finish.run();
        }
    }
}
