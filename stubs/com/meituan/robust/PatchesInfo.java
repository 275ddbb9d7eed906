/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves: only the
 * members that this app and its patch call, written from those callers. See README.md.
 */
package com.meituan.robust;

import java.util.List;

/** Implemented inside a patch: the classes it patches. */
public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
