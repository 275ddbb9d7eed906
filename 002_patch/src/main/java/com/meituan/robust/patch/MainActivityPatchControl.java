/*
 * Routes calls from the instrumented MainActivity into MainActivityPatch. isSupport accepts a call
 * only when the fourth colon-separated field of the method name is 9. accessDispatch reads the
 * third field to tell instance calls from static ones and, for instance calls, takes the activity
 * from the last argument. It then builds a MainActivityPatch around it and runs onClick with the
 * first argument as the View. Any Throwable during dispatch is printed, and the call returns null.
 */
package com.meituan.robust.patch;

import android.util.Log;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.jalvotec.myapplication.MainActivity;

import java.util.Map;
import java.util.WeakHashMap;

public class MainActivityPatchControl implements ChangeQuickRedirect {
    /**
     * Regex for a dotted name such as java.lang.String.
     */
    public static final String MATCH_ALL_PARAMETER = "(\\w*\\.)*\\w*";
    /**
     * Keys are held weakly, so an activity used as a key does not stay reachable through this map.
     */
    private static final Map<Object, Object> keyToValueRelation =
            new WeakHashMap<Object, Object>();

    public Object accessDispatch(String methodName, Object[] paramArrayOfObject) {

        Object localObject = null;
        try {
            Log.d("robust", "arrivied in AccessDispatch " + methodName + " " +
                    "paramArrayOfObject  " + paramArrayOfObject);
            MainActivityPatch patch = null;
            String[] methodInfos = methodName.split(":");
            // Any third field other than the exact string false counts as static; e.g. a:b:false:9
            // is an instance call with number 9.
            boolean isStatic = !methodInfos[2].equals("false");
            if (!isStatic) {
                // Instance calls carry their receiver as the last argument, after the method's own
                // arguments.
                Object activity = paramArrayOfObject[paramArrayOfObject.length - 1];
                Object activityPatch = keyToValueRelation.get(activity);
                if (activityPatch == null) {
                    Log.d("robust", "keyToValueRelation not contain");
                    // A fresh patch is built whenever the lookup returns null.
                    activityPatch = new MainActivityPatch(activity);
                    keyToValueRelation.put(activity, null);
                }
                patch = (MainActivityPatch)
                        activityPatch;

            } else {
                Log.d("robust", "static method forward ");
                // Static calls get a patch that has no activity.
                patch = new MainActivityPatch(null);
            }

            String assembledMethodNum = methodInfos[3];
            Log.d("robust", "assemble method number  is  " + assembledMethodNum);
            if ("9".equals(assembledMethodNum)) {
                Log.d("robust", "invoke method is com.meituan.robust.patch.MainActivityPatch.onClick(android.view.View) ");
                // For number 9 the first argument is cast to View; the result stays null because
                // onClick returns nothing.
                patch.onClick((View)paramArrayOfObject[0]);
                return localObject;
            }

        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return localObject;
    }

    /**
     * Turns a Byte into a Boolean that is true for any non-zero value; other objects pass through
     * unchanged.
     */
    private static Object fixObj(Object paramObject) {
        if (paramObject instanceof Byte) {
            byte byteValue = ((Byte) paramObject).byteValue();
            paramObject = new Boolean(byteValue != 0);

        }
        return paramObject;

    }


    /**
     * Wraps a MainActivity in a new MainActivityPatch; anything else is returned as is.
     */
    public Object getRealParameter(Object paramObject) {
        if (paramObject instanceof MainActivity) {
            return new MainActivityPatch(paramObject);
        } else {
            return paramObject;
        }
    }

    public boolean isSupport(String methodName, Object[] paramArrayOfObject) {
        Log.d("robust", "arrivied in isSupport " + methodName + " " +
                "paramArrayOfObject  " + paramArrayOfObject);
        String[] methodInfos = methodName.split(":");
        String assembledMethodNum = methodInfos[3];
        Log.d("robust", "in isSupport assemble method number  is  " + assembledMethodNum);
        Log.d("robust", "arrivied in isSupport " + methodName
                + " " + "paramArrayOfObject  " + paramArrayOfObject + " isSupport result is " + ":9:".contains(":" + assembledMethodNum + ":"));

        // Wrapping both sides in colons makes this a whole-field match, so 9 matches but 19 or 90
        // do not. There is no catch here, so a name with fewer than four fields throws from this
        // method.
        return (":" + "9" + ":").contains(":" + assembledMethodNum + ":");
    }
}
