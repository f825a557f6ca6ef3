/*
 * Checks that BulletSpanWithRadius reports a leading margin of 18 when built with 10 and 4, and
 * that it draws its bullet only for the line where the span starts. A counting Canvas tallies
 * every circle or path drawn while the margin of each line of a two-line text is drawn.
 */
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
        BulletSpanWithRadius span = new BulletSpanWithRadius(10, 4);
        assertEquals(18, span.getLeadingMargin(true));
        SpannableString text = new SpannableString("one\ntwo");
        text.setSpan(span, 0, 7, 0);
        // A one-element array is used because the anonymous Canvas can only capture an effectively
        // final local, yet it still needs to change the count.
        int[] bullets = {0};
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                bullets[0]++;
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                bullets[0]++;
            }
        };
        span.drawLeadingMargin(canvas, new Paint(), 0, 1, 0, 10, 20, text, 0, 4, true, null);
        assertEquals(1, bullets[0]);
        // The second line starts at index 4, after the newline, and is passed first=false, so the
        // count must stay at 1.
        span.drawLeadingMargin(canvas, new Paint(), 0, 1, 20, 30, 40, text, 4, 7, false, null);
        assertEquals(1, bullets[0]);
    }
}
