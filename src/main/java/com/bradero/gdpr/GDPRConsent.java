package com.bradero.gdpr;

/* The player's GDPR consent, as the last answer in GDPRActivity left it */
public class GDPRConsent {

    private static final GDPRConsent instance = new GDPRConsent();

    private boolean consentGiven;

    private GDPRConsent() {
    }

    public static GDPRConsent getInstance() {
        return instance;
    }

    public boolean isConsentGiven() {
        return consentGiven;
    }

    public void setConsentGiven(boolean consentGiven) {
        this.consentGiven = consentGiven;
    }
}
