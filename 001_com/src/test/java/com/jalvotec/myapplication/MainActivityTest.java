/*
 * Tests MainActivity's buttons under Robolectric, with and without the storage write permission.
 * startMain mounts external storage, grants the permission only when asked, and runs the activity
 * through setup; HotFixTest calls it too. Without the permission the activity requests it at start
 * and each click only toasts. After a grant through onRequestPermissionsResult, clicks start the
 * picker, the image editor, the pager list or the socket screen.
 */
package com.jalvotec.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Package-private so that other tests in this package start the activity the same way.
     */
    static MainActivity startMain(boolean permitted) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsShowingItsButtons() {
        MainActivity activity = startMain(true);
        // These are the six buttons the activity must lay out as visible, each with some text.
        int[] buttons = {R.id.image, R.id.photoView, R.id.socket, R.id.video, R.id.btn_photo, R.id.btn_photo_rxjava};
        for (int id : buttons) {
            Button button = activity.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }
    }

    @Test
    public void withoutPermissionAClickOnlyToasts() {
        MainActivity activity = startMain(false);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The request is itself a recorded intent, and it is drained here so the final null check
        // counts only what the clicks started.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        for (int id : new int[]{R.id.image, R.id.photoView, R.id.socket, R.id.video}) {
            activity.findViewById(id).performClick();
            assertEquals("没有权限，请前往设置打开读写权限", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Without the permission, the video click must not copy patch.jar either.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "patch.jar").exists());
    }

    @Test
    public void grantingThePermissionLetsClicksThrough() {
        MainActivity activity = startMain(false);
        shadowOf(activity).getNextStartedActivity(); // the permission request
        // Delivers a grant the way the system would, under request code 10086.
        activity.onRequestPermissionsResult(10086, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.socket).performClick();
        assertEquals(SocketActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageButtonPicksAnImageAndOpensTheEditor() throws Exception {
        MainActivity activity = startMain(true);
        activity.findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The image picker is expected to use request code 188, and HotFixTest expects the same
        // code from the patched btn_photo.
        assertEquals(188, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with a file URI, which the activity must turn into a path and pass to
        // ImageActivity under the "path" extra.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked.getPath(), editor.getStringExtra("path"));
    }

    @Test
    public void photoViewAndSocketButtonsOpenTheirScreens() {
        MainActivity activity = startMain(true);
        activity.findViewById(R.id.photoView).performClick();
        assertEquals(TestPhotoViewPagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.socket).performClick();
        Intent socket = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocketActivity.class.getName(), socket.getComponent().getClassName());
        // Building SocketActivity from the started intent checks that it sets up without throwing.
        Robolectric.buildActivity(SocketActivity.class, socket).setup();
    }
}
