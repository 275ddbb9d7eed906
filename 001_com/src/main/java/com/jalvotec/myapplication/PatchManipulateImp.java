/*
 * Gives the Robust hot-fix loader one patch read from a "patch" file on the SD path, and accepts
 * it only if it matches the patch.jar bundled in the app's assets. fetchPatchList sets each
 * patch's local path. verifyPatch copies the file from that path into the app cache, records the
 * copy as the temp path, and compares the SHA-256 of the copy with the bundled asset. Every method
 * except sha256 and ensurePatchExist first asks PatchProxy whether an installed patch replaces its
 * body.
 */
package com.jalvotec.myapplication;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.meituan.robust.RobustApkHashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatchManipulateImp extends PatchManipulate {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<Patch> fetchPatchList(Context context) {
        // When a loaded patch redirects this method, its result is returned and the default list
        // below is never built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14, new Class[]{Context.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        String md5 = RobustApkHashUtils.readRobustApkHash(context);
        Log.w("robust", "robustApkHash :" + md5);
        Patch patch = new Patch();
        patch.setName("123");
        // verifyPatch copies from this local path, so it must be set before verification runs.
        patch.setLocalPath(FileUtils.getSdPath() + File.separator + "patch");
        patch.setPatchesInfoImplClassFullName("com.meituan.robust.patch.PatchesInfoImpl");
        List<Patch> list = new ArrayList<Patch>();
        list.add(patch);
        return list;
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, patch}, this, changeQuickRedirect, false, 15, new Class[]{Context.class, Patch.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        String source = patch.getLocalPath();
        // Copies live under the app cache in robust/patch, and each verification overwrites the
        // previous copy.
        String dest = context.getCacheDir() + File.separator + "robust" + File.separator + "patch";
        patch.setTempPath(dest);
        try {
            copy(source, patch.getTempPath());
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy is rethrown unchecked instead of returning false, so the caller sees
            // an exception rather than a rejected patch.
            throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }

        // Verifies the patch: the copy that is loaded must hash the same as the patch.jar that the app ships
        boolean checkSuccess;
        // try-with-resources closes both streams even when hashing fails. A missing patch.jar
        // asset lands in the catch below and rejects the patch.
        try (InputStream shipped = context.getAssets().open("patch.jar");
             InputStream copied = new FileInputStream(patch.getTempPath())) {
            // Both digests are 32-byte arrays compared element by element, so a single differing
            // byte in either file rejects the patch.
            checkSuccess = Arrays.equals(sha256(shipped), sha256(copied));
        } catch (IOException e) {
            e.printStackTrace();
            checkSuccess = false;
        }
        return checkSuccess;
    }

    /**
     * Reads the stream to its end in 1 KiB chunks but does not close it, so the caller owns the
     * stream. A missing SHA-256 provider surfaces as IOException, which verifyPatch turns into a
     * false result.
     */
    private static byte[] sha256(InputStream inputStream) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /**
     * Overwrites dest byte for byte, creating any missing parent directories first. It fails with
     * a RuntimeException when the source file is absent.
     */
    public void copy(String source, String dest) throws IOException {
        if (!PatchProxy.proxy(new Object[]{source, dest}, this, changeQuickRedirect, false, 16, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {

            File sourceFile = new File(source);
            if (!sourceFile.exists()) {
                throw new RuntimeException("source patch does not exist ");
            }
            File destFile = new File(dest);
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }


            // The nested finally blocks close the output before the input, and each one runs even
            // if a read or write throws.
            InputStream inputStream = new FileInputStream(sourceFile);
            try {
                OutputStream outputStream = new FileOutputStream(destFile);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }

        }
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {
        // Reports every patch as present without checking the file, so loading always goes on to
        // verification.
        return true;
    }
}
