/*
 * Gives Robust one entry pairing MainActivity with MainActivityPatchControl and sets a static
 * EnhancedRobustUtils flag while building the list.
 */
package com.meituan.robust.patch;

import com.meituan.robust.PatchedClassInfo;
import com.meituan.robust.PatchesInfo;
import com.meituan.robust.utils.EnhancedRobustUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the classes this patch replaces and their patch controls.
 */
public class PatchesInfoImpl implements PatchesInfo {
    @Override
    public List getPatchedClassesInfo() {
        List<PatchedClassInfo> patchedClasses = new ArrayList<>();
        PatchedClassInfo patchedClassInfo = new PatchedClassInfo("com.jalvotec.myapplication.MainActivity", "com.meituan.robust.patch.MainActivityPatchControl");
        patchedClasses.add(patchedClassInfo);


        // isThrowable is static, so this value holds for the whole process until something
        // reassigns it.
        EnhancedRobustUtils.isThrowable=false;
        return patchedClasses;
    }
}
