package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK, an ad-attribution service that isn't here: it logs events
 * instead of sending them, and checks an in-app purchase's Google Play signature itself.
 */
public class AppsFlyerLib
{
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerInAppPurchaseValidatorListener validatorListener;

    public static AppsFlyerLib getInstance()
    {
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues)
    {
        Log.i(TAG, "logEvent: " + eventName + " " + eventValues);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener)
    {
        validatorListener = listener;
    }

    // Checks purchaseData's SHA1withRSA signature against the base64 X.509 public key
    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                            String price, String currency, Map<String, String> additionalParameters)
    {
        String failure = null;
        try
        {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getMimeDecoder().decode(signature)))
            {
                failure = "signature does not match the purchase data";
            }
        }
        catch (GeneralSecurityException | IllegalArgumentException e)
        {
            failure = "cannot check the signature: " + e;
        }
        // Here the verdict comes at once from a local check and additionalParameters is ignored;
        // the AppsFlyer SDK instead sends the purchase to its servers for validation and reports
        // to the listener later.
        if (failure == null)
        {
            Log.i(TAG, "validated purchase: price=" + price + ", currency=" + currency);
            if (validatorListener != null)
            {
                validatorListener.onValidateInApp();
            }
        }
        else if (validatorListener != null)
        {
            validatorListener.onValidateInAppFailure(failure);
        }
    }
}
