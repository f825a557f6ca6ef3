package com.zenmebex.android.activities;

import com.zenmebex.android.Activity;

/** A screen whose content is not part of this code. */
public class NewsStoryListActivity extends Activity {
}
