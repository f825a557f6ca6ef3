package com.zenmebex.android.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.zenmebex.android.Activity;
import com.zenmebex.android.R;

/** A screen whose content is not part of this code; its one action checks people in to the event. */
public class EventActivity extends Activity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_check_in) {
            startActivity(new Intent(this, PersonCheckInActivity.class).putExtras(getIntent()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
