// Plain stand-in for Google's ads consent library (not served here): the user's consent to personalised ads.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
