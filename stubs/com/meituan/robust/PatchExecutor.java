/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves: only the
 * members that this app and its patch call, written from those callers. See README.md.
 */
package com.meituan.robust;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

/**
 * Loads the patches on its own thread: each verified patch jar is loaded with a class loader whose
 * parent is the app's, and every class it patches gets the patch's ChangeQuickRedirect in its
 * static changeQuickRedirect field.
 */
public class PatchExecutor extends Thread {
    private final Context context;
    private final PatchManipulate patchManipulate;
    private final RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            robustCallBack.onPatchListFetched(patches != null, patches);
            if (patches != null) {
                for (Patch patch : patches) {
                    robustCallBack.onPatchApplied(applyPatch(patch), patch);
                }
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "PatchExecutor.run");
        }
    }

    private boolean applyPatch(Patch patch) {
        try {
            if (!patchManipulate.ensurePatchExist(patch) || !patchManipulate.verifyPatch(context, patch)) {
                return false;
            }
            ClassLoader loader = new URLClassLoader(new URL[]{new File(patch.getTempPath()).toURI().toURL()},
                    context.getClassLoader());
            PatchesInfo patchesInfo = (PatchesInfo) loader.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();
            for (PatchedClassInfo classInfo : patchesInfo.getPatchedClassesInfo()) {
                Field field = loader.loadClass(classInfo.patchedClassName).getDeclaredField("changeQuickRedirect");
                field.setAccessible(true);
                field.set(null, loader.loadClass(classInfo.patchClassName).newInstance());
            }
            return true;
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "PatchExecutor.applyPatch");
            return false;
        }
    }
}
