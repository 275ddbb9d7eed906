/*
 * Receives the patch loader's three callbacks and only writes each one to the Android log under
 * the "robust" tag, with exceptions at error level and their stack trace.
 */
package com.jalvotec.myapplication;

import android.util.Log;

import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;

import java.util.List;

/**
 * Logs what the patch loader reports.
 */
public class RobustCallBackSample implements RobustCallBack {
    private static final String TAG = "robust";

    @Override
    public void onPatchListFetched(boolean result, List<Patch> patches) {
        // A null patch list is logged as zero patches instead of being dereferenced.
        Log.d(TAG, "onPatchListFetched result: " + result + " patches: " + (patches == null ? 0 : patches.size()));
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        Log.d(TAG, "onPatchApplied result: " + result + " patch: " + patch.getName());
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {
        Log.e(TAG, "exceptionNotify where: " + where, throwable);
    }
}
