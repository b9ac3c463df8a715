/*
 * Checks under Robolectric that events reach the AppsFlyerLib stub by reading the lines it logs.
 * It covers three paths: the engine's JSON events through GameActivity, the AppsFlyer checkout,
 * purchase and backend-error calls, and purchase signature validation. Each test starts with a
 * launched GameActivity and an empty log, so the counts cover only what the test itself did.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradero.game.GameBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTest {

    private GameActivity activity;

    @Before
    public void launch() {
        // The OBB directory lies in shared storage, which the shadow environment has only once an
        // external directory is added.
        ShadowEnvironment.addExternalDir("primary");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Clearing the log after launch keeps startup lines out of every count.
        ShadowLog.clear();
    }

    /**
     * Gathers the messages logged under one tag, in the order they were logged.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void engineEventsReachAppsFlyer() {
        // The line must be logged when the call returns. The values come from a HashMap, so the
        // pair order is not fixed and the test matches pieces, e.g. "logEvent: af_level_achieved
        // {af_level=3, af_score=120}" in either order.
        GameBaseActivity.trackEventAppsFlyerAsync("af_level_achieved", "{\"af_level\":3,\"af_score\":120}");
        List<String> events = log("AppsFlyerLib");
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("logEvent: af_level_achieved {"));
        assertTrue(events.get(0), events.get(0).contains("af_level=3") && events.get(0).contains("af_score=120"));

        // "level 3" is not JSON, so JSONObject throws and GameActivity logs e.toString(), which
        // starts with the class name org.json.JSONException; no event is logged and the count
        // stays 1.
        GameBaseActivity.trackEventAppsFlyerAsync("af_level_achieved", "level 3");
        assertEquals(1, log("AppsFlyerLib").size());
        assertTrue(log("GameActivity").get(0).startsWith("org.json.JSONException"));
    }

    @Test
    public void checkoutPurchaseAndBackendErrorEvents() {
        AppsFlyer.trackInitiatedCheckout("gems_100", 4.99, "EUR");
        AppsFlyer.trackPurchase("gems_100", 4.99, "EUR", "gems");
        // The 504 and 3000L arguments are expected back as last_http_code=504 and
        // next_retry_wait_ms=3000 in the logged event.
        AppsFlyer.trackBackendError("store", "https://localhost/buy", "timeout", 504, 2, 3000L);
        List<String> events = log("AppsFlyerLib");
        assertEquals(3, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("logEvent: af_initiated_checkout {"));
        assertTrue(events.get(0), events.get(0).contains("af_content_id=gems_100") && events.get(0).contains("af_price=4.99") && events.get(0).contains("af_currency=EUR"));
        assertTrue(events.get(1), events.get(1).startsWith("logEvent: af_purchase {"));
        assertTrue(events.get(1), events.get(1).contains("af_revenue=4.99") && events.get(1).contains("af_content_type=gems"));
        assertTrue(events.get(2), events.get(2).startsWith("logEvent: ghsdk_backend_error {"));
        assertTrue(events.get(2), events.get(2).contains("last_http_code=504") && events.get(2).contains("next_retry_wait_ms=3000"));
    }

    @Test
    public void purchaseSignatureIsChecked() throws Exception {
        // A fresh RSA pair each run; getEncoded gives the X.509 form that the stub reads with
        // X509EncodedKeySpec.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"gems_100\"}";
        // Signs the UTF-8 bytes with SHA1withRSA, the same algorithm and encoding the stub
        // verifies.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(purchase.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());

        AppsFlyer.validateAndTrackInAppPurchase(activity, publicKey, signature, purchase, "4.99", "EUR");
        // These messages are logged under the tag "appsflyer", not the stub's "AppsFlyerLib".
        assertTrue(log("appsflyer").contains("validateAndTrackInAppPurchase succeeded"));

        ShadowLog.clear();
        // The changed product id alters the signed data, so the original signature fails and the
        // failure text comes back with the error prefix.
        AppsFlyer.validateAndTrackInAppPurchase(activity, publicKey, signature, purchase.replace("gems_100", "gems_999"), "4.99", "EUR");
        assertTrue(log("appsflyer").contains("validateAndTrackInAppPurchase error: signature does not match the purchase data"));
    }
}
