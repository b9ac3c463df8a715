package com.appsflyer;

/** Stand-in for the AppsFlyer SDK's purchase validation callbacks (see AppsFlyerLib). */
public interface AppsFlyerInAppPurchaseValidatorListener
{
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
