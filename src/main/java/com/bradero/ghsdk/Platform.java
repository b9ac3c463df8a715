/*
 * Supplies device identifiers and the platform name. initialize() starts an asynchronous App Set
 * ID request, and its success callback fills the shared _appSetId. getAppSetId() therefore returns
 * an empty string until that callback has run, and the value stays empty if the ID is app-scoped
 * or the request fails. getAdId() queries the advertising ID afresh on every call.
 */
package com.bradero.ghsdk;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

class Platform
{
    private static final String _tag = "platform";
    private static String _appSetId = "";

    public static void initialize(Context context)
    {
        EarlyLogger.debug(_tag, "initialize: called");
        AppSet.getClient(context).getAppSetIdInfo().addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>()
        {
            @Override
            public void onSuccess(AppSetIdInfo appSetIdInfo)
            {
                // only keep the developer-scoped id
                if (appSetIdInfo.getScope() == AppSetIdInfo.SCOPE_DEVELOPER)
                {
                    _appSetId = appSetIdInfo.getId();
                    EarlyLogger.debug(_tag, "AppSetId: " + _appSetId);
                }
                else
                {
                    EarlyLogger.warn(_tag, "Ignoring AppSet ID with 'SCOPE_APP'");
                }
            }
        });
    }

    public static String getAdId()
    {
        Activity activity = Util.getMainActivity();
        if (activity != null)
        {
            try
            {
                // getAdvertisingIdInfo blocks, and it throws IllegalStateException when called on
                // the main thread. That failure, like any other, lands in the catch and yields an
                // empty string, the same result as a missing main activity.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                return adInfo.getId();
            }
            catch (Exception e)
            {
                Logger.error(_tag, e);
            }
        }
        return "";
    }

    public static String getPlatform()
    {
        return "ANDROID";
    }

    public static String getAppSetId()
    {
        return _appSetId;
    }
}
