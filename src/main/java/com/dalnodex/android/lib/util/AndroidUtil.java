/*
 * Reads resource ids by reflection from a package's generated R inner classes, and converts dp to
 * pixels; a failed lookup falls back to 0 or an empty array.
 */
package com.dalnodex.android.lib.util;

import android.content.Context;

import java.lang.reflect.Field;

public class AndroidUtil {

    public static int getResourceId(String packageName, String resName, String _name) {
        int retVal = 0;
        try {
            try {
                // Builds a name such as pkg.R$drawable; removeExe drops any extension, so
                // "icon.png" looks up the field icon.
                String className = packageName + ".R$" + resName;
                Class clazz = Class.forName(className);
                Field f = clazz.getDeclaredField(removeExe(_name));
                // R fields are static, so the receiver argument passed here is ignored.
                retVal = f.getInt("");
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } catch (Throwable e) {
        }
        return retVal;
    }

    public static int[] getResourceIdForArray(String packageName, String resName, String _name) {
        int[] retVal = new int[]{};
        try {
            try {
                String className = packageName + ".R$" + resName;
                Class clazz = Class.forName(className);
                Field f = clazz.getDeclaredField(removeExe(_name));
                retVal = (int[]) f.get(removeExe(_name));
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } catch (Throwable e) {
        }
        return retVal;
    }

    /**
     * 동적으로 리소스 아이디를 알아내기위해.
     *
     * @param _fileName
     * @return
     */
    public static String removeExe(String _fileName) {
        String retVal = "";
        // Cuts at the first dot, so "a.b.png" becomes "a".
        if (_fileName.indexOf(".") >= 0) {
            retVal = _fileName.substring(0, _fileName.indexOf("."));
        } else {
            retVal = _fileName;
        }
        return retVal;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 5 dp at density
     * 1.5 gives 7.5 + 0.5 = 8 px.
     */
    public static int convertDpToPixel(Context context, float dp){
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale + 0.5f);
    }
}
