/*
 * Checks the hot-fix path end to end under Robolectric. A button click makes MainActivity copy
 * patch.jar to external storage and load it on another thread, after which
 * MainActivity.changeQuickRedirect holds the patch control object and clicks follow the patched
 * code. All tests share that static field, so the @After step clears it and a patch loaded by one
 * test cannot redirect the next. A replaced patch file and a missing permission are checked as
 * well.
 */
package com.jalvotec.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HotFixTest {

    @After
    public void unloadPatch() {
        MainActivity.changeQuickRedirect = null;
    }

    /** Clicks the button and waits until the patch loader's thread has replaced the redirect. */
    private static void clickAndWaitForPatch(MainActivity activity, int button) throws InterruptedException {
        // This is the redirect seen before the click, and the polling below stops as soon as a
        // different object is stored there.
        Object before = MainActivity.changeQuickRedirect;
        activity.findViewById(button).performClick();
        // Polls at most 100 times at 50 ms, about five seconds in all, before the assertions below
        // report a patch that never arrived.
        for (int i = 0; i < 100 && MainActivity.changeQuickRedirect == before; i++) {
            Thread.sleep(50);
        }
        assertNotSame("the patch was not applied", before, MainActivity.changeQuickRedirect);
        assertEquals("com.meituan.robust.patch.MainActivityPatchControl", MainActivity.changeQuickRedirect.getClass().getName());
    }

    @Test
    public void videoButtonAppliesThePatchThatThenServesOnClick() throws Exception {
        MainActivity activity = MainActivityTest.startMain(true);
        clickAndWaitForPatch(activity, R.id.video);
        File copied = new File(Environment.getExternalStorageDirectory(), "patch.jar");
        assertTrue(copied.length() > 0);
        // The copy loaded under the cache dir must have the same byte count as the external file.
        assertEquals(copied.length(), new File(activity.getCacheDir(), "robust/patch").length());

        // Patched, onClick no longer opens the socket screen; btn_photo picks an image.
        activity.findViewById(R.id.socket).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        assertEquals("image/*", picker.intent.getType());

        // btn_photo_rxjava copies the patch and loads it again.
        copied.delete();
        clickAndWaitForPatch(activity, R.id.btn_photo_rxjava);
        assertTrue(copied.exists());
    }

    @Test
    public void aReplacedPatchFileIsRefused() throws Exception {
        MainActivity activity = MainActivityTest.startMain(true);
        try (FileOutputStream replaced = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "patch.jar"))) {
            // A four-byte file overwrites the copied patch before it is fetched and verified.
            replaced.write(new byte[]{'P', 'K', 3, 4});
        }
        PatchManipulateImp manipulate = new PatchManipulateImp();
        assertFalse(manipulate.verifyPatch(activity, manipulate.fetchPatchList(activity).get(0)));
    }

    @Test
    public void patchedClickWithoutPermissionOnlyToasts() throws Exception {
        MainActivity activity = MainActivityTest.startMain(true);
        clickAndWaitForPatch(activity, R.id.video);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity unpermitted = MainActivityTest.startMain(false);
        // Drains the recorded permission intent so the null check below sees only what the click
        // starts.
        shadowOf(unpermitted).getNextStartedActivity(); // the permission request
        unpermitted.findViewById(R.id.btn_photo).performClick();
        assertEquals("没有权限，请前往设置打开读写权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unpermitted).getNextStartedActivity());
    }
}
