/*
 * Checks RectUtil on one rectangle. Scaling (10, 20, 30, 60) by 2 about its centre (20, 40) gives
 * (0, 0, 40, 80). Turning that 90 degrees about the origin moves its centre to (-40, 20) and keeps
 * its size.
 */
package com.jalvotec.myapplication;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RectUtilTest {

    @Test
    public void scalesAboutTheCentreAndRotatesTheCentreAboutAPoint() {
        RectF rect = new RectF(10, 20, 30, 60);
        RectUtil.scaleRect(rect, 2);
        assertEquals(new RectF(0, 0, 40, 80), rect);

        RectUtil.rotateRect(rect, 0, 0, 90);
        assertEquals(-40, rect.centerX(), 1e-4);
        assertEquals(20, rect.centerY(), 1e-4);
        assertEquals(40, rect.width(), 1e-4);
        assertEquals(80, rect.height(), 1e-4);
    }
}
