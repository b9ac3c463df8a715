package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client. Google Play services is a service on
 * the device, which isn't here; this gives a random id made once per run.
 */
public class AdvertisingIdClient
{
    private static final Info info = new Info(UUID.randomUUID().toString());

    public static Info getAdvertisingIdInfo(Context context)
    {
        // The lookup blocks, so it is refused on the main thread
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            throw new IllegalStateException("getAdvertisingIdInfo called on the main thread");
        }
        return info;
    }

    public static final class Info
    {
        private final String id;

        Info(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }
    }
}
