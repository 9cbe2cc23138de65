// Stand-in for the ad SDK (com.google.android.gms:play-services-ads), which no registry serves
// here. Ad services are not rebuilt: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
