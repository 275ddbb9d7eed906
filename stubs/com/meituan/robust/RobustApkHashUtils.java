/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves: only the
 * members that this app and its patch call, written from those callers. See README.md.
 */
package com.meituan.robust;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RobustApkHashUtils {

    /** The text of the app's asset robust.apkhash, or null where the app ships none. */
    public static String readRobustApkHash(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("robust.apkhash"), "UTF-8"))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
