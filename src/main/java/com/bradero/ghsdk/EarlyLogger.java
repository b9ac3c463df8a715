package com.bradero.ghsdk;

import android.util.Log;

// Logs what happens while the SDK starts up
class EarlyLogger
{
    public static void debug(String tag, String message)
    {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message)
    {
        Log.w(tag, message);
    }
}
