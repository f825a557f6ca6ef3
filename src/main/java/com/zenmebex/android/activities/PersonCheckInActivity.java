/*
 * Records event check-ins by scanning badge barcodes. With an "event_id" extra it loads that event
 * into a preview row through EventLoader. Each decoded barcode vibrates the device and starts a
 * CheckInPersonTask. The task pauses the scanner, finds the attendee by lead code and shows the
 * result in a snackbar. It then inserts a check-in row, schedules an upload and resumes the
 * scanner. The scanner is also paused and resumed with the activity lifecycle.
 */
package com.zenmebex.android.activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.loaders.EventListLoader;
import com.zenmebex.android.data.providers.AttendeeProvider;
import com.zenmebex.android.data.providers.CheckInProvider;
import com.zenmebex.android.data.providers.EventProvider;
import com.zenmebex.android.util.ArrayUtils;
import com.zenmebex.android.util.CursorHelper;
import com.zenmebex.android.util.DateFormats;
import com.zenmebex.android.util.PermissionManager;
import com.zenmebex.android.util.SimpleViewAdapter;
import com.zenmebex.android.util.UploadManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteException;

public class PersonCheckInActivity extends FeatureActivity {
    /**
     * The arrays below are parallel: column i is shown in view i, colored by that view's id. For
     * example, "day_time" goes to event_time in the SECONDARY color.
     */
    public static final String[] CHECKIN_PREVIEW_DISPLAY_COLUMNS = {"name", "day_time", "location_name"};
    public static final int[] CHECKIN_PREVIEW_VIEW_IDS = {R.id.event_list_name, R.id.event_time, R.id.event_location};
    public static final Map<Integer, ColorMap.TextColor> CHECKIN_PREVIEW_TEXT_COLORS = new HashMap<Integer, ColorMap.TextColor>();
    
    static {
        CHECKIN_PREVIEW_TEXT_COLORS.put(R.id.event_list_name, ColorMap.TextColor.PRIMARY);
        CHECKIN_PREVIEW_TEXT_COLORS.put(R.id.event_time, ColorMap.TextColor.SECONDARY);
        CHECKIN_PREVIEW_TEXT_COLORS.put(R.id.event_location, ColorMap.TextColor.TERTIARY);
    }
    
    /**
     * Assigned by the generated view binder, which must have run before onCreate calls
     * scanner.decodeContinuous.
     */
    BarcodeView scanner;
    LinearLayout eventView;

    /**
     * Stays 0 without an "event_id" extra; doInBackground then records nothing and shows no
     * message.
     */
    private long eventId;
    SimpleViewAdapter eventViewAdapter;

    public PersonCheckInActivity() {
        super("attendees", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensure we have camera permission. Processing the result will happen
        // in the onRequestPermissionsResult handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 103 identifies this camera request when the permission result comes
            // back.
            PermissionManager.requestCameraPermission(this, 103);
        }

        setContentView(R.layout.activity_person_check_in);
        setTitle("Check In");
        
        // Without the extra, eventViewAdapter stays null and no event loader is started.
        if (getIntent().hasExtra("event_id")) {

            this.eventId = getIntent().getLongExtra("event_id", 0);
            // The adapter is created before initLoader because onLoadFinished swaps the loaded
            // cursor into it.
            eventViewAdapter = new SimpleViewAdapter(this, eventView,
                getGatheringDesign().getColors(),
                CHECKIN_PREVIEW_TEXT_COLORS,
                CHECKIN_PREVIEW_DISPLAY_COLUMNS,
                CHECKIN_PREVIEW_VIEW_IDS
            );

            getLoaderManagerInstance().initLoader(generateLoaderId(), getIntent().getExtras(), new EventLoader());
        }

        // Continuous decoding reports every barcode it reads; CheckInPersonTask pauses the scanner
        // so one badge is not handled again while a check-in is running.
        scanner.decodeContinuous(new BarcodeCallback() {

            @Override
            public void barcodeResult(BarcodeResult result) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
                new CheckInPersonTask(result.getText()).execute();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }

        });

	}

    @Override
    protected void applyDesignCustomizations() {
        super.applyDesignCustomizations();
    }

    @Override
    protected void onPause() {
        // The camera preview stops while the activity is in the background and restarts in
        // onResume.
        this.scanner.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.scanner.resume();
    }

    class EventLoader implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The event id is read again from the loader args, which are the intent extras.
            // "day_time" is added to the shared events projection because the preview displays
            // that column.
            return new CursorLoader(PersonCheckInActivity.this,
                EventProvider.getContentUri(getActiveGathering().getId(), args.getLong("event_id", 0)),
                ArrayUtils.append(EventListLoader.EVENTS_PROJECTION, "day_time"),
                null, null,
                null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            eventViewAdapter.swapCursor(cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the adapter's cursor so it does not keep one the loader is releasing.
            eventViewAdapter.swapCursor(null);
        }
    }

    private class CheckInPersonTask extends AsyncTask<Void, Void, Void> {
        /**
         * The raw decoded barcode text, used as the lead_code query argument.
         */
        private String leadCode;

        public CheckInPersonTask(String leadCode) {
            this.leadCode = leadCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Pause the scanner so that we don't scan again while the task is running.
            scanner.pause();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String[] projection = {"attendees._id", "full_name"};
            long gatheringId = getActiveGathering().getId();
            Cursor attendeeCursor = getContentResolver().query(AttendeeProvider.getContentUri(gatheringId), projection, "lead_code = ?", new String[] { leadCode }, null);
            // A check-in needs both a non-null cursor and a positive event id; otherwise the task
            // does nothing and only resumes the scanner.
            if (null != attendeeCursor && eventId > 0) {
                // Only the first attendee with this lead code is used.
                if (attendeeCursor.moveToFirst()) {
                    CursorHelper cursorHelper = new CursorHelper(attendeeCursor);

                    String attendeeName = cursorHelper.getString("full_name");
                    Snackbar.make(
                        getAboveContentView(),
                        String.format("Scanned: %s", attendeeName),
                        Snackbar.LENGTH_INDEFINITE
                    ).show();

                    // store the check-in for later upload
                    String now = DateFormats.getServerFormat().format(new Date());
                    // Capacity 5 matches the five values. The same timestamp fills checked_in_at
                    // and dirty_at.
                    ContentValues values = new ContentValues(5);
                    values.put("attendee_id", cursorHelper.getLong("_id"));
                    values.put("kind", "event");
                    values.put("resource_id", eventId);
                    values.put("checked_in_at", now);
                    values.put("dirty_at", now);

                    try {
                        getContentResolver().insert(CheckInProvider.getContentUri(gatheringId), values);
                    } catch (SQLiteException e) {}
                    UploadManager.scheduleUpload(PersonCheckInActivity.this);
                } else {
                    Snackbar.make(
                        getAboveContentView(),
                        "Error: Unknown badge id.",
                        Snackbar.LENGTH_INDEFINITE
                    ).show();
                }
                attendeeCursor.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background work, so scanning restarts only after
            // each check-in finishes.
            scanner.resume();
        }
    }
}
