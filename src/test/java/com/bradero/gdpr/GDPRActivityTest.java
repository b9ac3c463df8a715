/*
 * Drives GDPRActivity under Robolectric for each dialog kind: it opens the activity with the enum
 * on its intent, presses a dialog button, and checks the result code, the EXTRA_TEXT of the result
 * intent and the shared GDPRConsent singleton. GDPRConsent is one object for the whole process, so
 * consent and opt-out tests first set the state they start from. Within a test the presses run in
 * order, and each press sees the consent left by the one before.
 */
package com.bradero.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GDPRActivityTest {

    // Opens the dialog the way a caller does
    private static GDPRActivity open(GDPRActivityEnum dialog) {
        Intent intent = new Intent();
        // attachTo stores the ordinal under the enum's class name, and detachFrom indexes values()
        // with it, so an intent without the extra would give index -1.
        dialog.attachTo(intent);
        // setup runs create, start, postCreate, resume and visible, so the dialog is already
        // showing when open returns.
        return Robolectric.buildActivity(GDPRActivity.class, intent).setup().get();
    }

    // Opens the dialog, presses a button and returns the activity's result
    private ShadowActivity press(GDPRActivityEnum dialog, int button) {
        GDPRActivity activity = open(dialog);
        // Each open shows a new dialog, so the latest one belongs to the activity just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the click posted, so the result and finish are in
        // place before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Every button press tested must end the activity and leave a result intent.
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(activity).getResultIntent());
        return shadowOf(activity);
    }

    @Test
    public void consentAgreeAndDisagree() {
        // Starting from no consent makes the positive press the only thing that can turn consent
        // on.
        GDPRConsent.getInstance().setConsentGiven(false);
        assertEquals(GDPRActivity.GDPR_CONSENT_OK, press(GDPRActivityEnum.GDPR_CONSENT, AlertDialog.BUTTON_POSITIVE).getResultCode());
        assertTrue(GDPRConsent.getInstance().isConsentGiven());

        // The first press left consent true, so false here shows that the negative button clears
        // it.
        assertEquals(GDPRActivity.GDPR_CONSENT_NOK, press(GDPRActivityEnum.GDPR_CONSENT, AlertDialog.BUTTON_NEGATIVE).getResultCode());
        assertFalse(GDPRConsent.getInstance().isConsentGiven());
    }

    @Test
    public void optOutAgreeWithdrawsConsentAndCancelKeepsIt() {
        // Starting with consent shows that cancelling the opt-out keeps it, and then that agreeing
        // withdraws it.
        GDPRConsent.getInstance().setConsentGiven(true);
        ShadowActivity result = press(GDPRActivityEnum.GDPR_OPT_OUT, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(GDPRActivity.GDPR_OPT_OUT_NOK, result.getResultCode());
        assertEquals("CANCEL-OPT-OUT", result.getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(GDPRConsent.getInstance().isConsentGiven());

        result = press(GDPRActivityEnum.GDPR_OPT_OUT, AlertDialog.BUTTON_POSITIVE);
        assertEquals(GDPRActivity.GDPR_OPT_OUT_OK, result.getResultCode());
        assertEquals("OPT-OUT", result.getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(GDPRConsent.getInstance().isConsentGiven());

        // Tapping outside dismisses the dialog; back then leaves without an answer, not with consent
        GDPRActivity activity = open(GDPRActivityEnum.GDPR_OPT_OUT);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        // Only GDPR_CONSENT_OK is ruled out; any other result code passes.
        assertNotEquals(GDPRActivity.GDPR_CONSENT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void askAgainAgree() {
        // Consent is neither set nor checked here; only the result code matters.
        assertEquals(GDPRActivity.GDPR_ASK_AGAIN_OK, press(GDPRActivityEnum.GDPR_ASK_AGAIN, AlertDialog.BUTTON_POSITIVE).getResultCode());
    }
}
