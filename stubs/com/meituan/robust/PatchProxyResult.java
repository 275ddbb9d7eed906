/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves: only the
 * members that this app and its patch call, written from those callers. See README.md.
 */
package com.meituan.robust;

public class PatchProxyResult {
    /** True when the patch served the call: the original body must then not run. */
    public boolean isSupported;
    public Object result;
}
