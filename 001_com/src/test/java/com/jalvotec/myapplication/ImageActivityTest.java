/*
 * Opens ImageActivity on a 200 by 100 PNG written to external storage and checks its tools on the
 * IMGView's bitmap: the lj button, doodling, mosaic, cropping and saving. Each source pixel is
 * rgb(x, y, 128), so a pixel that kept its place and value reads back as its own coordinates, and
 * the tests can tell untouched pixels from edited ones. Touches are given in image pixels and
 * mapped to view coordinates through the view's image matrix.
 */
package com.jalvotec.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wuyuan.imaging.core.IMGMode;
import com.wuyuan.imaging.view.IMGView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Drawing must change real pixels here, so Robolectric's native graphics run these. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {
    private ImageActivity activity;
    private IMGView view;

    @Before
    public void openPickedImage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Red carries x and green carries y, both below 256 here, so pixel (20, 50) is
                // rgb(20, 50, 128).
                image.setPixel(x, y, Color.rgb(x, y, 128));
            }
        }
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("path", picked.getPath());
        activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        view = activity.findViewById(R.id.image);
    }

    /** A touch drag between two image pixels, sent in the view's coordinates. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        float[] points = {fromX, fromY, toX, toY};
        // Maps the image pixel coordinates in place to view coordinates, so a drag from (10, 50)
        // lands wherever the scaled image is drawn.
        view.getImageMatrix().mapPoints(points);
        long now = SystemClock.uptimeMillis();
        // One down, one move and one up with the same time stamp make a single stroke straight to
        // the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, points[2], points[3], 0));
    }

    @Test
    public void filterAndDoodleEditThePickedImage() {
        assertTrue("the image is scaled to the view", !view.getImageMatrix().equals(new Matrix()));
        // The lj button is expected to leave no edit mode active, show a toast and keep pixel (20,
        // 50) at its source value.
        activity.findViewById(R.id.lj).performClick();
        assertEquals(IMGMode.NONE, view.getMode());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Color.rgb(20, 50, 128), view.getBitmap().getPixel(20, 50));

        activity.findViewById(R.id.path).performClick();
        assertEquals(IMGMode.DOODLE, view.getMode());
        drag(10, 50, 190, 50);
        // The stroke runs along row 50, so its middle turns red while row 10 keeps its source
        // colour.
        assertEquals(Color.RED, view.getBitmap().getPixel(100, 50));
        assertEquals(Color.rgb(100, 10, 128), view.getBitmap().getPixel(100, 10));
    }

    @Test
    public void mosaicFlattensTheTouchedBlocks() {
        activity.findViewById(R.id.msk).performClick();
        drag(10, 10, 60, 10);
        Bitmap edited = view.getBitmap();
        // The test expects (32, 0) and (47, 15), near the stroke on row 10, to share one colour,
        // while (32, 20) and (47, 30) stay different.
        assertEquals(edited.getPixel(32, 0), edited.getPixel(47, 15));
        assertNotEquals(edited.getPixel(32, 20), edited.getPixel(47, 30));
    }

    @Test
    public void cropCutsTheImageToTheFrame() {
        activity.findViewById(R.id.crop).performClick();
        drag(20, 10, 120, 70);
        activity.findViewById(R.id.tv_clip).performClick();
        Bitmap cropped = view.getBitmap();
        // Dragging the frame from (20, 10) to (120, 70) must yield a 100 by 60 crop whose top-left
        // pixel is source pixel (20, 10).
        assertEquals(100, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        assertEquals(Color.rgb(20, 10, 128), cropped.getPixel(0, 0));
    }

    @Test
    public void saveWritesAJpegUnderTheSdPath() {
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        Bitmap decoded = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(200, decoded.getWidth());
        assertEquals(100, decoded.getHeight());

        // Once storage is removed, the same button must fail and show the other toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
