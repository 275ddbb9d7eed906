/*
 * Opens the image file named by the "path" extra in an IMGView editor. A radio group picks the
 * edit mode, one text view applies a crop, and another saves the result. Saving writes the view's
 * bitmap as a JPEG, named by the current time in milliseconds, under the external storage root. A
 * toast then shows whether FileUtils returned a path.
 */
package com.jalvotec.myapplication;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wuyuan.imaging.core.IMGMode;
import com.wuyuan.imaging.view.IMGView;

import java.io.File;

public class ImageActivity extends AppCompatActivity {
    RadioGroup mRadioGroup;
    TextView mTextView;
    IMGView mIMGView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        mRadioGroup=findViewById(R.id.rg);
        mTextView=findViewById(R.id.tv_clip);
        String path= getIntent().getExtras().getString("path");
        mIMGView=findViewById(R.id.image);
        Bitmap bitmap= BitmapFactory.decodeFile(path);
        mIMGView.setImageBitmap(bitmap);
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                // The lj choice leaves every editing mode and resets the color filter to an
                // identity ColorMatrix, which shows the image unchanged.
                case R.id.lj:
                    mIMGView.setMode(IMGMode.NONE);
                    mIMGView.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix()));
                    Toast.makeText(this,"没有内置滤镜，根据实际需求调用setColorFilter传入ColorFilter即可",Toast.LENGTH_SHORT).show();
                    break;
                case R.id.path:
                    mIMGView.setMode(IMGMode.DOODLE);
                    break;
                case R.id.msk:
                    mIMGView.setMode(IMGMode.MOSAIC);
                    break;
                case R.id.crop:
                    mIMGView.setMode(IMGMode.CLIP);
                    break;
                // Any other checked id, including -1 when the check is cleared, falls back to no
                // edit mode.
                default:
                    mIMGView.setMode(IMGMode.NONE);
                    break;

            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is applied only while clip mode is active, so a tap in any other mode
                // does nothing.
                if(mIMGView.getMode()==IMGMode.CLIP){
                    mIMGView.setMode(IMGMode.CLIP);
                    mIMGView.doClip();
                }
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String saved = FileUtils.saveBitmap(mIMGView.getBitmap(),FileUtils.getSdPath()+ File.separator+System.currentTimeMillis()+".jpg");
                Toast.makeText(ImageActivity.this,saved != null ? "保存成功" : "保存失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

}
