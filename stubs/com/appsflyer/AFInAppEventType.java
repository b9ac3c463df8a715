package com.appsflyer;

/** Stand-in for the AppsFlyer SDK's event names (see AppsFlyerLib), with AppsFlyer's values. */
public class AFInAppEventType
{
    public static final String INITIATED_CHECKOUT = "af_initiated_checkout";
    public static final String PURCHASE = "af_purchase";
}
