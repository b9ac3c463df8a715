package com.google.android.gms.appset;

import android.content.Context;

/**
 * Stand-in for Google Play services' AppSet entry point. Google Play services is a service on the
 * device, which isn't here.
 */
public final class AppSet
{
    public static AppSetIdClient getClient(Context context)
    {
        return new AppSetIdClient();
    }
}
