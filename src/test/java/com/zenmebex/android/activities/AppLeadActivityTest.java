/*
 * Drives the lead screen as MainActivity launches it, against the local test server. A valid
 * submission is posted to the lead path, the submitted flag is saved and the screen finishes. A
 * 500 reply shows the error message and the form again without saving the flag. A one-letter
 * company is rejected on that field before anything is sent.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.TestServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AppLeadActivityTest {
    @Rule
    public TestServer server = new TestServer();

    private AppLeadActivity startedByMain() {
        // Without "app_lead_submitted" set, the intent MainActivity starts first is used to build
        // the lead screen, so that screen receives whatever extras MainActivity put there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(AppLeadActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void fill(AppLeadActivity lead, String... values) {
        // The ids follow the order of fill's values: name, company, title, email, country,
        // comment. Fewer than six values throws.
        int[] ids = {R.id.name_edit_text, R.id.company_edit_text, R.id.title_edit_text, R.id.email_edit_text, R.id.country_edit_text, R.id.comment_edit_text};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) lead.findViewById(ids[i])).setText(values[i]);
        }
    }

    private String message(AppLeadActivity lead) throws Exception {
        // Returns the message once the post_execute panel is visible; null while it is hidden
        // keeps await polling.
        return TestServer.await(() -> lead.findViewById(R.id.post_execute).getVisibility() == View.VISIBLE
                ? ((TextView) lead.findViewById(R.id.post_execute_message)).getText().toString() : null);
    }

    private boolean submitted() {
        // Reads the same file TestServer writes to; it gives false when the key was never set.
        return RuntimeEnvironment.getApplication().getSharedPreferences("application", 0).getBoolean("app_lead_submitted", false);
    }

    @Test
    public void submitsTheLeadAndFinishes() throws Exception {
        AppLeadActivity lead = startedByMain();
        assertEquals("Tell us about yourself", ((TextView) lead.findViewById(R.id.header_text)).getText().toString());
        // The comment is empty so that the check below can show the body then carries no "notes"
        // key.
        fill(lead, "Ada Lovelace", "Analytical", "Engineer", "ada@example.com", "UK", "");
        lead.onSubmit(null);

        assertEquals(lead.getString(R.string.submission_successful), message(lead));
        // The app sends other requests to the server as well, so requests are taken one by one,
        // each waiting up to 5 s, until the lead POST turns up.
        RecordedRequest request = server.server.takeRequest(5, TimeUnit.SECONDS);
        while (!request.getPath().equals("/apps/2558/app_leads")) {
            request = server.server.takeRequest(5, TimeUnit.SECONDS);
        }
        JSONObject json = new JSONObject(request.getBody().readUtf8());
        assertEquals("Analytical", json.getString("organization"));
        // The country field is sent under the "custom" key.
        assertEquals("UK", json.getString("custom"));
        assertFalse(json.has("notes"));

        // Advances the main looper's clock by 3 s so that work posted with a delay of up to that
        // long runs before the final checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(submitted());
        assertTrue(lead.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lead).getResultCode());
        // A fresh MainActivity starts no activity now that the submitted flag is saved, so the
        // lead screen is not shown a second time.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void showsTheFormAgainWhenTheServerFails() throws Exception {
        // The status is looked up when the request arrives, so from here on any POST to the lead
        // path gets 500.
        server.status("/apps/2558/app_leads", 500);
        AppLeadActivity lead = startedByMain();
        fill(lead, "Ada Lovelace", "Analytical", "Engineer", "ada@example.com", "UK", "Hi");
        lead.onSubmit(null);

        assertEquals(lead.getString(R.string.lead_submission_error), message(lead));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, lead.findViewById(R.id.lead_form).getVisibility());
        assertFalse(lead.isFinishing());
        assertFalse(submitted());
    }

    @Test
    public void requiresEachField() {
        AppLeadActivity lead = startedByMain();
        // Every other field is valid and the comment may be empty, so the one-letter company is
        // the only cause of the error.
        fill(lead, "Ada Lovelace", "A", "Engineer", "ada@example.com", "UK", "");
        lead.onSubmit(null);

        EditText company = lead.findViewById(R.id.company_edit_text);
        assertEquals("Company is required", company.getError().toString());
        // Focus moves to the failing field, and the form stays visible because nothing was sent.
        assertTrue(company.hasFocus());
        assertEquals(View.VISIBLE, lead.findViewById(R.id.lead_form).getVisibility());
    }
}
