/*
 * Static file helpers. getSdPath gives the external storage root, or null when storage is not
 * mounted. saveBitmap writes a bitmap to a path as JPEG, and copyAssets copies an asset file or
 * folder tree out to the file system.
 */
package com.jalvotec.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static String getSdPath() {

        String sdDir = null;

        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在

        if(sdCardExist)

        {

            sdDir = Environment.getExternalStorageDirectory().toString();   //获取跟目录

        }

        return sdDir;

    }
    /**
     * Returns the absolute path written, or null when bmp is null or any IO step fails. An
     * existing file at the path is overwritten with JPEG at quality 90.
     */
    public static String saveBitmap(Bitmap bmp, String filePath) {
        if (bmp == null) {
            return null;
        }
        File file = new File(filePath);
        BufferedOutputStream bos;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws; that
                // IOException then reaches the outer catch.
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void copyAssets(Context context, String oldPath, String newPath) {
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            // An asset path that lists no entries is copied as a single file. For a folder, a
            // directory is made at newPath and each entry is handled by a recursive call, with
            // both paths extended by the entry's name.
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyAssets(context,oldPath + "/" + fileName,newPath+"/"+fileName);
                }
            } else {//如果是文件
                try (InputStream is = context.getAssets().open(oldPath);
                     FileOutputStream fos = new FileOutputStream(new File(newPath))) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
