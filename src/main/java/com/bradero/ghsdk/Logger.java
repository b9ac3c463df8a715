/*
 * Static wrappers over android.util.Log; error logs the exception's toString as the message, with
 * its stack trace.
 */
package com.bradero.ghsdk;

import android.util.Log;

class Logger
{
    public static void info(String tag, String message)
    {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message)
    {
        Log.w(tag, message);
    }

    public static void error(String tag, Exception e)
    {
        Log.e(tag, e.toString(), e);
    }
}
