/*
 * Screen that shows the activity_qr layout, set through the base class's setContentView, which
 * also binds views with ButterKnife.
 */
package com.zenmebex.android.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmebex.android.Activity;
import com.zenmebex.android.R;

public class QrActivity extends Activity {
    TextView failureTextView;
    ImageView qrImageView;
    TextView qrHelpTextView;
    ProgressBar qrProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
    }
}
