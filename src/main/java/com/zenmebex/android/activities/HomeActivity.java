/*
 * MainActivity under another name, with no behaviour of its own.
 */
package com.zenmebex.android.activities;

public class HomeActivity extends MainActivity {
}
