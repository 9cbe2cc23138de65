// Stand-in for the ad SDK (com.google.android.gms:play-services-ads), which no registry serves
// here. Ad services are not rebuilt: the banner is an empty view that layouts can inflate, and
// it loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
