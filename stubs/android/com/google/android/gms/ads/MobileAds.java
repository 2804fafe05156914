/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): there is no ad server, so no
 * ad is ever loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
