/*
 * Draws a filled circular bullet in the leading margin of a span's first line and reserves room
 * for it beside the text. The margin width is the bullet's diameter plus the gap.
 * Hardware-accelerated canvases draw a cached circle path, and other canvases draw the circle
 * directly.
 */
package com.zenmebex.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class BulletSpanWithRadius implements LeadingMarginSpan {
    private final int mGapWidth;
    private final int mBulletRadius;
    private final boolean mWantColor;
    private final int mColor;

    private Path mBulletPath = null;

    public BulletSpanWithRadius(int gapWidth, int bulletRadius) {
        mGapWidth = gapWidth;
        mWantColor = false;
        mColor = 0;
        mBulletRadius = bulletRadius;
    }

    public int getLeadingMargin(boolean first) {
        // With radius 4 and gap 6 the margin is 2 * 4 + 6 = 14 pixels, and every line of the span
        // gets it, not just the first.
        return 2 * mBulletRadius + mGapWidth;
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Only the line where the span itself begins gets a bullet, so wrapped continuation lines
        // are indented but left blank.
        if (((Spanned) text).getSpanStart(this) == start) {
            // The paint is shared with text drawing, so its style is saved here and put back after
            // the bullet is drawn.
            Paint.Style style = p.getStyle();
            int oldcolor = 0;

            if (mWantColor) {
                oldcolor = p.getColor();
                p.setColor(mColor);
            }

            p.setStyle(Paint.Style.FILL);

            // Hardware-accelerated canvases draw the bullet as a cached path
            if (c.isHardwareAccelerated()) {
                // The path is built once, centred on the origin, and reused, so the translate
                // below is what places it for each line.
                if (mBulletPath == null) {
                    mBulletPath = new Path();
                    // Path radius is scaled by 1.2
                    mBulletPath.addCircle(0.0f, 0.0f, mBulletRadius * 1.2f, Path.Direction.CW);
                }

                c.save();
                // With radius 4, x 0, dir 1, top 10 and bottom 30, the centre lands at (5.8, 20);
                // a dir of -1 mirrors it to the left of x.
                c.translate(x + dir * (mBulletRadius * 1.2f + 1), (top + bottom) / 2.0f);
                c.drawPath(mBulletPath, p);
                c.restore();
            } else {
                // The same layout without scaling: radius 4 puts the centre at x + dir * 5,
                // vertically midway between top and bottom.
                c.drawCircle(x + dir * (mBulletRadius + 1), (top + bottom) / 2.0f, mBulletRadius, p);
            }

            if (mWantColor) {
                p.setColor(oldcolor);
            }

            p.setStyle(style);
        }
    }
}
