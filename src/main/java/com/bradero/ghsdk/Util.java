package com.bradero.ghsdk;

import android.app.Activity;

import com.bradero.lib.GF2BaseActivity;

class Util
{
    // The app's one main activity, or null when none is alive
    public static Activity getMainActivity()
    {
        return GF2BaseActivity.mainActivity.get();
    }
}
