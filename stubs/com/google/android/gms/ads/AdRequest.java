// Plain stand-in for play-services-ads (not served here): a request carries nothing; no ad network is reached.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
