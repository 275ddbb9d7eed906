/*
 * Builds a test list of local and remote images and videos, and opens MediaPagerActivity on it
 * when the click handler fires. The list is filled once in onCreate, kept in urls, and sent whole
 * through the intent. The pager is started at position 2 with request code 10086. onActivityResult
 * logs the position that comes back only for that code with RESULT_OK.
 */
package com.jalvotec.myapplication;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.jalvotec.lib_photoviewpager.bean.ImageUrl;
import com.jalvotec.lib_photoviewpager.ui.MediaPagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestPhotoViewPagerActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MainActivity";
    /**
     * Filled in onCreate and read by click, so click depends on onCreate having run.
     */
    private List<ImageUrl> urls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phtot_view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        urls = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().toString();
        // The boolean argument is true only for the two entries whose addresses end in .mp4.
        ImageUrl imageUrl = new ImageUrl("111", false, root + "/ScopeCamera/image/04102020155914_0580.JPG");
        ImageUrl imageUrl1 = new ImageUrl("222", false, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587663052564&di=c788fe075e807bc948e121e0fd2d5948&imgtype=0&src=http%3A%2F%2Fa4.att.hudong.com%2F21%2F09%2F01200000026352136359091694357.jpg");
        ImageUrl imageUrl2 = new ImageUrl("333", true, "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4");
        ImageUrl imageUrl3 = new ImageUrl("444", false, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587663052564&di=53235be58e0d11035dc660cba0a7dcab&imgtype=0&src=http%3A%2F%2Fcdn.duitang.com%2Fuploads%2Fitem%2F201409%2F08%2F20140908130732_kVXzh.jpeg");
        ImageUrl imageUrl4 = new ImageUrl("555", false, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587663052564&di=0cbfb368e586220a935a822789de0491&imgtype=0&src=http%3A%2F%2Fe.hiphotos.baidu.com%2Fzhidao%2Fpic%2Fitem%2Fd62a6059252dd42a1c362a29033b5bb5c9eab870.jpg");
        ImageUrl imageUrl5 = new ImageUrl("666", true, "http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
        ImageUrl imageUrl6 = new ImageUrl("777", false, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587663052563&di=1a4f3ff1f8d1a485dfbe6f8f4c3e9e80&imgtype=0&src=http%3A%2F%2Fgss0.baidu.com%2F7Po3dSag_xI4khGko9WTAnF6hhy%2Fzhidao%2Fpic%2Fitem%2Fb999a9014c086e06b273602204087bf40bd1cb84.jpg");
        ImageUrl imageUrl7 = new ImageUrl("888", false, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1587663052563&di=0b92965a66519fc0056d830d8a5c14fc&imgtype=0&src=http%3A%2F%2Fa0.att.hudong.com%2F56%2F12%2F01300000164151121576126282411.jpg");
        urls.add(imageUrl);
        urls.add(imageUrl1);
        urls.add(imageUrl2);
        urls.add(imageUrl3);
        urls.add(imageUrl4);
        urls.add(imageUrl5);
        urls.add(imageUrl6);
        urls.add(imageUrl7);

        //构造一个长图列表
        for (int i = 0; i < 3; i++) {
            // ArrayList.addAll copies its argument to an array before appending, so adding the
            // list to itself is well defined. Three doublings take 8 entries to 16, 32 and then
            // 64, with the same eight objects repeated.
            urls.addAll(urls);
        }
    }

    public void click(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26, new Class[]{View.class}, Void.TYPE).isSupported) {
            Intent intent = new Intent(this, MediaPagerActivity.class);
            Bundle extra = new Bundle();
            // The cast works because urls is an ArrayList, which is Serializable, so the whole
            // list travels in the bundle.
            extra.putSerializable(MediaPagerActivity.KEY, (Serializable) urls);
            // Position 2 is the third entry, which is the first video in every repeat of eight.
            extra.putInt(MediaPagerActivity.CURRENT_POSITION, 2);
            intent.putExtras(extra);
            // This request code must match the check in onActivityResult, or the returned position
            // is ignored.
            startActivityForResult(intent, 10086);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 27, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            // Falls back to 0 when the pager returns no position extra.
            int currentPos = data.getIntExtra(MediaPagerActivity.CURRENT_POSITION, 0);
            Log.d(TAG, "onActivityResult: " + currentPos);
        }
    }

}
