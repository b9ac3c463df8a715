/*
 * Shows one modal GDPR dialog, picked from the launching intent, and hands the user's choice back
 * to the starting activity as a result code before finishing. The consent dialog records agree or
 * disagree in the GDPRConsent singleton. The opt-out dialog records a refusal only on its confirm
 * button and also puts a text extra on the result. The ask-again dialog has a single agree button
 * and records nothing itself. The caller tells the outcomes apart by the result codes declared
 * below, so their values must stay distinct from each other and from RESULT_CANCELED.
 */
package com.bradero.gdpr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/* Class to handle a modal window to handle GDPR consent acceptance */
public class GDPRActivity extends AppCompatActivity {

    private static final String TAG = "GDPRActivity";

    // Custom Codes to define the different Activity Results
    public static final int GDPR_ACTIVITY_CODE = 1;
    /**
     * Activity.RESULT_OK (-1), so it never equals RESULT_CANCELED (0), the result of a screen
     * closed without an answer.
     */
    public static int GDPR_CONSENT_OK = RESULT_OK;
    /**
     * RESULT_FIRST_USER is 1, so these four codes are 1, 2, 3 and 4, and none collides with
     * RESULT_OK (-1) or RESULT_CANCELED (0). GDPR_ACTIVITY_CODE also being 1 does not clash,
     * because request codes and result codes are compared separately.
     */
    public static int GDPR_CONSENT_NOK = RESULT_FIRST_USER;
    public static int GDPR_OPT_OUT_OK = RESULT_FIRST_USER + 1;
    public static int GDPR_OPT_OUT_NOK = RESULT_FIRST_USER + 2;
    public static int GDPR_ASK_AGAIN_OK = RESULT_FIRST_USER + 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr);

        // The enum read from the intent selects which dialog to build, and setContentView has
        // already given the activity a layout to sit behind it. A value outside these three cases
        // leaves the activity open with no dialog.
        GDPRActivityEnum classEnum = GDPRActivityEnum.detachFrom(getIntent());
        switch (classEnum) {
            case GDPR_CONSENT:
                createGDPRConsent();
                break;
            case GDPR_OPT_OUT:
                createGDPROptOut();
                break;
            case GDPR_ASK_AGAIN:
                createGDPRAskAgain();
                break;
        }
    }

    /* Shows the consent dialog */
    private void createGDPRConsent() {

        // Transform to SpannableString to add links on the text
        SpannableString message = new SpannableString(getText(R.string.gdpr_consent_message));
        // Linkify.ALL turns web addresses, e-mail addresses, phone numbers and map addresses found
        // in the text into clickable spans, which setMessage keeps.
        Linkify.addLinks(message, Linkify.ALL);

        Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.GDPR_Alert_Opt_IN);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        // Not cancelable, so back-press or an outside tap cannot dismiss it. The activity ends
        // only through Agree or Disagree, and each stores the choice, sets the result and
        // finishes.
        AlertDialog alertDialog = alertDialogBuilder
                .setTitle(R.string.gdpr_consent_title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GDPRConsent.getInstance().setConsentGiven(true);
                        Log.d(TAG, "[GDPR][GDPRActivity] Player pressed Agree");
                        Intent returnIntent = new Intent();
                        // setResult has to run before finish() for the code to reach the caller.
                        setResult(GDPR_CONSENT_OK, returnIntent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GDPRConsent.getInstance().setConsentGiven(false);
                        Log.d(TAG, "[GDPR][GDPRActivity] Player pressed Disagree");
                        Intent returnIntent = new Intent();
                        setResult(GDPR_CONSENT_NOK, returnIntent);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();

        // Linkable text
        TextView linkableText = alertDialog.findViewById(android.R.id.message);
        // The message view is looked up after show() because the dialog builds its views when
        // shown. Without LinkMovementMethod the links would be drawn but tapping them would do
        // nothing.
        linkableText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /* Shows the "Opt Out" dialog */
    private void createGDPROptOut() {

        // Transform to SpannableString to add links on the text
        SpannableString message = new SpannableString(getText(R.string.gdpr_optout_message));
        Linkify.addLinks(message, Linkify.ALL);

        Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.GDPR_Alert_Opt_IN);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        // Cancelable, unlike the other two dialogs: back-press or an outside tap closes it without
        // running either listener, so this dialog then sets no result code and changes no consent.
        AlertDialog alertDialog = alertDialogBuilder
                .setTitle(R.string.gdpr_optout_title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton(R.string.agree_opt_out, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GDPRConsent.getInstance().setConsentGiven(false);
                        Log.d(TAG, "[GDPR][GDPRActivity] Player wants to Opt-Out!");
                        Intent returnIntent = new Intent();
                        // Besides the result code, the returned intent names the outcome in
                        // EXTRA_TEXT: "OPT-OUT" here and "CANCEL-OPT-OUT" for the cancel button.
                        returnIntent.putExtra(Intent.EXTRA_TEXT, "OPT-OUT");
                        setResult(GDPR_OPT_OUT_OK, returnIntent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.disagree_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling the opt-out leaves the stored consent as it was, unlike both
                        // consent buttons and the opt-out confirm.
                        Log.d(TAG, "[GDPR][GDPRActivity] Player pressed Disagree when opt-out");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(Intent.EXTRA_TEXT, "CANCEL-OPT-OUT");
                        setResult(GDPR_OPT_OUT_NOK, returnIntent);
                        finish();
                    }
                })
                .setCancelable(true)
                .show();

        // Linkable text
        TextView linkableText = alertDialog.findViewById(android.R.id.message);
        // getButton returns the button only once the dialog is shown, so the red colour on the
        // confirm button is applied here, after show().
        linkableText.setMovementMethod(LinkMovementMethod.getInstance());
        // Change text color
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
    }

    /* Shows the dialog asking for consent again */
    private void createGDPRAskAgain() {

        Context contextThemeWrapper = new ContextThemeWrapper(this, R.style.GDPR_Alert_Opt_IN);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        // Plain message without links, one button and not cancelable, so the only way out through
        // the dialog is Agree, which returns GDPR_ASK_AGAIN_OK. No consent is stored here, so
        // acting on the answer is left to whoever reads the result.
        alertDialogBuilder
                .setTitle(R.string.gdpr_consent_title)
                .setMessage(R.string.disagree_optIn)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent returnIntent = new Intent();
                        setResult(GDPR_ASK_AGAIN_OK, returnIntent);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

}
