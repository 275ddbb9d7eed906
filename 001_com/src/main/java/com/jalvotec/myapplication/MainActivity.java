/*
 * A demo launcher screen: onCreate checks the write-storage permission and wires four buttons to a
 * single click handler. Clicks are refused until the permission is granted. The image button opens
 * a single-image gallery picker whose result opens ImageActivity, and two buttons start other
 * screens. The video button copies a bundled patch.jar to external storage and runs the Robust
 * PatchExecutor. onClick first asks PatchProxy whether a patch handles the call, and returns early
 * if so.
 */
package com.jalvotec.myapplication;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This is passed to PatchProxy.proxy in onClick; when a loaded patch reports the call as
     * supported, the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int GALLERY_CODE = 2;
    private String[] requestPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This is set to true only by checkPermissions or onRequestPermissionsResult, and nothing here
     * sets it back to false.
     */
    private boolean hasPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        checkPermissions();
        findViewById(R.id.image).setOnClickListener(this);
        findViewById(R.id.photoView).setOnClickListener(this);
        findViewById(R.id.socket).setOnClickListener(this);
        findViewById(R.id.video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!hasPermission) {
            Toast.makeText(this, "没有权限，请前往设置打开读写权限", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.image:
                selectMedia(PictureMimeType.ofImage());
                break;
            case R.id.photoView:
                startActivity(new Intent(this, TestPhotoViewPagerActivity.class));
                break;
            case R.id.socket:
                startActivity(new Intent(this, SocketActivity.class));
                break;
            case R.id.video:
                // Copy the bundled patch out of assets, then run the Robust patch loader
                FileUtils.copyAssets(this, "patch.jar", FileUtils.getSdPath() + File.separator + "patch.jar");
                Log.d("cy", "onClick: "+FileUtils.getSdPath() + File.separator + "patch.jar");
                new PatchExecutor(getApplicationContext(), new PatchManipulateImp(), new RobustCallBackSample()).start();
                break;
        }
    }

    /**
     * Opens the picker for the given media type with one selection allowed and previews off. The
     * chosen item comes back to onActivityResult under request code 188.
     */
    private void selectMedia(int code) {
        PictureSelector.create(this)
                .openGallery(code)
                .isZoomAnim(false)
                .maxSelectNum(1)
                .previewImage(false)
                .previewVideo(false)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only an image result opens ImageActivity, passing the picked file's path in
                    // the "path" extra that ImageActivity reads.
                    if (selectList.get(0).getMimeType() == PictureMimeType.ofImage()) {
                        Intent intent = new Intent(this, ImageActivity.class);
                        intent.putExtra("path", selectList.get(0).getPath());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    private void checkPermissions() {

        // If the permission is already granted, the flag is set at once; otherwise the answer
        // arrives in onRequestPermissionsResult under request code 10086.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            ActivityCompat.requestPermissions(this, requestPermissions, 10086);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is set only when the first requested permission comes back granted. A denial,
        // or an empty result from a cancelled request, leaves clicks blocked.
        if (requestCode == 10086 && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(requestPermissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        }
    }

}
