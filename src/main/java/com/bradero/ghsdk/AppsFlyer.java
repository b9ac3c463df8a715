/*
 * Sends purchase, checkout, backend-error and custom events to the AppsFlyer SDK entirely through
 * reflection, so this class holds no compile-time reference to AppsFlyer types. Every method loads
 * AppsFlyerLib by name, fetches its singleton through getInstance() and invokes logEvent or
 * validateAndLogInAppPurchase. Any exception on that path, including a missing class or a changed
 * method signature, is caught and passed to Logger.error instead of reaching the caller. Purchase
 * validation first registers, until one registration succeeds, a proxy listener that only logs the
 * asynchronous validation outcome. All events except validation are logged against
 * Util.getMainActivity() as the Context.
 */
package com.bradero.ghsdk;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

class AppsFlyer
{
    private static final String _tag = "appsflyer";
    private static final String _className = "com.appsflyer.AppsFlyerLib";
    /**
     * Set to true only after a registration call returns without an exception, so a failed attempt
     * is retried on the next validation call.
     */
    private static boolean _listenerRegistered = false;

    public static void validateAndTrackInAppPurchase(Context context, String publicKey, String signature, String purchaseData, String price, String currency)
    {
        /**
         * Validates a Google Play purchase through AppsFlyer and logs it as a purchase event.
         *
         * @param purchaseData - [purchase object].getOriginalJson()
         * @param signature - [purchase object].getSignature()
         * @param price - The price of the transaction.
         * @param currency - ISO 4217 currency code.
         */

        _registerValidationListener();

        // The listener is registered before this request is sent, so the request's asynchronous
        // validation result reaches the logging listener.
        try
        {
            //call AppsFlyerLib.getInstance().validateAndLogInAppPurchase() method using reflection
            Class<?> appsFlyerLibClass = Class.forName(_className);

            if (appsFlyerLibClass != null)
            {
                Method getInstanceMethod = appsFlyerLibClass.getMethod("getInstance");
                Object appsFlyerLibObj = getInstanceMethod.invoke(null);

                // getMethod needs the exact parameter list: a Context, five Strings and a Map. If
                // the SDK's signature differs, NoSuchMethodException is thrown and only logged.
                Method validateAndLogInAppPurchaseMethod = appsFlyerLibClass.getMethod("validateAndLogInAppPurchase", Context.class, String.class, String.class, String.class, String.class, String.class, Map.class);
                // null is passed for the trailing Map, so no extra event parameters go with the
                // purchase, and publicKey is forwarded unchanged.
                validateAndLogInAppPurchaseMethod.invoke(appsFlyerLibObj, context, publicKey, signature, purchaseData, price, currency, null);

                // This log line only confirms that the call was made. Whether validation succeeded
                // is reported later through the proxy listener.
                Logger.info(_tag, "validateAndTrackInAppPurchase method invoked: price=" + price + ", currency=" + currency);
            }
        }
        catch (Exception e)
        {
            Logger.error(_tag, e);
        }
    }

    public static void trackInitiatedCheckout(String product, double price, String currency)
    {
        try
        {
            // Logs AFInAppEventType.INITIATED_CHECKOUT with content id, price and currency using reflection

            Class<?> appsFlyerLibClass = Class.forName("com.appsflyer.AppsFlyerLib");
            Class<?> afInAppEventTypeClass = Class.forName("com.appsflyer.AFInAppEventType");
            Class<?> afInAppEventParameterNameClass = Class.forName("com.appsflyer.AFInAppEventParameterName");

            if (appsFlyerLibClass != null && afInAppEventTypeClass != null && afInAppEventParameterNameClass != null)
            {
                Method getInstanceMethod = appsFlyerLibClass.getMethod("getInstance");
                Object appsFlyerLibObj = getInstanceMethod.invoke(null);
                // The event name and parameter keys are read from the SDK's public static
                // constants with get(null). The map keys therefore follow whatever strings the
                // loaded SDK defines, not literals written here.
                Field afInitiatedCheckoutField = afInAppEventTypeClass.getField("INITIATED_CHECKOUT");
                Field afContentIdField = afInAppEventParameterNameClass.getField("CONTENT_ID");
                Field afPriceField = afInAppEventParameterNameClass.getField("PRICE");
                Field afCurrencyField = afInAppEventParameterNameClass.getField("CURRENCY");
                Method logEventMethod = appsFlyerLibClass.getMethod("logEvent", Context.class, String.class, Map.class);

                if (logEventMethod != null && afInitiatedCheckoutField != null && afContentIdField != null)
                {
                    Map<String, Object> afAdditionalParameters = new HashMap<String, Object>();
                    afAdditionalParameters.put((String)afContentIdField.get(null), product);
                    // price is boxed to a Double in the map, so 1.99 is stored as the number 1.99,
                    // while the info log below prints it narrowed to float.
                    afAdditionalParameters.put((String)afPriceField.get(null), price);
                    afAdditionalParameters.put((String)afCurrencyField.get(null), currency);

                    // The event is logged against the main activity, since this method receives no
                    // Context.
                    logEventMethod.invoke(appsFlyerLibObj, Util.getMainActivity(), afInitiatedCheckoutField.get(null), afAdditionalParameters);
                    Logger.info(_tag, "trackInitiatedCheckout method invoked: product=" + product + ", price=" + Float.toString((float)price) + ", currency=" + currency);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(_tag, e);
        }
    }

    public static void trackPurchase(String contentId, double revenue, String currency, String contentType)
    {
        try
        {
            // Logs AFInAppEventType.PURCHASE with content id, revenue, currency and content type using reflection
            Class<?> appsFlyerLibClass = Class.forName("com.appsflyer.AppsFlyerLib");
            Class<?> afInAppEventTypeClass = Class.forName("com.appsflyer.AFInAppEventType");
            Class<?> afInAppEventParameterNameClass = Class.forName("com.appsflyer.AFInAppEventParameterName");

            if (appsFlyerLibClass != null && afInAppEventTypeClass != null && afInAppEventParameterNameClass != null)
            {
                Method getInstanceMethod = appsFlyerLibClass.getMethod("getInstance");
                Object appsFlyerLibObj = getInstanceMethod.invoke(null);
                // Same lookup as the checkout event, but with PURCHASE as the event and REVENUE
                // and CONTENT_TYPE among the keys. Unlike the other senders here, it writes no
                // info log on success.
                Field afPurchaseField = afInAppEventTypeClass.getField("PURCHASE");
                Field afContentIdField = afInAppEventParameterNameClass.getField("CONTENT_ID");
                Field afRevenueField = afInAppEventParameterNameClass.getField("REVENUE");
                Field afContentTypeField = afInAppEventParameterNameClass.getField("CONTENT_TYPE");
                Field afCurrencyTypeField = afInAppEventParameterNameClass.getField("CURRENCY");

                Method logEventMethod = appsFlyerLibClass.getMethod("logEvent", Context.class, String.class, Map.class);

                if (logEventMethod != null && afPurchaseField != null && afContentIdField != null && afRevenueField != null && afContentTypeField != null && afCurrencyTypeField != null)
                {
                    Map<String, Object> afAdditionalParameters = new HashMap<String, Object>();
                    afAdditionalParameters.put((String)afContentIdField.get(null), contentId);
                    // revenue is boxed to Double, so 4.99 travels as a number rather than as text.
                    afAdditionalParameters.put((String)afRevenueField.get(null), revenue);
                    afAdditionalParameters.put((String)afCurrencyTypeField.get(null), currency);
                    afAdditionalParameters.put((String)afContentTypeField.get(null), contentType);

                    logEventMethod.invoke(appsFlyerLibObj, Util.getMainActivity(), afPurchaseField.get(null), afAdditionalParameters);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(_tag, e);
        }
    }

    public static void trackBackendError(String module, String URL, String last_error, int last_http_code, int next_retry_number, long next_retry_wait_ms)
    {
        try
        {
            //call AppsFlyerLib.getInstance().logEvent( ... using reflection

            Class<?> appsFlyerLibClass = Class.forName("com.appsflyer.AppsFlyerLib");
            if (appsFlyerLibClass == null)
            {
                return;
            }

            Method getInstanceMethod = appsFlyerLibClass.getMethod("getInstance");
            Object appsFlyerLibObj = getInstanceMethod.invoke(null);
            // A null singleton ends the call quietly, with neither an event nor a log entry.
            if (appsFlyerLibObj == null)
            {
                return;
            }

            Method logEventMethod = appsFlyerLibClass.getMethod("logEvent", Context.class, String.class, Map.class);
            Map<String, Object> afAdditionalParameters = new HashMap<String, Object>();
            // Unlike the purchase events, this custom event uses literal key names and the fixed
            // event name "ghsdk_backend_error" given below.
            afAdditionalParameters.put("module", module);
            afAdditionalParameters.put("url", URL);
            afAdditionalParameters.put("last_error", last_error);
            // Primitive arguments are boxed: the HTTP code and retry number as Integer and the
            // wait as Long, so a 5000 ms wait is stored as Long 5000.
            afAdditionalParameters.put("last_http_code", last_http_code);
            afAdditionalParameters.put("next_retry_number", next_retry_number);
            afAdditionalParameters.put("next_retry_wait_ms", next_retry_wait_ms);

            logEventMethod.invoke(appsFlyerLibObj, Util.getMainActivity(), "ghsdk_backend_error", afAdditionalParameters);

            Logger.info(_tag, "trackBackendError method invoked: module=" + module +
                                                                ", url=" + URL +
                                                                ", last_error=" + last_error +
                                                                ", last_http_code=" + Integer.toString(last_http_code) +
                                                                ", next_retry_number=" + Integer.toString(next_retry_number) +
                                                                ", next_retry_wait_ms=" + Long.toString(next_retry_wait_ms));
        }
        catch (Exception e)
        {
            Logger.error(_tag, e);
        }
    }

    public static void trackEvent(String eventName, Map<String,Object> eventData)
    {
        try
        {
            //call AppsFlyerLib.getInstance().logEvent( ... using reflection

            Class<?> appsFlyerLibClass = Class.forName("com.appsflyer.AppsFlyerLib");
            if (appsFlyerLibClass != null)
            {
                Method getInstanceMethod = appsFlyerLibClass.getMethod("getInstance");
                Object appsFlyerLibObj = getInstanceMethod.invoke(null);

                Method logEventMethod = appsFlyerLibClass.getMethod("logEvent", Context.class, String.class, Map.class);
                if (logEventMethod != null)
                {
                    // eventData is handed to logEvent as given, with no copy or check here. The
                    // log line below prints it through the map's toString().
                    logEventMethod.invoke(appsFlyerLibObj, Util.getMainActivity(), eventName, eventData);
                    Logger.info(_tag, "trackEvent: "+eventName+" - data: "+eventData);
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(_tag, e);
        }
    }

    private static void _registerValidationListener()
    {
        if (!_listenerRegistered)
        {
            // Registers a proxy AppsFlyerInAppPurchaseValidatorListener that logs the validation result

            try
            {
                //call AppsFlyerLib.getInstance().registerValidatorListener( ... using reflection

                Class<?> appsFlyerLibClass = Class.forName("com.appsflyer.AppsFlyerLib");
                // The listener interface is also loaded by name, because its type is needed both
                // for getMethod and for building the proxy.
                Class<?> appsFlyerLibValidationListenerClass = Class.forName("com.appsflyer.AppsFlyerInAppPurchaseValidatorListener");
                if (appsFlyerLibClass != null && appsFlyerLibValidationListenerClass != null)
                {
                    Method getInstanceMethod = appsFlyerLibClass.getMethod("getInstance");
                    Object appsFlyerLibObj = getInstanceMethod.invoke(null);

                    Method registerValidatorListenerMethod = appsFlyerLibClass.getMethod("registerValidatorListener", Context.class, appsFlyerLibValidationListenerClass);
                    // Proxy.newProxyInstance builds, at run time, an object that implements the
                    // SDK's listener interface. Every call the SDK makes on it is routed to the
                    // wrapper's invoke(), which takes the place of a listener class that could not
                    // be written without the library at compile time.
                    Object appsFlyerLibValidationListenerObj = Proxy.newProxyInstance(appsFlyerLibValidationListenerClass.getClassLoader(),
                            new Class[]{appsFlyerLibValidationListenerClass},
                            new AppsFlyerInAppPurchaseValidatorListenerWrapper());
                    // Registration uses the main activity as the Context, not the Context given to
                    // validateAndTrackInAppPurchase.
                    registerValidatorListenerMethod.invoke(appsFlyerLibObj, Util.getMainActivity(), appsFlyerLibValidationListenerObj);

                    _listenerRegistered = true;
                }
            }
            catch (Exception e)
            {
                Logger.error(_tag, e);
            }
        }
    }

    /**
     * Handles every method called on the proxy by name. The success and failure callbacks each
     * produce one log line, and any other method is ignored.
     */
    private static class AppsFlyerInAppPurchaseValidatorListenerWrapper implements InvocationHandler
    {
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args)throws Throwable
        {
            if (method.getName().equals("onValidateInApp"))
            {
                Logger.info(_tag, "validateAndTrackInAppPurchase succeeded");
            }
            else if (method.getName().equals("onValidateInAppFailure"))
            {
                String error = "";

                // The error text is taken from the first argument only when it is a String.
                // Otherwise the warning is logged with an empty message.
                if (args != null && args[0] != null && args[0] instanceof String)
                {
                    error = (String)args[0];
                }

                Logger.warn(_tag, "validateAndTrackInAppPurchase error: " + error);
            }

            // null is returned for every call, since this handler produces no value for the SDK.
            return null;
        }
    }
}
