package com.zenmebex.android.util;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.MatrixCursor;
import android.widget.EditText;

import com.zenmebex.android.Activity;
import com.zenmebex.android.R;
import com.zenmebex.android.TestServer;
import com.zenmebex.android.descriptors.EditPhotoFieldDescriptor;
import com.zenmebex.android.descriptors.FieldDescriptor;
import com.zenmebex.android.widget.CustomFieldsView;

import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkedInProfileHelperTest {
    private static final String PROFILE = "/v1/people/~:(public-profile-url,picture-url,positions,summary)?format=json";

    @Rule
    public TestServer server = new TestServer();

    public static class EditorActivity extends Activity implements UploadProfileTask.ProgressDialogDelegate {
        String calls = "";

        public void showProgressDialog() {
            calls += "show ";
        }

        public void hideProgressDialog() {
            calls += "hide ";
        }
    }

    private EditorActivity importProfile(Runnable finish) {
        server.preference("linkedin_api_url", server.server.url("/").toString());
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).setup().get();
        MatrixCursor data = new MatrixCursor(new String[]{"first_name", "job_title", "avatar_image_url", "biography_text"});
        data.addRow(new Object[]{"Ann", "Chef", null, null});
        data.moveToFirst();
        CustomFieldsView custom = new CustomFieldsView(activity, null);
        EditText shirt = new EditText(activity);
        shirt.setTag("shirt");
        shirt.setText("L");
        custom.addView(shirt);
        LinkedInProfileHelper<EditorActivity> helper = new LinkedInProfileHelper<>(activity, activity.getActiveGathering());
        assertTrue(helper.canImportLinkedInProfile());
        helper.importLinkedInProfile(data, Arrays.asList(new FieldDescriptor("first_name"), new FieldDescriptor("job_title"),
                new EditPhotoFieldDescriptor("avatar_image_url"), new FieldDescriptor("biography_text")), custom, false, finish);
        return activity;
    }

    @Test
    public void importsMergedProfile() throws Exception {
        server.serve(PROFILE, "{\"publicProfileUrl\": \"https://linkedin.example/ann\", \"summary\": \"Cooks\", \"pictureUrl\": \""
                + server.server.url("/ann.png") + "\", \"positions\": {\"values\": [{\"title\": \"CEO\", \"company\": {\"name\": \"Acme\"}}]}}");
        boolean[] finished = {false};
        EditorActivity activity = importProfile(() -> finished[0] = true);
        TestServer.await(() -> finished[0] ? true : null);

        RecordedRequest request;
        do {
            request = server.server.takeRequest(5, SECONDS);
        } while (!request.getMethod().equals("POST"));
        assertEquals("/apps/2558/gatherings/1/attendee_profile", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"attendee_profile\""));
        assertTrue(body, body.contains("\"first_name\":\"Ann\",\"linked_in_url\":\"https://linkedin.example/ann\","
                + "\"biography_text\":\"Cooks\",\"job_title\":\"Chef\",\"organization\":\"Acme\",\"custom_values\":{\"shirt\":\"L\"}"));
        assertEquals("show hide ", activity.calls);
    }

    @Test
    public void showsFailedFetch() throws Exception {
        server.serve(PROFILE, "oops");
        EditorActivity activity = importProfile(null);
        AlertDialog dialog = TestServer.await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(activity.getString(R.string.linkedin_profile_fetch_failed), shadowOf(dialog).getTitle().toString());
    }
}
