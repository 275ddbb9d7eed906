/*
 * Stand-in for the Robust hot-fix runtime (com.meituan.robust), which no registry serves: only the
 * members that this app and its patch call, written from those callers. See README.md.
 */
package com.meituan.robust;

import java.util.Arrays;

public class PatchProxy {

    /**
     * Hands an instrumented method's call to its patch, if one is applied and supports it. The
     * method name handed on is "class:returnType:isStatic:methodNumber"; an instance call's
     * arguments end with current.
     */
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (changeQuickRedirect == null) {
            return result;
        }
        String methodName = (current == null ? "" : current.getClass().getName()) + ":" + returnType.getName()
                + ":" + isStatic + ":" + methodNumber;
        Object[] handedOn = args;
        if (!isStatic) {
            handedOn = Arrays.copyOf(args, args.length + 1);
            handedOn[args.length] = current;
        }
        if (changeQuickRedirect.isSupport(methodName, handedOn)) {
            result.isSupported = true;
            result.result = changeQuickRedirect.accessDispatch(methodName, handedOn);
        }
        return result;
    }
}
