/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves: only the
 * members that this app and its patch call, written from those callers. See README.md.
 */
package com.meituan.robust;

import android.content.Context;

import java.util.List;

/** The app's side of patch loading: which patches there are, and whether each may be applied. */
public abstract class PatchManipulate {
    public abstract List<Patch> fetchPatchList(Context context);

    /** Checks the patch and copies it to its temp path, the file that is loaded. */
    public abstract boolean verifyPatch(Context context, Patch patch);

    public abstract boolean ensurePatchExist(Patch patch);
}
