// Stand-in for the ad SDK (com.google.android.gms:play-services-ads), which no registry serves
// here. Ad services are not rebuilt: this only lets the app's own code run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
