// Stand-in for Google Mobile Ads' ad listener: a click on a shown ad calls onAdLeftApplication.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLeftApplication() {
    }
}
