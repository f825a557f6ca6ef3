/*
 * Exercises badge check-in. scan() stores an attendee, routes to event 42 through AppUrlParser and
 * opens the check-in screen from the event menu. It then feeds a QR result straight into the
 * scanner callback and returns the snackbar text. The tests follow the check-in to the server:
 * uploaded and cleared, kept dirty after a 422, or never stored for an unknown badge. A last test
 * checks the QR screen's view bindings.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.TestServer;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.data.providers.CheckInProvider;
import com.zenmebex.android.data.providers.EventProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PersonCheckInActivityTest {
    /**
     * Path the check-in upload is posted to for gathering 1; also used to make the server answer
     * 422.
     */
    private static final String CHECK_INS = "/apps/2558/gatherings/1/check_ins";
    @Rule
    public TestServer server = new TestServer();
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Set by scan() so tests can inspect the check-in screen afterwards; null until the first
     * scan.
     */
    private PersonCheckInActivity activity;

    /**
     * Each call inserts the attendee with id 5 and lead code ADA-1, so only that code resolves to
     * a person. The callback is read by reflection from the scanner's field, which skips the
     * camera. The method returns once a snackbar text view exists.
     */
    private String scan(String code) throws Exception {
        TestServer.insert(AttendeeProvider.getContentUri(1), "_id", 5, "full_name", "Ada Lovelace", "lead_code", "ADA-1");
        // Resolving the app path gives the same routing intent a link would, opening the event
        // screen for event 42.
        Intent route = new AppUrlParser(RuntimeEnvironment.getApplication(), Uri.parse("/apps/2558/gatherings/1/events/42")).getIntent();
        EventActivity eventActivity = Robolectric.buildActivity(EventActivity.class, route).setup().get();
        shadowOf(eventActivity).clickMenuItem(R.id.action_check_in);
        activity = Robolectric.buildActivity(PersonCheckInActivity.class, shadowOf(eventActivity).getNextStartedActivity()).setup().get();
        BarcodeCallback callback = ReflectionHelpers.getField(activity.scanner, "callback");
        // A null raw bytes array and null result points are enough for the callback; only the text
        // and format are used as the scanned code.
        callback.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        return TestServer.await(() -> {
            TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return text != null ? text.getText().toString() : null;
        });
    }

    /** The stored check-in's dirty_at, "uploaded" once cleared; null without a check-in. */
    private String dirtyAt() {
        try (Cursor cursor = resolver.query(CheckInProvider.getContentUri(1), new String[]{"dirty_at"}, null, null, null)) {
            return cursor.moveToFirst() ? (cursor.isNull(0) ? "uploaded" : cursor.getString(0)) : null;
        }
    }

    @Test
    public void checksInAKnownBadgeAndUploadsIt() throws Exception {
        // The event row gives the check-in screen a location to show, which the test then waits
        // for.
        TestServer.insert(EventProvider.getContentUri(1), "_id", 42, "name", "Keynote", "day_time", "Friday, May 1, 9:00 AM", "location_name", "Hall A");

        assertEquals("Scanned: Ada Lovelace", scan("ADA-1"));
        // The camera permission is still requested even though the scan is injected directly.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Hall A", TestServer.await(() -> {
            CharSequence text = ((TextView) activity.findViewById(R.id.event_location)).getText();
            return text.length() > 0 ? text.toString() : null;
        }));

        // Waits up to five seconds for the upload. Its JSON body must carry attendee 5, resource
        // 42 and kind event.
        RecordedRequest request = server.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(CHECK_INS, request.getPath());
        JSONObject checkIn = new JSONObject(request.getBody().readUtf8());
        assertEquals(5, checkIn.get("attendee_id"));
        assertEquals(42, checkIn.get("resource_id"));
        assertEquals("event", checkIn.getString("kind"));
        // A successful upload clears dirty_at, which dirtyAt() reports as uploaded; the value is
        // polled because the response is handled asynchronously.
        assertEquals("uploaded", TestServer.await(() -> "uploaded".equals(dirtyAt()) ? "uploaded" : null));
    }

    @Test
    public void keepsTheCheckInDirtyWhenTheServerRefuses() throws Exception {
        // Every post to the check-in path now gets a 422 response.
        server.status(CHECK_INS, 422);
        scan("ADA-1");
        assertEquals(CHECK_INS, server.server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // A refused upload leaves nothing to wait for, so a short sleep lets the response be
        // handled before checking that dirty_at is still set.
        Thread.sleep(300);
        assertNotEquals("uploaded", dirtyAt());
        assertNotNull(dirtyAt());
    }

    @Test
    public void rejectsAnUnknownBadge() throws Exception {
        // An unknown code shows an error and stores no check-in row at all.
        assertEquals("Error: Unknown badge id.", scan("NOBODY"));
        assertNull(dirtyAt());
    }

    @Test
    public void bindsTheQrScreen() {
        // Only checks that the fields reference the views inflated into the layout.
        QrActivity qr = Robolectric.buildActivity(QrActivity.class).setup().get();
        assertSame(qr.findViewById(R.id.qr_image_view), qr.qrImageView);
        assertSame(qr.findViewById(R.id.qr_progress_bar), qr.qrProgressBar);
    }
}
