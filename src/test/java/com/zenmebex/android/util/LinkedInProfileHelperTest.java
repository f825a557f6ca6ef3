/*
 * Runs the LinkedIn profile import end to end under Robolectric against a local mock server. Each
 * test opens My Profile from the main feature list, types a job title and taps import, then
 * inspects the requests the app sent or the dialog it showed. Setup points the APIHelper stub's
 * fetches at the mock server and serves a sample profile. The LISessionManager stub lets sign-in
 * succeed at once.
 */
package com.zenmebex.android.util;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmebex.android.R;
import com.zenmebex.android.TestServer;
import com.zenmebex.android.activities.MainActivity;
import com.zenmebex.android.activities.ProfileActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LinkedInProfileHelperTest {
    private static final String PROFILE = "/v1/people/~:(public-profile-url,picture-url,positions,summary)?format=json";
    private static final String UPLOAD = "/apps/2558/gatherings/1/attendee_profile";

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void linkedInProfile() {
        server.preference("app_lead_submitted", true);
        // The APIHelper stub swaps the scheme, host and port of each LinkedIn URL for this one, so
        // the profile fetch reaches the mock server.
        server.preference("linkedin_api_url", server.server.url("/").toString());
        // The picture URL also points at the mock server, so the picture fetch does not leave this
        // machine.
        server.serve(PROFILE, "{\"publicProfileUrl\": \"https://linkedin.example/ann\", \"summary\": \"Cooks\", \"pictureUrl\": \""
                + server.server.url("/ann.png") + "\", \"positions\": {\"values\": [{\"title\": \"CEO\", \"company\": {\"name\": \"Acme\"}}]}}");
    }

    private ProfileActivity importProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.feature_list)).performItemClick(null, 4, 4);
        // Robolectric does not start the next activity by itself, so the intent that MainActivity
        // started is built into a ProfileActivity here.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("My Profile", activity.getTitle().toString());
        ((EditText) activity.findViewById(R.id.job_title)).setText("Chef");
        activity.findViewById(R.id.import_linked_in).performClick();
        return activity;
    }

    private String uploaded() throws Exception {
        // The lambda yields null while no dialog exists or the latest one is still showing, and
        // true once it has been dismissed; the test waits for that before reading requests.
        TestServer.await(() -> ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing() ? null : true);
        RecordedRequest request;
        // GET requests, such as the profile and picture fetches, are skipped until the upload POST
        // arrives.
        do {
            request = server.server.takeRequest(5, SECONDS);
        } while (!request.getMethod().equals("POST"));
        assertEquals(UPLOAD, request.getPath());
        return request.getBody().readUtf8();
    }

    @Test
    public void importsMergedProfile() throws Exception {
        ProfileActivity activity = importProfile();
        String body = uploaded();
        assertTrue(body, body.contains("name=\"attendee_profile\""));
        // The job title stays the typed "Chef" rather than LinkedIn's "CEO" position title, while
        // organization comes from that position's company.
        assertTrue(body, body.contains("{\"linked_in_url\":\"https://linkedin.example/ann\","
                + "\"biography_text\":\"Cooks\",\"job_title\":\"Chef\",\"organization\":\"Acme\"}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staysOpenWhenTheUploadIsRefused() throws Exception {
        // The upload answers 422, so the import must leave the activity open.
        server.status(UPLOAD, 422);
        ProfileActivity activity = importProfile();
        uploaded();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsFailedFetch() throws Exception {
        // The body "oops" is not a JSON object, so ApiResponse.parse returns null and the stub
        // reports onApiError, which should show the fetch-failed alert.
        server.serve(PROFILE, "oops");
        ProfileActivity activity = importProfile();
        AlertDialog dialog = TestServer.await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(activity.getString(R.string.linkedin_profile_fetch_failed), shadowOf(dialog).getTitle().toString());
    }
}
