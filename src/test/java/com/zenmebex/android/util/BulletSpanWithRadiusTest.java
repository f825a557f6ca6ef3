package com.zenmebex.android.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulletSpanWithRadiusTest {
    @Test
    public void bulletOnFirstLineOnly() {
        BulletSpanWithRadius s = new BulletSpanWithRadius(10, 4);
        assertEquals(18, s.getLeadingMargin(true));
        SpannableString t = new SpannableString("one\ntwo");
        t.setSpan(s, 0, 7, 0);
        int[] n = {0};
        Canvas c = new Canvas() {
            public void drawCircle(float x, float y, float r, Paint q) { n[0]++; }
            public void drawPath(Path path, Paint q) { n[0]++; }
        };
        s.drawLeadingMargin(c, new Paint(), 0, 1, 0, 10, 20, t, 0, 4, true, null);
        assertEquals(1, n[0]);
        s.drawLeadingMargin(c, new Paint(), 0, 1, 20, 30, 40, t, 4, 7, false, null);
        assertEquals(1, n[0]);
    }
}
