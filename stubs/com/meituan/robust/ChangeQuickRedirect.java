/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves: only the
 * members that this app and its patch call, written from those callers. See README.md.
 */
package com.meituan.robust;

/**
 * What a patch control implements: an instrumented class's static changeQuickRedirect field holds
 * one once a patch is applied.
 */
public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] args);

    Object accessDispatch(String methodName, Object[] args);
}
