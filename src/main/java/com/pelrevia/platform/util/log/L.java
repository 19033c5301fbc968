/*
 * Passes error and debug messages to Android's Log, and drops the call when the tag or message is
 * null, empty or only whitespace.
 */
package com.pelrevia.platform.util.log;

import android.util.Log;

import com.pelrevia.platform.util.StringUtil;

public class L
{

    public static void e(String TAG, String msg)
    {
        if (!(StringUtil.isNullOrEmpty(TAG) || StringUtil.isNullOrEmpty(msg)))
        {
            Log.e(TAG, msg);
        }
    }

    public static void d(String TAG, String msg)
    {
        if (!(StringUtil.isNullOrEmpty(TAG) || StringUtil.isNullOrEmpty(msg)))
        {
            Log.d(TAG, msg);
        }
    }
}
