/*
 * Geometry helpers that change a RectF in place. scaleRect resizes it about its own center, and
 * rotateRect moves its center around a pivot point while keeping its size and axis alignment.
 */
package com.jalvotec.myapplication;

import android.graphics.RectF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RectUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void scaleRect(RectF rect, float scale) {
        if (!PatchProxy.proxy(new Object[]{rect, Float.valueOf(scale)}, null, changeQuickRedirect, true, 17, new Class[]{RectF.class, Float.TYPE}, Void.TYPE).isSupported) {
            float w = rect.width();
            float h = rect.height();

            // Each side moves by half the size change. For example, with w=10 and scale=1.5,
            // ww=(15-10)/2=2.5, so left drops by 2.5 and right rises by 2.5, giving width 15.
            float ww = (w * scale - w) / 2;
            float hh = (h * scale - h) / 2;
            rect.left -= ww;
            rect.top -= hh;
            rect.right += ww;
            rect.bottom += hh;
        }
    }

    public static void rotateRect(RectF rect, float centerX, float centerY, float angle) {
        if (!PatchProxy.proxy(new Object[]{rect, Float.valueOf(centerX), Float.valueOf(centerY), Float.valueOf(angle)}, null, changeQuickRedirect, true, 18, new Class[]{RectF.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            float cx = rect.centerX();
            float cy = rect.centerY();

            float xSin = (float) Math.sin(Math.toRadians(angle));
            float xCos = (float) Math.cos(Math.toRadians(angle));

            float dx = cx - centerX;
            float dy = cy - centerY;

            // A standard rotation of the center offset by angle degrees. With center (10,0), pivot
            // (0,0) and angle 90: dx=10, dy=0, cos≈0, sin=1, so the new center is (0,10) and the
            // rect is offset by (-10,10).
            float newX = centerX + dx * xCos - dy * xSin;
            float newY = centerY + dy * xCos + dx * xSin;

            rect.offset(newX - cx, newY - cy);
        }
    }
}
