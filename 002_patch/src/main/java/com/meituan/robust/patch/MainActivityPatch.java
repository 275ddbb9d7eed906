/*
 * Holds the replacement body of MainActivity's click handler and runs it against a live
 * MainActivity kept in originClass. Most calls on the activity and on other classes go through
 * EnhancedRobustUtils reflection, including reads of fields such as hasPermission. Arguments pass
 * through getRealParameter first, so references to this patch become the activity itself. Without
 * permission it shows a toast and stops. Otherwise, depending on the clicked view, it either opens
 * image selection or copies patch.jar from assets to the SD path and starts a PatchExecutor
 * thread.
 */
package com.meituan.robust.patch;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.meituan.robust.utils.EnhancedRobustUtils;
import com.jalvotec.myapplication.MainActivity;
import com.jalvotec.myapplication.R;

import java.io.File;
import java.lang.reflect.Array;

public class MainActivityPatch {

    /**
     * The activity that the reflective calls in onClick act on; the control passes null here when
     * it builds a patch for a static method.
     */
    MainActivity originClass;

    public MainActivityPatch(Object originclass) {
        // The cast accepts null but throws ClassCastException for any object that is not a
        // MainActivity.
        this.originClass = (MainActivity) originclass;
    }

    // Copies the arguments, replacing references to this patch with the patched MainActivity
    public Object[] getRealParameter(Object[] parameterArgs) {
        // Null or empty input is returned as the same array, not as a copy.
        if (parameterArgs == null || parameterArgs.length < 1)
            return parameterArgs;
        // The copy keeps the input's runtime component type instead of widening it to Object[].
        Object[] parameterArgsTemp = (Object[]) Array.newInstance(parameterArgs.getClass().getComponentType(),
                parameterArgs.length);
        for (int i = 0; i < parameterArgs.length; i++) {
            // Nested arrays are copied recursively, so a patch reference inside them is replaced
            // too.
            if (parameterArgs[i] instanceof Object[]) {
                parameterArgsTemp[i] = getRealParameter((Object[]) parameterArgs[i]);
            } else {
                // This is an identity check, so only this exact patch object is swapped; e.g.
                // {this, "x", 0} becomes {originClass, "x", 0}. This lets the patch pass itself
                // where an API such as Toast.makeText needs a Context, which the patch is not.
                if (parameterArgs[i] == this) {
                    parameterArgsTemp[i] = this.originClass;
                } else {
                    parameterArgsTemp[i] = parameterArgs[i];
                }
            }

        }
        return parameterArgsTemp;
    }

    public void onClick(View view) {
        // The field is looked up on MainActivity.class and read from the activity; a null value
        // would fail unboxing, and that Throwable ends up in the control's catch in
        // accessDispatch.
        boolean hasPermission = (Boolean)
                EnhancedRobustUtils.getFieldValue("hasPermission", this.originClass, MainActivity.class);
        // The "No:" numbers in these robust logs count the reflective steps of this method from 1
        // to 18, so a log shows how far a click got.
        Log.d("robust", "get value is hasPermission  " + "   No: " + " " + "1");
        if (!hasPermission) {
            // getRealParameter puts the activity in the Context slot, and the Class[] selects the
            // makeText(Context, CharSequence, int) overload; the message asks the user to enable
            // read/write permission in settings.
            android.widget.Toast toast = (android.widget.Toast)
                    EnhancedRobustUtils.invokeReflectStaticMethod("makeText", android.widget.Toast.class,
                            getRealParameter(new Object[]{this, "没有权限，请前往设置打开读写权限", Toast.LENGTH_SHORT}), new Class[]{Context.class, CharSequence.class, int.class});
            EnhancedRobustUtils.invokeReflectMethod("show", toast, new Object[]{}, null,android.widget.Toast.class);
            Log.d("robust", "invoke  method is    " + "   No: " + " " + "2" + " " + "show");
            // Returning here skips the id switch entirely.
            return;
        }


        // getId is resolved on View; an id matching neither case below leaves the click with no
        // further effect.
        int id = (int) EnhancedRobustUtils.invokeReflectMethod("getId", view, new Object[]{}, null,android.view.View.class);
        Log.d("robust", "invoke  method is    " + "   No: " + " " + "3" + " " + "getId");
        switch (id) {
            case R.id.btn_photo:
                Object[] parameters = getRealParameter(new Object[]{});
                // ofImage is static on PictureMimeType, and its int result is passed to the
                // activity's selectMedia(int) below.
                int pictureTypeImg = (int) EnhancedRobustUtils.invokeReflectStaticMethod("ofImage", com.luck.picture.lib.config.PictureMimeType.class, parameters, null);
                EnhancedRobustUtils.invokeReflectMethod("selectMedia", this.originClass, new Object[]{pictureTypeImg}, new Class[]{int.class},MainActivity.class);
                Log.d("robust", "invoke  method is    " + "   No: " + " " + "4" + " " + "selectMedia");
                break;
            case R.id.btn_photo_rxjava: {

                // Builds sdPath + File.separator + "patch.jar" through reflective StringBuilder
                // calls; e.g. an SD path of /sdcard gives /sdcard/patch.jar.
                StringBuilder pathBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectConstruct("java.lang.StringBuilder", new Object[]{}, null);
                String sdPath;
                {
                    Object[] parameterArgs = getRealParameter(new Object[]{});
                    sdPath = (String) EnhancedRobustUtils.invokeReflectStaticMethod("getSdPath", com.jalvotec.myapplication.FileUtils.class, parameterArgs, null);
                }

                pathBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectMethod("append", pathBuilder, new Object[]{sdPath}, new Class[]{String.class},StringBuilder.class);
                Log.d("robust", "invoke  method is    " + "   No: " + " " + "5" + " " + "append");
                String pathTemp;
                {
                    // File.separator is read directly, not by reflection.
                    pathTemp = File.separator;
                    Log.d("robust", "get static  value is separator  " + "   No: " + " " + "6");
                }

                pathBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectMethod("append", pathBuilder, new Object[]{pathTemp}, new Class[]{String.class},StringBuilder.class);
                Log.d("robust", "invoke  method is    " + "   No: " + " " + "7" + " " + "append");

                pathBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectMethod("append", pathBuilder, new Object[]{"patch.jar"}, new Class[]{String.class},StringBuilder.class);
                Log.d("robust", "invoke  method is    " + "   No: " + " " + "8" + " " + "append");
                pathTemp=(String) EnhancedRobustUtils.invokeReflectMethod("toString", pathBuilder, new Object[]{}, null,StringBuilder.class);
                Log.d("robust", "invoke  method is    " + "   No: " + " " + "9" + " " + "toString");
                {
                    // Copies the asset named patch.jar to pathTemp, using the activity as the
                    // Context; this call comes before the executor is created below.
                    Object[] parameterArgs = getRealParameter(new Object[]{this, "patch.jar", pathTemp});
                    EnhancedRobustUtils.invokeReflectStaticMethod("copyAssets", com.jalvotec.myapplication.FileUtils.class, parameterArgs, new Class[]{Context.class, String.class, String.class});
                }

                int d;
                {

                    // Builds the same path a second time with an "onClick: " prefix, only to log
                    // it under tag cy; d receives the int that Log.d returns.
                    StringBuilder stringBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectConstruct("java.lang.StringBuilder", new Object[]{}, null);

                    stringBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectMethod("append", stringBuilder, new Object[]{"onClick: " }, new Class[]{String.class},StringBuilder.class);
                    Log.d("robust", "invoke  method is    " + "   No: " + " " + "10" + " " + "append");
                    {
                        Object[] parameterArgs = getRealParameter(new Object[]{});
                        sdPath = (String) EnhancedRobustUtils.invokeReflectStaticMethod("getSdPath", com.jalvotec.myapplication.FileUtils.class, parameterArgs, null);
                    }
                    stringBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectMethod("append", stringBuilder, new Object[]{sdPath}, new Class[]{String.class},StringBuilder.class);
                    Log.d("robust", "invoke  method is    " + "   No: " + " " + "11" + " " + "append");

                    String stringBuilderTemp;
                    {
                        stringBuilderTemp = File.separator;
                        Log.d("robust", "get static  value is separator  " + "   No: " + " " + "12");
                    }
                    stringBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectMethod("append", stringBuilder, new Object[]{stringBuilderTemp}, new Class[]{String.class},StringBuilder.class);
                    Log.d("robust", "invoke  method is    " + "   No: " + " " + "13" + " " + "append");
                    stringBuilder = (StringBuilder) EnhancedRobustUtils.invokeReflectMethod("append", stringBuilder, new Object[]{"patch.jar"}, new Class[]{String.class},StringBuilder.class);
                    Log.d("robust", "invoke  method is    " + "   No: " + " " + "14" + " " + "append");
                    String stringBuilderTemp2  = (String)EnhancedRobustUtils.invokeReflectMethod("toString", stringBuilder, new Object[]{}, null,StringBuilder.class);
                    Log.d("robust", "invoke  method is    " + "   No: " + " " + "15" + " " + "toString");
                    Object[] parameterArgs = getRealParameter(new Object[]{"cy", stringBuilderTemp2});

                    d = (int)EnhancedRobustUtils.invokeReflectStaticMethod("d", android.util.Log.class, parameterArgs, new Class[]{String.class, String.class});
                }
                {
                    // getApplicationContext is looked up on ContextWrapper, from which Activity
                    // inherits it; the executor gets the application context, not the activity.
                    Context applicationContext = (Context) EnhancedRobustUtils.invokeReflectMethod("getApplicationContext", this.originClass, new Object[]{}, null,ContextWrapper.class);
                    Log.d("robust", "invoke  method is    " + "   No: " + " " + "16" + " " + "getApplicationContext");

                    // Both helpers are created through their no-argument constructors.
                    com.jalvotec.myapplication.PatchManipulateImp patchManipulateImp = (com.jalvotec.myapplication.PatchManipulateImp) EnhancedRobustUtils.invokeReflectConstruct("com.jalvotec.myapplication.PatchManipulateImp", new Object[]{}, null);
                    com.jalvotec.myapplication.RobustCallBackSample robustCallBackSample = (com.jalvotec.myapplication.RobustCallBackSample) EnhancedRobustUtils.invokeReflectConstruct("com.jalvotec.myapplication.RobustCallBackSample", new Object[]{}, null);

                    Object[] parameterArgs = getRealParameter(new Object[]{applicationContext, patchManipulateImp, robustCallBackSample});
                    Log.d("robust", " parameters[] from method   " + "   No: " + " " + "17" + " " + parameterArgs);
                    // The Class[] picks the PatchExecutor(Context, PatchManipulate,
                    // RobustCallBack) constructor, so the three arguments must stay in this order.
                    com.meituan.robust.PatchExecutor patchExecutor = (com.meituan.robust.PatchExecutor) EnhancedRobustUtils.invokeReflectConstruct("com.meituan.robust.PatchExecutor", parameterArgs, new Class[]{android.content.Context.class, com.meituan.robust.PatchManipulate.class, com.meituan.robust.RobustCallBack.class});
                    // start is resolved on Thread, which declares it, so the executor runs on its
                    // own thread and onClick returns without waiting for it.
                    EnhancedRobustUtils.invokeReflectMethod("start", patchExecutor, new Object[]{}, null,java.lang.Thread.class);
                    Log.d("robust", "invoke  method is    " + "   No: " + " " + "18" + " " + "start");
                }
                break;
            }
        }
    }
}
